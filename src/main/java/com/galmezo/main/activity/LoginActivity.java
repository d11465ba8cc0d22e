/*
 * Collects the login fields and checks that all are filled and that the port is a number from 1 to
 * 65535. It then hands them to DataControl and starts a login. The result comes back on mHandler.
 * On success the fields are saved as an account, its index becomes DataControl.accountIndex, and
 * MainActivity replaces this screen.
 */
package com.galmezo.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.galmezo.main.R;
import com.mydemo.data.DataControl;

/**
 * 登录界面：账户名称、主机地址、端口、用户名、密码、远程登录，
 * 登录成功后保存账户并设为当前账户
 */
public class LoginActivity extends Activity {
	//账户名称、地址、端口、用户名、密码
	private EditText[] mEdits = new EditText[5];
	private CheckBox mRemote;
	private DataControl mDataControl;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://登录失败
				toast(R.string.text_login_failed);
				break;
			case 2://登录成功，保存账户
				// The fields are read again when the message arrives, and the returned index of
				// the saved account becomes the current one.
				DataControl.accountIndex = mDataControl.getAccountData().saveAccount(getField(0),
						getField(1), (short) Integer.parseInt(getField(2)), getField(3), getField(4),
						mRemote.isChecked());
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mDataControl = new DataControl();
		mDataControl.setControlHandler(mHandler, this);
		mEdits[0] = (EditText) findViewById(R.id.login_account_name);
		mEdits[1] = (EditText) findViewById(R.id.login_ip);
		mEdits[2] = (EditText) findViewById(R.id.login_port);
		mEdits[3] = (EditText) findViewById(R.id.login_user);
		mEdits[4] = (EditText) findViewById(R.id.login_pwd);
		mRemote = (CheckBox) findViewById(R.id.login_remote);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (int i = 0; i < mEdits.length; i++) {
					if (getField(i).length() == 0) {
						toast(R.string.text_login_info_null);
						return;
					}
				}
				// A non-numeric port leaves 0 here, which the range check below rejects.
				int port = 0;
				try {
					port = Integer.parseInt(getField(2));
				} catch (NumberFormatException e) {
				}
				if (port < 1 || port > 65535) {
					toast(R.string.text_port_error);
					return;
				}
				// The cast keeps the low 16 bits: 8080 stays 8080, while 40000 becomes -25536.
				mDataControl.SetUserIpAndPort(getField(1), (short) port, getField(0));
				mDataControl.SetUserNameAndPassword(getField(3), getField(4));
				mDataControl.setRemoteLoginState(mRemote.isChecked());
				// The outcome arrives later on mHandler as what 1 or 2.
				mDataControl.getLoginData();
			}
		});
	}

	/**
	 * Returns the text of edit i with surrounding spaces removed; the indexes follow the order of
	 * mEdits.
	 */
	private String getField(int i) {
		return mEdits[i].getText().toString().trim();
	}

	private void toast(int id) {
		Toast.makeText(getApplicationContext(), getString(id), Toast.LENGTH_SHORT).show();
	}
}
