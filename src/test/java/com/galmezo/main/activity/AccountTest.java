/*
 * Drives the accounts screen against the local panel and checks the account store directly. The
 * first test logs in with a bad account and then a good one from the list, deletes an account and
 * opens the add form. The second test checks that saving the same name replaces that account, and
 * that saves and deletes reach the database.
 */
package com.galmezo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.mydemo.data.AccountData;
import com.mydemo.data.DataControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the accounts screen; the account database. */
public class AccountTest extends AppTestBase {

	/**
	 * The rows are read as the list view's children, so these helpers see only the rows laid out
	 * on screen.
	 */
	private static ListView list(AccountManageActivity a) {
		return (ListView) a.findViewById(R.id.account_manage_listview);
	}

	private static void tap(AccountManageActivity a, int row, int id) {
		list(a).getChildAt(row).findViewById(id).performClick();
	}

	private static String row(AccountManageActivity a, int row) {
		return ((TextView) list(a).getChildAt(row).findViewById(R.id.list_item_account_name)).getText().toString();
	}

	@Test
	public void switchDeleteAndAdd() throws Exception {
		// Account "家" gets a wrong password and becomes current. The later tap on row 0 must then
		// fail.
		saveAccount("bad", false);
		control().getAccountData().saveAccount("公司", "127.0.0.1", (short) panel.getPort(), "admin", "123456", false);
		AccountManageActivity accounts = start(AccountManageActivity.class);
		assertEquals(2, list(accounts).getChildCount());
		assertEquals("公司  127.0.0.1", row(accounts, 1));
		// The login fails, so the toast is shown and the accounts screen stays open.
		tap(accounts, 0, R.id.list_item_account_relativelayout);
		settle(500);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(accounts.isFinishing());
		tap(accounts, 1, R.id.list_item_account_relativelayout);
		// follow keeps moving through the screens the login opens until one stays, which must be
		// MainActivity.
		assertEquals(MainActivity.class, follow(accounts).getClass());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Tapping row 1 makes it the current account, so accountIndex becomes 1.
		assertEquals(1, DataControl.accountIndex);
		assertEquals("公司", control().getAccountName());

		accounts = start(AccountManageActivity.class);
		tap(accounts, 0, R.id.list_item_account_delete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除  家", shadowOf(dialog).getTitle().toString());
		// Confirming deletes "家". "公司" shifts up to row 0, and the current index follows it to 0.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
		assertEquals(1, list(accounts).getChildCount());
		assertEquals("公司  127.0.0.1", row(accounts, 0));
		assertEquals(0, DataControl.accountIndex);

		accounts.findViewById(R.id.account_manage_add).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountsAreReplacedByNameDeletedAndStored() throws Exception {
		AccountData accounts = control().getAccountData();
		// saveAccount returns the account's position. A new name is appended at the end.
		assertEquals(0, accounts.saveAccount("家", "127.0.0.1", (short) 9000, "admin", "1", false));
		assertEquals(1, accounts.saveAccount("公司", "127.0.0.3", (short) 9001, "u", "2", true));
		// The repeated name "家" overwrites position 0 with the new IP, port, password and remote
		// flag instead of adding a third row.
		assertEquals(0, accounts.saveAccount("家", "127.0.0.2", (short) 9002, "admin", "3", true));
		// A fresh AccountData reads from the database, so these checks prove the changes were
		// stored.
		AccountData stored = new AccountData();
		stored.refreshAccountData();
		assertEquals(2, stored.getAccountSize());
		assertEquals("127.0.0.2", stored.getAccountIp(0));
		assertEquals(9002, stored.getAccountPort(0));
		assertEquals("3", stored.getAccountPassword(0));
		assertTrue(stored.getAccountIsRemote(0));
		assertEquals("u", stored.getAccountUser(1));
		accounts.deleteAccount(0);
		stored.refreshAccountData();
		assertEquals(1, stored.getAccountSize());
		assertEquals("公司", stored.getAccountName(0));
	}
}
