package com.galmezo.main.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.galmezo.main.activity.FragmentChangeActivity;
import com.galmezo.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import panel.PanelServer;

/** Jobs 9 and 12: the device screen (AreaFragment) reached from MainActivity's devices tile; control packet and mode list rules. */
public class DeviceScreenTest extends AppTestBase {

	/** Taps MainActivity's devices tile (after a login) and returns the screen it opens, camera frame on top. */
	static Activity devices() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.existing_equipment).performClick();
		return follow(main);
	}

	/** The visible view with this id (the hidden fragments hold the same ids). */
	static View view(Activity a, int id) {
		// Searching from the decor view skips hidden subtrees; findViewById could return a hidden
		// fragment's view with the same id.
		return find(a.getWindow().getDecorView(), id);
	}

	private static View find(View v, int id) {
		// A hidden view hides its whole subtree, so its children are not searched.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v.getId() == id)
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), id);
			if (f != null)
				return f;
		}
		return null;
	}

	/** Picks the area in the gallery, scrolls the list to device e and returns its row. */
	static View row(Activity a, int area, int e) throws Exception {
		Gallery g = (Gallery) view(a, R.id.area_frame_mainView_gallery);
		if (g.getSelectedItemPosition() != area)
			g.setSelection(area);
		settle(40);
		ListView l = (ListView) view(a, R.id.area_frame_listView);
		l.setSelection(e);
		settle(40);
		// getChildAt takes a position among the visible rows, so the first visible position is
		// subtracted.
		return l.getChildAt(e - l.getFirstVisiblePosition());
	}

	/** Taps the row of device e of the area, which opens its control panel. */
	static void open(Activity a, int area, int e) throws Exception {
		row(a, area, e).findViewById(R.id.AreaItemDevImage).performClick();
		settle(40);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view (more than 500 ms after the last throttled send) and returns the packet the panel got. */
	static byte[] press(PanelServer p, View v) throws Exception {
		// Sleeping 510 ms puts this tap past the 500 ms throttle of the previous send.
		Thread.sleep(510);
		// Cleared so the wait sees only the packet from this tap.
		p.lastControl = null;
		v.performClick();
		until(() -> p.lastControl != null);
		return p.lastControl;
	}

	@Test
	public void areaListsStatesRowControlsAndPanels() throws Exception {
		login(false);
		Activity a = devices();
		view(a, R.id.btn_video_list).performClick();
		// These are the states of area 0's eleven devices in list order; device 9 shows no state.
		String[] states = { "状态：关", "状态：关", "状态：关", "状态：关", "状态：关", "状态：停", "状态：关", "状态：关", "状态：开", "",
				"状态：开" };
		for (int e = 0; e < states.length; e++)
			assertEquals("row " + e, states[e], text(row(a, 0, e), R.id.ItemState));
		assertEquals("温湿度", text(row(a, 0, 8), R.id.ItemTitle));
		assertEquals("温度：26℃,湿度：55%", text(row(a, 0, 8), R.id.ItemContent));
		assertEquals("客厅", ((TextView) view(a, R.id.area_frame_text)).getText());

		// 卧室 socket (code 12): the check box switches it on, the panel follows
		View r = row(a, 1, 0);
		assertEquals("卧室", ((TextView) view(a, R.id.area_frame_text)).getText());
		assertEquals("插座", text(r, R.id.ItemTitle));
		r.findViewById(R.id.AreaItemcheckbox).performClick();
		// The panel's status for device 12 is awaited before the row is checked.
		until(() -> panel.device(12).status == 1);
		assertEquals("状态：开", text(r, R.id.ItemState));
		assertTrue(((CheckBox) r.findViewById(R.id.AreaItemcheckbox)).isChecked());
		// 厨房灯 (code 19): the middle (stop) button
		r = row(a, 2, 1);
		r.findViewById(R.id.AreaItemMiddleImage).performClick();
		until(() -> panel.device(19).status == 0);
		assertEquals("状态：停", text(r, R.id.ItemState));

		// a row opens its type's panel; Back and the panel's return button go back to the list
		open(a, 1, 1);
		assertNull(view(a, R.id.area_frame_listView));
		assertNotNull(view(a, R.id.newfan_control_high));
		back(a);
		assertNotNull(view(a, R.id.area_frame_listView));
		assertNull(view(a, R.id.newfan_control_high));
		open(a, 1, 3);
		assertNotNull(view(a, R.id.daikin_up));
		view(a, R.id.daikin_return).performClick();
		settle(40);
		assertNull(view(a, R.id.daikin_up));
		assertEquals("大金空调", text(row(a, 1, 3), R.id.ItemTitle));
	}

	@Test
	public void alarmZoneLinkUploads() throws Exception {
		// The panel's modes are set aside so the screen has none; they are given back below.
		List<PanelServer.Mode> modes = panel.modes;
		panel.modes = new ArrayList<PanelServer.Mode>();
		login(false);
		Activity a = devices();
		view(a, R.id.btn_video_list).performClick();
		open(a, 1, 5);
		view(a, R.id.alarm_return).performClick();
		assertEquals("请先添加情景模式", toast());
		// With no modes there is no upload and no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// the modes come back with the menu's data refresh
		panel.modes = modes;
		((FragmentChangeActivity) a).switchContent(7);
		until(() -> "刷新数据成功".equals(toast()));
		open(a, 1, 5);
		// the panel's link of zone 2 (红外) is mode 1 (离家)
		CheckBox check = (CheckBox) view(a, R.id.control_alarm_mode_checkbox);
		Spinner modeSp = (Spinner) view(a, R.id.control_alarm_mode_spinner);
		assertTrue(check.isChecked());
		assertEquals(1, modeSp.getSelectedItemPosition());
		// none
		check.performClick();
		view(a, R.id.alarm_return).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		until(() -> "报警联动模式设置成功".equals(toast()));
		assertFalse(d.isShowing());
		// Clearing the box removes the zone's link on the panel and stores -1 locally.
		assertFalse(panel.zoneLinks.containsKey(2));
		assertEquals(-1, control().getAlarmData().getAlarmZoneModeIndex(2));
		assertNotNull(view(a, R.id.area_frame_listView));
		// mode 1 again
		open(a, 1, 5);
		assertFalse(check.isChecked());
		check.performClick();
		modeSp.setSelection(1);
		// Cleared so the earlier success toast cannot end the next wait.
		ShadowToast.reset();
		view(a, R.id.alarm_return).performClick();
		until(() -> "报警联动模式设置成功".equals(toast()));
		assertEquals(1, (int) panel.zoneLinks.get(2));
		assertEquals(1, control().getAlarmData().getAlarmZoneModeIndex(2));

		// no panel: the upload times out, 5015
		open(a, 1, 5);
		assertTrue(check.isChecked());
		check.performClick();
		// The panel is stopped after the change is made, so only the upload fails.
		panel.stop();
		view(a, R.id.alarm_return).performClick();
		until(() -> "报警联动模式设置失败".equals(toast()));
		// On failure the dialog closes, the stored link stays 1 and the panel stays open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, control().getAlarmData().getAlarmZoneModeIndex(2));
		assertNotNull(view(a, R.id.control_alarm_mode_checkbox));
	}

	@Test
	public void controlPacketBytesAndThrottle() throws Exception {
		login(false);
		Activity a = devices();
		view(a, R.id.btn_video_list).performClick();
		open(a, 0, 2);
		// panel id 1 2 3 4 5 6: its last two bytes, then code 3, the command, factory 1
		assertArrayEquals(new byte[] { 5, 6, 3, 0x3e, 1, 0, 0, 0 }, press(panel, view(a, R.id.air_btn_one)));
		assertEquals(0x3e, panel.device(3).status);
		// a second key within 500 ms is dropped, later it goes
		panel.lastControl = null;
		view(a, R.id.air_btn_two).performClick();
		settle(300);
		assertNull(panel.lastControl);
		// After press's 510 ms wait the same key goes through and sends 0x3f.
		assertEquals(0x3f, press(panel, view(a, R.id.air_btn_two))[3]);
	}
}
