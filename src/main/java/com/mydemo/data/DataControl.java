/*
 * Central link between the screens and the home host. Static fields hold the login target,
 * credentials and the data models (accounts, devices, alarms, modes, cameras), shared by all
 * instances. Each request goes through SmartSocket.Request to the stored address, and a null reply
 * means failure. Asynchronous calls run the request on a new thread, then post the model changes
 * to the main looper, so the models are only changed on the main thread. Results go to the calling
 * instance's Handler, and alarm-refresh pushes go to getInstance()'s Handler.
 */
package com.mydemo.data;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.touchhome.net.SmartSocket;

/**
 * 数据控制: 登录信息和数据(静态, 各实例共用), 与主机的通讯。
 * 每个实例有自己的 Handler, 收到在该实例上发起的调用的结果:
 * 1 登录/刷新失败, 2 登录/刷新成功, 5014/5015 防区联动设置成功/失败, 6000-6005 布防/在家布防/撤防 成功/失败。
 * 报警刷新的推送(5 新报警, 7 布防状态变化, 8 报警列表变化)发给 getInstance() 的 Handler。
 * 同步调用返回 0 成功, -1 失败。本地请求发往 mByteIp/mPort; 远程登录时发往同一地址(中转)并带上 mUniqueId。
 */
public class DataControl {
	/**
	 * Public static state read by the request path: the remote flag chooses whether the unique id
	 * is sent, and the address and port set the destination.
	 */
	public static boolean mRemoteLogin;
	public static String mUniqueId;
	public static byte[] mByteIp = new byte[4];
	public static Short mPort = 0;
	public static int accountIndex;

	static Context sContext;
	static String sAccountName;
	/**
	 * Loaded from the account table before each login and saved back after new records arrive, so
	 * each poll asks only for newer records.
	 */
	static int sLastAlarmId;//当前账户已取到的最后一条主机报警记录编号
	static DeviceData sDeviceData = new DeviceData();
	private static String sIp, sUser, sPwd;
	private static boolean sPlayVoide, sReCreate, sAlarmRun;
	private static int sMainPos;
	private static Thread sAlarmThread;
	private static DataControl sInstance;
	private static AccountData sAccountData = new AccountData();
	private static AlarmData sAlarmData = new AlarmData();
	private static ModeData sModeData = new ModeData();
	private static CameraData sCameraData = new CameraData();

	/**
	 * Per instance, so each screen that makes its own DataControl gets its own results; null means
	 * results are dropped.
	 */
	private Handler mHandler;

	public DataControl() {
	}

	public static synchronized DataControl getInstance() {
		if (sInstance == null)
			sInstance = new DataControl();
		return sInstance;
	}

	/**
	 * Should be called before the first request, since it installs the Handler for results and
	 * loads the accounts the first time a context is given.
	 */
	public void setControlHandler(Handler h, Context ctx) {
		mHandler = h;
		// 界面线程上也有同步的网络请求
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		// Compares application contexts, so the account list loads once per process, not on every
		// screen.
		if (sContext != ctx.getApplicationContext()) {
			sContext = ctx.getApplicationContext();
			sAccountData.refreshAccountData();
		}
	}

	public static void setPlayVoide(boolean play) { sPlayVoide = play; }
	public static boolean isPlayVoide() { return sPlayVoide; }
	public static void setMainPos(int pos) { sMainPos = pos; }
	public static int getMainPos() { return sMainPos; }

	public AccountData getAccountData() { return sAccountData; }
	public AlarmData getAlarmData() { return sAlarmData; }
	public DeviceData getAreaData() { return sDeviceData; }
	public ModeData getModeData() { return sModeData; }
	public CameraData getCameraData() { return sCameraData; }

	public void setRemoteLoginState(boolean remote) { mRemoteLogin = remote; }

	// refresh: 报警刷新是否继续运行
	public void setRemoteLoginState(boolean remote, boolean refresh) {
		mRemoteLogin = remote;
		sAlarmRun = refresh;
	}

	public boolean getRemoteLoginState() { return mRemoteLogin; }
	public void setGetAlarmRefreshDataRunState(boolean run) { sAlarmRun = run; }

	/**
	 * Parses dotted IPv4 text into four bytes. On a parse error the error is logged, the octets
	 * already parsed stay and the rest stay 0; for example "192.168.1" gives {192,168,1,0}. The
	 * text, bytes, port and account name are always stored.
	 */
	public void SetUserIpAndPort(String ip, short port, String accountName) {
		byte[] b = new byte[4];
		try {
			String[] p = ip.trim().split("\\.");
			for (int i = 0; i < 4; i++)
				b[i] = (byte) Integer.parseInt(p[i]);
		} catch (Exception e) {
			myLog("bad ip " + ip);
		}
		sIp = ip;
		mByteIp = b;
		mPort = port;
		sAccountName = accountName;
	}

	// 远程登录时用户名就是主机的唯一标识
	public void SetUserNameAndPassword(String user, String pwd) {
		sUser = user;
		sPwd = pwd;
		mUniqueId = user;
	}

	public String getStringIp() { return sIp; }
	public short getPort() { return mPort; }
	public String getUserName() { return sUser; }
	public String getUserPwd() { return sPwd; }
	public String getAccountName() { return sAccountName; }
	public void setReCreateState(boolean state) { sReCreate = state; }
	public boolean getReCreateState() { return sReCreate; }

	public void myLog(String text) {
		Log.i("DataControl", text);
	}

	/************************ 通讯 ************************/
	private static byte[] request(int cmd, byte[] payload) {
		// The unique id is passed only when the remote flag is set; local requests pass null.
		return SmartSocket.Request(mByteIp, mPort, mRemoteLogin ? mUniqueId : null, cmd, payload);
	}

	/**
	 * Puts one leading byte before a payload; join(3, {a, b}) gives {3, a, b}.
	 */
	private static byte[] join(int first, byte[] rest) {
		byte[] b = new byte[rest.length + 1];
		b[0] = (byte) first;
		System.arraycopy(rest, 0, b, 1, rest.length);
		return b;
	}

	private static int result(byte[] reply) { return reply == null ? -1 : 0; }

	/**
	 * Sends nothing when no Handler has been set, so a screen without one gets no results.
	 */
	private void send(int what) {
		if (mHandler != null)
			mHandler.sendEmptyMessage(what);
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	// 解析报警查询的记录(工作线程), 记下最大编号
	private static ArrayList<AlarmData.Info> readAlarm(ByteBuffer b) {
		ArrayList<AlarmData.Info> l = AlarmData.readAlarmInfo(b);
		for (AlarmData.Info i : l)
			sLastAlarmId = Math.max(sLastAlarmId, i.id);
		return l;
	}

	// 存入新记录(主线程)
	private static void saveAlarm(ArrayList<AlarmData.Info> l) {
		for (AlarmData.Info i : l)
			sAlarmData.addAlarmInfo(i);
		AccountData.setLastAlarmId(sAccountName, sLastAlarmId);
	}

	// 登录并取全部数据: 结果 2 成功, 1 失败
	public void getLoginData() {
		// Read on the calling thread before the worker starts, so the alarm query below uses this
		// account's saved progress.
		sLastAlarmId = AccountData.getLastAlarmId(sAccountName);
		new Thread() {
			public void run() {
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				SmartSocket.putStr(o, sUser);
				SmartSocket.putStr(o, sPwd);
				// Slots: 0 login, 1 zones, 2 electrics, 3 modes, 4 cameras, 5 air button names, 6
				// zone links, 7 alarms.
				final byte[][] r = new byte[8][];
				r[0] = request(SmartSocket.LOGIN, o.toByteArray());
				int[] cmd = { SmartSocket.ZONE, SmartSocket.ELECTRIC, SmartSocket.MODE, SmartSocket.CAMERA,
						SmartSocket.AIR_NAME, SmartSocket.ZONE_LINK };
				// Each request is sent only if the one before it succeeded, so the first null
				// stops the chain and leaves later slots null.
				for (int i = 0; i < 6 && r[i] != null; i++)
					r[i + 1] = request(cmd[i], new byte[0]);
				if (r[6] != null)
					r[7] = request(SmartSocket.ALARM, ByteBuffer.allocate(4).putInt(sLastAlarmId).array());
				// r[7] is set only if all seven earlier requests succeeded, so this single check
				// covers any failure in the chain.
				if (r[7] == null) {
					send(1);
					return;
				}
				final ByteBuffer b = ByteBuffer.wrap(r[7]);
				// The first byte of an alarm reply is the arm status, followed by the record list.
				final int status = b.get();
				final ArrayList<AlarmData.Info> infos = readAlarm(b);
				onMain(new Runnable() {
					public void run() {
						// Areas are loaded and sorted before electrics are sequenced, because
						// updateElectricSequence puts electrics into the areas that exist now.
						sDeviceData.refreshAreaInfo(r[1]);
						sDeviceData.refreshAreaElectricInfo(r[2]);
						sDeviceData.updateAreaSequence();
						sDeviceData.updateElectricSequence();
						sModeData.refreshModeInfo(r[3]);
						sCameraData.refreshCameraInfo(r[4]);
						sDeviceData.refreshAirBtnName(r[5]);
						sAlarmData.refreshAlarmZoneModeIndex(r[6]);
						sAlarmData.setAlarmStatus(status);
						saveAlarm(infos);
						send(2);
					}
				});
			}
		}.start();
	}

	// 每 3 秒向主机查询新的报警记录, 直到 setGetAlarmRefreshDataRunState(false)
	public void startRefreshAlarm() {
		// The flag is set first, so calling this while a stopping thread is still sleeping keeps
		// that thread running instead of starting a second one.
		sAlarmRun = true;
		if (sAlarmThread != null && sAlarmThread.isAlive())
			return;
		sAlarmThread = new Thread() {
			public void run() {
				while (sAlarmRun) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						return;
					}
					// The flag is checked again after the sleep, so a stop requested during the
					// wait skips the next request.
					byte[] r = sAlarmRun ? request(SmartSocket.ALARM, ByteBuffer.allocate(4).putInt(sLastAlarmId).array()) : null;
					// A failed poll is silently retried on the next cycle.
					if (r == null)
						continue;
					ByteBuffer b = ByteBuffer.wrap(r);
					final int status = b.get();
					final ArrayList<AlarmData.Info> infos = readAlarm(b);
					onMain(new Runnable() {
						public void run() {
							// Only a change in status is reported (message 7), and only a
							// non-empty batch of records triggers messages 5 and 8.
							if (status != sAlarmData.getmAlarmStatus()) {
								sAlarmData.setAlarmStatus(status);
								getInstance().send(7);
							}
							if (infos.size() > 0) {
								saveAlarm(infos);
								getInstance().send(5);
								getInstance().send(8);
							}
						}
					});
				}
			}
		};
		sAlarmThread.start();
	}

	// mode 1 布防, 2 在家布防, 3 撤防: 结果 6000/6001, 6002/6003, 6004/6005
	public void ArmOrDisarm(final byte status, final int mode) {
		new Thread() {
			public void run() {
				// The status byte is sent as is; it is stored as the new status only if the host
				// replies.
				final byte[] r = request(SmartSocket.ARM, new byte[] { status });
				// 状态在主线程上改: 界面在点击里读到的还是发出命令前的状态
				onMain(new Runnable() {
					public void run() {
						if (r != null) {
							sAlarmData.setAlarmStatus(status);
							getInstance().send(7);
						}
						// For example, mode 2 failing gives 6000 + 2 + 1 = 6003.
						send(6000 + (mode - 1) * 2 + (r == null ? 1 : 0));
					}
				});
			}
		}.start();
	}

	// 发电器控制包(8字节), 无结果消息
	public void SendElectricCon(final byte[] cmd) {
		new Thread() {
			public void run() {
				request(SmartSocket.CONTROL, cmd);
			}
		}.start();
	}

	// 防区联动: 结果 5014 成功, 5015 失败
	public void setAlarmZoneInfo(final byte[] info, final int zone) {
		new Thread() {
			public void run() {
				// Only info[1], the mode byte, is sent; the zone argument takes the place of
				// info[0]. The call blocks on this worker thread and sends 5014 or 5015 from
				// there.
				send(request(SmartSocket.ZONE_LINK_SET, new byte[] { (byte) zone, info[1] }) != null ? 5014 : 5015);
			}
		}.start();
	}

	// 主机编号(6字节), 顺便把当前时间发给主机; 失败时全 0
	public byte[] GetSystemDevID(byte[] time) {
		byte[] r = request(SmartSocket.PANEL_ID, time);
		// A failed or short reply gives six zero bytes.
		return r == null || r.length < 6 ? new byte[6] : r;
	}

	/**
	 * These calls block on the calling thread; StrictMode is relaxed in setControlHandler so they
	 * can run on the UI thread.
	 */
	public int AddVideoInfo(byte[] param) { return result(request(SmartSocket.CAMERA_ADD, param)); }
	public int EditVideoInfo(byte[] param, int index) { return result(request(SmartSocket.CAMERA_EDIT, join(index, param))); }
	public int DelVideoInfo(int index) { return result(request(SmartSocket.CAMERA_DEL, new byte[] { (byte) index })); }
	public int AddAirName(byte[] param) { return result(request(SmartSocket.AIR_ADD, param)); }
	public int EditAirName(byte[] param, byte code) { return result(request(SmartSocket.AIR_EDIT, join(code, param))); }
	public int UploadAreaInfo() { return result(request(SmartSocket.ZONE_UPLOAD, sDeviceData.getAreaInfo())); }
	public int UploadElectricInfo() { return result(request(SmartSocket.ELECTRIC_UPLOAD, sDeviceData.getAreaElectricInfo())); }
	public int UploadModeInfo() { return result(request(SmartSocket.MODE_UPLOAD, sModeData.getModeInfo())); }
	public int SetMode(int modeIndex) { return result(request(SmartSocket.MODE_SET, new byte[] { (byte) modeIndex })); }
	public int LearnAlarmCode(int zone) { return result(request(SmartSocket.LEARN, new byte[] { (byte) zone })); }

	// 重新取电器列表(环境界面用)
	public int RefreshElectricInfo() {
		// Blocks on the caller's thread and updates sDeviceData on that same thread, not via the
		// main looper.
		byte[] r = request(SmartSocket.ELECTRIC, new byte[0]);
		if (r == null)
			return -1;
		sDeviceData.refreshAreaElectricInfo(r);
		sDeviceData.updateElectricSequence();
		return 0;
	}
}
