/*
 * Gathers every device of type 21 to 25 inclusive from all areas into a list labelled by area and
 * device name. A tap calls LearnAlarmCode for that device's alarm zone and reports the returned
 * status in a toast.
 */
package com.galmezo.main.activity;

import android.app.Activity;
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
import com.mydemo.data.DeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警码学习：列出报警防区设备（类型21-25），点击让主机学习该防区的报警码
 */
public class AlarmCodeSelectActivity extends Activity {
	private DataControl mDataControl;
	private Handler mHandler = new Handler();
	/**
	 * This list is filled in step with the displayed names, so list position i maps to
	 * mZones.get(i).
	 */
	private List<Integer> mZones = new ArrayList<Integer>();

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_code_select);

		mDataControl = new DataControl();
		// The registered handler has no handleMessage override, so any message posted to it is
		// dropped.
		mDataControl.setControlHandler(mHandler, this);
		DeviceData areaData = mDataControl.getAreaData();
		List<String> names = new ArrayList<String>();
		for (int a = 0; a < areaData.getAreaSize(); a++) {
			for (int e = 0; e < areaData.getAreaElecSize(a); e++) {
				int type = areaData.getElectricType(a, e);
				if (type >= 21 && type <= 25) {
					names.add(areaData.getAreaName(a) + "  " + areaData.getElectricName(a, e));
					mZones.add(areaData.getElectricAlarmZoneIndex(a, e));
				}
			}
		}
		ListView listView = (ListView) findViewById(R.id.alarm_code_listview);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a return of 0 counts as success; any other value shows the failure text.
				int ret = mDataControl.LearnAlarmCode(mZones.get(position));
				Toast.makeText(getApplicationContext(), getString(ret == 0
						? R.string.text_learn_code_successed : R.string.text_learn_code_failed),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
