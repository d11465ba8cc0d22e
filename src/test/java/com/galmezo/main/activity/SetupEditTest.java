/*
 * Drives the area and device edit forms from the device screen of FragmentChangeActivity and
 * checks each change both on the panel and on the screen. open picks an entry from the edit popup
 * and builds the activity it starts. tap presses the form's button and hands its result code back
 * to home, the way Android returns a result. The other tests check that a failed upload leaves the
 * local lists as they were, and that writing the lists and parsing them back gives the same bytes.
 */
package com.galmezo.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.mydemo.data.DeviceData;
import com.mydemo.data.ModeData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import panel.PanelServer;

/** Job 18: area and device add, edit and delete from the device screen; their rules. */
public class SetupEditTest extends AppTestBase {
	/**
	 * Set by editsReachThePanelAndTheDeviceScreen before open, tap or screen are used.
	 */
	private FragmentChangeActivity home;
	/**
	 * The intent that the last open started. tap replies to this same intent so home matches the
	 * result to its request.
	 */
	private IntentForResult request;

	/** The device screen's edit menu: 0 area edit, 1 area add, 2 device edit, 3 device add. */
	private Activity open(int entry) throws Exception {
		// The edit button opens a popup. Clicking an item of its list makes home start the
		// matching form for a result.
		screen().findViewById(R.id.area_frame_menu_edit_btn).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_listview)).performItemClick(null, entry, entry);
		request = shadowOf(home).getNextStartedActivityForResult();
		return Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
				.asSubclass(Activity.class), request.intent).setup().get();
	}

	/** Picks a spinner item and lets the form follow it. */
	private static void pick(Activity form, int spinner, int position) throws Exception {
		((Spinner) form.findViewById(spinner)).setSelection(position);
		// The wait lets the spinner's selection listener update the other fields of the form.
		settle(50);
	}

	private static void name(Activity form, int edit, String name) {
		((EditText) form.findViewById(edit)).setText(name);
	}

	/** Taps the form's button and hands its result back to the device screen. */
	private void tap(Activity form, int button) throws Exception {
		form.findViewById(button).performClick();
		// The result code is whatever the form set before finishing. The device screen reloads
		// only on the code it expects.
		shadowOf(home).receiveResult(request.intent, shadowOf(form).getResultCode(), null);
		settle(100);
	}

	private View screen() {
		ViewGroup c = (ViewGroup) home.findViewById(R.id.content_frame);
		// Child 1 of the content frame is taken to be the device screen, whether or not it is the
		// visible one.
		return c.getChildAt(1);
	}

	/** Selects an area in the device screen's gallery; gives its title and device names as shown. */
	private List<String> area(int a) throws Exception {
		// Selecting a gallery item makes the screen show that area's title and devices. The first
		// entry of the result is the title.
		Gallery gallery = (Gallery) screen().findViewById(R.id.area_frame_mainView_gallery);
		gallery.setSelection(a);
		settle(100);
		List<String> shown = new ArrayList<String>();
		shown.add(((TextView) screen().findViewById(R.id.area_frame_text)).getText().toString());
		Adapter list = ((ListView) screen().findViewById(R.id.area_frame_listView)).getAdapter();
		for (int i = 0; i < list.getCount(); i++)
			shown.add((String) ((Map<?, ?>) list.getItem(i)).get("ItemTitle"));
		return shown;
	}

	/**
	 * The panel's device names for one area, in the panel's own order, as text.
	 */
	private String panelDevices(int area) {
		List<String> names = new ArrayList<String>();
		for (PanelServer.Device d : panel.devices)
			if (d.area == area)
				names.add(d.name);
		return names.toString();
	}

	@Test
	public void editsReachThePanelAndTheDeviceScreen() throws Exception {
		saveAccount("123456", false);
		login(false);
		home = start(FragmentChangeActivity.class);
		home.showDevice();
		settle(300);

		// 客厅灯 to an alarm-zone type: the lowest zone no other device uses (1 and 2 are taken)
		Activity form = open(2);
		// Type 22 is an alarm-zone type. The asserts below expect zone 3, the form's choice.
		pick(form, R.id.device_edit_type, 22);
		tap(form, R.id.device_edit_sure);
		assertEquals(22, panel.device(1).type);
		assertEquals(3, panel.device(1).zone);
		// The app's local copy must show the same zone as the panel for area 0, device 0.
		assertEquals(3, control().getAreaData().getElectricAlarmZoneIndex(0, 0));

		form = open(1);
		name(form, R.id.area_add_name, "书房");
		pick(form, R.id.area_add_image, 3);
		tap(form, R.id.area_add_sure);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals("书房", panel.areas.get(3).name);
		assertEquals(3, panel.areas.get(3).image);
		// The new area has no devices, so the list holds only its title.
		assertEquals("[书房]", area(3).toString());

		form = open(3);
		name(form, R.id.device_add_name, "台灯");
		// Area position 3 is the area just added, "书房".
		pick(form, R.id.device_add_area, 3);
		pick(form, R.id.device_add_type, 5);
		tap(form, R.id.device_add_sure);
		assertEquals("[台灯]", panelDevices(3));
		assertEquals("[书房, 台灯]", area(3).toString());

		form = open(2);
		// Choosing area 3 in the form selects its only device, "台灯", which is renamed and then
		// moved to area 2.
		pick(form, R.id.device_edit_area, 3);
		name(form, R.id.device_edit_name, "落地灯");
		pick(form, R.id.device_edit_new_area, 2);
		tap(form, R.id.device_edit_sure);
		// The moved device goes to the end of area 2 on the panel and on screen.
		assertEquals("[水阀, 厨房灯, 落地灯]", panelDevices(2));
		assertEquals("[]", panelDevices(3));
		assertEquals("[厨房, 水阀, 厨房灯, 落地灯]", area(2).toString());

		form = open(2);
		// No device is picked, so the form's first device in area 2, "水阀", is deleted.
		pick(form, R.id.device_edit_area, 2);
		tap(form, R.id.device_edit_delete);
		assertEquals("[厨房灯, 落地灯]", panelDevices(2));
		assertEquals("[厨房, 厨房灯, 落地灯]", area(2).toString());

		form = open(0);
		pick(form, R.id.area_edit_area, 2);
		name(form, R.id.area_edit_name, "餐厅");
		tap(form, R.id.area_edit_sure);
		assertEquals("餐厅", panel.areas.get(2).name);
		assertEquals("[餐厅, 厨房灯, 落地灯]", area(2).toString());

		form = open(0);
		pick(form, R.id.area_edit_area, 2);
		// Deleting an area also removes its devices on the panel. The area after it shifts into
		// position 2, as the "[书房]" check shows.
		tap(form, R.id.area_edit_delete);
		assertEquals(3, panel.areas.size());
		assertEquals("[]", panelDevices(2));
		assertEquals(3, ((Gallery) screen().findViewById(R.id.area_frame_mainView_gallery)).getCount());
		assertEquals("[书房]", area(2).toString());
	}

	@Test
	public void emptyNameOrFailedUploadChangesNothing() throws Exception {
		// No account is saved, so only the login details in DataControl are used.
		login(false);
		AreaAddActivity add = start(AreaAddActivity.class);
		add.findViewById(R.id.area_add_sure).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(3, panel.areas.size());

		DeviceData data = control().getAreaData();
		// Snapshots of the local lists, taken before the panel stops, for comparing after the
		// failed delete.
		byte[] areas = data.getAreaInfo(), devices = data.getAreaElectricInfo();
		// With the panel stopped the upload gets no reply. It must fail and change nothing
		// locally.
		panel.stop();
		AreaEditActivity edit = start(AreaEditActivity.class);
		edit.findViewById(R.id.area_edit_delete).performClick();
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertArrayEquals(areas, data.getAreaInfo());
		assertArrayEquals(devices, data.getAreaElectricInfo());
		// Area 0 still has all 11 of its devices.
		assertEquals(11, data.getAreaElecSize(0));
	}

	@Test
	public void listsWrittenAndParsedBackAreTheSame() throws Exception {
		login(false);
		DeviceData data = control().getAreaData();
		byte[] areas = data.getAreaInfo(), devices = data.getAreaElectricInfo();
		String before = panelState();
		// Uploading the unchanged lists returns 0, and the panel's state must not change.
		assertEquals(0, control().UploadAreaInfo());
		assertEquals(0, control().UploadElectricInfo());
		assertEquals(before, panelState());
		data.refreshAreaInfo(areas);
		data.refreshAreaElectricInfo(devices);
		// The sequence updates follow the parse so the parsed lists are written out the same way
		// as the originals.
		data.updateAreaSequence();
		data.updateElectricSequence();
		assertArrayEquals(areas, data.getAreaInfo());
		assertArrayEquals(devices, data.getAreaElectricInfo());
		// Values read after the reparse must still match the panel's data.
		assertEquals(-16, data.getElectricStatus(0, 1));
		assertEquals(2, data.getElectricAlarmZoneIndex(1, 5));
		ModeData modes = control().getModeData(), back = new ModeData();
		// Round trip through ModeData: write, parse into a fresh object, write again.
		back.refreshModeInfo(modes.getModeInfo());
		assertArrayEquals(modes.getModeInfo(), back.getModeInfo());
		assertEquals(2, back.size());
	}

	/**
	 * Joins every field of each panel area and device into one string, so two states can be
	 * compared with a single equals.
	 */
	private String panelState() {
		StringBuilder s = new StringBuilder();
		for (PanelServer.Area a : panel.areas)
			s.append(a.index).append(' ').append(a.image).append(' ').append(a.name).append('\n');
		for (PanelServer.Device d : panel.devices)
			s.append(d.area).append(' ').append(d.index).append(' ').append(d.type).append(' ').append(d.code).append(' ')
					.append(d.factory).append(' ').append(d.status).append(' ').append(java.util.Arrays.toString(d.value))
					.append(' ').append(d.zone).append(' ').append(d.name).append('\n');
		return s.toString();
	}
}
