/*
 * Static helpers shared by the activities: window setup, a timed splash switch, intents to share
 * or open store pages, network and external storage checks, killing the process, and resizing
 * views to screen proportions. The sizing helpers read either the live display or the values
 * stored in ScreenConstants.
 */
package com.dradelia.freebirdsound;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daimajia.androidviewhover.BlurLayout;

public class SunLabsLibrary {
	static Dialog dialog = null;
	public static void SetFullScreen(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Sleeps on a background thread so the UI stays live. The finally block finishes the activity
	 * even if the sleep is interrupted, in which case the next activity is not started.
	 */
	public static void SplashScreen(final Activity activity, final int time, final Intent intent) {
		Thread splashScreen = new Thread() {
			@Override
			public void run() {
				try {
					sleep(time);
					activity.startActivity(intent);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					activity.finish();
				}
			}
		};
		splashScreen.start();
	}
	public static void ShareApplication(Activity activity,String subject){
		 // The share text is the store link resource followed by this app's package name.
		 String shareText = activity.getResources().getString(R.string.play_store_link_details) + activity.getPackageName();
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
		}
	public static void VoteApplication(Activity activity) {
		Uri link = Uri.parse(activity.getResources().getString(R.string.play_store_link_details)+ activity.getPackageName());
		Intent i = new Intent(Intent.ACTION_VIEW, link);
		activity.startActivity(i);
	}
	public static void MoreGames(Activity activity) {
		Uri link = Uri.parse(activity.getResources().getString(R.string.play_store_link_developer)+ activity.getResources().getString(R.string.play_store_developer_name));
		Intent i = new Intent(Intent.ACTION_VIEW, link);
		activity.startActivity(i);
	}
	public static void KillApplication() {
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
	/**
	 * True whenever the system reports an active network; it does not test whether that network
	 * can reach anything.
	 */
	public static boolean isNetworkConnected(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else
			return true;
	}
	/**
	 * Type 1 sizes a square from screen width, type 2 a square from screen height, and any other
	 * type scales each axis by its own percentage. The division runs first in integers, so for a
	 * 1080-pixel width at 50 percent, 1080 / 100 gives 10 and the result is 500.
	 */
	public static void ObjectScale(Activity activity,Object object,int width_per,int height_per,int type) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display dsp = wm.getDefaultDisplay();
		int width = dsp.getWidth();
		int height = dsp.getHeight();
		ViewGroup.LayoutParams params = ((View) object).getLayoutParams();
		if (type == 1) {
			params.width = width / 100 * width_per;
			params.height = width / 100 * width_per;
		} else if (type == 2) {
			params.width = height / 100 * height_per;
			params.height = height / 100 * height_per;
		} else {
			params.width = width / 100 * width_per;
			params.height = height / 100 * height_per;
		}
		((View) object).setLayoutParams(params);
	}
	/**
	 * Sets the given width and scales the height by the reference 500 by 200 ratio: width 1000
	 * gives a factor of 2 and a height of 400.
	 */
	public static void scaleImage(Activity activity,BlurLayout imageBackground1, float width) {
		ViewGroup.LayoutParams layoutParams1 = imageBackground1.getLayoutParams();
		float oran = width / ScreenConstants.imageWidth;
		layoutParams1.width = (int) width;
		layoutParams1.height = (int) (ScreenConstants.imageHeight * oran);
		imageBackground1.setLayoutParams(layoutParams1);
	}
	/**
	 * Leaves width as it is and sets the height to match the screen width: a 1080-pixel screen
	 * gives a factor of 2.16 and a height of 432.
	 */
	public static void scaleLayout(Activity activity, ImageView imageBackground1) {
		ViewGroup.LayoutParams layoutParams1 = imageBackground1.getLayoutParams();
		float oran = ScreenConstants.screenWidth / (float) ScreenConstants.imageWidth;
		layoutParams1.height = (int) (ScreenConstants.imageHeight * oran);
		imageBackground1.setLayoutParams(layoutParams1);
	}
	/**
	 * True only when external storage is mounted and writable; read-only and every other state
	 * return false.
	 */
	public static boolean sdCardControl() {
		String durum = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(durum))
			return true;
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(durum))
			return false;
		else
			return false;
	}
}
