/*
 * Stand-in for the Chartboost ad SDK, which no registry serves: only the members that
 * MainActivity calls. There is no ad server, so nothing is ever cached and the app's own
 * fallbacks run.
 */
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {

	/**
	 * The id and signature are ignored here, while the SDK starts its session with them.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void cacheMoreApps(String location) {
	}

	public static void cacheInterstitial(String location) {
	}

	public static boolean hasMoreApps(String location) {
		return false;
	}

	public static boolean hasInterstitial(String location) {
		return false;
	}

	public static void showMoreApps(String location) {
	}

	public static void showInterstitial(String location) {
	}

	/** No ad is on screen, so the back press is never taken. */
	public static boolean onBackPressed() {
		return false;
	}
}
