package panel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 替身: 代替家里的主机(网关)和远程中转服务器。127.0.0.1 上的一个小 UDP 服务, 状态从样例数据文件
 * (stubs/panel-data.txt) 读入, 按 com.touchhome.net.SmartSocket 顶部写的格式应答每个命令, 真的改变自己的状态,
 * 打印收到的每个控制包和它到达的电器; 标准输入敲一行 "alarm <防区>" 产生一条报警记录。
 * 远程请求(命令加 0x80)的唯一标识就是用户名。
 * 运行: java panel.PanelServer <数据文件> <端口>
 * 数据文件每行一项(# 开头为注释, 名称不含空格):
 *   user 用户名 / password 密码 / id 6个字节(主机编号) / arm A|B|D
 *   area 编号 图片 名称
 *   device 区域 编号 类型 代码 厂家 状态 值1 值2 值3 防区(-1 无) 名称
 *   mode 编号 图片 名称
 *   camera 编号 通道 类型 端口 地址 密码 UID 名称
 *   air 代码 9个按键名 / link 防区 模式 / record 防区 日期 时间 名称
 */
public class PanelServer {
	public static class Area { public int index, image; public String name; }
	public static class Device { public int area, index, type, code, factory, status, zone; public byte[] value = new byte[3]; public String name; }
	public static class Mode { public int index, image; public String name; }
	public static class Camera { public int index, channel, type, port; public String name, ip, pwd, uid; }
	public static class Record { public int id, zone; public String time, name; }

	public String user, password;
	public byte[] id = new byte[6];
	public int armStatus = 'A';
	public int currentMode = -1;
	public byte[] lastControl;
	public List<Area> areas = new ArrayList<>();
	public List<Device> devices = new ArrayList<>();
	public List<Mode> modes = new ArrayList<>();
	public List<Camera> cameras = new ArrayList<>();
	public List<Record> records = new ArrayList<>();
	public Map<Integer, String[]> airNames = new HashMap<>();
	public Map<Integer, Integer> zoneLinks = new HashMap<>();
	public List<Integer> learnedZones = new ArrayList<>();
	private DatagramSocket socket;
	private Thread thread;

	public PanelServer(File data) throws IOException {
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			switch (f[0]) {
			case "user": user = f[1]; break;
			case "password": password = f[1]; break;
			case "id": for (int i = 0; i < 6; i++) id[i] = (byte) n(f, i + 1); break;
			case "arm": armStatus = f[1].charAt(0); break;
			case "area": Area a = new Area(); a.index = n(f, 1); a.image = n(f, 2); a.name = f[3]; areas.add(a); break;
			case "device":
				Device d = new Device();
				d.area = n(f, 1); d.index = n(f, 2); d.type = n(f, 3); d.code = n(f, 4); d.factory = n(f, 5); d.status = n(f, 6);
				for (int i = 0; i < 3; i++) d.value[i] = (byte) n(f, 7 + i);
				d.zone = n(f, 10); d.name = f[11];
				devices.add(d);
				break;
			case "mode": Mode m = new Mode(); m.index = n(f, 1); m.image = n(f, 2); m.name = f[3]; modes.add(m); break;
			case "camera":
				Camera c = new Camera();
				c.index = n(f, 1); c.channel = n(f, 2); c.type = n(f, 3); c.port = n(f, 4); c.ip = f[5]; c.pwd = f[6]; c.uid = f[7]; c.name = f[8];
				cameras.add(c);
				break;
			case "air": airNames.put(n(f, 1), Arrays.copyOfRange(f, 2, 11)); break;
			case "link": zoneLinks.put(n(f, 1), n(f, 2)); break;
			case "record":
				Record r = new Record();
				r.id = records.size() + 1; r.zone = n(f, 1); r.time = f[2] + " " + f[3]; r.name = f[4];
				records.add(r);
				break;
			}
		}
	}

	private static int n(String[] f, int i) { return Integer.parseInt(f[i]); }

	public void start(int port) throws IOException {
		DatagramSocket s = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		socket = s;
		thread = new Thread(() -> {
			byte[] buf = new byte[65536];
			while (!s.isClosed()) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					s.receive(p);
					byte[] r = handle(p.getData(), p.getLength());
					s.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
				} catch (IOException e) {
				}
			}
		}, "panel");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() { return socket.getLocalPort(); }

	public void stop() { socket.close(); }

	public synchronized Device device(int code) {
		for (Device d : devices)
			if (d.code == (code & 0xFF))
				return d;
		return null;
	}

	private Device zoneDevice(int zone) {
		for (Device d : devices)
			if (zone >= 0 && d.zone == zone)
				return d;
		return null;
	}

	private Camera camera(int index) {
		for (Camera c : cameras)
			if (c.index == index)
				return c;
		return null;
	}

	public synchronized Record raiseAlarm(int zone) {
		Record r = new Record();
		r.id = records.isEmpty() ? 1 : records.get(records.size() - 1).id + 1;
		r.zone = zone;
		r.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Device d = zoneDevice(zone);
		r.name = (d == null ? "防区" + zone : d.name) + "报警";
		records.add(r);
		if (zoneLinks.containsKey(zone))
			currentMode = zoneLinks.get(zone);
		System.out.println("alarm zone " + zone + " " + r.name + (zoneLinks.containsKey(zone) ? " -> mode " + currentMode : ""));
		return r;
	}

	/* 回复 = 命令字节, 状态字节(0 成功), 负载 */
	synchronized byte[] handle(byte[] req, int len) {
		ByteBuffer b = ByteBuffer.wrap(req, 0, len);
		int cmd = b.get() & 0xFF;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		boolean ok;
		try {
			ok = ((cmd & 0x80) == 0 || str(b).equals(user)) && answer(cmd & 0x7F, b, o);
		} catch (RuntimeException e) {
			ok = false;
		}
		byte[] p = ok ? o.toByteArray() : new byte[0];
		byte[] r = new byte[p.length + 2];
		r[0] = (byte) cmd;
		r[1] = (byte) (ok ? 0 : 1);
		System.arraycopy(p, 0, r, 2, p.length);
		return r;
	}

	private boolean answer(int cmd, ByteBuffer b, ByteArrayOutputStream o) {
		switch (cmd) {
		case 1: // LOGIN
			return str(b).equals(user) & str(b).equals(password);
		case 2: // PANEL_ID
			o.write(id, 0, 6);
			return true;
		case 3: // ZONE
			o.write(areas.size());
			for (Area a : areas) { o.write(a.index); o.write(a.image); str(o, a.name); }
			return true;
		case 4: // ELECTRIC
			o.write(devices.size());
			for (Device d : devices) {
				for (int v : new int[] { d.area, d.index, d.type, d.code, d.factory, d.status }) o.write(v);
				o.write(d.value, 0, 3);
				o.write(d.zone);
				str(o, d.name);
			}
			return true;
		case 5: // MODE
			o.write(modes.size());
			for (Mode m : modes) { o.write(m.index); o.write(m.image); str(o, m.name); }
			return true;
		case 6: // CAMERA
			o.write(cameras.size());
			for (Camera c : cameras) writeCamera(o, c);
			return true;
		case 7: // AIR_NAME
			o.write(airNames.size());
			for (Map.Entry<Integer, String[]> e : airNames.entrySet()) {
				o.write(e.getKey());
				for (String s : e.getValue()) str(o, s);
			}
			return true;
		case 8: { // ALARM
			int since = b.getInt();
			o.write(armStatus);
			List<Record> l = new ArrayList<>();
			for (Record r : records) if (r.id > since) l.add(r);
			o.write(l.size());
			for (Record r : l) {
				o.write(ByteBuffer.allocate(4).putInt(r.id).array(), 0, 4);
				o.write(r.zone);
				str(o, r.time);
				str(o, r.name);
			}
			return true;
		}
		case 9: // ARM
			armStatus = b.get();
			System.out.println("arm " + (char) armStatus);
			return true;
		case 10: { // CONTROL
			byte[] c = new byte[8];
			b.get(c);
			lastControl = c;
			Device d = device(c[2]);
			StringBuilder s = new StringBuilder("control");
			for (byte x : c) s.append(String.format(" %02X", x));
			System.out.println(s + " -> " + (d == null ? "no device" : d.name + " (type " + d.type + ", code " + d.code + ") status " + c[3]));
			if (d == null)
				return false;
			d.status = c[3];
			if (d.type != 20 && d.type != 33) // 温湿度, 电量的值是测量值
				d.value = Arrays.copyOfRange(c, 5, 8);
			return true;
		}
		case 11: // ZONE_LINK
			o.write(zoneLinks.size());
			for (Map.Entry<Integer, Integer> e : zoneLinks.entrySet()) { o.write(e.getKey()); o.write(e.getValue()); }
			return true;
		case 12: { // ZONE_LINK_SET
			int zone = b.get(), mode = b.get() & 0xFF;
			if (zoneDevice(zone) == null || (mode != 255 && !hasMode(mode)))
				return false;
			if (mode == 255) zoneLinks.remove(zone); else zoneLinks.put(zone, mode);
			System.out.println("zone " + zone + " link mode " + (mode == 255 ? "none" : mode));
			return true;
		}
		case 13: // CAMERA_ADD
			return cameras.add(readCamera(b));
		case 14: { // CAMERA_EDIT
			Camera c = camera(b.get() & 0xFF);
			if (c == null)
				return false;
			cameras.set(cameras.indexOf(c), readCamera(b));
			return true;
		}
		case 15: // CAMERA_DEL
			return cameras.remove(camera(b.get() & 0xFF));
		case 17: // AIR_EDIT: 代码, 再是与 AIR_ADD 相同的数据
			b.get();
		case 16: { // AIR_ADD
			int code = b.get() & 0xFF;
			String[] names = new String[9];
			for (int i = 0; i < 9; i++) names[i] = str(b);
			airNames.put(code, names);
			return true;
		}
		case 18: { // ZONE_UPLOAD
			List<Area> l = new ArrayList<>();
			for (int n = b.get() & 0xFF; n > 0; n--) { Area a = new Area(); a.index = b.get() & 0xFF; a.image = b.get() & 0xFF; a.name = str(b); l.add(a); }
			areas = l;
			System.out.println("areas " + l.size());
			return true;
		}
		case 19: { // ELECTRIC_UPLOAD
			List<Device> l = new ArrayList<>();
			for (int n = b.get() & 0xFF; n > 0; n--) {
				Device d = new Device();
				d.area = b.get() & 0xFF; d.index = b.get() & 0xFF; d.type = b.get() & 0xFF; d.code = b.get() & 0xFF;
				d.factory = b.get() & 0xFF; d.status = b.get(); b.get(d.value); d.zone = b.get(); d.name = str(b);
				l.add(d);
			}
			devices = l;
			System.out.println("devices " + l.size());
			return true;
		}
		case 20: { // MODE_UPLOAD
			List<Mode> l = new ArrayList<>();
			for (int n = b.get() & 0xFF; n > 0; n--) { Mode m = new Mode(); m.index = b.get() & 0xFF; m.image = b.get() & 0xFF; m.name = str(b); l.add(m); }
			modes = l;
			System.out.println("modes " + l.size());
			return true;
		}
		case 21: { // MODE_SET
			int mode = b.get() & 0xFF;
			if (!hasMode(mode))
				return false;
			currentMode = mode;
			System.out.println("mode " + mode);
			return true;
		}
		case 22: { // LEARN
			int zone = b.get();
			if (zoneDevice(zone) == null)
				return false;
			learnedZones.add(zone);
			System.out.println("learned zone " + zone);
			return true;
		}
		}
		return false;
	}

	private boolean hasMode(int index) {
		for (Mode m : modes)
			if (m.index == index)
				return true;
		return false;
	}

	private static void writeCamera(ByteArrayOutputStream o, Camera c) {
		for (int v : new int[] { c.index, c.channel, c.type, c.port >> 8, c.port }) o.write(v);
		str(o, c.name); str(o, c.ip); str(o, c.pwd); str(o, c.uid);
	}

	private static Camera readCamera(ByteBuffer b) {
		Camera c = new Camera();
		c.index = b.get() & 0xFF; c.channel = b.get() & 0xFF; c.type = b.get() & 0xFF; c.port = b.getShort() & 0xFFFF;
		c.name = str(b); c.ip = str(b); c.pwd = str(b); c.uid = str(b);
		return c;
	}

	private static void str(ByteArrayOutputStream o, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		o.write(Math.min(b.length, 255));
		o.write(b, 0, Math.min(b.length, 255));
	}

	private static String str(ByteBuffer b) {
		byte[] s = new byte[b.get() & 0xFF];
		b.get(s);
		return new String(s, StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws Exception {
		PanelServer p = new PanelServer(new File(args[0]));
		p.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("panel on 127.0.0.1:" + p.getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String l; (l = in.readLine()) != null;) {
			String[] f = l.trim().split("\\s+");
			if (f.length == 2 && f[0].equals("alarm"))
				p.raiseAlarm(Integer.parseInt(f[1]));
		}
		p.thread.join();
	}
}
