/*
 * Caches the rows of the account table as arrays of six strings, in _id order, and reads or writes
 * that table through the shared database. Every change writes to the database first and then
 * reloads the whole cache, so list positions always match a fresh query. The static alarm-id
 * helpers serve DataControl, which keeps the last alarm record fetched for each account name.
 */
package com.mydemo.data;

import java.util.ArrayList;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 保存的账户(数据库 account 表)。
 */
public class AccountData {
	// 名称, 地址, 端口, 用户名, 密码, 是否远程
	private ArrayList<String[]> mAccounts = new ArrayList<String[]>();

	/**
	 * Rebuilds the cache from scratch; column order matches the index order the getters below use.
	 */
	public void refreshAccountData() {
		mAccounts.clear();
		Cursor c = SmartHomeDatabase.db().rawQuery("SELECT name, ip, port, user, pwd, remote FROM account ORDER BY _id", null);
		while (c.moveToNext()) {
			String[] a = new String[6];
			for (int i = 0; i < 6; i++)
				a[i] = c.getString(i);
			mAccounts.add(a);
		}
		c.close();
	}

	public int getAccountSize() { return mAccounts.size(); }
	public String getAccountName(int i) { return mAccounts.get(i)[0]; }
	public String getAccountIp(int i) { return mAccounts.get(i)[1]; }
	/**
	 * The port is stored as text and narrowed to a short, so 8000 stays 8000 while 50000 becomes
	 * -15536.
	 */
	public short getAccountPort(int i) { return (short) Integer.parseInt(mAccounts.get(i)[2]); }
	public String getAccountUser(int i) { return mAccounts.get(i)[3]; }
	public String getAccountPassword(int i) { return mAccounts.get(i)[4]; }
	/**
	 * The remote flag is saved as 1 or 0, and any other value reads as false.
	 */
	public boolean getAccountIsRemote(int i) { return "1".equals(mAccounts.get(i)[5]); }

	// 新增, 或替换同名账户; 返回它的序号
	public int saveAccount(String name, String ip, short port, String user, String pwd, boolean remote) {
		ContentValues v = new ContentValues();
		v.put("ip", ip);
		v.put("port", port);
		v.put("user", user);
		v.put("pwd", pwd);
		v.put("remote", remote ? 1 : 0);
		SQLiteDatabase db = SmartHomeDatabase.db();
		// Tries to update a row matching the name first; zero rows changed means the account is
		// new, so the name is added and a row is inserted.
		if (db.update("account", v, "name=?", new String[] { name }) == 0) {
			v.put("name", name);
			// 刚用这个账户登录过: 已取到的报警记录不再重取
			if (name.equals(DataControl.sAccountName))
				v.put("alarm_id", DataControl.sLastAlarmId);
			db.insert("account", null, v);
		}
		refreshAccountData();
		// Looks up the saved name in the reloaded list to return its new position; -1 if no row
		// has that name.
		for (int i = 0; i < mAccounts.size(); i++)
			if (mAccounts.get(i)[0].equals(name))
				return i;
		return -1;
	}

	public void deleteAccount(int i) {
		// Deletes by name, so every row with that name goes, not just the one at position i.
		SmartHomeDatabase.db().delete("account", "name=?", new String[] { getAccountName(i) });
		refreshAccountData();
	}

	/**
	 * Returns 0 when no row matches the name, so alarm queries for a new account start from record
	 * 0.
	 */
	static int getLastAlarmId(String name) {
		Cursor c = SmartHomeDatabase.db().rawQuery("SELECT alarm_id FROM account WHERE name=?", new String[] { String.valueOf(name) });
		int id = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return id;
	}

	static void setLastAlarmId(String name, int id) {
		ContentValues v = new ContentValues();
		v.put("alarm_id", id);
		SmartHomeDatabase.db().update("account", v, "name=?", new String[] { String.valueOf(name) });
	}
}
