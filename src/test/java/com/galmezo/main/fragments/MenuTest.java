/*
 * Robolectric tests for FragmentChangeActivity's sliding menu and the screens it switches to: the
 * mode grid, the environment list and Back handling. The tap helper opens the menu and clicks an
 * entry by position. Each test then checks the shown content_frame index, the toast, the started
 * activity or the test panel's fields. The exit test reads each activity's private static isExit
 * flag by reflection to follow the two-press exit window.
 */
package com.galmezo.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.galmezo.main.activity.FragmentChangeActivity;
import com.galmezo.main.activity.MainActivity;
import com.mydemo.data.DataControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import panel.AppStart;

/** Jobs 6, 14, 15 and 22: the sliding menu and the screens it serves, and Back. */
public class MenuTest extends AppTestBase {
	// content_frame holds FragmentChangeActivity's screens in the order it adds them
	private static final int MODE = 0, AREA = 1, ALARM = 3, ENV = 4, MAIN = 5, VIDEO = 6;

	@Test
	public void menuEntriesDoWhatSwitchContentDoes() throws Exception {
		login(false);
		FragmentChangeActivity f = start(FragmentChangeActivity.class);
		f.findViewById(R.id.main_setting).performClick();
		assertTrue(f.getSlidingMenu().isMenuShowing());
		// Entries 1 to 4 and 0 pair position by position with the screen indexes in shows; each
		// switch must also close the menu.
		int[] entries = { 1, 2, 3, 4, 0 }, shows = { MODE, AREA, ALARM, ENV, MAIN };
		for (int i = 0; i < entries.length; i++) {
			tap(f, entries[i]);
			settle(100);
			assertEquals(shows[i], shown(f));
			assertFalse(f.getSlidingMenu().isMenuShowing());
		}
		tap(f, 5);
		assertEquals("AccountManageActivity", started(f));
		tap(f, 6);
		assertEquals("SystemSetupActivity", started(f));
		control().setRemoteLoginState(true);
		// In remote mode entry 6 starts nothing and only toasts.
		tap(f, 6);
		assertNull(started(f));
		assertEquals("远程不能使用编辑功能", ShadowToast.getTextOfLatestToast());
		control().setRemoteLoginState(false);
		for (String result : new String[] { "刷新数据成功", "刷新数据失败" }) {
			// The second pass stops the panel, so the refresh gets no reply and must end with the
			// failure toast.
			if (result.endsWith("失败"))
				panel.stop();
			tap(f, 7);
			Dialog pd = ShadowDialog.getLatestDialog();
			assertTrue(pd.isShowing());
			until(() -> result.equals(ShadowToast.getTextOfLatestToast()));
			// The progress dialog is closed and the home screen is shown on failure as well as on
			// success.
			assertFalse(pd.isShowing());
			assertEquals(MAIN, shown(f));
		}
	}

	@Test
	public void modesAreListedSetAndAdded() throws Exception {
		login(false);
		FragmentChangeActivity f = start(FragmentChangeActivity.class);
		tap(f, 1);
		settle(100);
		assertTrue(AppStart.texts(f).containsAll(Arrays.asList("回家", "离家")));
		GridView grid = (GridView) screen(f).findViewById(R.id.mode_frame_gridview);
		// Grid position 1 is the second mode; the panel records its index as currentMode.
		grid.performItemClick(null, 1, 1);
		assertEquals(1, panel.currentMode);
		assertEquals("情景模式设置成功", ShadowToast.getTextOfLatestToast());
		screen(f).findViewById(R.id.mode_frame_add_btn).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("影院");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
		assertEquals("情景模式添加成功", ShadowToast.getTextOfLatestToast());
		// The sample data holds two modes, so the added one is at index 2 and the grid grows to 3.
		assertEquals("影院", panel.modes.get(2).name);
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(AppStart.texts(f).contains("影院"));
	}

	@Test
	public void modeErrorsChangeNothing() throws Exception {
		login(false);
		FragmentChangeActivity f = start(FragmentChangeActivity.class);
		tap(f, 1);
		settle(100);
		// Only the panel loses mode 1; the app still lists it, so the tap reaches the panel and is
		// refused there.
		panel.modes.remove(1);
		((GridView) screen(f).findViewById(R.id.mode_frame_gridview)).performItemClick(null, 1, 1);
		assertEquals("情景模式设置失败", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, panel.currentMode);
		// The empty name is rejected before anything is sent. "影院" is sent only after the panel is
		// stopped, so that add fails.
		for (String name : new String[] { "", "影院" }) {
			if (name.length() > 0)
				panel.stop();
			screen(f).findViewById(R.id.mode_frame_add_btn).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(d).getView()).setText(name);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle(100);
			assertEquals(name.length() > 0 ? "情景模式添加失败" : "名称不能为空", ShadowToast.getTextOfLatestToast());
			// The app's stored modes stay at the two it loaded, and the panel keeps its single
			// remaining mode.
			assertEquals(2, new DataControl().getModeData().size());
			assertEquals(1, panel.modes.size());
		}
	}

	@Test
	public void environmentShowsThePanelsValues() throws Exception {
		login(false);
		FragmentChangeActivity f = start(FragmentChangeActivity.class);
		tap(f, 4);
		settle(100);
		assertTrue(AppStart.texts(f).containsAll(Arrays.asList("客厅  温湿度", "温度：26℃,湿度：55%",
				"客厅  电量计", "功率：120,电量：12")));
		// Changing the panel-side value of the device with code 9 and reopening entry 4 shows that
		// the screen asks the panel again on each open; bytes 1 and 2 appear as temperature and
		// humidity.
		panel.device(9).value = new byte[] { 0, 30, 60 };
		tap(f, 4);
		settle(100);
		assertTrue(AppStart.texts(f).contains("温度：30℃,湿度：60%"));
	}

	@Test
	public void backGoesHomeAndAFirstPressOnHomeToasts() throws Exception {
		login(false);
		FragmentChangeActivity f = start(FragmentChangeActivity.class);
		for (int entry : new int[] { 1, 2, 3, 4, -1 }) {
			// The video screen has no menu entry here, so it is opened directly.
			if (entry < 0)
				f.showVideo();
			else
				tap(f, entry);
			settle(100);
			assertTrue(shown(f) != MAIN);
			back(f);
			assertEquals(MAIN, shown(f));
		}
		// Waits until no earlier press has left either exit window open.
		until(() -> !isExit(FragmentChangeActivity.class) && !isExit(MainActivity.class));
		ShadowToast.reset();
		back(f);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(isExit(FragmentChangeActivity.class));
		// The first press on home only arms the flag and toasts; the activity keeps running.
		assertFalse(f.isFinishing());
		MainActivity m = start(MainActivity.class);
		back(m);
		// The count of 2 includes FragmentChangeActivity's toast, because it was not reset; the
		// flags are separate per class.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(isExit(MainActivity.class));
		assertFalse(m.isFinishing());
		// Both windows have closed 2.1 s after they were armed.
		Thread.sleep(2100);
		assertFalse(isExit(FragmentChangeActivity.class));
		assertFalse(isExit(MainActivity.class));
	}

	/** Opens the sliding menu and taps its entry. */
	private static void tap(FragmentChangeActivity f, int entry) throws Exception {
		// The menu is opened first, as a user would do, before its list is clicked.
		f.getSlidingMenu().showMenu();
		ListView menu = (ListView) f.findViewById(R.id.left_menu_listview);
		menu.performItemClick(null, entry, entry);
	}

	private static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// The full class name is reduced to the part after the last dot.
		return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	/** The two-press exit flag; a second press while it is set would end the process. */
	private static boolean isExit(Class<?> c) throws Exception {
		// The flag is private and static, so it is read with setAccessible and a null receiver; a
		// missing field throws NoSuchFieldException.
		Field f = c.getDeclaredField("isExit");
		f.setAccessible(true);
		return (Boolean) f.get(null);
	}
}
