/*
 * Holds the area list and the electric-device list from the host, serialises both back for upload,
 * and keeps air-conditioner button names by device code. mElecs is the master list of devices, and
 * each Area.elecs is a view of it rebuilt by updateElectricSequence after sorting. Editing methods
 * keep both lists in step. Positions (a, e) address the area list and that area's device list, not
 * the host numbers. Reads and writes use the same field order, one byte per number.
 */
package com.mydemo.data;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import com.touchhome.net.SmartSocket;

/**
 * 区域和电器数据。
 * 区域列表: 个数, 每个区域(编号, 图片序号, 名称)。
 * 电器列表: 个数, 每个电器(区域编号, 编号, 类型, 代码, 厂家, 状态, 3个状态值, 防区(-1 无), 名称)。
 * 空调按键名列表: 个数, 每个(代码, 9个名称)。字符串格式见 SmartSocket。
 */
public class DeviceData {
	private static class Area {
		int index, image;
		String name;
		/**
		 * Filled only by updateElectricSequence and the edit methods, never by refreshAreaInfo.
		 */
		ArrayList<Elec> elecs = new ArrayList<Elec>();
	}

	private static class Elec {
		/**
		 * area holds the owning Area's index (its host number), not its list position; zone -1
		 * means no alarm zone.
		 */
		int area, index, type, code, factory, zone;
		byte status;
		byte[] value = new byte[3];
		String name;
	}

	private ArrayList<Area> mAreas = new ArrayList<Area>();
	private ArrayList<Elec> mElecs = new ArrayList<Elec>();//全部电器,按区域分好后放到各区域
	private HashMap<Integer, String[]> mAirBtnNames = new HashMap<Integer, String[]>();//按电器代码

	public int getAreaSize() { return mAreas.size(); }
	public String getAreaName(int a) { return mAreas.get(a).name; }
	public int getAreaImages(int a) { return mAreas.get(a).image; }
	public int getAreaElecSize(int a) { return mAreas.get(a).elecs.size(); }

	private Elec elec(int a, int e) { return mAreas.get(a).elecs.get(e); }
	public int getElectricType(int a, int e) { return elec(a, e).type; }
	public String getElectricName(int a, int e) { return elec(a, e).name; }
	/**
	 * status is a signed byte, so values above 0x7F come back negative.
	 */
	public int getElectricStatus(int a, int e) { return elec(a, e).status; }
	public byte[] getElectricStatusValue(int a, int e) { return elec(a, e).value; }
	public byte getElectricCode(int a, int e) { return (byte) elec(a, e).code; }
	public byte getElectricFactory(int a, int e) { return (byte) elec(a, e).factory; }
	public int getElectricAlarmZoneIndex(int a, int e) { return elec(a, e).zone; }

	public void setElectricStatus(int a, int e, byte status, byte[] value) {
		elec(a, e).status = status;
		// Stores a copy, so later changes to the caller's array do not reach the model.
		elec(a, e).value = value.clone();
	}

	// 防区所在区域的名称, 没有则 null
	public String getElectricAreaNameByAlarmZone(int zone) {
		for (Area r : mAreas)
			for (Elec d : r.elecs)
				if (zone >= 0 && d.zone == zone)
					return r.name;
		return null;
	}

	public void refreshAreaInfo(byte[] data) {
		mAreas.clear();
		if (data == null)
			return;
		ByteBuffer b = ByteBuffer.wrap(data);
		for (int n = b.get() & 0xFF; n > 0; n--) {
			Area r = new Area();
			r.index = b.get() & 0xFF;
			r.image = b.get() & 0xFF;
			r.name = SmartSocket.getStr(b);
			mAreas.add(r);
		}
	}

	/**
	 * Writes the count and numbers as single bytes, the same layout refreshAreaInfo reads.
	 */
	public byte[] getAreaInfo() {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(mAreas.size());
		for (Area r : mAreas) {
			o.write(r.index);
			o.write(r.image);
			SmartSocket.putStr(o, r.name);
		}
		return o.toByteArray();
	}

	public void refreshAreaElectricInfo(byte[] data) {
		mElecs.clear();
		if (data == null)
			return;
		ByteBuffer b = ByteBuffer.wrap(data);
		for (int n = b.get() & 0xFF; n > 0; n--) {
			Elec d = new Elec();
			d.area = b.get() & 0xFF;
			d.index = b.get() & 0xFF;
			d.type = b.get() & 0xFF;
			d.code = b.get() & 0xFF;
			d.factory = b.get() & 0xFF;
			d.status = b.get();
			b.get(d.value);
			// Read signed, so 0xFF becomes -1 (no zone), which getAreaElectricInfo writes back as
			// 0xFF.
			d.zone = b.get();
			d.name = SmartSocket.getStr(b);
			mElecs.add(d);
		}
	}

	public byte[] getAreaElectricInfo() {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(mElecs.size());
		for (Elec d : mElecs) {
			o.write(d.area);
			o.write(d.index);
			o.write(d.type);
			o.write(d.code);
			o.write(d.factory);
			o.write(d.status);
			o.write(d.value, 0, 3);
			o.write(d.zone);
			SmartSocket.putStr(o, d.name);
		}
		return o.toByteArray();
	}

	// 区域按编号排序
	public void updateAreaSequence() {
		Collections.sort(mAreas, new Comparator<Area>() {
			// Subtraction cannot overflow, since indexes come from unsigned bytes or small
			// counters.
			public int compare(Area x, Area y) { return x.index - y.index; }
		});
	}

	// 电器按区域、编号排序后分到各区域
	public void updateElectricSequence() {
		// Sorts by area number and then by device number. A device whose area number matches no
		// area stays only in mElecs and is still uploaded.
		Collections.sort(mElecs, new Comparator<Elec>() {
			public int compare(Elec x, Elec y) { return x.area != y.area ? x.area - y.area : x.index - y.index; }
		});
		for (Area r : mAreas) {
			r.elecs.clear();
			for (Elec d : mElecs)
				if (d.area == r.index)
					r.elecs.add(d);
		}
	}

	/************************ 编辑 ************************/
	public void addArea(String name, int image) {
		Area r = new Area();
		for (Area x : mAreas)
			r.index = Math.max(r.index, x.index + 1);
		r.name = name;
		r.image = image;
		mAreas.add(r);
	}

	public void setAreaName(int a, String name) { mAreas.get(a).name = name; }
	public void setAreaImage(int a, int image) { mAreas.get(a).image = image; }

	public void deleteArea(int a) {
		// Also drops that area's devices from the master list, so they are not uploaded.
		mElecs.removeAll(mAreas.remove(a).elecs);
	}

	private int newElecIndex(Area r) {
		int n = 0;
		for (Elec d : r.elecs)
			n = Math.max(n, d.index + 1);
		return n;
	}

	// 报警防区类型 21-25 取一个未用的防区
	private void setZone(Elec d) {
		if (d.type < 21 || d.type > 25) {
			d.zone = -1;
		} else if (d.zone < 0) {
			int zone = 1;
			while (getElectricAreaNameByAlarmZone(zone) != null)
				zone++;
			d.zone = zone;
		}
	}

	public void addElectric(int a, String name, int type) {
		Area r = mAreas.get(a);
		Elec d = new Elec();
		d.area = r.index;
		d.index = newElecIndex(r);
		d.name = name;
		d.type = type;
		d.zone = -1;
		// Picks the smallest code from 1 to 254 that no device uses; if every one is taken, the
		// loop ends at 255.
		for (d.code = 1; d.code < 255; d.code++) {
			boolean used = false;
			for (Elec x : mElecs)
				used |= x.code == d.code;
			if (!used)
				break;
		}
		setZone(d);
		mElecs.add(d);
		r.elecs.add(d);
	}

	public void setElectricName(int a, int e, String name) { elec(a, e).name = name; }

	public void setElectricType(int a, int e, int type) {
		elec(a, e).type = type;
		setZone(elec(a, e));
	}

	public void moveElectric(int a, int e, int newArea) {
		// The device stays in mElecs with its new area and number, and the re-sort puts it into
		// the target area's list.
		Elec d = mAreas.get(a).elecs.remove(e);
		d.area = mAreas.get(newArea).index;
		d.index = newElecIndex(mAreas.get(newArea));
		updateElectricSequence();
	}

	public void deleteElectric(int a, int e) {
		// Removes the device from both its area list and the master list.
		mElecs.remove(mAreas.get(a).elecs.remove(e));
	}

	/************************ 空调按键名 ************************/
	public void refreshAirBtnName(byte[] data) {
		mAirBtnNames.clear();
		// Unlike the area and electric loaders, this expects non-null data.
		ByteBuffer b = ByteBuffer.wrap(data);
		for (int n = b.get() & 0xFF; n > 0; n--) {
			int code = b.get() & 0xFF;
			String[] names = new String[9];
			for (int i = 0; i < 9; i++)
				names[i] = SmartSocket.getStr(b);
			mAirBtnNames.put(code, names);
		}
	}

	// 代码, 9个名称
	public byte[] getEditAirBtnNameData(int a, int e, String[] names) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(elec(a, e).code);
		for (int i = 0; i < 9; i++)
			SmartSocket.putStr(o, names[i]);
		return o.toByteArray();
	}

	public boolean isAirBtnNameExist(int a, int e) { return mAirBtnNames.containsKey(elec(a, e).code); }

	public void updateAirBtnName(int a, int e, String[] names) { mAirBtnNames.put(elec(a, e).code, names.clone()); }

	/**
	 * Masks the signed byte to match the unsigned keys stored by refreshAirBtnName; byte -56 looks
	 * up code 200.
	 */
	public String[] getAirBtnName(byte code) { return mAirBtnNames.get(code & 0xFF); }
}
