/*
 * Decides where the app starts. If DataControl reports a re-create state, it clears the flag and
 * logs in with what is already set. Otherwise it loads the saved accounts and goes to
 * LoginActivity when there are none, or else logs in as the current account. mHandler then opens
 * MainActivity on success or LoginActivity on failure.
 */
package com.galmezo.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.galmezo.main.R;
import com.mydemo.data.AccountData;
import com.mydemo.data.DataControl;

/**************************************************
 * 启动界面：用重建时保存的登录信息或当前账户登录，
 * 成功进入主界面，失败或没有账户进入登录界面
 **************************************************/
public class SplashActivity extends Activity {
	private DataControl mDataControl;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://登录失败
				Toast.makeText(getApplicationContext(), getString(R.string.text_login_failed),
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(SplashActivity.this, LoginActivity.class));
				finish();
				break;
			case 2://登录成功
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		mDataControl = new DataControl();
		mDataControl.setControlHandler(mHandler, this);
		if (mDataControl.getReCreateState()) {
			//FragmentChangeActivity重建时已经放回了登录信息
			mDataControl.setReCreateState(false);
			mDataControl.getLoginData();
			return;
		}
		AccountData accountData = mDataControl.getAccountData();
		accountData.refreshAccountData();
		if (accountData.getAccountSize() == 0) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		// A stale index past the end falls back to the first account; for example, index 3 with
		// two accounts becomes 0.
		if (DataControl.accountIndex >= accountData.getAccountSize()) {
			DataControl.accountIndex = 0;
		}
		setAccount(mDataControl, DataControl.accountIndex);
		mDataControl.getLoginData();
	}

	//把第index个账户设为当前账户和登录信息
	static void setAccount(DataControl dataControl, int index) {
		AccountData accountData = dataControl.getAccountData();
		DataControl.accountIndex = index;
		dataControl.SetUserIpAndPort(accountData.getAccountIp(index),
				accountData.getAccountPort(index), accountData.getAccountName(index));
		dataControl.SetUserNameAndPassword(accountData.getAccountUser(index),
				accountData.getAccountPassword(index));
		//换账户时停止报警刷新，远程登录时FragmentChangeActivity重新开始
		dataControl.setRemoteLoginState(accountData.getAccountIsRemote(index), false);
	}
}
