/*
 * Starts SplashActivity under different account and panel states and checks which screen it ends
 * on. A saved account with the right password lands on MainActivity. A wrong password, no account
 * or a stopped panel lands on LoginActivity.
 */
package com.galmezo.main.activity;

import static org.junit.Assert.assertEquals;

import com.galmezo.main.AppTestBase;

import org.junit.Test;

import panel.AppStart;

/** Job 1: start and log in from SplashActivity. */
public class StartTest extends AppTestBase {

	@Test
	public void savedAccountLogsInAndShowsMain() throws Exception {
		saveAccount("123456", false);
		assertEquals(MainActivity.class, follow(start(SplashActivity.class)).getClass());
	}

	@Test
	public void wrongPasswordNoAccountOrNoPanelShowLogin() throws Exception {
		saveAccount("bad", false);
		assertEquals(LoginActivity.class, follow(start(SplashActivity.class)).getClass());
		// Deleting account 0 leaves no saved account, the second LoginActivity case.
		control().getAccountData().deleteAccount(0);
		assertEquals(LoginActivity.class, follow(start(SplashActivity.class)).getClass());
		saveAccount("123456", false);
		panel.stop();
		// With the panel stopped, AppStart.settle is given the bound 4000 to reach the next
		// screen, since the login cannot finish against the panel.
		assertEquals(LoginActivity.class, AppStart.settle(start(SplashActivity.class), 4000).getClass());
	}
}
