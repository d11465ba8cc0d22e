package com.galmezo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galmezo.main.AppTestBase;
import com.mydemo.data.DataControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 21: the process is re-created under FragmentChangeActivity. */
public class ReCreateTest extends AppTestBase {

	@Test
	public void savedStateLogsInAgainThroughSplash() throws Exception {
		login(true);
		ActivityController<FragmentChangeActivity> before = Robolectric.buildActivity(FragmentChangeActivity.class).setup();
		Bundle saved = new Bundle();
		// The state saved on pause is all the new activity gets.
		before.pause().saveInstanceState(saved);
		// a new process: no login details and no saved account
		DataControl dc = control();
		dc.SetUserIpAndPort("0.0.0.0", (short) 0, null);
		dc.SetUserNameAndPassword(null, null);
		dc.setRemoteLoginState(false);
		// finish() in onCreate: Android goes on to onDestroy, not onStart or onResume
		FragmentChangeActivity again = Robolectric.buildActivity(FragmentChangeActivity.class).create(saved).get();
		// With saved state, FragmentChangeActivity finishes itself at create and goes through the
		// splash, which logs in again.
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class, follow(again).getClass());
		// The details come back from the saved Bundle, since the fields were wiped and no account
		// was saved.
		assertEquals("127.0.0.1", dc.getStringIp());
		assertEquals(panel.getPort(), dc.getPort() & 0xFFFF);
		assertEquals("家", dc.getAccountName());
		assertEquals("admin", dc.getUserName());
		assertTrue(dc.getRemoteLoginState());
	}
}
