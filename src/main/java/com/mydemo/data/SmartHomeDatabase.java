/*
 * Opens the app's SQLite database, which has an account table and an alarm table. onCreate makes
 * both tables on first open. db() shares one helper across callers and gives its writable
 * database. The helper is rebuilt whenever DataControl.sContext differs from the context it was
 * built with.
 */
package com.mydemo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 账户和报警记录的数据库。account: 账户(alarm_id 为该账户已取到的最后一条主机报警记录编号); alarm: 报警记录。
 */
public class SmartHomeDatabase extends SQLiteOpenHelper {
	private static SmartHomeDatabase sHelper;
	private static Context sContext;

	private SmartHomeDatabase(Context context) {
		super(context, "smarthome.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, ip TEXT, port INTEGER,"
				+ " user TEXT, pwd TEXT, remote INTEGER, alarm_id INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, zone INTEGER, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 用 DataControl.setControlHandler 记下的应用 Context 打开
	static SQLiteDatabase db() {
		// Comparing contexts means a new application context, such as a fresh test run, gets a new
		// helper and never reuses one tied to the old context.
		if (sHelper == null || sContext != DataControl.sContext) {
			sContext = DataControl.sContext;
			sHelper = new SmartHomeDatabase(sContext);
		}
		return sHelper.getWritableDatabase();
	}
}
