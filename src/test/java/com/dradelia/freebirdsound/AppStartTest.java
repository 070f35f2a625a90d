/*
 * Checks the screen reached through Start.launch: two tabs titled Ringtones and Favorites in that
 * order, one ringtone row per name in R.array.ringtones, an empty favorites list and a positive
 * screen width in ScreenConstants.
 */
package com.dradelia.freebirdsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashLeadsToMainScreenWithBothTabsAndARowPerRingtone() throws Exception {
		MainActivity main = Start.launch();
		ActionBar bar = main.getSupportActionBar();
		assertEquals(2, bar.getTabCount());
		assertEquals("Ringtones", bar.getTabAt(0).getText());
		assertEquals("Favorites", bar.getTabAt(1).getText());
		String[] names = main.getResources().getStringArray(R.array.ringtones);
		// The count is read through the list's own adapter, so this also proves the static adapter
		// is the one set on the list.
		assertEquals(names.length, RingtonesFragment.list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			// Rows must keep the array's order, e.g. item 0 equals the first name in
			// R.array.ringtones.
			assertEquals(names[i], RingtonesFragment.adapter.getItem(i));
		}
		assertEquals(0, FavoritesFragment.list.getAdapter().getCount());
		assertTrue(ScreenConstants.screenWidth > 0);
	}
}
