/*
 * Writes activity-start messages to the Android log under the tag SmartHome.
 */
package com.mydemo.data;

import android.util.Log;

public class SmartHomeLog {
	public static void ActivityStartLog(String text) {
		Log.i("SmartHome", text);
	}
}
