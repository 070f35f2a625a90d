/*
 * Stand-in for the StartApp ad SDK, which no registry serves: only the members that the app
 * calls. There is no ad server, so no ad is ever loaded or shown.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void loadAd() {
	}

	public void showAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
