/*
 * Checks the connectivity receiver of FragmentChangeActivity. A connectivity broadcast must reload
 * the accounts from the database, which turns the login remote, and a later refresh must still
 * succeed. The receiver must be registered while the activity lives and removed when it is
 * destroyed.
 */
package com.galmezo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.galmezo.main.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 20: the connectivity broadcast in FragmentChangeActivity. */
public class NetworkChangeTest extends AppTestBase {

	@Test
	public void networkChangeReloadsAccountsAndReopensUdp() throws Exception {
		saveAccount("123456", false);
		login(false);
		ActivityController<FragmentChangeActivity> c = Robolectric.buildActivity(FragmentChangeActivity.class).setup();
		FragmentChangeActivity home = c.get();
		// the account turned remote in the database, behind the loaded list
		SQLiteDatabase db = context.openOrCreateDatabase("smarthome.db", 0, null);
		// Only the database changes here. The loaded account list still says local until the
		// broadcast reloads it.
		db.execSQL("UPDATE account SET remote = 1");
		db.close();
		settle(200);
		// EXTRA_NO_CONNECTIVITY false marks the broadcast as a network that is present.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
		settle(200);
		assertTrue(control().getRemoteLoginState());
		// Screen 7 starts a data refresh. Its toast shows whether the reopened socket still
		// reaches the panel.
		home.switchContent(7);
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("刷新数据成功", ShadowToast.getTextOfLatestToast());
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(shadowOf(home.getApplication()).hasReceiverForIntent(change));
		// After the activity is destroyed, the same intent must find no receiver.
		c.pause().stop().destroy();
		assertFalse(shadowOf(home.getApplication()).hasReceiverForIntent(change));
	}
}
