/*
 * Stand-in for the camera SDK's listener interface (com.tutk.IOTC), written from the methods the
 * app implements.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {
	void receiveChannelInfo(Camera camera, int channel, int state);

	void receiveFrameData(Camera camera, int channel, Bitmap frame);

	void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineCount, int frameCount, int incompleteFrameCount);

	void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data);

	void receiveSessionInfo(Camera camera, int state);
}
