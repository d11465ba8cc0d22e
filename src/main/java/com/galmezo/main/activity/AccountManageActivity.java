/*
 * Lists the saved accounts and lets the user switch to, delete or add one. Tapping a row copies
 * that account into DataControl through SplashActivity.setAccount and starts a login. The result
 * arrives on mHandler, which opens MainActivity on success. Deleting asks for confirmation,
 * removes the account from AccountData and keeps DataControl.accountIndex on the same account
 * where it can. The add button opens LoginActivity, and onResume rebuilds the list whenever the
 * screen comes to the front.
 */
package com.galmezo.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmezo.main.R;
import com.mydemo.data.AccountData;
import com.mydemo.data.DataControl;

/**
 * 账户管理：点击切换账户并重新登录，删除账户，添加账户
 */
public class AccountManageActivity extends Activity {
	private ListView mListView;
	private DataControl mDataControl;
	private AccountData mAccountData;

	/**
	 * Handles login results after getLoginData. A what of 1 only shows a toast and keeps this
	 * screen, a what of 2 opens MainActivity and closes this screen, and any other code is
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://登录失败
				toast(R.string.text_login_failed);
				break;
			case 2://登录成功
				toast(R.string.text_login_successed);
				startActivity(new Intent(AccountManageActivity.this, MainActivity.class));
				finish();
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because the platform rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manage);

		mDataControl = new DataControl();
		mDataControl.setControlHandler(mHandler, this);
		mAccountData = mDataControl.getAccountData();
		mListView = (ListView) findViewById(R.id.account_manage_listview);
		findViewById(R.id.account_manage_add).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AccountManageActivity.this, LoginActivity.class));
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// The list is reloaded here, not only in onCreate, so accounts added or changed on other
		// screens show up when the user comes back.
		refreshList();
	}

	//账户列表，每行是名称和地址
	private void refreshList() {
		// Each call rereads the stored accounts and installs a new adapter, so the count and rows
		// below read the data that was just refreshed.
		mAccountData.refreshAccountData();
		mListView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return mAccountData.getAccountSize();
			}

			public Object getItem(int position) {
				return mAccountData.getAccountName(position);
			}

			public long getItemId(int position) {
				return position;
			}

			// Rows are recycled, so both click listeners are set again on every bind. They capture
			// the position of this call, not the one the view was first built for.
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.list_item_account, parent, false);
				}
				((TextView) convertView.findViewById(R.id.list_item_account_name)).setText(
						mAccountData.getAccountName(position) + "  " + mAccountData.getAccountIp(position));
				convertView.findViewById(R.id.list_item_account_relativelayout).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								//切换账户，重新登录
								SplashActivity.setAccount(mDataControl, position);
								mDataControl.getLoginData();
							}
						});
				convertView.findViewById(R.id.list_item_account_delete).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								deleteAccount(position);
							}
						});
				return convertView;
			}
		});
	}

	private void deleteAccount(final int position) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.btn_delete) + "  " + mAccountData.getAccountName(position))
				.setPositiveButton(getString(R.string.btn_sure), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mAccountData.deleteAccount(position);
						//当前账户在被删账户之后或被删的是最后一个时，序号前移
						if (position < DataControl.accountIndex || DataControl.accountIndex >= mAccountData.getAccountSize()) {
							DataControl.accountIndex--;
						}
						refreshList();
					}
				})
				.setNegativeButton(getString(R.string.btn_cancel), null)
				.show();
	}

	private void toast(int id) {
		Toast.makeText(getApplicationContext(), getString(id), Toast.LENGTH_SHORT).show();
	}
}
