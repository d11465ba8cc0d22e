/*
 * Opens each device's control panel on the device screen and checks what its keys send, through
 * the panel's last control packet and its stored device status. It also covers air key names kept
 * by the panel, code mode, the ribbon seek bars and the LED colour dial. Packets are caught either
 * by DeviceScreenTest.press or by touch here, for views driven by touch events. walk and keys take
 * a flat list of key id and expected command pairs, so one call runs through a whole panel.
 */
package com.galmezo.main.fragments;

import static com.galmezo.main.fragments.DeviceScreenTest.devices;
import static com.galmezo.main.fragments.DeviceScreenTest.open;
import static com.galmezo.main.fragments.DeviceScreenTest.press;
import static com.galmezo.main.fragments.DeviceScreenTest.toast;
import static com.galmezo.main.fragments.DeviceScreenTest.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.galmezo.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 10 and 11: the control panels of the device screen, air key names; code mode and LED colour rules. */
public class ControlPanelTest extends AppTestBase {
	/**
	 * Marks a key that sends nothing. 999 is outside 0 to 255, so it never matches a real command
	 * byte.
	 */
	private static final int NONE = 999;
	/**
	 * The device screen opened by start, showing its device list.
	 */
	private Activity a;

	private void start() throws Exception {
		login(false);
		a = devices();
		// Switches the screen from the camera frame to the area device list.
		view(a, R.id.btn_video_list).performClick();
	}

	/** Opens the panel of device e of the area (leaving the panel open before) and presses keys on it. */
	private void walk(int area, int e, int... keys) throws Exception {
		// A hidden list means a panel is still open, so Back returns to the list first.
		if (view(a, R.id.area_frame_listView) == null)
			back(a);
		open(a, area, e);
		keys(keys);
	}

	/** Presses keys on the open panel; each key is followed by the command it sends, or NONE. */
	private void keys(int... keys) throws Exception {
		// keys must hold an even count, one key id and one command per pair.
		for (int i = 0; i < keys.length; i += 2) {
			// A NONE key is just clicked, because press would wait for a packet that never comes.
			if (keys[i + 1] == NONE) {
				view(a, keys[i]).performClick();
				continue;
			}
			byte[] p = press(panel, view(a, keys[i]));
			// Byte 3 is the command and byte 2 the device code. The panel's stored status for that
			// device must equal the command.
			assertEquals((byte) keys[i + 1], p[3]);
			assertEquals(p[3], (byte) panel.device(p[2]).status);
		}
	}

	private String shown(int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** Touches the view at x, y and returns the control packet the panel got. */
	private byte[] touch(View v, float x, float y) throws Exception {
		// Cleared first, so the wait only accepts a packet sent by this touch.
		panel.lastControl = null;
		// A down and an up at the same point make a tap at x, y.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		until(() -> panel.lastControl != null);
		return panel.lastControl;
	}

	@Test
	public void eachPanelSendsItsCommands() throws Exception {
		start();
		walk(0, 2, R.id.air_btn_one, 0x3e, R.id.air_btn_nine, 0x46, R.id.air_open, 0x3d, R.id.air_close, 0x3c);
		assertEquals("关闭", shown(R.id.air_control_text));
		// The two change keys send nothing, and the keys pressed after them still send their
		// commands.
		walk(0, 3, R.id.tv_open, 0x20, R.id.tv_digtal_change, NONE, R.id.tv_five, 0x19, R.id.tv_menu_change, NONE,
				R.id.tv_menu, 0x2d);
		walk(0, 4, R.id.music_paly, 0x43, R.id.music_sound_add, 0x4e);
		walk(0, 7, R.id.projector_open, 0x16, R.id.projector_menu, 0x1d);
		walk(1, 1, R.id.newfan_control_high, 0x26, R.id.newfan_open, 0x20);
		walk(1, 2, R.id.dn_winter, 0x01, R.id.dn_add, 0x03);
		assertEquals("冬季模式", shown(R.id.dn_control_text));
		walk(1, 3, R.id.daikin_up, 0x41, R.id.daikin_open, 0x3d);
		walk(0, 5, R.id.rack_up, 5, R.id.rack_lamp, 2);
		assertEquals("照明", shown(R.id.rack_control_text));
		walk(0, 0, R.id.auto_dev_open, 2, R.id.auto_dev_stop, 0, R.id.auto_dev_close, 1, R.id.auto_dev_image, 2,
				R.id.auto_dev_code, 0x10);
		walk(0, 1, R.id.color_switch, 0xF1, R.id.ledControl_close, 0xF0);
		// The water key sends nothing. Only the status text changes.
		walk(2, 0, R.id.water_one, NONE);
		assertEquals("一人", shown(R.id.water_control_text));

		// ribbon: modes in turn, then the speed (sent inverted) and brightness bars
		walk(0, 6, R.id.ribbon_open, 0xF4, R.id.ribbon_switch, 0xF1);
		// After one switch, byte 5 of the packet holds 1.
		assertEquals(1, panel.lastControl[5]);
		assertEquals("渐变模式", shown(R.id.ribbon_control_text));
		SeekBar speed = (SeekBar) view(a, R.id.ribbon_speed_seekbar);
		// A tap at 30% of the width gives a progress between 0 and 50. Byte 5 carries 100 minus it
		// (progress 30 sends 70), and the text shows the progress itself.
		byte[] p = touch(speed, speed.getWidth() * 0.3f, speed.getHeight() / 2f);
		assertTrue(speed.getProgress() > 0 && speed.getProgress() < 50);
		assertArrayEquals(new byte[] { 5, 6, 7, (byte) 0xF2, 0, (byte) (100 - speed.getProgress()), 0, 0 }, p);
		assertEquals("速度：" + speed.getProgress() + "%", shown(R.id.ribbon_speed_text));
		SeekBar light = (SeekBar) view(a, R.id.ribbon_light_seekbar);
		// The brightness bar sends 0xF3 with the progress unchanged in byte 5.
		assertEquals((byte) 0xF3, touch(light, light.getWidth() * 0.8f, 1)[3]);
		assertEquals(light.getProgress(), panel.lastControl[5]);
		assertEquals("亮度：" + light.getProgress() + "%", shown(R.id.ribbon_light_text));
	}

	@Test
	public void airPanelWorksOnAlarmVideoScreen() throws Exception {
		login(false);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.alarm_video).performClick();
		// The air panel works the same when the device screen is reached from MainActivity's
		// alarm_video tile.
		a = follow(main);
		view(a, R.id.btn_video_list).performClick();
		open(a, 0, 2);
		assertEquals(0x3e, press(panel, view(a, R.id.air_btn_one))[3]);
		// air_return goes back to the device list.
		view(a, R.id.air_return).performClick();
		settle(40);
		assertNotNull(view(a, R.id.area_frame_listView));
	}

	@Test
	public void airKeyNamesKeptByPanel() throws Exception {
		start();
		open(a, 0, 2);
		Button three = (Button) view(a, R.id.air_btn_three);
		assertEquals("未定义", three.getText().toString());
		// A long click opens a popup whose editor holds the key's current name.
		three.performLongClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		EditText name = (EditText) pw.getContentView().findViewById(R.id.air_btn_edit);
		assertEquals("未定义", name.getText().toString());
		name.setText("睡眠");
		pw.getContentView().findViewById(R.id.air_btn_save).performClick();
		assertEquals("按键名称修改成功", toast());
		assertFalse(pw.isShowing());
		assertEquals("睡眠", three.getText().toString());
		// The panel keeps nine names for device 3, and only index 2, key three, changed.
		assertArrayEquals(new String[] { "未定义", "未定义", "睡眠", "未定义", "未定义", "未定义", "未定义", "未定义", "未定义" },
				panel.airNames.get(3));
		// The renamed key still sends 0x40, and its new name becomes the status text.
		assertEquals(0x40, press(panel, three)[3]);
		assertEquals("睡眠", shown(R.id.air_control_text));

		// a second name edits the names the panel keeps
		view(a, R.id.air_btn_one).performLongClick();
		// The same popup and editor are reused for key one. The panel stores the new name at index
		// 0 and keeps index 2.
		name.setText("制热");
		pw.getContentView().findViewById(R.id.air_btn_save).performClick();
		assertEquals("制热", panel.airNames.get(3)[0]);
		assertEquals("睡眠", panel.airNames.get(3)[2]);
		// The reopened panel shows the names the panel kept, with untouched keys on the default.
		back(a);
		open(a, 0, 2);
		assertEquals("制热", shown(R.id.air_btn_one));
		assertEquals("睡眠", shown(R.id.air_btn_three));
		assertEquals("未定义", shown(R.id.air_btn_two));
	}

	@Test
	public void codeModeMarksKeysRedAndSetsHighBit() throws Exception {
		start();
		// Each row is area, device, code key, a key to press and its plain command. In code mode
		// the key turns red and sends 0x80 | command, so 0x3e becomes 0xbe.
		int[][] panels = { { 0, 2, R.id.air_code, R.id.air_btn_one, 0x3e }, { 0, 3, R.id.tv_code, R.id.tv_menu, 0x2d },
				{ 0, 4, R.id.music_code, R.id.music_menu, 0x48 }, { 0, 7, R.id.projector_code, R.id.projector_menu, 0x1d },
				{ 1, 1, R.id.newfan_code, R.id.newfan_control_high, 0x26 } };
		for (int[] c : panels) {
			walk(c[0], c[1], c[2], NONE);
			Button key = (Button) view(a, c[3]);
			assertEquals(Color.RED, key.getCurrentTextColor());
			assertEquals((byte) (0x80 | c[4]), press(panel, key)[3]);
		}
		// air: code mode off again, and opening the panel clears it
		walk(0, 2, R.id.air_code, NONE);
		assertEquals("对码", shown(R.id.air_control_text));
		// A second tap turns code mode off: key one sends plain 0x3e and is black again.
		keys(R.id.air_code, NONE, R.id.air_btn_one, 0x3e);
		assertEquals(Color.BLACK, ((Button) view(a, R.id.air_btn_one)).getCurrentTextColor());
		// Code mode is turned on, then walk goes Back and reopens the panel, and key one sends
		// plain 0x3e again.
		keys(R.id.air_code, NONE);
		walk(0, 2, R.id.air_btn_one, 0x3e);
		assertEquals(Color.BLACK, ((Button) view(a, R.id.air_btn_one)).getCurrentTextColor());
	}

	@Test
	public void ledDialLevels() throws Exception {
		start();
		open(a, 0, 1);
		View dial = view(a, R.id.dialview);
		// The first switch press sends 0xF1 for device code 2, with 2 in byte 5.
		assertArrayEquals(new byte[] { 5, 6, 2, (byte) 0xF1, 0, 2, 0, 0 }, press(panel, view(a, R.id.color_switch)));
		// colour plate: the pointer at 0, pi/2, pi and 3pi/2 gives levels 0, 63, 127 and 191
		float cx = dial.getWidth() / 2f, cy = dial.getHeight() / 2f, d = cx / 2;
		// Right, below, left and above the centre. y grows downward, so cy + d is below.
		float[][] at = { { cx + d, cy }, { cx, cy + d }, { cx - d, cy }, { cx, cy - d } };
		// Expected red, green and blue for each point, sent in bytes 5 to 7 after 0xF2.
		int[][] rgb = { { 255, 0, 0 }, { 129, 255, 0 }, { 0, 255, 252 }, { 126, 0, 255 } };
		for (int i = 0; i < 4; i++)
			assertArrayEquals(new byte[] { 5, 6, 2, (byte) 0xF2, 0, (byte) rgb[i][0], (byte) rgb[i][1], (byte) rgb[i][2] },
					touch(dial, at[i][0], at[i][1]));
		// brightness plate
		assertEquals(1, press(panel, view(a, R.id.color_switch))[5]);
		// After a second switch (byte 5 now 1), the dial sends brightness with 0xF3: 63 below the
		// centre and 191 above.
		assertArrayEquals(new byte[] { 5, 6, 2, (byte) 0xF3, 0, 63, 0, 0 }, touch(dial, cx, cy + d));
		assertArrayEquals(new byte[] { 5, 6, 2, (byte) 0xF3, 0, (byte) 191, 0, 0 }, touch(dial, cx, cy - d));
	}
}
