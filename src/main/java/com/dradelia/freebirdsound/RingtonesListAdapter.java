/*
 * Binds an array of sound titles to rows that each show a banner image, a play/pause button, a
 * favorites toggle and a blurred hover menu, and plays the matching mp3 asset through one
 * MediaPlayer shared by all rows. Each title is turned into asset names that getView uses to load
 * the banner and that the play handlers pass to PlayMp3 or ResumeMp3. Which row shows the pause
 * icon and which row has its menu open are kept as position lists; click handlers rewrite them and
 * call notifyDataSetChanged, so the next getView pass redraws every row from that state. The menu
 * buttons hand the sound to MainActivity to save under a type code or to remove it, and the
 * favorites button edits the favorites list passed to the constructor.
 */
package com.dradelia.freebirdsound;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.Log;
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
import com.daimajia.androidviewhover.BlurLayout.DisappearListener;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RingtonesListAdapter extends BaseAdapter {
	/**
	 * Playback offset in milliseconds, written by PauseMp3 and read by ResumeMp3; the completion
	 * listener sets it back to 0.
	 */
	int currentPosition;
	/**
	 * Asset name of the last sound started or resumed. Computed names end in ".mp3", so the
	 * initial value never matches one and the first tap always goes to PlayMp3.
	 */
	String lastPlaying = "AAA";
	/**
	 * Title of the row whose menu button was pressed last; the hover is shown only for a row in
	 * ListButtonSettings whose title this string contains.
	 */
	String lastClickName = "AAA";
	/**
	 * One player for all rows, so starting any sound replaces whatever was playing.
	 */
	private MediaPlayer player = new MediaPlayer();
	/**
	 * Positions that draw the pause icon; the click handlers keep it at zero or one entry.
	 */
	private ArrayList<Integer> ListButtonPlay = new ArrayList<Integer>();
	/**
	 * Position of the row whose hover menu is open; cleared by the close button and replaced by
	 * the menu button, so it holds at most one entry.
	 */
	private ArrayList<Integer> ListButtonSettings = new ArrayList<Integer>();
	/**
	 * Same list object the caller passed in, so edits made here are seen by the caller too.
	 */
	private ArrayList<String> ListFavorites = new ArrayList<String>();
	private Activity activity;
	String[] items;
	StartAppAd startAppAd;
	/**
	 * Holder of the row being bound; getView overwrites it on every call.
	 */
	ViewHolder holder;
	public void setLastPlaying(String value)
	{
		lastPlaying = value;
	}
	public void setLastClickName(String value)
	{
		lastClickName = value;
	}
	public MediaPlayer getPlayer()
	{
		return player;
	}
	public ArrayList<Integer> getListButtonPlay()
	{
		return ListButtonPlay;
	}
	public ArrayList<Integer> getListButtonSettings()
	{
		return ListButtonSettings;
	}
	/**
	 * Volume 0.9 is applied once here and is not set again by reset().
	 */
	public RingtonesListAdapter(Activity activity, String[] _items, ArrayList<String> favorites) {
		items = _items;
		this.activity = activity;
		ListFavorites = favorites;
		player.setVolume(0.9f, 0.9f);
		startAppAd = new StartAppAd(activity);
	}
	@Override
	public int getCount() {
		return items.length;
	}
	@Override
	public String getItem(int position) {
		return items[position];
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = activity.getLayoutInflater().inflate(R.layout.list_row, null);
			holder = new ViewHolder();
			holder.hover = LayoutInflater.from(activity).inflate(R.layout.hover_sample, null);
			holder.buttonPlay = vi.findViewById(R.id.buttonListRowPlay);
			holder.buttonSettings = vi.findViewById(R.id.buttonListRowPause);
			holder.buttonFavorites = vi.findViewById(R.id.buttonListRowFavorites);
			holder.image = vi.findViewById(R.id.imageListRow);
			holder.text = vi.findViewById(R.id.textListRow);
			holder.blurLayout = vi.findViewById(R.id.blurLayoutListRow);
			SunLabsLibrary.scaleLayout(activity, holder.image);
			// Menu buttons flip in 100 ms apart, top to bottom, each animation lasting 500 ms.
			holder.blurLayout.addChildAppearAnimator(holder.hover,R.id.buttonHoverRingtone, Techniques.FlipInX, 500, 0);
			holder.blurLayout.addChildAppearAnimator(holder.hover,R.id.buttonHoverNotification, Techniques.FlipInX, 500, 100);
			holder.blurLayout.addChildAppearAnimator(holder.hover,R.id.buttonHoverAlarm, Techniques.FlipInX, 500, 200);
			holder.blurLayout.addChildAppearAnimator(holder.hover,R.id.buttonHoverContactRingtone, Techniques.FlipInX, 500, 300);
			holder.blurLayout.addChildAppearAnimator(holder.hover,R.id.buttonHoverDelete, Techniques.FlipInX, 500, 400);
			holder.blurLayout.addChildAppearAnimator(holder.hover,R.id.buttonHoverClose, Techniques.FlipInX, 500, 500);
			// The menu button disables the list when it opens the hover; the list is enabled again
			// only when the disappear animation ends.
			holder.blurLayout.addDisappearListener(new DisappearListener() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onEnd() {
					RingtonesFragment.list.setEnabled(true);
				}
			});
			// Exit delays run in reverse, so the close button flips out first at 0 ms and the
			// ringtone button last at 375 ms.
			holder.blurLayout.addChildDisappearAnimator(holder.hover,R.id.buttonHoverRingtone, Techniques.FlipOutX, 500, 375);
			holder.blurLayout.addChildDisappearAnimator(holder.hover,R.id.buttonHoverNotification, Techniques.FlipOutX, 500, 300);
			holder.blurLayout.addChildDisappearAnimator(holder.hover,R.id.buttonHoverAlarm, Techniques.FlipOutX, 500, 225);
			holder.blurLayout.addChildDisappearAnimator(holder.hover,R.id.buttonHoverContactRingtone, Techniques.FlipOutX, 500, 150);
			holder.blurLayout.addChildDisappearAnimator(holder.hover,R.id.buttonHoverDelete, Techniques.FlipOutX, 500, 75);
			holder.blurLayout.addChildDisappearAnimator(holder.hover,R.id.buttonHoverClose, Techniques.FlipOutX, 500, 0);
			holder.blurLayout.enableZoomBackground(true);
			holder.blurLayout.setBlurDuration(1);
			holder.blurLayout.setHoverView(holder.hover);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Asset names come from the title: "Blue Jay" becomes "blue_jay", giving
		// "blue_jay_banner.jpg" and "blue_jay.mp3". Replacing "I" before toLowerCase keeps a plain
		// "i" under locales such as Turkish, where the default lowercasing of "I" is a dotless i.
		final String resourceMp3Name = getItem(position).replace(" ", "_").replace("I","i").toLowerCase();
		final String mResourceBannerName = resourceMp3Name + "_banner.jpg";
		final String mResourceMp3Name = resourceMp3Name + ".mp3";
		final String resourceTitle = getItem(position);
		// A missing banner asset throws IOException, which is swallowed so the row still binds;
		// try-with-resources closes the stream.
		try (InputStream banner = activity.getAssets().open("banners/" + mResourceBannerName)) {
			Drawable d = Drawable.createFromStream(banner, null);
			holder.image.setImageDrawable(d);
		} catch (IOException ex) {
		}
		// Closing only empties the open-menu list; the rebind then reaches dismissHover for this
		// row.
		holder.hover.findViewById(R.id.buttonHoverClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ListButtonSettings.clear();
				notifyDataSetChanged();
			}
		});
		holder.hover.findViewById(R.id.buttonHoverRingtone).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				YoYo.with(Techniques.Tada).duration(550).playOn(v);
				// Saving needs mounted writable external storage; each menu button passes its own
				// type code to MainActivity.saveFile, and only a successful branch shows and
				// reloads the ad.
				if (SunLabsLibrary.sdCardControl()) {
					  MainActivity.saveFile(1, resourceMp3Name, resourceTitle);
					  startAppAd.showAd();
					  startAppAd.loadAd();
				} else {
					Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.hover.findViewById(R.id.buttonHoverNotification).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				YoYo.with(Techniques.Swing).duration(550).playOn(v);
				if (SunLabsLibrary.sdCardControl()) {
					  MainActivity.saveFile(2, resourceMp3Name, resourceTitle);
					  startAppAd.showAd();
					  startAppAd.loadAd();
				} else {
					Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.hover.findViewById(R.id.buttonHoverContactRingtone).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				YoYo.with(Techniques.Tada).duration(550).playOn(v);
				if (SunLabsLibrary.sdCardControl()) {
					  MainActivity.saveFile(4, resourceMp3Name, resourceTitle);
					  startAppAd.showAd();
					  startAppAd.loadAd();
				} else {
					Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.hover.findViewById(R.id.buttonHoverAlarm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				YoYo.with(Techniques.Swing).duration(550).playOn(v);
				if (SunLabsLibrary.sdCardControl()) {
					  MainActivity.saveFile(3, resourceMp3Name, resourceTitle);
					  startAppAd.showAd();
					  startAppAd.loadAd();
				} else {
					Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.hover.findViewById(R.id.buttonHoverDelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				YoYo.with(Techniques.Tada).duration(550).playOn(v);
				if (SunLabsLibrary.sdCardControl()) {
					MainActivity.RemoveFile(resourceMp3Name, resourceTitle);
				} else {
					Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_not_found), Toast.LENGTH_SHORT).show();
				}
			}
		});
		if (ListFavorites.contains(items[position])) {
			holder.buttonFavorites.setBackgroundResource(R.drawable.button_remove_favorites);
		} else {
			holder.buttonFavorites.setBackgroundResource(R.drawable.button_add_favorites);
		}
		// Rows not in the list always get dismissHover, so a recycled view never carries an open
		// menu to another title.
		if (ListButtonSettings.contains(position)) {
			if (lastClickName.contains(items[position])) {
				holder.blurLayout.showHover();
			}
		} else {
			holder.blurLayout.dismissHover();
		}
		// An empty listener makes the hover consume taps that fall between its buttons.
		holder.hover.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Keeps exactly one open menu: the list is cleared before this position is added, and the
		// rebind shows the hover for this row.
		holder.buttonSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RingtonesFragment.list.setEnabled(false);
				ListButtonSettings.clear();
				ListButtonSettings.add(position);
				lastClickName = items[position];
				 Log.i("LastClickName", lastClickName);
				notifyDataSetChanged();
			}
		});
		if (!ListButtonPlay.contains(position))
			holder.buttonPlay.setBackgroundResource(R.drawable.button_play);
		else
			holder.buttonPlay.setBackgroundResource(R.drawable.button_pause);

		// Tapping the banner does the same as the play button below.
		holder.image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("BlurLayout", "Click");
				// If something is playing it is paused, which records the offset, then stopped; a
				// different sound then starts fresh, while the same sound stays stopped. If
				// nothing is playing, the last sound resumes from the recorded offset and any
				// other sound starts from the beginning.
				if (player.isPlaying()) {
					PauseMp3();
					StopMp3();
					if (!lastPlaying.equals(mResourceMp3Name)) {
						PlayMp3(mResourceMp3Name);
					}
					lastPlaying = mResourceMp3Name;
				} else {
					if (lastPlaying.equals(mResourceMp3Name)) {
						ResumeMp3(mResourceMp3Name);
					} else {
						PlayMp3(mResourceMp3Name);
					}
					lastPlaying = mResourceMp3Name;
				}
				// Tapping a new row moves the pause icon to it; tapping the marked row again
				// removes it so the row shows play.
				if (!ListButtonPlay.contains(position)) {
					ListButtonPlay.clear();
					ListButtonPlay.add(position);
					notifyDataSetChanged();
				} else {
					notifyDataSetChanged();
					int po = ListButtonPlay.indexOf(position);
					ListButtonPlay.remove(po);
				}
			
			}
		});
		
		holder.buttonPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					PauseMp3();
					StopMp3();
					if (!lastPlaying.equals(mResourceMp3Name)) {
						PlayMp3(mResourceMp3Name);
					}
					lastPlaying = mResourceMp3Name;
				} else {
					if (lastPlaying.equals(mResourceMp3Name)) {
						ResumeMp3(mResourceMp3Name);
					} else {
						PlayMp3(mResourceMp3Name);
					}
					lastPlaying = mResourceMp3Name;
				}
				if (!ListButtonPlay.contains(position)) {
					ListButtonPlay.clear();
					ListButtonPlay.add(position);
					notifyDataSetChanged();
				} else {
					notifyDataSetChanged();
					int po = ListButtonPlay.indexOf(position);
					ListButtonPlay.remove(po);
				}
			}
		});
		holder.buttonFavorites.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal updates storage, this list and both fragment adapters; adding only
				// appends and stores the title.
				if (ListFavorites.contains(items[position])) {
					MainActivity.RemoveFavorites(activity, items[position]);
					int po = ListFavorites.indexOf(items[position]);
					ListFavorites.remove(po);
					FavoritesFragment.adapter.notifyDataSetChanged();
					RingtonesFragment.adapter.notifyDataSetChanged();
				} else {
					ListFavorites.add(items[position]);
					MainActivity.AddFavorites(activity, items[position], items[position]);
				}
			}
		});
		// Set on the shared player on every bind; each binding does the same thing, so the last
		// one set is the one that runs. When a sound ends, all icons go back to play and the next
		// resume starts at 0.
		player.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				ListButtonPlay.clear();
		        notifyDataSetChanged();
				StopMp3();
				currentPosition = 0;
			}
		});
		holder.text.setText(getItem(position));
		return vi;
	}
	/**
	 * reset() clears any earlier source before the asset descriptor is attached. Any failure is
	 * printed and the player is left unstarted.
	 */
	private void PlayMp3(String mp3Name) {
		try {
			player.reset();
			AssetFileDescriptor descriptor = activity.getAssets().openFd("ringtones/" + mp3Name);
			player.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the offset after pausing so ResumeMp3 can seek back to it.
	 */
	private void PauseMp3() {
		player.pause();
		currentPosition = player.getCurrentPosition();
	}
	/**
	 * Reloads the asset just as PlayMp3 does, then seeks to the offset saved by PauseMp3.
	 */
	private void ResumeMp3(String mp3Name) {
		try {
			player.reset();
			AssetFileDescriptor descriptor = activity.getAssets().openFd("ringtones/" + mp3Name);
			player.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			player.prepare();
			player.start();
			player.seekTo(currentPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Row views cached on first inflate, plus the separately inflated hover menu attached to the
	 * row's BlurLayout.
	 */
	private class ViewHolder{
		private BlurLayout blurLayout;
		private ImageView image;
		private Button buttonPlay;
		private Button buttonSettings;
		private Button buttonFavorites;
		private TextView text;
		private View hover;
	}
	/**
	 * reset() after stop() returns the player to its idle state, ready for the next setDataSource.
	 */
	private void StopMp3() {
		player.stop();
		player.reset();
	}
}
