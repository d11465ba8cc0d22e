/*
 * Keeps the camera list received from the host and builds the byte records that add or edit a
 * camera on it. Building a request (getAddCameraParam / getEditCameraParam) does not change the
 * list; the caller mirrors a successful change locally with insertCameraInfo, updateCameraInfo or
 * deleteCameraInfo. Reads and writes use the same big-endian field order, so a record written by
 * write can be read back by refreshCameraInfo. Positions i are list positions, while index is the
 * camera's number on the host.
 */
package com.mydemo.data;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import com.touchhome.net.SmartSocket;

/**
 * 摄像头数据。摄像头记录: 编号, 通道, 类型, 端口(2字节), 名称, 地址, 密码, UID;
 * 摄像头列表: 个数, 每个摄像头一条记录。字符串格式见 SmartSocket。
 */
public class CameraData {
	/**
	 * One camera record; index, channel and type travel as single unsigned bytes.
	 */
	private static class Cam {
		int index, channel, type;
		short port;
		String name, ip, pwd, uid;
	}

	private ArrayList<Cam> mCameras = new ArrayList<Cam>();

	public int getCameraSize() { return mCameras.size(); }
	public String getCameraName(int i) { return mCameras.get(i).name; }
	public String getCameraUid(int i) { return mCameras.get(i).uid; }
	public String getCameraPassword(int i) { return mCameras.get(i).pwd; }
	public String getCameraIp(int i) { return mCameras.get(i).ip; }
	public short getCameraPort(int i) { return mCameras.get(i).port; }
	public int getCameraChannel(int i) { return mCameras.get(i).channel; }
	public int getCameraType(int i) { return mCameras.get(i).type; }
	public int getCameraIndex(int i) { return mCameras.get(i).index; }

	private Cam make(int index, String ip, short port, String name, String pwd, int channel, int type, String uid) {
		Cam c = new Cam();
		c.index = index;
		c.ip = ip;
		c.port = port;
		c.name = name;
		c.pwd = pwd;
		c.channel = channel;
		c.type = type;
		c.uid = uid;
		return c;
	}

	/**
	 * ByteArrayOutputStream.write keeps only the low 8 bits of each int, so values above 255 wrap.
	 * The port goes high byte first; 8080 = 0x1F90 is written as 0x1F, 0x90.
	 */
	private void write(ByteArrayOutputStream o, Cam c) {
		o.write(c.index);
		o.write(c.channel);
		o.write(c.type);
		o.write(c.port >> 8);
		o.write(c.port);
		SmartSocket.putStr(o, c.name);
		SmartSocket.putStr(o, c.ip);
		SmartSocket.putStr(o, c.pwd);
		SmartSocket.putStr(o, c.uid);
	}

	// 新摄像头取一个未用的编号
	private int newIndex() {
		// One past the largest number in use, so gaps are not reused. For example, numbers 0 and 2
		// give 3, and an empty list gives 0.
		int n = 0;
		for (Cam c : mCameras)
			n = Math.max(n, c.index + 1);
		return n;
	}

	/**
	 * Uses the same number that insertCameraInfo would pick, as long as the list does not change
	 * between the two calls.
	 */
	public byte[] getAddCameraParam(String ip, short port, String name, String pwd, int channel, int type, String uid) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		write(o, make(newIndex(), ip, port, name, pwd, channel, type, uid));
		return o.toByteArray();
	}

	public byte[] getEditCameraParam(int i, String ip, short port, String name, String pwd, int channel, int type, String uid) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// Keeps the camera's existing host number and replaces every other field.
		write(o, make(getCameraIndex(i), ip, port, name, pwd, channel, type, uid));
		return o.toByteArray();
	}

	public void insertCameraInfo(String ip, short port, String name, String pwd, int channel, int type, String uid) {
		mCameras.add(make(newIndex(), ip, port, name, pwd, channel, type, uid));
	}

	public void updateCameraInfo(int i, String ip, short port, String name, String pwd, int channel, int type, String uid) {
		mCameras.set(i, make(getCameraIndex(i), ip, port, name, pwd, channel, type, uid));
	}

	/**
	 * Removing shifts later cameras down one position; their host numbers stay the same.
	 */
	public void deleteCameraInfo(int i) { mCameras.remove(i); }

	public void refreshCameraInfo(byte[] data) {
		mCameras.clear();
		ByteBuffer b = ByteBuffer.wrap(data);
		// ByteBuffer reads big-endian by default, matching the byte order write uses for the port.
		for (int n = b.get() & 0xFF; n > 0; n--) {
			Cam c = new Cam();
			c.index = b.get() & 0xFF;
			c.channel = b.get() & 0xFF;
			c.type = b.get() & 0xFF;
			c.port = b.getShort();
			c.name = SmartSocket.getStr(b);
			c.ip = SmartSocket.getStr(b);
			c.pwd = SmartSocket.getStr(b);
			c.uid = SmartSocket.getStr(b);
			mCameras.add(c);
		}
	}
}
