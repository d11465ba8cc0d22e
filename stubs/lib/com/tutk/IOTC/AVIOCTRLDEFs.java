/*
 * Stand-in for the camera SDK's control message definitions (com.tutk.IOTC), written from the
 * app's calls: the command type and the two messages it packs.
 */
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

	public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x1001;

	public static class SMsgAVIoctrlPtzCmd {
		public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
			return new byte[] { control, speed, point, limit, aux, channel };
		}
	}

	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		// Channel 0 as a four-byte int.
		public static byte[] parseContent() {
			return new byte[4];
		}
	}
}
