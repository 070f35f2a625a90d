/*
 * Hosts a two-page pager of ringtone and favourite sound lists with matching action-bar tabs, plus
 * static helpers that save a bundled sound to public storage, register it with the media store,
 * and make it the default ringtone, notification or alarm sound or a contact's ringtone.
 * Favourites are shared preferences keys whose stored value equals the sound name. They are loaded
 * into the static favorites list before the pages build their adapters. saveFile and the
 * contact-picker result in onActivityResult share the static file field, so the contact step
 * assigns whatever file saveFile last wrote. Lifecycle callbacks pause and release the media
 * players owned by both fragments' static adapters, and dialogs route rate, exit and preference
 * choices back through the listener callbacks.
 */
package com.dradelia.freebirdsound;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.chartboost.sdk.Chartboost;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.ListDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainActivity extends SherlockFragmentActivity implements ISimpleDialogListener,IListDialogListener
 {
	
	/**
	 * Names of favourite sounds, rebuilt by ReadFavorites and handed to RingtonesFragment when it
	 * builds its adapter.
	 */
	static ArrayList<String> favorites=new ArrayList<String>();
	/**
	 * Set in onCreate so the static helpers below can reach resources, the content resolver and
	 * preferences; they need onCreate to have run.
	 */
	static Activity activity ;
	
	ViewPager mPager;
	FragmentManager fm;
	ActionBar mActionBar; 
	ActionBar.Tab tab;
	/**
	 * Target directory chosen by saveFile; a secim outside 1 to 4 leaves whatever the previous
	 * call set.
	 */
	static File adres ;
	/**
	 * Request codes; onActivityResult switches on these to tell the contact picker from the three
	 * system sound pickers.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 1111;
	public static final int RINGTONE_REQUEST     = 2222;
	public static final int NOTIFICATION_REQUEST = 3333;
	public static final int ALARM_REQUEST        = 4444;
	static String[] adresListesi;
	boolean isOnCreate=true;
	Typeface tf;
	/**
	 * Constructed with this at field-initialisation time, before onCreate runs.
	 */
	StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Last file written by saveFile; the contact-picker branch of onActivityResult uses its path
	 * as the contact's custom ringtone.
	 */
	static File file;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	 {
		super.onCreate(savedInstanceState);
		activity = this;
		
		StartAppSDK.init(this, getResources().getString(R.string.startapp_dev_id),  getResources().getString(R.string.startapp_app_id), true); 
		Chartboost.startWithAppId(MainActivity.this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		 Chartboost.onCreate(this);
		// Must precede ReadFavorites, which iterates these names, and the pager, whose ringtone
		// page reads them.
		RingtonesFragment.items = getResources().getStringArray(R.array.ringtones);
		ReadFavorites();
		 
		setContentView(R.layout.fragment_tabs_pager);
	    mActionBar = getSupportActionBar();
	    mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	    mPager = (ViewPager)findViewById(R.id.pager);
	    fm     = getSupportFragmentManager();
		
	    // Keeps the selected tab in step when the user swipes between pages.
	    ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mActionBar.setSelectedNavigationItem(position);
            }
        };
        mPager.setOnPageChangeListener(ViewPagerListener);
		
        ViewPagerAdapter viewpageradapter = new ViewPagerAdapter(fm);
        mPager.setAdapter(viewpageradapter);
        
        
        ActionBar.TabListener tabListener = new ActionBar.TabListener()
	    {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
            {
                mPager.setCurrentItem(tab.getPosition());
                // Adding the first tab selects it and calls this listener while onCreate is still
                // running; the flag keeps the reset calls, which touch the fragments' static
                // adapters, out of that pass. Entering one tab stops the player of the other page.
                if(!isOnCreate)
                if(tab.getTag().equals("ringtones")){ResetFavoritesFragments();}else if(tab.getTag().equals("favorites")){ResetRingtonesFragments();}
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft){}
         
            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft){}
        };
        
        tab = mActionBar.newTab().setTag("ringtones").setText(getResources().getString(R.string.ringtones)).setTabListener(tabListener);
        mActionBar.addTab(tab);
        tab = mActionBar.newTab().setTag("favorites").setText(getResources().getString(R.string.favorites)).setTabListener(tabListener);
        mActionBar.addTab(tab);
	     
        tf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
        // getIdentifier returns 0 when the platform has no such id, so the title view is looked up
        // under the ActionBarSherlock id instead.
        int actionBarTitle = getResources().getIdentifier("action_bar_title", "id", "android");
		if(actionBarTitle==0){actionBarTitle = R.id.abs__action_bar_title;} 
       TextView actionBarTitleView = (TextView)findViewById(actionBarTitle);
       actionBarTitleView.setTypeface(tf);
		
        // From here on, tab selections come from the user and may reset the other page.
        isOnCreate=false;
	 }
	
	@Override
    public void onStart()
    {
      super.onStart();
      Chartboost.onStart(this);
      Chartboost.cacheMoreApps("Default");
      Chartboost.cacheInterstitial("Default");
    }
	
	@Override
	public void onBackPressed()
	{
		ExitDialog();
	}
	
	@Override
	 protected void onPause()
	 {
      super.onPause();
      // Both fragments' static adapters must exist by now, since the pager keeps both pages.
      RingtonesFragment.adapter.getPlayer().pause();  
      FavoritesFragment.adapter.getPlayer().pause(); 
      startAppAd.onPause();
      Chartboost.onPause(this);
	 }
	
	@Override
    protected void onResume()
	{
    super.onResume();
    Chartboost.onResume(this);
    startAppAd.onResume();
	}
    
    @Override
    public void onStop()
    {
      super.onStop();
      Chartboost.onStop(this);
    }
	
	@Override
	protected void onDestroy()
	{
	  super.onDestroy(); 
	  // Releases the players so later use of them would fail; they are not recreated here.
	  RingtonesFragment.adapter.getPlayer().release();
	  FavoritesFragment.adapter.getPlayer().release();
	  Chartboost.onDestroy(this);
	}

	/**
	 * Maps page 0 to RingtonesFragment and page 1 to FavoritesFragment; any other position yields
	 * null, which PAGE_COUNT of 2 keeps the pager from requesting.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter
	{
	    final int PAGE_COUNT = 2;
	    public ViewPagerAdapter(FragmentManager fm)
	    {
	    	super(fm);
	    }
	    
	    	 @Override
	    	 public Fragment getItem(int position)
	    	 {
	    		 Fragment fragment = null;
	    		    switch (position)
	    		    {
	    		    case 0:
	    		    	 fragment = new RingtonesFragment();
	    		    	 break;
	    		    case 1:
	    		    	 fragment = new FavoritesFragment();
	    		    default: 
	    		    	break;
	    		    	
	    		    }
	    		    return fragment; 
	    	 }
	    

	    @Override
	    public int getCount()
	    {
	        return PAGE_COUNT;
	    }
	}
	
	/**
	 * Stops and resets the favourites player, overwrites the adapter's last-clicked and
	 * last-playing names, and clears its list of play buttons, leaving that page with nothing
	 * playing.
	 */
	public void ResetFavoritesFragments()
	{
		FavoritesFragment.adapter.getPlayer().stop();
		FavoritesFragment.adapter.getPlayer().reset();
		FavoritesFragment.adapter.setLastClickName("AAA");
		FavoritesFragment.adapter.setLastPlaying("AAA");
		FavoritesFragment.adapter.getListButtonPlay().clear();
	}
	
	public void ResetRingtonesFragments()
	{
		RingtonesFragment.adapter.getPlayer().stop();
		RingtonesFragment.adapter.getPlayer().reset();
		RingtonesFragment.adapter.setLastClickName("AAA");
		RingtonesFragment.adapter.setLastPlaying("AAA");	
		RingtonesFragment.adapter.getListButtonPlay().clear();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	   menu.add("Rate").setOnMenuItemClickListener(this.RateButtonClickListener).setIcon(R.drawable.star).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	   menu.add("Settings").setOnMenuItemClickListener(this.SettingsButtonClickListener).setIcon(R.drawable.settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	   menu.add("More").setOnMenuItemClickListener(this.MoreButtonClickListener).setIcon(R.drawable.more).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	   return super.onCreateOptionsMenu(menu);
	 }

	/**
	 * Each menu listener returns false after opening its dialog or screen.
	 */
	MenuItem.OnMenuItemClickListener RateButtonClickListener = new MenuItem.OnMenuItemClickListener(){
	     public boolean onMenuItemClick(MenuItem item){
	    	 AppRateDialog();
	       return false;
	     }
	   };
	   
	MenuItem.OnMenuItemClickListener MoreButtonClickListener = new MenuItem.OnMenuItemClickListener()
	{
		public boolean onMenuItemClick(MenuItem item)
		{
			 MoreButton();
			 return false;
		}
	};  
	
	 MenuItem.OnMenuItemClickListener SettingsButtonClickListener = new MenuItem.OnMenuItemClickListener()
	{
		public boolean onMenuItemClick(MenuItem item)
		{
			RingtonesPreferencesDialog();
			return false;
		}
	};  
	
	/**
	 * Falls back in order: a cached more-apps screen from the ad SDK, then the library's
	 * more-games page when the network is up, otherwise an error dialog.
	 */
	public void MoreButton()
	{
		if (Chartboost.hasMoreApps("Default")) {
      	Chartboost.showMoreApps("Default");
          } 
          else if(SunLabsLibrary.isNetworkConnected(this))
	      {
	    	  SunLabsLibrary.MoreGames(activity);    
	      }
	      else
	      {
	    	  InternetErrorDialog();
	      }   
	}
	
	public void InternetErrorDialog()
	{
		 // The theme is set before each dialog is built so the dialog fragment picks up the light
		 // style.
		 setTheme(R.style.CustomLightTheme);
	     SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle(R.string.error).setMessage(R.string.internet_connection_error).show();
	}
	
	public void RingtonesPreferencesDialog()
	{
		 setTheme(R.style.CustomLightTheme);
		
		 // Item order here fixes the number passed to onListItemSelected: 0 ringtone, 1
		 // notification, 2 alarm.
		 ListDialogFragment.createBuilder(this, getSupportFragmentManager())
		 .setItems(new String[]{activity.getResources().getString(R.string.select_ringtone),activity.getResources().getString(R.string.select_notification),activity.getResources().getString(R.string.select_alarm)})
		 .setTitle(getResources().getString(R.string.select_preferences))
		 .setCancelButtonText(R.string.close)
		 .show();
	}
	
	@Override
	public void onListItemSelected(String value, int number)
	{
		// Opens the system sound picker for the type matching the list row, with the silent choice
		// hidden; the picked sound comes back in onActivityResult under the matching request code.
		// The ad is shown and the next one loaded for every row number, including ones outside 0
		// to 2.
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

		if (number==0)
		{
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,getResources().getString(R.string.select_ringtone));
		startActivityForResult(intent, RINGTONE_REQUEST);
		}
		else if (number==1)
		{
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,getResources().getString(R.string.select_notification));
		    startActivityForResult(intent, NOTIFICATION_REQUEST);	
		}
		else if (number==2)
		{
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,getResources().getString(R.string.select_alarm));
		startActivityForResult(intent, ALARM_REQUEST);	
		}
		
		startAppAd.showAd();
        startAppAd.loadAd();
	}
	
	public void AppRateDialog()
	{
		setTheme(R.style.CustomLightTheme);
		String textTitle = String.format(getResources().getString(R.string.dialog_title), getResources().getString(R.string.app_name));
		// Request code 16 lets onPositiveButtonClicked recognise this dialog's positive button as
		// the rate action.
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
		.setTitle(textTitle)
		.setMessage(R.string.rate_message)
		.setPositiveButtonText(R.string.rate)
		.setRequestCode(16)
		.setNegativeButtonText(R.string.later)
		.show();
	}
	
	public void ExitDialog()
	{
		setTheme(R.style.CustomLightTheme);
		// Request code 17 marks the exit dialog; the back key opens it instead of leaving
		// directly.
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
		.setTitle(R.string.exit)
		.setMessage(R.string.exit_message)
		.setPositiveButtonText(R.string.yes)
		.setRequestCode(17)
		.setNegativeButtonText(R.string.no)
		.show();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
	super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPositiveButtonClicked(int requestCode)
	{
	// For 17 the favourites adapter's list is emptied, an interstitial is shown if one is cached,
	// else the other SDK's back-press ad runs; the activity's own back handling, which finishes
	// it, runs only when the SDK reports it did not consume the back press.
	if (requestCode==16) {SunLabsLibrary.VoteApplication(this);}
	else if (requestCode==17) 
		{
			FavoritesFragment.adapter.getFavorites().clear();
			if (Chartboost.hasInterstitial("Default")) {Chartboost.showInterstitial("Default");}	  
			else 
				{
				startAppAd.onBackPressed();
				}
			if(!Chartboost.onBackPressed())
			{
				super.onBackPressed();
			}   
		}
	}
	@Override
	public void onNegativeButtonClicked(int requestCode) {}

	@Override
	public void onNeutralButtonClicked(int requestCode) {}
	
	public void ReadFavorites()
	{
           // A sound counts as a favourite only when its preference value equals its own name; for
           // example key "Robin" holding "Robin" is added, while a missing key yields the default
           // "---" and is skipped. Names not in items are never read.
           final SharedPreferences favorites = getSharedPreferences("Favorites", Context.MODE_PRIVATE);
           // Cleared first so a repeated call does not duplicate entries.
           MainActivity.favorites.clear();
   	       for(int i=0;i<RingtonesFragment.items.length;i++)
   	       {
   	    	   String val=favorites.getString(RingtonesFragment.items[i], "---");
   	    	   if(val.equals(RingtonesFragment.items[i]))  
   	    	   {
   	    	    MainActivity.favorites.add(val);
   	    	   }
   	       }
	}
	
	/**
	 * Stores value under key and saves asynchronously with apply; ReadFavorites recognises the
	 * entry only when value equals key. Both list adapters are told to redraw.
	 */
	public static void AddFavorites(Activity activity,String value,String key)
	{
	    SharedPreferences favorites = activity.getSharedPreferences("Favorites", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = favorites.edit();
	    editor.putString(key, value);
	    editor.apply();
	    FavoritesFragment.adapter.notifyDataSetChanged();
	    RingtonesFragment.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes the preference entry only; no adapter is notified here.
	 */
	public static void RemoveFavorites(Activity activity ,String key)
	{
		SharedPreferences favorites = activity.getSharedPreferences("Favorites", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = favorites.edit();
	    editor.remove(key);
	    editor.apply();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	super.onActivityResult(requestCode, resultCode, data);
	
	switch(requestCode)
	{
	      case CONTACT_CHOOSER_ACTIVITY_CODE:
	      
	      if(resultCode == RESULT_OK){
	      try
	      {       	     
	      // The picked contact's last path segment is taken as its id and written into the update
	      // values alongside the custom ringtone path.
	      Uri uri = data.getData();
	      String contactId = uri.getLastPathSegment();
	      
	      //get the contact's information
	      String[] PROJECTION = new String[] {
	                    ContactsContract.Contacts._ID,
	                    ContactsContract.Contacts.DISPLAY_NAME,
	                    ContactsContract.Contacts.HAS_PHONE_NUMBER };
	      
	      // Reads the contact's id and display name, then builds the contact URI to update from
	      // that id.
	      Cursor cursor = activity.getContentResolver().query(uri, PROJECTION, null, null, null);
	      cursor.moveToFirst();
	      
	      int idIndex = cursor.getColumnIndexOrThrow( ContactsContract.Contacts._ID);
	      String id = cursor.getString(idIndex);
	      int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
	      String name = cursor.getString(nameIndex);
	      Uri updateContactUri =     Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
	      cursor.close();

	      //Create a new RingtoneValues to store the new ringtone value
	      ContentValues newRingtoneValue = new ContentValues();
	      newRingtoneValue.put(ContactsContract.Contacts.Photo.RAW_CONTACT_ID, contactId );
	      
	      //set custom ringtone path
	      newRingtoneValue.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, file.getAbsolutePath());    	     
	      activity.getContentResolver().update(updateContactUri, newRingtoneValue, null, null);
	      Toast.makeText(activity,getResources().getString(R.string.set_contact)+" "+name , Toast.LENGTH_LONG).show();
	      }
	      catch ( Exception e )
	      {
	       // Any failure in the lookup or update, including a null cursor or intent, ends up here
	       // as a toast.
	       Toast.makeText(activity,e.getMessage() , Toast.LENGTH_LONG).show();
	      }
	      }
	      break;
	      case RINGTONE_REQUEST:
	      
	      if (resultCode == RESULT_OK)
	      {
	      // A null picked URI is skipped, so the current default stays as it was.
	      Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	      if (uri != null)
	      {
	      RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uri);
	      }
	      }
	      break;
	      case NOTIFICATION_REQUEST:
	      
	      if (resultCode == RESULT_OK)
	      {
	      Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	      if (uri != null)
	      {
	      RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, uri);
	      }
	      }
	      break;
	      case ALARM_REQUEST:
	      
	      if (resultCode == RESULT_OK)
	      {
	      Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	      if (uri != null)
	      {
	      RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_ALARM, uri);
	      }
	      }
	      break;
	      
	      default:
	      break;
	}
	}
	
	/**
	 * Deletes the file named dosyaAdi plus ".mp3" from the ringtone, notification and alarm
	 * directories, with its media row; a copy that is missing is skipped.
	 */
	public static void RemoveFile(String dosyaAdi,String baslik)
    {
    	
    	    // These local variables shadow the static adres and file fields, so removing a file
    	    // leaves the path saveFile stored for the contact step alone.
    	    File adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        	File file = new File(adres, dosyaAdi+".mp3");
            if (file.exists()) 
            {
            file.delete();	
            }
            // The media row is deleted by exact path match even when no file was present, clearing
            // a stale entry.
            activity.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });

        	adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS);
            file = new File(adres, dosyaAdi+".mp3");
            if (file.exists()) 
            {
            	file.delete();	
            } 
            activity.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
            
        	adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS);
            file = new File(adres, dosyaAdi+".mp3");
            if (file.exists()) 
            {
            	file.delete();	
            }         
            
           
            // The alarm copy's media row is removed with the path quoted inside the selection text
            // rather than passed as an argument.
            File k = new File(adres, dosyaAdi+".mp3");
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            activity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
 	        Toast.makeText(activity.getApplicationContext(), baslik+" "+activity.getResources().getString(R.string.remove_file), Toast.LENGTH_SHORT).show();
    }
    
	/**
	 * secim picks the destination: 1 ringtones, 2 notifications, 3 alarms, 4 ringtones for a
	 * contact. Example: saveFile(4, "robin", "Robin") sets file to Ringtones/robin.mp3 and opens
	 * the contact picker instead of touching the media store.
	 */
	public static void saveFile(int secim,String dosyaAdi,String baslik)
	{
		
		if (secim==1)
		{
		adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
		}
		else if (secim==2)
		{
		adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS);
		}
		else if (secim==3)
		{
		adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS);
		}
		else if (secim==4)
		{
			adres = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
		}

		// Stored in the static field so the contact branch of onActivityResult can read it after
		// the picker returns.
		file = new File(adres, dosyaAdi+".mp3");

		try
		{

			// The asset is copied only when the target is missing; an existing file is reused as
			// is.
			if (!file.exists()) 
			{

			// Assets are read from the ringtones folder under the same base name plus ".mp3"; both
			// streams close when the block ends.
			try (InputStream inputStream = activity.getResources().getAssets().open("ringtones/"+dosyaAdi+".mp3");
				OutputStream outputStream = new FileOutputStream(file))
			{
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			outputStream.write(buffer);
			}


			}
			
			if(secim!=4)
			{

			File k = new File(adres, dosyaAdi+".mp3");
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			// Any existing media row for this path is deleted before inserting, so repeated saves
			// leave one row per path.
			activity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, baslik);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "cssounds");

			// Exactly one of the ringtone, notification and alarm flags is set; secim 3 takes the
			// final branch, which marks the row as an alarm.
			if(secim==1)
			{
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				
			}
			else if (secim==2)
			{
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			}
			else 
			{
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			}

			
			// The URI of the new row becomes the system default for the chosen type below.
			Uri last_uri = activity.getContentResolver().insert(uri, values);

			if (secim==1)
			{
			    RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, last_uri);
			    Toast.makeText(activity.getApplicationContext(), baslik+" "+activity.getResources().getString(R.string.set_ringtone), Toast.LENGTH_SHORT).show();
			}
			else if(secim==2)
			{
				 RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, last_uri);
				 Toast.makeText(activity.getApplicationContext(), baslik+" "+activity.getResources().getString(R.string.set_notification), Toast.LENGTH_SHORT).show();
				
			}
			else if(secim==3)
			{
				 RingtoneManager.setActualDefaultRingtoneUri(activity.getApplicationContext(), RingtoneManager.TYPE_ALARM, last_uri);
				 Toast.makeText(activity.getApplicationContext(), baslik+" "+activity.getResources().getString(R.string.set_alarm), Toast.LENGTH_SHORT).show();
			}
			
			}
			else
			{
				// let the user pick a contact to assign the ringtone to
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				// Started from the fragment's activity, so the result returns through that
				// activity's onActivityResult under CONTACT_CHOOSER_ACTIVITY_CODE.
				RingtonesFragment.activity.startActivityForResult(intent,CONTACT_CHOOSER_ACTIVITY_CODE);
			}

		}
		catch (Exception e)
		{
			// Any failure in copying, media-store writes or setting defaults shows the storage
			// error toast; nothing is rolled back.
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sd_card_error), Toast.LENGTH_SHORT).show();
		}

	}
}
