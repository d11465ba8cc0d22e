/*
 * Extends the library Camera with a UID and a password, both set once in the constructor and read
 * back through two getters.
 */
package com.galmezo.main.activity;

import com.tutk.IOTC.Camera;

/**
 * 应用自己的摄像头：名称、UID、用户名和密码
 */
public class MyCamera extends Camera {

	private String mUID;
	private String mPassword;

	// 名称和用户名只在创建时给出，之后不再用到
	public MyCamera(String name, String uid, String user, String password) {
		mUID = uid;
		mPassword = password;
	}

	public String getUID() {
		return mUID;
	}

	public String getPassword() {
		return mPassword;
	}
}
