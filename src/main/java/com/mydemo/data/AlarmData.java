/*
 * Holds the arm status, the list of alarm records (newest first, backed by the alarm table) and
 * the map from alarm zone to linked scene-mode number. DataControl parses host replies with
 * readAlarmInfo and refreshAlarmZoneModeIndex, then stores new records through addAlarmInfo on the
 * main thread. Display text for a record joins its time, the area name found via DeviceData, and
 * its name, and deletion finds a record by matching that same text.
 */
package com.mydemo.data;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import android.content.ContentValues;
import android.database.Cursor;

import com.touchhome.net.SmartSocket;

/**
 * 布防状态, 报警记录(新的在前, 存在数据库 alarm 表)和防区联动的情景模式。
 */
public class AlarmData {
	static class Info {
		/**
		 * id comes from host replies and is only used to track progress; row is the local database
		 * _id, used for deletion.
		 */
		int id, zone;//id: 主机上的记录编号
		long row;
		String time, name;
	}

	/**
	 * Holds the raw status byte from the host; 65 is assumed until a login or refresh reply sets
	 * it.
	 */
	private int mAlarmStatus = 65;// 65 'A' 撤防, 66 'B' 布防, 68 'D' 在家布防
	private ArrayList<Info> mAlarmInfo = new ArrayList<Info>();
	private HashMap<Integer, Integer> mZoneMode = new HashMap<Integer, Integer>();

	public int getmAlarmStatus() { return mAlarmStatus; }
	void setAlarmStatus(int status) { mAlarmStatus = status; }

	public void getDataBaseAlarmInfo() {
		mAlarmInfo.clear();
		Cursor c = SmartHomeDatabase.db().rawQuery("SELECT _id, time, zone, name FROM alarm ORDER BY _id DESC", null);
		while (c.moveToNext()) {
			Info i = new Info();
			i.row = c.getLong(0);
			i.time = c.getString(1);
			i.zone = c.getInt(2);
			i.name = c.getString(3);
			mAlarmInfo.add(i);
		}
		c.close();
	}

	// 报警查询回复中的记录: 条数, 每条(4字节编号, 防区, 时间, 名称)
	static ArrayList<Info> readAlarmInfo(ByteBuffer b) {
		ArrayList<Info> l = new ArrayList<Info>();
		// The count byte is read unsigned, so a list holds up to 255 records.
		for (int n = b.get() & 0xFF; n > 0; n--) {
			Info i = new Info();
			i.id = b.getInt();
			// The zone byte is read signed, so bytes above 0x7F become negative zones.
			i.zone = b.get();
			i.time = SmartSocket.getStr(b);
			i.name = SmartSocket.getStr(b);
			l.add(i);
		}
		return l;
	}

	// 新记录放在最前, 并存入数据库
	void addAlarmInfo(Info i) {
		ContentValues v = new ContentValues();
		v.put("time", i.time);
		v.put("zone", i.zone);
		v.put("name", i.name);
		// Saves the row id so deleteAlarmInfo can delete this exact row later.
		i.row = SmartHomeDatabase.db().insert("alarm", null, v);
		// Inserting at the front keeps the list in the same newest-first order that
		// getDataBaseAlarmInfo loads with _id DESC.
		mAlarmInfo.add(0, i);
	}

	public int getRefreshAlarmInfoSize() { return mAlarmInfo.size(); }
	public String getRefreshAlarmInfoName(int i) { return mAlarmInfo.get(i).name; }
	public int getRefreshAlarmInfoZone(int i) { return mAlarmInfo.get(i).zone; }

	// 时间  区域(不知道区域时为防区号)  名称
	public String getAlarmInfoContent(int i) {
		Info a = mAlarmInfo.get(i);
		String area = DataControl.sDeviceData.getElectricAreaNameByAlarmZone(a.zone);
		return a.time + "  " + (area == null ? "防区" + a.zone : area) + "  " + a.name;
	}

	/**
	 * Removes only the first record whose display text matches, so of two identical records only
	 * the newer one goes; no match does nothing.
	 */
	public void deleteAlarmInfo(String content) {
		for (int i = 0; i < mAlarmInfo.size(); i++) {
			if (getAlarmInfoContent(i).equals(content)) {
				SmartHomeDatabase.db().delete("alarm", "_id=?", new String[] { String.valueOf(mAlarmInfo.remove(i).row) });
				return;
			}
		}
	}

	public void setAlarmZoneModeIndex(int zone, int index) { mZoneMode.put(zone, index); }

	public int getAlarmZoneModeIndex(int zone) {
		Integer m = mZoneMode.get(zone);
		// Returns -1 for a zone with no linked mode.
		return m == null ? -1 : m;
	}

	// 防区联动列表: 条数, 每条(防区, 模式编号)
	void refreshAlarmZoneModeIndex(byte[] data) {
		mZoneMode.clear();
		ByteBuffer b = ByteBuffer.wrap(data);
		for (int n = b.get() & 0xFF; n > 0; n--)
			mZoneMode.put((int) b.get(), b.get() & 0xFF);
	}

	// 设置防区联动用的数据: 防区(不认识的防区为 -1), 模式编号(0xFF 无)
	public byte[] getModeChangeAlarmInfo(int modeIndex, int zone) {
		boolean known = DataControl.sDeviceData.getElectricAreaNameByAlarmZone(zone) != null;
		// For example, zone 3 in a known area with mode 2 gives {3, 2}; an unknown zone gives
		// {0xFF, 2}.
		return new byte[] { (byte) (known ? zone : -1), (byte) modeIndex };
	}
}
