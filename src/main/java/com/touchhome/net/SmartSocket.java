package com.touchhome.net;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import com.mydemo.data.DataControl;

/*
 * 与主机(网关)及远程中转服务器的 UDP 通讯, 一个请求包对应一个回复包, 超时 3 秒。
 * 格式:
 *   请求 = 命令字节, 负载。远程请求(PToS)的命令字节加 0x80, 其后先是唯一标识(远程账户的用户名)字符串, 再是负载。
 *   回复 = 同一命令字节, 状态字节(0 成功), 负载。
 *   字符串 = 长度字节, UTF-8。多字节整数为高位在前。
 * 命令与负载(请求 -> 回复):
 *   LOGIN 用户名, 密码 -> 无            PANEL_ID [6字节时间] -> 6字节主机编号
 *   ZONE -> 区域列表                     ELECTRIC -> 电器列表           MODE -> 情景模式列表
 *   CAMERA -> 摄像头列表                 AIR_NAME -> 空调按键名列表
 *   ALARM 4字节起始编号 -> 布防状态, 条数, 每条(4字节编号, 防区, 时间, 名称), 只含编号大于起始编号的记录
 *   ARM 状态('A'撤防 'B'布防 'D'在家布防)  CONTROL 8字节控制包           ZONE_LINK -> 条数, 每条(防区, 模式)
 *   ZONE_LINK_SET 防区, 模式(255 无)       CAMERA_ADD 摄像头记录           CAMERA_EDIT 编号, 摄像头记录
 *   CAMERA_DEL 编号                        AIR_ADD 代码, 9个名称           AIR_EDIT 代码, (代码, 9个名称)
 *   ZONE_UPLOAD 区域列表                   ELECTRIC_UPLOAD 电器列表        MODE_UPLOAD 情景模式列表
 *   MODE_SET 模式编号                      LEARN 防区
 * 列表格式见 DeviceData, ModeData, CameraData。
 */
public class SmartSocket {
	public static final int LOGIN = 1, PANEL_ID = 2, ZONE = 3, ELECTRIC = 4, MODE = 5, CAMERA = 6, AIR_NAME = 7,
			ALARM = 8, ARM = 9, CONTROL = 10, ZONE_LINK = 11, ZONE_LINK_SET = 12, CAMERA_ADD = 13, CAMERA_EDIT = 14,
			CAMERA_DEL = 15, AIR_ADD = 16, AIR_EDIT = 17, ZONE_UPLOAD = 18, ELECTRIC_UPLOAD = 19, MODE_UPLOAD = 20,
			MODE_SET = 21, LEARN = 22;
	public static final int REMOTE = 0x80;
	public static final int TIMEOUT = 3000;
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static DatagramSocket mSocket;

	// (重新)打开套接字
	public static synchronized void InitUDP() {
		// The old socket is closed before a new one is bound. If creation fails, mSocket stays
		// null and Request returns null.
		if (mSocket != null)
			mSocket.close();
		try {
			mSocket = new DatagramSocket();
			mSocket.setSoTimeout(TIMEOUT);
		} catch (Exception e) {
			mSocket = null;
		}
	}

	/** 发一个请求, 等回复; 返回回复的负载, 失败/超时/状态非0 返回 null。id 不为 null 时为远程请求 */
	public static synchronized byte[] Request(byte[] ip, short port, String id, int cmd, byte[] payload) {
		try {
			if (mSocket == null)
				InitUDP();
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			// Remote requests set the top bit, so ZONE 3 goes out as 0x83 and the reply must echo
			// that byte.
			o.write(id == null ? cmd : cmd | REMOTE);
			if (id != null)
				putStr(o, id);
			o.write(payload);
			byte[] req = o.toByteArray();
			// Ports above 32767 arrive as negative shorts and the mask restores them: (short)
			// 50000 is -15536, which becomes 50000.
			mSocket.send(new DatagramPacket(req, req.length, InetAddress.getByAddress(ip), port & 0xFFFF));
			// 65536 bytes holds any UDP datagram.
			DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
			// Packets under 2 bytes or for another command are dropped. Each receive waits up to
			// TIMEOUT afresh, so stray packets can stretch the total wait.
			do {
				mSocket.receive(p);
			} while (p.getLength() < 2 || p.getData()[0] != req[0]);
			if (p.getData()[1] != 0)
				return null;
			byte[] r = new byte[p.getLength() - 2];
			System.arraycopy(p.getData(), 2, r, 0, r.length);
			return r;
		} catch (Exception e) {
			return null;
		}
	}

	// 向当前主机(远程时经中转)查询主机编号
	public static byte[] GetPanlID() {
		return Request(DataControl.mByteIp, DataControl.mPort, DataControl.mRemoteLogin ? DataControl.mUniqueId : null,
				PANEL_ID, new byte[0]);
	}

	public static byte[] GetZoneInfo(byte[] ip, short port) {
		return Request(ip, port, null, ZONE, new byte[0]);
	}

	public static byte[] GetElectricFile(byte[] ip, short port) {
		return Request(ip, port, null, ELECTRIC, new byte[0]);
	}

	public static byte[] PToSGetElectricZone(String id) {
		return Request(DataControl.mByteIp, DataControl.mPort, id, ZONE, new byte[0]);
	}

	public static byte[] PToSGetElectric(String id) {
		return Request(DataControl.mByteIp, DataControl.mPort, id, ELECTRIC, new byte[0]);
	}

	public static void putStr(ByteArrayOutputStream o, String s) {
		// null is sent as an empty string. The text is cut at 255 bytes to fit the length byte, so
		// 100 Chinese characters (300 bytes) keep 255 bytes, or 85 characters.
		byte[] b = (s == null ? "" : s).getBytes(UTF8);
		int n = Math.min(b.length, 255);
		o.write(n);
		o.write(b, 0, n);
	}

	public static String getStr(ByteBuffer b) {
		// The length is unsigned, 0 to 255. A buffer shorter than that throws
		// BufferUnderflowException.
		byte[] s = new byte[b.get() & 0xFF];
		b.get(s);
		return new String(s, UTF8);
	}
}
