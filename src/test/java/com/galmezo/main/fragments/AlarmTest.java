/*
 * Drives the alarm screen of FragmentChangeActivity and DataControl's alarm calls against the
 * panel object kept by AppTestBase. It checks arm and disarm results, stored alarm records and the
 * alarm refresh. Each test logs in first. It then either clicks through the screen, waiting with
 * until and settle for toasts, dialogs and list rows, or calls DataControl directly and reads the
 * message codes collected in messages. Records are read back from the database through a fresh
 * DataControl, so they must outlive the screen that wrote them.
 */
package com.galmezo.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.galmezo.main.activity.FragmentChangeActivity;
import com.mydemo.data.AlarmData;
import com.mydemo.data.DataControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 7 and 8: the alarm screen and new alarms; the arm codes, the records' database and the refresh. */
public class AlarmTest extends AppTestBase {

	@Test
	public void alarmScreenArmsListsAndDeletes() throws Exception {
		login(false);
		FragmentChangeActivity f = start(FragmentChangeActivity.class);
		f.findViewById(R.id.alarm_recording).performClick();
		settle(100);
		// The buttons, toasts, titles and states arrays share an index, so step i checks button i
		// against toast i, title i and state i.
		int[] buttons = { R.id.alarm_frame_control_alarm, R.id.alarm_frame_control_alarmathome, R.id.alarm_frame_control_disalarm };
		String[] toasts = { "布防成功", "在家布防成功", "撤防成功" }, titles = { "已布防", "在家布防", "已撤防" };
		char[] states = { 'B', 'D', 'A' };
		TextView title = (TextView) f.findViewById(R.id.alarm_frame_listview_title);
		for (int i = 0; i < 3; i++) {
			f.findViewById(buttons[i]).performClick();
			String toast = toasts[i];
			// The click only starts the exchange with the panel, so the loop waits for the toast
			// before it reads the panel state and the title.
			until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(states[i], panel.armStatus);
			assertEquals("当前状态：" + titles[i], title.getText().toString());
		}
		ListView list = (ListView) f.findViewById(R.id.alarm_frame_alarminfo_listview);
		// The list already holds one record after login, before any alarm is raised here.
		assertEquals("客厅  门磁报警", row(list, 0));
		list.getChildAt(0).findViewById(R.id.list_item_account_delete).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除  2024-05-01 08:30:00  客厅  门磁报警", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
		assertEquals(0, list.getAdapter().getCount());
		// A new DataControl reloads the database, which shows the delete removed the record from
		// storage and not only from the adapter.
		AlarmData stored = new DataControl().getAlarmData();
		stored.getDataBaseAlarmInfo();
		assertEquals(0, stored.getRefreshAlarmInfoSize());
	}

	@Test
	public void newAlarmReachesRemoteLogin() throws Exception {
		login(true);
		FragmentChangeActivity f = start(FragmentChangeActivity.class);
		f.showAlarm();
		// raiseAlarm(2) makes the panel report a new alarm. The test waits for the dialog, then
		// checks the same text on the list row and in the first notification.
		panel.raiseAlarm(2);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新的报警信息", shadowOf(d).getTitle().toString());
		assertEquals("卧室  红外报警", shadowOf(d).getMessage().toString());
		ListView list = (ListView) f.findViewById(R.id.alarm_frame_alarminfo_listview);
		assertEquals("卧室  红外报警", row(list, 0));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("卧室  红外报警", shadowOf(n).getContentText().toString());
		// With the refresh run state off, the restarted screen lists the stored records: the new
		// one first, the older one second.
		new DataControl().setGetAlarmRefreshDataRunState(false);
		f = start(FragmentChangeActivity.class);
		f.showAlarm();
		list = (ListView) f.findViewById(R.id.alarm_frame_alarminfo_listview);
		assertEquals("卧室  红外报警", row(list, 0));
		assertEquals("客厅  门磁报警", row(list, 1));
	}

	@Test
	public void armResultAfterScreenClosedIsDropped() throws Exception {
		login(false);
		// The controller lets the test pause, stop and destroy the activity itself.
		ActivityController<FragmentChangeActivity> c = Robolectric.buildActivity(FragmentChangeActivity.class).setup();
		c.get().showAlarm();
		settle(100);
		// Clears toasts from login and showAlarm, so the count at the end sees only the arm
		// result.
		ShadowToast.reset();
		c.get().findViewById(R.id.alarm_frame_control_alarm).performClick();
		// The screen is destroyed right after the click, before the panel answers.
		c.pause().stop().destroy();
		// The panel state shows the command arrived. The extra settle gives the late reply time to
		// come back, and it must show no toast.
		until(() -> panel.armStatus == 'B');
		settle(300);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void armResultCodesByModeAndStateOnSuccessOnly() throws Exception {
		login(false);
		DataControl dc = control();
		// 66, 65 and 68 are the char codes of 'B', 'A' and 'D', each paired with the mode at the
		// same index.
		byte[] states = { 66, 65, 68 };
		int[] modes = { 1, 3, 2 };
		for (int i = 0; i < 3; i++) {
			messages.clear();
			dc.ArmOrDisarm(states[i], modes[i]);
			until(() -> !messages.isEmpty());
			// On success the code is 6000 + 2 * (mode - 1): mode 1 gives 6000, mode 3 gives 6004
			// and mode 2 gives 6002.
			assertEquals(6000 + 2 * (modes[i] - 1), (int) messages.get(0));
			assertEquals(states[i], dc.getAlarmData().getmAlarmStatus());
			assertEquals(states[i], panel.armStatus);
		}
		// With the panel stopped every call fails, and the code is the success code plus one:
		// 6001, 6005 and 6003.
		panel.stop();
		for (int i = 0; i < 3; i++) {
			messages.clear();
			dc.ArmOrDisarm(states[i], modes[i]);
			until(() -> !messages.isEmpty());
			assertEquals(6001 + 2 * (modes[i] - 1), (int) messages.get(0));
			// A failure keeps the last stored state, 68 from the third successful call.
			assertEquals(68, dc.getAlarmData().getmAlarmStatus());
		}
	}

	@Test
	public void alarmRecordsKeptInTheDatabaseAndDeletedByContent() throws Exception {
		login(false);
		// Saving the account and logging in again after raiseAlarm(2) reloads the records, so the
		// database then holds two.
		saveAccount("123456", false);
		panel.raiseAlarm(2);
		login(false);
		AlarmData a = new DataControl().getAlarmData();
		a.getDataBaseAlarmInfo();
		// Index 0 is the newest record, the alarm just raised.
		assertEquals(2, a.getRefreshAlarmInfoSize());
		assertEquals("红外报警", a.getRefreshAlarmInfoName(0));
		// deleteAlarmInfo matches by content. Deleting index 1 leaves only the new record.
		a.deleteAlarmInfo(a.getAlarmInfoContent(1));
		a.getDataBaseAlarmInfo();
		assertEquals(1, a.getRefreshAlarmInfoSize());
		assertEquals("红外报警", a.getRefreshAlarmInfoName(0));
	}

	@Test
	public void refreshPushesToTheSharedInstanceOnlyWhileRunning() throws Exception {
		login(true);
		List<Integer> pushed = new ArrayList<Integer>();
		// The handler goes on the shared getInstance object, apart from control(), so its pushes
		// can be told apart from messages.
		DataControl.getInstance().setControlHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				pushed.add(msg.what);
			}
		}, context);
		control().startRefreshAlarm();
		panel.raiseAlarm(1);
		panel.armStatus = 'B';
		// Codes 5, 8 and 7 must reach the shared handler. Code 5 must not reach messages.
		until(() -> pushed.contains(5) && pushed.contains(8) && pushed.contains(7));
		assertFalse(messages.contains(5));
		// The 'B' set on the panel is stored as 66.
		assertEquals(66, control().getAlarmData().getmAlarmStatus());
		// Once the run state is off, a new alarm and a long settle must push nothing.
		control().setGetAlarmRefreshDataRunState(false);
		pushed.clear();
		panel.raiseAlarm(1);
		settle(4000);
		assertTrue(pushed.isEmpty());
	}

	/** The text of a row of the alarm list, as laid out on screen. */
	private static String row(ListView list, int i) throws Exception {
		// Lets the list lay out first, because getChildAt returns only rows that are on screen.
		settle(100);
		View v = list.getChildAt(i);
		return ((TextView) v.findViewById(R.id.list_item_account_name)).getText().toString();
	}
}
