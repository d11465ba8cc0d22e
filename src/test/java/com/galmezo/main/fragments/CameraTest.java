/*
 * Exercises the camera frame of the device screen. It adds, edits and deletes the cameras the
 * panel keeps, and checks the form's input rules. It plays a camera and compares the calls
 * recorded in Camera's log for play, PTZ keys, listen and speak, and closing. It also covers full
 * screen, snapshots to external storage, and what a stopped panel leaves unchanged. Views come
 * from DeviceScreenTest.view, which finds only visible views, so a null result means the view is
 * hidden. Popups are read as the application's latest PopupWindow, and messages as the latest
 * toast.
 */
package com.galmezo.main.fragments;

import static com.galmezo.main.fragments.DeviceScreenTest.devices;
import static com.galmezo.main.fragments.DeviceScreenTest.open;
import static com.galmezo.main.fragments.DeviceScreenTest.text;
import static com.galmezo.main.fragments.DeviceScreenTest.toast;
import static com.galmezo.main.fragments.DeviceScreenTest.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 13: the cameras of the device screen's camera frame, through the camera stand-in; the -1 paths with no panel. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest extends AppTestBase {
	/**
	 * The device screen opened by start. Every helper reads its views.
	 */
	private Activity a;

	/** Opens the device screen (it opens on the camera frame) and shows the frame's bottom bar and grid. */
	private void start() throws Exception {
		login(false);
		a = devices();
		view(a, R.id.btn_video_set).performClick();
		settle(40);
	}

	/**
	 * Names of the cameras in grid order, read after a short settle so the grid has laid out its
	 * cells.
	 */
	private List<String> names() throws Exception {
		settle(40);
		GridView g = (GridView) view(a, R.id.root_camera_gridview);
		List<String> l = new ArrayList<String>();
		// Only cells the grid has laid out are children, so a grid longer than the screen would be
		// cut short.
		for (int i = 0; i < g.getChildCount(); i++)
			l.add(text(g.getChildAt(i), R.id.root_camera_ItemText));
		return l;
	}

	/**
	 * Both the grid's item popup and the listen popup are read through this.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps camera i in the grid, then the entry of the popup it shows. */
	private void item(int i, int entry) {
		GridView g = (GridView) view(a, R.id.root_camera_gridview);
		// Passes the cell as the view and i as both position and id.
		g.performItemClick(g.getChildAt(i), i, i);
		// The popup must be open before the test taps an entry inside it.
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(entry).performClick();
	}

	/** Types the camera form and taps OK. */
	private void form(String name, String uid, String pwd) {
		((EditText) view(a, R.id.play_main_camera_edit_name)).setText(name);
		((EditText) view(a, R.id.play_main_camera_edit_uid)).setText(uid);
		((EditText) view(a, R.id.play_main_camera_edit_password)).setText(pwd);
		// OK checks the fields, then uploads to the panel. The toast names the failed check or the
		// result.
		view(a, R.id.playMain_edit_edit_ok).performClick();
	}

	private void delete() throws Exception {
		// Delete asks first, and the positive button confirms.
		view(a, R.id.playMain_edit_edit_delete).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除该视频吗？", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(40);
	}

	/**
	 * Text of a visible TextView, EditText fields included.
	 */
	private String shown(int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	@Test
	public void camerasAddEditDeleteKeptByPanel() throws Exception {
		start();
		// The panel starts with a single camera.
		assertEquals(Arrays.asList("门口"), names());
		// a camera but none playing
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage mounted but nothing playing, the snapshot is refused.
		view(a, R.id.capture_screen_btn).performClick();
		assertEquals("没有可播放的视频", toast());
		view(a, R.id.set_screen_btn).performClick();
		assertEquals("添加视频", shown(R.id.play_main_title_text));
		// Each row is name, UID, password and expected toast. All-empty fields give the password
		// error, so the password is checked before the UID, and the UID before the name. A
		// one-space UID fails like an empty one, and a 21-character UID fails the 20 limit.
		String[][] checks = { { "", "", "", "密码不能为空" }, { "", "", "1234567", "密码长度不能大于6位!" },
				{ "", " ", "123456", "UID不能为空" }, { "", "ABCDEFGHIJKLMNOPQRSTU", "123456", "UUID长度不能大于20!" },
				{ "", "UID2", "123456", "名称不能为空" } };
		for (String[] c : checks) {
			form(c[0], c[1], c[2]);
			assertEquals(c[3], toast());
		}
		// None of the failed forms reached the panel.
		assertEquals(1, panel.cameras.size());
		form("车库", "UID2", "654321");
		assertEquals("视频添加成功", toast());
		// After a successful add the form is hidden.
		assertNull(view(a, R.id.playMain_edit_edit));
		assertEquals(Arrays.asList("门口", "车库"), names());
		// The new camera sits at index 1 on the panel with the typed fields.
		assertEquals("车库", panel.cameras.get(1).name);
		assertEquals("UID2", panel.cameras.get(1).uid);
		assertEquals("654321", panel.cameras.get(1).pwd);

		// The popup's edit entry opens the same form with an edit title, filled with the camera's
		// fields.
		item(1, R.id.popup_window_camera_edit);
		assertEquals("编辑视频", shown(R.id.play_main_title_text));
		assertEquals("车库", shown(R.id.play_main_camera_edit_name));
		assertEquals("UID2", shown(R.id.play_main_camera_edit_uid));
		// Only the name changes, and the camera keeps index 1.
		form("后院", "UID2", "654321");
		assertEquals("视频编辑成功", toast());
		assertEquals(Arrays.asList("门口", "后院"), names());
		assertEquals("后院", panel.cameras.get(1).name);

		item(1, R.id.popup_window_camera_edit);
		// Delete is reached from the edit form.
		delete();
		assertEquals(Arrays.asList("门口"), names());
		// After the first delete, the remaining camera is at index 0.
		item(0, R.id.popup_window_camera_edit);
		delete();
		assertEquals(Arrays.asList(), names());
		assertEquals(0, panel.cameras.size());

		// no camera left: snapshot and listen say so
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		view(a, R.id.capture_screen_btn).performClick();
		assertEquals("没有可播放的视频", toast());
		// Both checks expect the same text, so the reset makes sure the second toast is new.
		ShadowToast.reset();
		view(a, R.id.control_screen_btn).performClick();
		assertEquals("没有可播放的视频", toast());
	}

	@Test
	public void playPtzListenFullScreenSnapshotClose() throws Exception {
		start();
		// The log is cleared so it holds only this play's calls.
		Camera.getLog().clear();
		item(0, R.id.popup_window_camera_play);
		// The latest dialog is the connect progress dialog. The test waits for it to close before
		// checking the playing label.
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("正在连接门口，请稍候…", shadowOf(d).getMessage());
		until(() -> !d.isShowing());
		assertEquals("当前视频：门口", shown(R.id.text_video_list));
		// Play runs, in order: init, connect with the camera's UID, start on channel 0 with user
		// and password, one IO control, then startShow.
		assertEquals(Arrays.asList("init", "connect ABCD1234EFGH5678IJKL", "start 0 admin 123456",
				"sendIOCtrl 0 810 [0, 0, 0, 0]", "startShow 0"), Camera.getLog());

		Camera.getLog().clear();
		for (int id : new int[] { R.id.voide_top_btn, R.id.voide_down_btn, R.id.voide_left_btn, R.id.voide_right_btn })
			view(a, id).performClick();
		// Idling the main looper 1500 ms lets the delayed sends run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		List<String> ptz = new ArrayList<String>();
		// Expected log: one send per key with first byte 1, 2, 3 and 6, then four sends with 0
		// that come after the looper idles, each of type 4097 with second byte 8.
		for (int c : new int[] { 1, 2, 3, 6, 0, 0, 0, 0 })
			ptz.add("sendIOCtrl 0 4097 [" + c + ", 8, 0, 0, 0, 0]");
		assertEquals(ptz, Camera.getLog());

		Camera.getLog().clear();
		view(a, R.id.control_screen_btn).performClick();
		// The lin entry closes the popup, so the listen button is tapped again for the second
		// entry.
		popup().getContentView().findViewById(R.id.popup_window_camera_lin).performClick();
		assertFalse(popup().isShowing());
		view(a, R.id.control_screen_btn).performClick();
		popup().getContentView().findViewById(R.id.popup_window_camera_speaking).performClick();
		// The lin entry stops speaking and starts listening. The speaking entry stops listening
		// and starts speaking.
		assertEquals(Arrays.asList("stopSpeaking 0", "startListening 0", "stopListening 0", "startSpeaking 0"),
				Camera.getLog());

		// Full screen hides the top bar and grid. voide_return_btn brings them back and hides
		// itself.
		view(a, R.id.full_screen_btn).performClick();
		assertNull(view(a, R.id.root_top_btn_area));
		assertNull(view(a, R.id.root_camera_gridview));
		view(a, R.id.voide_return_btn).performClick();
		assertNull(view(a, R.id.voide_return_btn));
		assertNotNull(view(a, R.id.root_top_btn_area));
		assertNotNull(view(a, R.id.root_camera_gridview));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		view(a, R.id.capture_screen_btn).performClick();
		assertEquals("抓图成功", toast());
		// One file under smartHomeV2/pic on external storage. Its first bytes 0xFF 0xD8 are the
		// JPEG start marker.
		File[] pics = new File(Environment.getExternalStorageDirectory(), "smartHomeV2/pic").listFiles();
		assertEquals(1, pics.length);
		assertTrue(pics[0].getName().endsWith(".jpg"));
		byte[] jpeg = Files.readAllBytes(pics[0].toPath());
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(jpeg, 2));
		// With storage removed, the snapshot gives a different toast and no file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		view(a, R.id.capture_screen_btn).performClick();
		assertEquals("未检测到SD卡", toast());

		Camera.getLog().clear();
		view(a, R.id.btn_video_list).performClick();
		// Leaving for the device list tears the camera down in order: listening, show, channel,
		// connection, then uninit. The area list replaces the camera frame.
		assertEquals(Arrays.asList("stopListening 0", "stopShow 0", "stop 0", "disconnect", "uninit"), Camera.getLog());
		assertNull(view(a, R.id.area_frame_camera_view));
		assertNotNull(view(a, R.id.area_frame_listView));
	}

	@Test
	public void stoppedPanelChangesNothing() throws Exception {
		start();
		// From here every upload fails and each screen keeps its old state.
		panel.stop();
		view(a, R.id.set_screen_btn).performClick();
		form("车库", "UID2", "654321");
		assertEquals("视频添加数据上传失败", toast());
		// The form stays open after a failed add, so it is cancelled by hand.
		assertNotNull(view(a, R.id.playMain_edit_edit));
		view(a, R.id.playMain_edit_edit_cancel).performClick();
		assertEquals(Arrays.asList("门口"), names());
		item(0, R.id.popup_window_camera_edit);
		delete();
		// A failed delete keeps the form open and the camera in the grid.
		assertEquals("视频删除数据上传失败", toast());
		view(a, R.id.playMain_edit_edit_cancel).performClick();
		assertEquals(Arrays.asList("门口"), names());

		// The same rule holds for an air key name on device 2 of area 0. The button keeps its old
		// name, and so does the panel after it is reopened.
		view(a, R.id.btn_video_list).performClick();
		open(a, 0, 2);
		Button three = (Button) view(a, R.id.air_btn_three);
		three.performLongClick();
		((EditText) popup().getContentView().findViewById(R.id.air_btn_edit)).setText("睡眠");
		popup().getContentView().findViewById(R.id.air_btn_save).performClick();
		assertEquals("按键名称修改失败", toast());
		assertEquals("未定义", three.getText().toString());
		back(a);
		open(a, 0, 2);
		assertEquals("未定义", shown(R.id.air_btn_three));
	}
}
