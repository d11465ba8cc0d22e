/*
 * Checks the system setup list. Each of its first five rows must open a screen titled with the
 * row's text. With no areas on the panel, only area add may open. On the alarm-code screen, a row
 * must make the panel learn its zone, and a failed learn must leave the learned list unchanged.
 */
package com.galmezo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import panel.AppStart;

/** Jobs 17 and 19: system setup opens each setup screen; alarm codes. */
public class SetupTest extends AppTestBase {

	/**
	 * Returns the intent started by the row click, or null when the click started nothing.
	 */
	private static Intent tap(Activity a, int list, int row) {
		((ListView) a.findViewById(list)).performItemClick(null, row, row);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		login(false);
		SystemSetupActivity setup = start(SystemSetupActivity.class);
		// The first text is the screen title, followed by the five entries.
		assertEquals("[系统设置, 编辑区域, 添加区域, 编辑设备, 添加设备, 报警码学习]", AppStart.texts(setup).toString());
		// Row 4, the alarm-code screen, is opened here along with rows 0 to 3. Each screen's title
		// is checked against the entry at row + 1, because the title of the setup screen is text
		// 0.
		for (int row = 0; row < 5; row++) {
			Intent next = tap(setup, R.id.system_setup_listview, row);
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			// each screen's title is the entry's text
			assertEquals(AppStart.texts(setup).get(row + 1), AppStart.texts(screen).get(0));
		}
	}

	@Test
	public void withNoAreaOnlyAreaAddOpens() throws Exception {
		// The panel is emptied before login so the app loads empty area and device lists.
		panel.areas.clear();
		panel.devices.clear();
		login(false);
		SystemSetupActivity setup = start(SystemSetupActivity.class);
		// Area edit, device edit and device add need an existing area, so each must toast and
		// start nothing.
		for (int row : new int[] { 0, 2, 3 }) {
			ShadowToast.reset();
			assertNull(tap(setup, R.id.system_setup_listview, row));
			assertEquals("请先添加区域", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(AreaAddActivity.class.getName(),
				tap(setup, R.id.system_setup_listview, 1).getComponent().getClassName());
	}

	@Test
	public void alarmCodesListZonesAndLearnOnThePanel() throws Exception {
		login(false);
		AlarmCodeSelectActivity codes = start(AlarmCodeSelectActivity.class);
		// Only the zones' devices are listed, as "area  name".
		assertEquals("[报警码学习, 客厅  门磁, 卧室  红外]", AppStart.texts(codes).toString());
		tap(codes, R.id.alarm_code_listview, 1);
		// Tapping row 1 must make the panel learn zone 2.
		assertEquals("[2]", panel.learnedZones.toString());
		assertEquals("学习报警码成功", ShadowToast.getTextOfLatestToast());
		panel.devices.remove(panel.device(10));
		// With panel.device(10) removed, learning row 0 fails, and the panel records no new zone.
		tap(codes, R.id.alarm_code_listview, 0);
		assertEquals("[2]", panel.learnedZones.toString());
		assertEquals("学习报警码失败", ShadowToast.getTextOfLatestToast());
	}
}
