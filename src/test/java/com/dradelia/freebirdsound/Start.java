/*
 * Holds launch, the path every test class uses to reach MainActivity, and a test that prints the
 * title, tabs and ringtone names of the screen launch returns.
 */
package com.dradelia.freebirdsound;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the Android host. It launches SplashActivity as the launcher does,
 * lets the splash pass, opens MainActivity from the intent that the splash sent and prints what
 * the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity main = launch();
		ActionBar bar = main.getSupportActionBar();
		System.out.println("Title: " + bar.getTitle());
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println("Tab: " + bar.getTabAt(i).getText()
					+ (bar.getSelectedNavigationIndex() == i ? " (selected)" : ""));
		}
		for (int i = 0; i < RingtonesFragment.adapter.getCount(); i++) {
			// A null convertView makes getView build a fresh row, so names come from the adapter
			// rather than from rows on screen.
			TextView name = (TextView) RingtonesFragment.adapter.getView(i, null, RingtonesFragment.list)
					.findViewById(R.id.textListRow);
			System.out.println("Row: " + name.getText());
		}
	}

	/** Starts the app as the launcher does and returns the main screen that the splash opens. */
	static MainActivity launch() throws InterruptedException {
		// A new process runs no animations.
		ValueAnimator.clearAllAnimations();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		Intent next = null;
		// Polls in real time, 100 ms a step, for at most 50 steps; if the splash starts nothing,
		// next is still null when it reaches buildActivity.
		for (int waited = 0; next == null && waited < 5000; waited += 100) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		// MainActivity is built from the splash's own intent, so any extras the splash put on it
		// arrive as they would on a device.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Runs what the setup posted to the main looper, so lists and tabs are in place before the
		// tests read them.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
