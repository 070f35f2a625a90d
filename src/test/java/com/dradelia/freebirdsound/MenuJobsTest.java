/*
 * Drives the options menu items Rate, Settings and More, the back-key exit dialog and the
 * SunLabsLibrary helpers, and asserts on the dialogs, started intents and system sound settings
 * they produce. setUp registers the host providers before launching through Start.launch. Every
 * action is followed by RowJobsTest.idle(0), so work posted to the main looper has run before the
 * assertions read ShadowAlertDialog's latest dialog or the activity's started intents.
 */
package com.dradelia.freebirdsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;
import com.daimajia.androidviewhover.BlurLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	MainActivity main;
	HostProviders.Media media;

	@Before
	public void setUp() throws Exception {
		media = HostProviders.register();
		main = Start.launch();
	}

	@After
	public void tearDown() {
		media.db.close();
	}

	/** Builds the options menu as the window does and taps the item with the title given. */
	void tap(String title) {
		MenuBuilder menu = new MenuBuilder(main);
		// Both panel callbacks run, create and then prepare, so the items carry whatever the
		// prepare step changes before titles are matched.
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		// Every item whose title matches is performed; with no match nothing happens and dialog()
		// still returns whichever dialog was shown last.
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle())) {
				menu.performItemAction(menu.getItem(i), 0);
			}
		}
		RowJobsTest.idle(0);
	}

	static AlertDialog dialog() {
		// The latest dialog is shared across the test, so this must be read right after the action
		// that opened the dialog of interest.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		RowJobsTest.idle(0);
	}

	void back() {
		// Sends the down and then the up of one back press, as a real key does.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		RowJobsTest.idle(0);
	}

	@Test
	public void rateOpensTheStorePageAndLaterOnlyCloses() {
		tap("Rate");
		assertEquals("Rate Free Bird Sounds", shadowOf(dialog()).getTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		// getNextStartedActivity removes the intent it returns, so the null check after the second
		// pass proves the negative button started nothing.
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.dradelia.freebirdsound"), store.getData());

		tap("Rate");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void settingsPicksEachSystemSoundAndANullPickKeepsIt() {
		// The two arrays are paired by index with the dialog's items: item 0 is the ringtone with
		// RINGTONE_REQUEST, 1 the notification, 2 the alarm.
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		int[] codes = { MainActivity.RINGTONE_REQUEST, MainActivity.NOTIFICATION_REQUEST, MainActivity.ALARM_REQUEST };
		for (int i = 0; i < 3; i++) {
			tap("Settings");
			assertEquals("Close", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
			shadowOf(dialog()).clickOnItem(i);
			RowJobsTest.idle(0);
			IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
			assertEquals(types[i], picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
			assertEquals(codes[i], picker.requestCode);

			// Each type gets its own URI, e.g. i = 0 gives media id 5 and i = 2 gives 7, so a
			// value left over from an earlier pass cannot pass the check.
			Uri sound = Uri.parse("content://media/external/audio/media/" + (i + 5));
			shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
					new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
			assertEquals(sound, RingtoneManager.getActualDefaultRingtoneUri(main, types[i]));
			// An OK result without the picked-URI extra must leave the stored default as it was,
			// which the next line checks.
			shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
			assertEquals(sound, RingtoneManager.getActualDefaultRingtoneUri(main, types[i]));
		}
	}

	@Test
	public void moreOpensTheDeveloperPageOrTellsThatThereIsNoNetwork() {
		tap("More");
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://search?q=pub:Dradelia"), store.getData());

		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the More item must start nothing and show the error dialog
		// instead.
		shadowOf(network).setActiveNetworkInfo(null);
		tap("More");
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Error", shadowOf(dialog()).getTitle());
		assertEquals("No internet connection.", shadowOf(dialog()).getMessage());
	}

	@Test
	public void backAsksBeforeLeaving() {
		// favorites is static, so the entry added here is the one the exit path is expected to
		// clear: size 1 after Cancel, empty after the positive button.
		MainActivity.favorites.add("Cuckoo");
		back();
		assertEquals("Exit", shadowOf(dialog()).getTitle());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		assertEquals(1, MainActivity.favorites.size());

		back();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertTrue(MainActivity.favorites.isEmpty());
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp-mdpi")
	public void sunLabsLibraryHelpers() {
		SunLabsLibrary.ShareApplication(main, "Birds");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Birds", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("market://details?id=com.dradelia.freebirdsound", share.getStringExtra(Intent.EXTRA_TEXT));

		// Division comes first: 1080 / 100 * 50 = 500 and 1920 / 100 * 10 = 190.
		View view = new View(main);
		// A view made in code has no layout params, so these give the test an object to read the
		// sizes back from.
		view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		// For type 1 both sides come from the width share, for type 2 both from the height share,
		// and for type 3 each side from its own.
		int[][] expected = { { 500, 500 }, { 190, 190 }, { 500, 190 } };
		for (int type = 1; type <= 3; type++) {
			SunLabsLibrary.ObjectScale(main, view, 50, 10, type);
			assertEquals(expected[type - 1][0], view.getLayoutParams().width);
			assertEquals(expected[type - 1][1], view.getLayoutParams().height);
		}

		BlurLayout banner = new BlurLayout(main);
		banner.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		SunLabsLibrary.scaleImage(main, banner, 1000);
		assertEquals(1000, banner.getLayoutParams().width);
		// The height is 40 percent of the width passed, e.g. 1000 gives 400.
		assertEquals(400, banner.getLayoutParams().height);

		SunLabsLibrary.KillApplication();
		// ShadowProcess records the kill of the test's own pid rather than ending the JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
