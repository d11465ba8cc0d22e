package com.galmezo.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mydemo.data.DataControl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import panel.AppStart;
import panel.PanelServer;

/** Starts the panel stand-in on a free port of 127.0.0.1 for each test and resets the shared login state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected PanelServer panel;
	protected Context context;
	/** What the handler of {@link #control()} received. */
	protected final List<Integer> messages = new ArrayList<Integer>();

	@Before
	public void startPanel() throws Exception {
		panel = new PanelServer(new File("stubs/panel-data.txt"));
		// Port 0 asks for a free port, and getPort reports the one taken.
		panel.start(0);
		context = RuntimeEnvironment.getApplication();
		// Login state is shared between DataControl instances, so every test starts from the same
		// values. Building the control also sets DataControl.sContext, which the database opens
		// with.
		DataControl dc = control();
		dc.setGetAlarmRefreshDataRunState(false);
		dc.setRemoteLoginState(false);
		dc.setReCreateState(false);
		DataControl.accountIndex = 0;
		DataControl.setMainPos(0);
		DataControl.setPlayVoide(false);
		dc.SetUserIpAndPort("127.0.0.1", (short) panel.getPort(), "家");
		dc.SetUserNameAndPassword("admin", "123456");
	}

	@After
	public void stopPanel() {
		// This is turned off before the panel goes away, as it is at the start of each test.
		new DataControl().setGetAlarmRefreshDataRunState(false);
		panel.stop();
	}

	/** A DataControl whose results land in {@link #messages}. */
	protected DataControl control() {
		DataControl dc = new DataControl();
		dc.setControlHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		}, context);
		return dc;
	}

	/** Saves the account "家" for the panel (user admin) and makes it current. */
	protected void saveAccount(String pwd, boolean remote) {
		DataControl.accountIndex = control().getAccountData()
				.saveAccount("家", "127.0.0.1", (short) panel.getPort(), "admin", pwd, remote);
	}

	/** Logs in with the current details, as the app's screens do, and waits for message 2. */
	protected void login(boolean remote) throws Exception {
		DataControl dc = control();
		dc.setRemoteLoginState(remote);
		// The list is cleared before the request so messages from earlier steps can't satisfy the
		// wait.
		messages.clear();
		dc.getLoginData();
		// The wait stops on 1 as well as 2, so a failed login ends it at once instead of running
		// into the 6 s limit.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return messages.contains(2) || messages.contains(1);
			}
		});
		assertTrue("login failed", messages.contains(2));
	}

	/** Runs the main looper (and waits for worker threads) until the condition holds, 6 s at most. */
	protected static void until(Callable<Boolean> condition) throws Exception {
		// 6 s leaves room for one 3 s UDP timeout plus the work around it.
		long end = System.currentTimeMillis() + 6000;
		while (true) {
			// Handler messages posted from worker threads run only when the main looper is idled
			// here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Lets the main looper and worker threads run for ms. */
	protected static void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// An ms of 0 or less runs no pass.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Starts an activity and follows the activities it opens until the screen stays, as a user sees it. */
	protected static Activity follow(Activity first) throws Exception {
		return AppStart.settle(first, 800);
	}

	protected static void back(Activity a) throws Exception {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle(100);
	}

	/** The screen of FragmentChangeActivity that is not hidden. */
	protected static View screen(Activity a) {
		// Returns null when no child is visible, and shown then gives -1.
		ViewGroup c = (ViewGroup) a.findViewById(R.id.content_frame);
		View s = null;
		for (int i = 0; i < c.getChildCount(); i++)
			if (c.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertNull("two screens shown", s);
				s = c.getChildAt(i);
			}
		return s;
	}

	/** Its index among FragmentChangeActivity's screens (5 is home). */
	protected static int shown(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.content_frame)).indexOfChild(screen(a));
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}
}
