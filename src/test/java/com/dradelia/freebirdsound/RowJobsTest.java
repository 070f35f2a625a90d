/*
 * Exercises the per-row controls of both tab lists: preview play and pause, favorites, the hover
 * menu that locks scrolling, setting a sound as ringtone, notification, alarm or contact ringtone,
 * and deleting copied sounds. setUp gives Robolectric's MediaPlayer a 2000 ms sound with no
 * preparation delay for every source, mounts external storage and registers the host providers
 * before launching, so copies and media rows have somewhere to go. The static helpers are shared
 * with MenuJobsTest, and each click idles the main looper so the adapters' posted work has run
 * before rows are read again.
 */
package com.dradelia.freebirdsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.daimajia.androidviewhover.BlurLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RowJobsTest {
	MainActivity main;
	HostProviders.Media media;

	@Before
	public void setUp() throws Exception {
		// The host's part: Robolectric's MediaPlayer wants a media info for each data source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// Mounted is the default for every test; withoutStorageNothingIsCopied sets it back to
		// unmounted after setUp.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		media = HostProviders.register();
		main = Start.launch();
	}

	@After
	public void tearDown() {
		media.db.close();
	}

	static void idle(long millis) {
		// Advances the main looper's clock by millis and runs all tasks due by then; idle(0) runs
		// only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static View row(ListView list, int position) {
		// Idling first lets a pending relayout rebuild the rows; the child index is relative to
		// the first visible row, so an off-screen position gives null.
		idle(0);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static int icon(ListView list, int position, int buttonId) {
		// Compares by the drawable resource the background was created from, so tests can check
		// against R.drawable ids.
		return shadowOf(row(list, position).findViewById(buttonId).getBackground()).getCreatedFromResId();
	}

	static void click(ListView list, int position, int viewId) {
		row(list, position).findViewById(viewId).performClick();
		idle(0);
	}

	/** Opens the row's hover menu and presses one of its buttons. */
	static void hover(ListView list, int position, int buttonId) {
		// The row's pause button is what opens its hover menu, as
		// settingsButtonOpensTheHoverAndLocksTheListUntilClose shows; the second click then
		// reaches a button inside that menu.
		click(list, position, R.id.buttonListRowPause);
		click(list, position, buttonId);
	}

	static File saved(String folder, String name) {
		// The path the app is expected to copy to, e.g. saved(DIRECTORY_RINGTONES, "blackbird") is
		// blackbird.mp3 in the public Ringtones folder.
		return new File(Environment.getExternalStoragePublicDirectory(folder), name + ".mp3");
	}

	@Test
	public void previewPlaysPausesSwitchesAndResetsWhenTheSoundEnds() {
		ListView list = RingtonesFragment.list;
		RingtonesListAdapter adapter = RingtonesFragment.adapter;
		click(list, 0, R.id.buttonListRowPlay);
		assertTrue(adapter.getPlayer().isPlaying());
		assertEquals(R.drawable.button_pause, icon(list, 0, R.id.buttonListRowPlay));
		click(list, 0, R.id.buttonListRowPlay);
		assertFalse(adapter.getPlayer().isPlaying());
		assertEquals(R.drawable.button_play, icon(list, 0, R.id.buttonListRowPlay));

		click(list, 0, R.id.imageListRow);
		// Starting row 1 while row 0 is paused must move the player to row 1 and turn row 0's
		// button back to play.
		click(list, 1, R.id.buttonListRowPlay);
		assertTrue(adapter.getPlayer().isPlaying());
		assertEquals("blackbird.mp3", adapter.lastPlaying);
		assertEquals(R.drawable.button_play, icon(list, 0, R.id.buttonListRowPlay));
		assertEquals(R.drawable.button_pause, icon(list, 1, R.id.buttonListRowPlay));

		// 2100 ms is past the 2000 ms length set in setUp, so the sound has ended and its row
		// shows play again.
		idle(2100);
		assertFalse(adapter.getPlayer().isPlaying());
		assertEquals(R.drawable.button_play, icon(list, 1, R.id.buttonListRowPlay));

		// Paused, resumed and played to the end, a sound starts from the top on the next tap.
		click(list, 0, R.id.buttonListRowFavorites);
		ListView[] tabs = { list, FavoritesFragment.list };
		MediaPlayer[] players = { adapter.getPlayer(), FavoritesFragment.adapter.getPlayer() };
		// Trace: 500 ms played, pause, resume, then 2000 ms covers the remaining 1500 ms, so the
		// sound ends and the next tap must start from position 0.
		for (int i = 0; i < 2; i++) {
			click(tabs[i], 0, R.id.buttonListRowPlay);
			idle(500);
			click(tabs[i], 0, R.id.buttonListRowPlay);
			click(tabs[i], 0, R.id.buttonListRowPlay);
			idle(2000);
			click(tabs[i], 0, R.id.buttonListRowPlay);
			assertEquals(0, players[i].getCurrentPosition());
		}
	}

	@Test
	public void leavingATabStopsAndResetsItsPlayer() {
		// Leaving the tab must stop the player, empty its list of play buttons and leave
		// lastPlaying at "AAA".
		click(RingtonesFragment.list, 2, R.id.buttonListRowPlay);
		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
		assertEquals(1, main.mPager.getCurrentItem());
		assertFalse(RingtonesFragment.adapter.getPlayer().isPlaying());
		assertTrue(RingtonesFragment.adapter.getListButtonPlay().isEmpty());
		assertEquals("AAA", RingtonesFragment.adapter.lastPlaying);
	}

	@Test
	public void favoritesAreAddedRemovedOnBothTabsAndReadBackAfterExit() {
		ListView ringtones = RingtonesFragment.list;
		SharedPreferences saved = main.getSharedPreferences("Favorites", Context.MODE_PRIVATE);
		// Each press toggles the favorite: the key and value Nightingale appear in the Favorites
		// preferences and the button icon flips, then both are undone.
		click(ringtones, 0, R.id.buttonListRowFavorites);
		assertEquals("Nightingale", FavoritesFragment.adapter.getItem(0));
		assertEquals("Nightingale", saved.getString("Nightingale", null));
		assertEquals(R.drawable.button_remove_favorites, icon(ringtones, 0, R.id.buttonListRowFavorites));
		click(ringtones, 0, R.id.buttonListRowFavorites);
		assertEquals(0, FavoritesFragment.adapter.getCount());
		assertFalse(saved.contains("Nightingale"));
		assertEquals(R.drawable.button_add_favorites, icon(ringtones, 0, R.id.buttonListRowFavorites));

		// Adding rows 2, 1, 0 gives favorites Robin Song, Blackbird, Nightingale; row 1
		// (Blackbird) plays, then row 0 (Robin Song) is removed, so Blackbird moves to row 0 and
		// keeps its pause icon.
		click(ringtones, 2, R.id.buttonListRowFavorites);
		click(ringtones, 1, R.id.buttonListRowFavorites);
		click(ringtones, 0, R.id.buttonListRowFavorites);
		click(FavoritesFragment.list, 1, R.id.buttonListRowPlay);
		click(FavoritesFragment.list, 0, R.id.buttonListRowFavorites);
		assertEquals(2, FavoritesFragment.adapter.getCount());
		assertEquals(R.drawable.button_pause, icon(FavoritesFragment.list, 0, R.id.buttonListRowPlay));
		assertFalse(saved.contains("Robin Song"));
		assertEquals(R.drawable.button_add_favorites, icon(ringtones, 2, R.id.buttonListRowFavorites));

		main.onBackPressed();
		idle(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(main.isFinishing());
		// Started again, and then recreated in the same process as on a rotation.
		for (int i = 0; i < 2; i++) {
			// Two builds in one process must still give exactly the two saved names, so reading
			// back must not add them twice.
			Robolectric.buildActivity(MainActivity.class).setup();
			idle(0);
		}
		assertEquals(java.util.Arrays.asList("Nightingale", "Blackbird"), MainActivity.favorites);
		assertEquals(2, FavoritesFragment.list.getAdapter().getCount());
	}

	@Test
	public void settingsButtonOpensTheHoverAndLocksTheListUntilClose() {
		ListView list = RingtonesFragment.list;
		// Idling 2000 ms lets the hover menu's appear animation finish before its status is
		// checked.
		click(list, 1, R.id.buttonListRowPause);
		idle(2000);
		BlurLayout blur = (BlurLayout) row(list, 1).findViewById(R.id.blurLayoutListRow);
		assertSame(BlurLayout.HOVER_STATUS.APPEARED, blur.getHoverStatus());
		View close = blur.findViewById(R.id.buttonHoverClose);
		assertEquals(View.VISIBLE, close.getVisibility());
		assertFalse(list.isEnabled());
		// While the hover is open the list is disabled, so the drag's moves are dropped and the
		// first visible row stays 0.
		drag(list);
		assertEquals(0, list.getFirstVisiblePosition());

		close.performClick();
		idle(2000);
		assertSame(BlurLayout.HOVER_STATUS.DISAPPEARED, blur.getHoverStatus());
		assertTrue(list.isEnabled());
		// Once closed the list is enabled again, so the same drag scrolls it.
		drag(list);
		assertTrue(list.getFirstVisiblePosition() > 0);
	}

	@Test
	public void hoverButtonsSetTheSoundAsRingtoneNotificationAndAlarm() {
		int[] buttons = { R.id.buttonHoverRingtone, R.id.buttonHoverNotification, R.id.buttonHoverAlarm };
		String[] folders = { Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_ALARMS };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		String[] toasts = { "is set as ringtone", "is set as notification", "is set as alarm" };
		for (int i = 0; i < 3; i++) {
			// Row 2 is Robin Song, copied as robin_song.mp3 into the folder that matches each
			// button.
			hover(RingtonesFragment.list, 2, buttons[i]);
			File file = saved(folders[i], "robin_song");
			assertTrue(file.exists());
			// The provider is called directly, and it ignores the URI, so null is passed; exactly
			// one row must carry the copy's path.
			Cursor rows = media.query(null, new String[] { "_id" }, "_data=?", new String[] { file.getPath() }, null);
			assertEquals(1, rows.getCount());
			rows.moveToFirst();
			Uri row = RingtoneManager.getActualDefaultRingtoneUri(main, types[i]);
			// The system default for the type must point at that row's id.
			assertEquals(rows.getLong(0), ContentUris.parseId(row));
			rows.close();
			assertEquals("Robin Song " + toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void withoutStorageNothingIsCopied() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		hover(RingtonesFragment.list, 0, R.id.buttonHoverRingtone);
		assertEquals("SD card not found", ShadowToast.getTextOfLatestToast());
		assertFalse(saved(Environment.DIRECTORY_RINGTONES, "nightingale").exists());
		// With storage unmounted no default ringtone is ever written, so it reads null.
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void contactRingtoneIsWrittenForThePickedContact() {
		// Row 1 is Blackbird; the copy is made before the contact picker opens.
		hover(RingtonesFragment.list, 1, R.id.buttonHoverContactRingtone);
		File file = saved(Environment.DIRECTORY_RINGTONES, "blackbird");
		assertTrue(file.exists());
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.getType());

		// The last segment 7 is the one id for which the host Contacts provider returns Ann, whose
		// name the toast uses.
		Uri ann = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ann));
		assertEquals(ann, HostProviders.Contacts.updatedUri);
		assertEquals(file.getAbsolutePath(),
				HostProviders.Contacts.updatedValues.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals("Ringtone set for Ann", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteRemovesTheSoundAndItsMediaRowsFromTheThreeFolders() throws Exception {
		String[] folders = { Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_ALARMS };
		ContentValues row = new ContentValues();
		for (String folder : folders) {
			assertTrue(saved(folder, "nightingale").createNewFile());
			row.put(MediaStore.MediaColumns.DATA, saved(folder, "nightingale").getAbsolutePath());
			// The same ContentValues is reused, and each put replaces DATA, so every insert
			// carries only its own folder's path.
			media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
		}
		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
		click(RingtonesFragment.list, 0, R.id.buttonListRowFavorites);
		hover(FavoritesFragment.list, 0, R.id.buttonHoverDelete);
		for (String folder : folders) {
			assertFalse(saved(folder, "nightingale").exists());
		}
		// All three rows must be gone, so the delete covers every folder, not just the ringtones.
		assertEquals(0, media.query(null, null, null, null, null).getCount());
		assertEquals("Nightingale is removed", ShadowToast.getTextOfLatestToast());
	}

	/** Drags upwards from the play button of the row on screen that is lowest. */
	static void drag(ListView list) {
		// The lowest visible row is used so the upward drag has room above it; coordinates are
		// made relative to the list and 10 px inside the button.
		View row = list.getChildAt(list.getChildCount() - 1);
		View button = row.findViewById(R.id.buttonListRowPlay);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		int[] origin = new int[2];
		list.getLocationInWindow(origin);
		float x = at[0] - origin[0] + 10, y = at[1] - origin[1] + 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 20 px, 10 ms apart, for 200 px upwards in total, then UP at 110 ms at the
		// final spot.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 200, 0));
		idle(0);
	}
}
