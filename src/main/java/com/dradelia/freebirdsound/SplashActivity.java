/*
 * Stores the display size in ScreenConstants, shows a full-screen splash layout, and after 1500 ms
 * opens MainActivity and finishes.
 */
package com.dradelia.freebirdsound;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class SplashActivity extends Activity {
	Activity activity;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Measured before any row is built, since scaleLayout reads ScreenConstants.screenWidth.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		ScreenConstants.screenHeight = displaymetrics.heightPixels;
		ScreenConstants.screenWidth = displaymetrics.widthPixels;
		super.onCreate(savedInstanceState);
		activity = this;
		// Requests the no-title feature, which must come before setContentView.
		SunLabsLibrary.SetFullScreen(activity);
		setContentView(R.layout.activity_splash);
		SunLabsLibrary.SplashScreen(activity, 1500, new Intent(this,MainActivity.class));	
	}
}
