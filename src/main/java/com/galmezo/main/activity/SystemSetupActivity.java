/*
 * Shows five setup entries and opens the matching screen from SCREENS by list position. While no
 * area exists, area edit, device edit and device add are refused with a toast. Area add and alarm
 * code learning open at any time.
 */
package com.galmezo.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.galmezo.main.R;
import com.mydemo.data.DataControl;

/**
 * 系统设置：区域编辑、区域添加、设备编辑、设备添加、报警码学习
 */
public class SystemSetupActivity extends Activity {
	//与列表各行的顺序一致
	private static final Class<?>[] SCREENS = { AreaEditActivity.class, AreaAddActivity.class,
			DeviceEditActivity.class, DeviceAddActivity.class, AlarmCodeSelectActivity.class };
	private DataControl mDataControl;
	private Handler mHandler = new Handler();

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setup);

		mDataControl = new DataControl();
		mDataControl.setControlHandler(mHandler, this);
		ListView listView = (ListView) findViewById(R.id.system_setup_listview);
		// The order of these entries must stay aligned with SCREENS, because the click position
		// indexes that array directly.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { getString(R.string.text_area_edit), getString(R.string.text_area_add),
						getString(R.string.text_dev_edit), getString(R.string.text_dev_add),
						getString(R.string.text_alarm_code_learn) }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//区域编辑、设备编辑、设备添加需要先有区域
				if ((position == 0 || position == 2 || position == 3)
						&& mDataControl.getAreaData().getAreaSize() == 0) {
					Toast.makeText(getApplicationContext(), getString(R.string.text_add_area_data),
							Toast.LENGTH_SHORT).show();
					return;
				}
				startActivity(new Intent(SystemSetupActivity.this, SCREENS[position]));
			}
		});
	}
}
