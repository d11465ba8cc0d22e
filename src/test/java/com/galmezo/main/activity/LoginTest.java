/*
 * Fills in the login form and checks two outcomes. Good details must log in, store the account
 * with its remote flag and open the main screen. An empty field or a bad port must show one toast,
 * stay on the form and store no account.
 */
package com.galmezo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.mydemo.data.AccountData;
import com.mydemo.data.DataControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 2: log in by form; the form's checks. */
public class LoginTest extends AppTestBase {

	/**
	 * Fields go in the order name, IP, port, user, password, so at least five values are needed.
	 */
	private static LoginActivity type(String... fields) {
		LoginActivity login = start(LoginActivity.class);
		int[] ids = { R.id.login_account_name, R.id.login_ip, R.id.login_port, R.id.login_user, R.id.login_pwd };
		for (int i = 0; i < ids.length; i++)
			((EditText) login.findViewById(ids[i])).setText(fields[i]);
		return login;
	}

	@Test
	public void goodDetailsLogInSaveTheAccountAndOpenMain() throws Exception {
		LoginActivity login = type("公司", "127.0.0.1", String.valueOf(panel.getPort()), "admin", "123456");
		((CheckBox) login.findViewById(R.id.login_remote)).setChecked(true);
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(MainActivity.class, follow(login).getClass());
		AccountData accounts = control().getAccountData();
		accounts.refreshAccountData();
		assertEquals("公司", accounts.getAccountName(DataControl.accountIndex));
		// The port is kept as a short, so ports above 32767 read back negative. The mask makes the
		// comparison use the unsigned value.
		assertEquals(panel.getPort(), accounts.getAccountPort(DataControl.accountIndex) & 0xFFFF);
		assertTrue(accounts.getAccountIsRemote(DataControl.accountIndex));
	}

	@Test
	public void emptyFieldOrBadPortToastsAndSendsNothing() throws Exception {
		// 65536 above the panel's port would reach the panel if cut to a short
		String[][] cases = { { "公司", "127.0.0.1", String.valueOf(panel.getPort()), "admin", "" },
				{ "公司", "127.0.0.1", String.valueOf(panel.getPort() + 65536), "admin", "123456" },
				{ "公司", "127.0.0.1", "x", "admin", "123456" } };
		// Toasts pair with cases by position. The two port cases share a message.
		String[] toasts = { "请填写完整的登录信息", "端口须为1到65535的数字", "端口须为1到65535的数字" };
		for (int i = 0; i < cases.length; i++) {
			LoginActivity login = type(cases[i]);
			// The reset makes the count below cover only this tap.
			ShadowToast.reset();
			login.findViewById(R.id.login_btn).performClick();
			settle(300);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(1, ShadowToast.shownToastCount());
			assertFalse(login.isFinishing());
		}
		// None of the three attempts may store an account.
		assertEquals(0, control().getAccountData().getAccountSize());
	}
}
