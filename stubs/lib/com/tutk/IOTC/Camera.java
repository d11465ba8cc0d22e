/*
 * Stand-in for the camera SDK's Camera (com.tutk.IOTC), written from the app's calls. No network:
 * start marks the channel connected and tells the listeners, Snapshot gives a plain frame, and
 * every call is written to the shared log (getLog) that a test reads, e.g.
 * "sendIOCtrl 0 4097 [1, 8, 0, 0, 0, 0]".
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Camera {

	static final int FRAME_COLOR = 0xff336699;
	private static final int CONNECTION_STATE_CONNECTED = 2;
	private static final List<String> sLog = new ArrayList<String>();

	public boolean mEnableDither;
	private final List<IRegisterIOTCListener> mListeners = new ArrayList<IRegisterIOTCListener>();
	private final Set<Integer> mChannels = new HashSet<Integer>();

	public static List<String> getLog() {
		return sLog;
	}

	private static void log(String s) {
		sLog.add(s);
	}

	public static void init() {
		log("init");
	}

	public static void uninit() {
		log("uninit");
	}

	public void registerIOTCListener(IRegisterIOTCListener l) {
		mListeners.add(l);
	}

	public void unregisterIOTCListener(IRegisterIOTCListener l) {
		mListeners.remove(l);
	}

	public void connect(String uid) {
		log("connect " + uid);
	}

	public void disconnect() {
		mChannels.clear();
		log("disconnect");
	}

	public void start(int channel, String user, String password) {
		mChannels.add(channel);
		log("start " + channel + " " + user + " " + password);
		// Listeners hear of the connection at once, on the calling thread; the SDK reports it
		// later from its own threads.
		for (IRegisterIOTCListener l : new ArrayList<IRegisterIOTCListener>(mListeners)) {
			l.receiveSessionInfo(this, CONNECTION_STATE_CONNECTED);
			l.receiveChannelInfo(this, channel, CONNECTION_STATE_CONNECTED);
		}
	}

	public void stop(int channel) {
		mChannels.remove(channel);
		log("stop " + channel);
	}

	public boolean isChannelConnected(int channel) {
		return mChannels.contains(channel);
	}

	public void startShow(int channel, boolean b) {
		log("startShow " + channel);
	}

	public void stopShow(int channel) {
		log("stopShow " + channel);
	}

	public void startListening(int channel) {
		log("startListening " + channel);
	}

	public void stopListening(int channel) {
		log("stopListening " + channel);
	}

	public void startSpeaking(int channel) {
		log("startSpeaking " + channel);
	}

	public void stopSpeaking(int channel) {
		log("stopSpeaking " + channel);
	}

	public void sendIOCtrl(int channel, int type, byte[] data) {
		log("sendIOCtrl " + channel + " " + type + " " + Arrays.toString(data));
	}

	// The current frame of a connected channel, or null with no frame.
	public Bitmap Snapshot(int channel) {
		if (!isChannelConnected(channel))
			return null;
		Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		frame.eraseColor(FRAME_COLOR);
		log("Snapshot " + channel);
		return frame;
	}
}
