/*
 * Robolectric tests that drive the home screen in both MainActivity and FragmentChangeActivity
 * against the test panel, using the inherited login, start, settle, until and screen helpers. The
 * alarm tile is tapped and then checked three ways: the toast text, the panel's armStatus and the
 * tile's background drawable. The edit-menu test walks three screens through every popup entry,
 * then repeats the walk in remote mode and with empty area and device lists. The tile test checks
 * which content_frame index FragmentChangeActivity shows after each tile press and after Back.
 */
package com.galmezo.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.galmezo.main.activity.FragmentChangeActivity;
import com.galmezo.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 5: the home screen, MainActivity and MainFragment (FragmentChangeActivity's home). */
public class HomeTest extends AppTestBase {
	// content_frame holds FragmentChangeActivity's screens in the order it adds them
	private static final int AREA = 1, ALARM = 3, MAIN = 5, VIDEO = 6;

	@Test
	public void homeTileArmsAndDisarms() throws Exception {
		login(false);
		// The second activity starts from the disarmed state the first pass leaves behind, so both
		// passes see the same A to B to A cycle.
		for (Activity a : new Activity[] { start(MainActivity.class), start(FragmentChangeActivity.class) }) {
			View tile = a.findViewById(R.id.alarm_status);
			tile.performClick();
			until(() -> "布防成功".equals(ShadowToast.getTextOfLatestToast()));
			settle(200);
			// The toast alone does not prove the panel changed, so the panel's own state is
			// checked as well.
			assertEquals('B', panel.armStatus);
			assertEquals(R.drawable.arm, shadowOf(tile.getBackground()).getCreatedFromResId());
			tile.performClick();
			until(() -> "撤防成功".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals('A', panel.armStatus);
			assertEquals(R.drawable.disarm, shadowOf(tile.getBackground()).getCreatedFromResId());
		}
	}

	/**
	 * Each state is run on both activity types: i = 0 and 1 give s = 0 (B, one disarm to A), and i
	 * = 2 and 3 give s = 1 (D, one arm to B).
	 */
	@Test
	public void firstTapSendsOneCommand() throws Exception {
		// armed: one disarm; at-home armed: one arm
		char[] before = { 'B', 'D' }, after = { 'A', 'B' };
		String[] toasts = { "撤防成功", "布防成功" };
		int[] images = { R.drawable.disarm, R.drawable.arm };
		for (int i = 0; i < 4; i++) {
			int s = i / 2;
			panel.armStatus = before[s];
			// Login comes after the panel state is set, so the app starts from before[s].
			login(false);
			Activity a = i % 2 == 0 ? start(MainActivity.class) : start(FragmentChangeActivity.class);
			// Earlier toasts are cleared so the count below covers only this tap.
			ShadowToast.reset();
			View tile = a.findViewById(R.id.alarm_status);
			tile.performClick();
			until(() -> toasts[s].equals(ShadowToast.getTextOfLatestToast()));
			settle(300);
			// A single toast means a single command was sent; a second arm or disarm would show
			// another toast and move armStatus again.
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(after[s], panel.armStatus);
			assertEquals(images[s], shadowOf(tile.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void editMenuOpensEditScreens() throws Exception {
		login(false);
		FragmentChangeActivity f = start(FragmentChangeActivity.class);
		FragmentChangeActivity d = start(FragmentChangeActivity.class);
		d.showDevice();
		settle(100);
		// There are three screens: MainActivity, FragmentChangeActivity at home, and a second
		// FragmentChangeActivity switched to its device screen.
		Activity[] screens = { start(MainActivity.class), f, d };
		View[] buttons = { screens[0].findViewById(R.id.main_frame_menu_edit_btn),
				f.findViewById(R.id.main_frame_menu_edit_btn), screen(d).findViewById(R.id.area_frame_menu_edit_btn) };
		String[] opened = { "AreaEditActivity", "AreaAddActivity", "DeviceEditActivity", "DeviceAddActivity" };
		for (int s = 0; s < 3; s++) {
			for (int i = 0; i < 4; i++)
				assertEquals(opened[i], edit(screens[s], buttons[s], i));
			control().setRemoteLoginState(true);
			buttons[s].performClick();
			assertEquals("远程不能使用编辑功能", ShadowToast.getTextOfLatestToast());
			// The latest popup is still the one from the last edit call; it must not be showing,
			// because in remote mode the button only toasts.
			assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
			control().setRemoteLoginState(false);
		}
		panel.areas.clear();
		panel.devices.clear();
		// Logging in again makes the app load the now-empty lists.
		login(false);
		for (int s = 0; s < 3; s++) {
			// With no areas, every entry except 1 (add area) refuses and toasts.
			for (int i : new int[] { 0, 2, 3 }) {
				ShadowToast.reset();
				assertNull(edit(screens[s], buttons[s], i));
				assertEquals("请先添加区域", ShadowToast.getTextOfLatestToast());
			}
			assertEquals("AreaAddActivity", edit(screens[s], buttons[s], 1));
		}
	}

	@Test
	public void homeTilesOpenTheirScreens() throws Exception {
		login(false);
		int[] tiles = { R.id.existing_equipment, R.id.alarm_recording, R.id.alarm_video };
		int[] shows = { AREA, ALARM, VIDEO };
		FragmentChangeActivity f = null;
		for (int i = 0; i < 3; i++) {
			MainActivity main = start(MainActivity.class);
			main.findViewById(tiles[i]).performClick();
			// A home tile in MainActivity hands off to FragmentChangeActivity and finishes itself.
			assertTrue(main.isFinishing());
			f = (FragmentChangeActivity) follow(main);
			assertEquals(shows[i], shown(f));
			back(f);
			assertEquals(MAIN, shown(f));
			// On FragmentChangeActivity's own home, the same tile switches the fragment in place,
			// with no new activity.
			f.findViewById(tiles[i]).performClick();
			settle(100);
			assertEquals(shows[i], shown(f));
		}
		// The last pass leaves VIDEO shown, so Back is needed to bring home's main_setting button
		// back into view.
		back(f);
		f.findViewById(R.id.main_setting).performClick();
		assertTrue(f.getSlidingMenu().isMenuShowing());
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_setting).performClick();
		assertEquals("com.galmezo.main.activity.SystemSetupActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Settings opens a new activity on top, unlike the tiles, so MainActivity stays.
		assertFalse(main.isFinishing());
	}

	/** Taps the edit button and the menu entry; gives the screen started, or null. */
	private String edit(Activity a, View button, int entry) {
		button.performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		ListView l = (ListView) p.getContentView().findViewById(R.id.popup_listview);
		// Position and id are both the entry index.
		l.performItemClick(null, entry, entry);
		Intent i = shadowOf(a).getNextStartedActivity();
		// The greedy pattern drops everything up to the last dot, so ".activity.AreaEditActivity"
		// becomes "AreaEditActivity".
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}
}
