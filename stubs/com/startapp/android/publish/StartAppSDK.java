/*
 * Stand-in for the StartApp ad SDK, which no registry serves: only the member that MainActivity
 * calls. There is no ad server to register with.
 */
package com.startapp.android.publish;

import android.app.Activity;

public final class StartAppSDK {

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
