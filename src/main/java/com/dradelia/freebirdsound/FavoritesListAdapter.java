/*
 * Backs a list of favorite names with rows that show a banner image, the title, a play/pause
 * button, a button that opens a hover panel of actions, and a button that removes the favorite.
 * All rows share one MediaPlayer, and lastPlaying and currentPosition decide whether a tap starts
 * a track over or resumes it. ListButtonPlay and ListButtonSettings hold the row positions that
 * show the pause icon and the open panel. Click handlers change these lists and call
 * notifyDataSetChanged, and getView then redraws every row from them, so a row's look never
 * depends on the recycled view it was built in.
 */
package com.dradelia.freebirdsound;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidviewhover.BlurLayout;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class FavoritesListAdapter extends BaseAdapter {
	
	 /**
	  * Every derived track name ends in ".mp3" and "AAA" does not, so the first tap on any row
	  * plays from the start instead of resuming.
	  */
	 String lastPlaying = "AAA";
	 String lastClickName = "AAA";
	 /**
	  * Playback offset in milliseconds, saved by PauseMp3 and used by ResumeMp3. The completion
	  * listener sets it back to 0.
	  */
	 int currentPosition;
	 private MediaPlayer player = new MediaPlayer();

	 /**
	  * The constructor stores the caller's list itself, so rows removed here are also gone from
	  * the caller's list.
	  */
	 private ArrayList<String> favorites = new ArrayList<String>();
	 /**
	  * The click handlers clear this list before adding to it, so it holds at most one position.
	  */
	 private ArrayList<Integer> ListButtonPlay = new ArrayList<Integer>();
	 /**
	  * The position whose hover panel is open; the settings handler keeps it to at most one entry.
	  */
	 private ArrayList<Integer> ListButtonSettings = new ArrayList<Integer>();
	 private Activity activity;
	 ViewHolder holder;
	 StartAppAd startAppAd;

	 public FavoritesListAdapter(Activity activity,ArrayList<String> _items) {		
		 favorites = _items;
		 this.activity = activity;
		 player.setVolume(0.9f, 0.9f);  
		 startAppAd = new StartAppAd(activity);
	 }

	 public ArrayList<String> getFavorites(){
		 return favorites;
	 }

	 public void setLastPlaying(String value) {
		 lastPlaying=value;
	 }

	 public void setLastClickName(String value) {
		 lastClickName=value;
	 }

	 public MediaPlayer getPlayer() {
		 return player;
	 }
	
	 public ArrayList<Integer> getListButtonPlay() {
		 return ListButtonPlay;
	 }

	 public ArrayList<Integer> getListButtonSettings() {
		 return ListButtonSettings;
	 }

	 public  int getCount() {
		 return favorites.size();
	 }

	 public String getItem(int position) {
		 return favorites.get(position);
	 }

	 public long getItemId(int position) {
		 return 0;
	 }

	 public View getView(final int position, View convertView, final ViewGroup parent) {
		 View row = convertView;

		 // A new row is inflated and its hover animations are wired once. A recycled row gets its
		 // holder back from the tag.
		 if(row == null)
		 {
			 row = activity.getLayoutInflater().inflate(R.layout.list_row, null);
			 holder = new ViewHolder();
			 holder.hover = LayoutInflater.from(activity).inflate(R.layout.hover_sample, null);
			 holder.buttonPlay = row.findViewById(R.id.buttonListRowPlay);
			 holder.buttonSettings = row.findViewById(R.id.buttonListRowPause);
			 holder.buttonFavorites = row.findViewById(R.id.buttonListRowFavorites);
			 holder.text = row.findViewById(R.id.textListRow);
			 holder.blurLayout = row.findViewById(R.id.blurLayoutListRow);
			 holder.image = row.findViewById(R.id.imageListRow);
			 SunLabsLibrary.scaleLayout(activity,holder.image);

			 // Each button flips in over 500 ms, and the start delays grow by 100 ms down the
			 // panel, so they appear one after another and the last is done at 1000 ms.
			 holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverRingtone, Techniques.FlipInX, 500, 0);
			 holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverNotification, Techniques.FlipInX, 500, 100);
			 holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverAlarm, Techniques.FlipInX, 500, 200);
			 holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverContactRingtone, Techniques.FlipInX, 500, 300);
			 holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverDelete, Techniques.FlipInX, 500, 400);
			 holder.blurLayout.addChildAppearAnimator(holder.hover, R.id.buttonHoverClose, Techniques.FlipInX, 500, 500);

			 holder.blurLayout.addDisappearListener(new BlurLayout.DisappearListener() {
				 @Override
				 public void onStart() {
					 
				 }
				 @Override
				 public void onEnd() {
					 // This turns the list back on once the panel has closed; the settings handler
					 // turns it off when the panel opens.
					 FavoritesFragment.list.setEnabled(true);
				 }
			 });

			 // Disappear delays run from 375 ms down to 0 in 75 ms steps, so Close flips out
			 // first.
			 holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverRingtone, Techniques.FlipOutX, 500, 375);
			 holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverNotification, Techniques.FlipOutX, 500, 300);
			 holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverContactRingtone, Techniques.FlipOutX, 500, 225);
			 holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverAlarm, Techniques.FlipOutX, 500, 150);
			 holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverDelete, Techniques.FlipOutX, 500, 75);
			 holder.blurLayout.addChildDisappearAnimator(holder.hover, R.id.buttonHoverClose, Techniques.FlipOutX, 500, 0);

			 holder.blurLayout.enableZoomBackground(true);
			 holder.blurLayout.setBlurDuration(1);
			 holder.blurLayout.setHoverView(holder.hover);
			 holder.buttonFavorites.setBackgroundResource(R.drawable.button_remove_favorites);
			 row.setTag(holder);

		 }
		 else
		 {
			 holder = (ViewHolder)row.getTag();
		 } 
		 
		 // The title becomes the asset base name. For example, "Wild Ibis" becomes "Wild_Ibis",
		 // then "Wild_ibis", then "wild_ibis", which gives "wild_ibis_banner.jpg", "wild_ibis.mp3"
		 // and "wild_ibis".
		 String itemName = getItem(position);
		 itemName=itemName.replace(" ", "_");
		 itemName=itemName.replace("I", "i");
		 itemName=itemName.toLowerCase();
		 final String mResourceBannerName = itemName.toLowerCase()+"_banner.jpg";
		 final String resourceMp3Name = itemName.toLowerCase();
		 final String resourceTitle = getItem(position);
		 final String mResourceMp3Name = itemName.toLowerCase()+".mp3";

		    // get input stream
		    try (InputStream ims = activity.getAssets().open("banners/"+mResourceBannerName))
		    {
		        // load image as Drawable
		        Drawable d = Drawable.createFromStream(ims, null);
		        // set image to ImageView
		        holder.image.setImageDrawable(d);
		    }
		    catch(IOException ex)
		    {
		    }

		 holder.hover.findViewById(R.id.buttonHoverClose).setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // With the mark cleared, the redraw reaches dismissHover for this row.
				 ListButtonSettings.clear();
				 notifyDataSetChanged();
			 }
		 });

		 holder.hover.findViewById(R.id.buttonHoverRingtone).setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Each action button plays an animation and then, only if
				 // SunLabsLibrary.sdCardControl() is true, passes the extension-less name and the
				 // title on and shows an ad, then loads the next one. The first saveFile argument
				 // is 1 here, 2 for notification, 4 for contact ringtone and 3 for alarm.
				 YoYo.with(Techniques.Tada).duration(550).playOn(v);
				 if(SunLabsLibrary.sdCardControl()) {
					 MainActivity.saveFile(1,resourceMp3Name,resourceTitle);
					 startAppAd.showAd();
					 startAppAd.loadAd();
				 }else {
					 Toast.makeText(activity,activity.getResources().getString(R.string.sd_card_not_found),Toast.LENGTH_SHORT).show();
				 }
			 }
		 });

		 holder.hover.findViewById(R.id.buttonHoverNotification).setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 YoYo.with(Techniques.Swing).duration(550).playOn(v);
				 if(SunLabsLibrary.sdCardControl()) {
					 MainActivity.saveFile(2,resourceMp3Name,resourceTitle);
					 startAppAd.showAd();
					 startAppAd.loadAd();
				 }else {
					 Toast.makeText(activity,activity.getResources().getString(R.string.sd_card_not_found),Toast.LENGTH_SHORT).show();
				 }
			 }
		 });

		 holder.hover.findViewById(R.id.buttonHoverContactRingtone).setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 YoYo.with(Techniques.Tada).duration(550).playOn(v);
				 if(SunLabsLibrary.sdCardControl()) {
					 MainActivity.saveFile(4,resourceMp3Name,resourceTitle);
					 startAppAd.showAd();
					 startAppAd.loadAd();
				 }else {
					 Toast.makeText(activity,activity.getResources().getString(R.string.sd_card_not_found),Toast.LENGTH_SHORT).show();
				 }
			 }
		 });

		 holder.hover.findViewById(R.id.buttonHoverAlarm).setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 YoYo.with(Techniques.Swing).duration(550).playOn(v);
				 if(SunLabsLibrary.sdCardControl()) {
					 MainActivity.saveFile(3,resourceMp3Name,resourceTitle);
					 startAppAd.showAd();
					 startAppAd.loadAd();
				 }else {
					 Toast.makeText(activity,activity.getResources().getString(R.string.sd_card_not_found),Toast.LENGTH_SHORT).show();
				 }
			 }
		 });
		 
		 holder.hover.findViewById(R.id.buttonHoverDelete).setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 YoYo.with(Techniques.Tada).duration(550).playOn(v);
				 if(SunLabsLibrary.sdCardControl()) {
					 MainActivity.RemoveFile(resourceMp3Name,resourceTitle);
					 startAppAd.showAd();
					 startAppAd.loadAd();
				 }else {
					 Toast.makeText(activity,activity.getResources().getString(R.string.sd_card_not_found),Toast.LENGTH_SHORT).show();
				 }
			 }
		 });

		 // The panel's visibility is set from the mark on every bind, so a recycled row never
		 // keeps another row's open panel.
		 if(ListButtonSettings.contains(position)) {
			 holder.blurLayout.showHover();
		 }else {
			 holder.blurLayout.dismissHover();
		 }

		 // Setting a listener makes the panel clickable, so taps on its background are handled by
		 // the panel.
		 holder.hover.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 
			 }
		 });

		 holder.buttonSettings.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // The list stays disabled until the panel's disappear animation ends.
				 FavoritesFragment.list.setEnabled(false);
				 ListButtonSettings.clear();
				 ListButtonSettings.add(position);
				 lastClickName=favorites.get(position);
				 android.util.Log.i("LastClickName", lastClickName);
				 notifyDataSetChanged();
			 }
		 });

		 if(!ListButtonPlay.contains(position)) {
			 holder.buttonPlay.setBackgroundResource(R.drawable.button_play);
		 }else {
			 holder.buttonPlay.setBackgroundResource(R.drawable.button_pause);
		 }

		 holder.image.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {

				 // If this track is playing, pause saves the offset, stop resets, and nothing new
				 // starts. The next tap finds the player idle with the same name and resumes from
				 // the saved offset. If another track is playing, it is stopped and this one
				 // starts from 0.
				 if(player.isPlaying()) {
					 PauseMp3();
					 StopMp3();
					 if(!lastPlaying.equals(mResourceMp3Name))
						 PlayMp3(mResourceMp3Name);

					 lastPlaying=mResourceMp3Name;

				 }else {
					 if(lastPlaying.equals(mResourceMp3Name)) 
						 ResumeMp3(mResourceMp3Name);
					 else
						 PlayMp3(mResourceMp3Name);

					 lastPlaying=mResourceMp3Name;

				 }

				 // This toggles the pause icon. If row 2 shows pause and row 5 is tapped, the
				 // marks go from [2] to [5].
				 if(!ListButtonPlay.contains(position)) {
					 ListButtonPlay.clear();
					 ListButtonPlay.add(position);
					 notifyDataSetChanged();
				 }else {
					 notifyDataSetChanged();
					 // po is an int, so remove(int) removes by index and not by the Integer value.
					 int po = ListButtonPlay.indexOf(position);
					 ListButtonPlay.remove(po);
				 }
			 }
		 });

		 // Same toggle logic as the banner tap, so the image and the button behave the same.
		 holder.buttonPlay.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {

				 if(player.isPlaying()) {
					 PauseMp3();
					 StopMp3();
					 if(!lastPlaying.equals(mResourceMp3Name))
						 PlayMp3(mResourceMp3Name);

					 lastPlaying=mResourceMp3Name;

				 }else {
					 if(lastPlaying.equals(mResourceMp3Name)) 
						 ResumeMp3(mResourceMp3Name);
					 else
						 PlayMp3(mResourceMp3Name);

					 lastPlaying=mResourceMp3Name;

				 }

				 if(!ListButtonPlay.contains(position)) {
					 ListButtonPlay.clear();
					 ListButtonPlay.add(position);
					 notifyDataSetChanged();
				 }else {
					 notifyDataSetChanged();
					 int po = ListButtonPlay.indexOf(position);
					 ListButtonPlay.remove(po);
				 }
			 }
		 });

		 // There is only one player, so the listener set by the most recent getView call is the
		 // one that is used; on completion the pause icon is cleared, the player is reset and the
		 // paused position is dropped.
		 player.setOnCompletionListener(new OnCompletionListener() {
			 @Override
			 public void onCompletion(MediaPlayer mp) {
				 ListButtonPlay.clear();
				 notifyDataSetChanged();
				 StopMp3();
				 currentPosition = 0;
			 }
		 });

		 holder.buttonFavorites.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 MainActivity.RemoveFavorites(activity, favorites.get(position));
				 // If the name appears more than once, indexOf finds the first equal entry, and
				 // that one is removed.
				 int po = favorites.indexOf(favorites.get(position));
				 favorites.remove(po);
				 // Rows below the removed one move up, and so do their play and hover marks.
				 for (ArrayList<Integer> marks : Arrays.asList(ListButtonPlay, ListButtonSettings)) {
					 // Walking backwards lets remove(i) run without skipping the next entry. The
					 // == compares unboxed values. With po = 2, [5] becomes [4] and [2] becomes
					 // [].
					 for (int i = marks.size() - 1; i >= 0; i--) {
						 if (marks.get(i) == po) {
							 marks.remove(i);
						 } else if (marks.get(i) > po) {
							 marks.set(i, marks.get(i) - 1);
						 }
					 }
				 }
				 // Both adapters are redrawn, since the removal may change rows in each.
				 FavoritesFragment.adapter.notifyDataSetChanged();
				 RingtonesFragment.adapter.notifyDataSetChanged();
			 }
		 });

		 holder.text.setText(getItem(position));	
		 
		 return row;

	 }

	 /**
	  * Resetting first lets setDataSource run whatever state the player is in. The asset lives
	  * inside the package, so the descriptor's offset and length mark out the track. prepare
	  * blocks until the player is ready. On any failure the stack trace is printed and nothing
	  * plays.
	  */
	 private  void PlayMp3(String mp3Name) {
		 try {
			 player.reset();
			 AssetFileDescriptor descriptor =  activity.getAssets().openFd("ringtones/"+mp3Name);
			 player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			 descriptor.close();
			 player.prepare();
			 player.start();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	 } 

	 private  void PauseMp3() {
		 player.pause();
		 // The offset is read after pausing, so it is the point playback stopped at.
		 currentPosition = player.getCurrentPosition();
	 }

	 /**
	  * StopMp3 has already reset the player, so the track is loaded again, started, and then moved
	  * to the saved offset.
	  */
	 private  void ResumeMp3(String mp3Name) {
		 try {
			 player.reset();
			 AssetFileDescriptor descriptor =  activity.getAssets().openFd("ringtones/"+mp3Name);
			 player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			 descriptor.close();
			 player.prepare();
			 player.start();
			 player.seekTo(currentPosition);
		 }  catch (Exception e) {
			 e.printStackTrace();	
		 }
	 }

	 /**
	  * After stop, the player can't be started again without preparing, so the reset returns it to
	  * idle, ready for the next setDataSource.
	  */
	 private  void StopMp3() {
		 player.stop();
		 player.reset();
	 }
	 
	 /**
	  * Holds one row's views and is stored in the row's tag, so they are looked up only when the
	  * row is first inflated.
	  */
	 private class ViewHolder 
	 {
		 private TextView text;
		 private Button buttonPlay;
		 private Button buttonSettings;
		 private Button buttonFavorites;
		 private BlurLayout blurLayout;
		 private ImageView image;
		 private View hover;
	 }
}
