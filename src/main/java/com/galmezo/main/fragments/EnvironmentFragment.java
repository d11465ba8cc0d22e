/*
 * Shows the current readings of temperature/humidity devices (type 20) and power devices (type 33)
 * across all areas. updateData asks the panel to refresh the device data, then rebuilds the list
 * from mAreaData with one row per matching device. Other device types are skipped. A failed
 * refresh only shows a toast, and the list is still built from the data already held.
 */
package com.galmezo.main.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galmezo.main.R;
import com.galmezo.main.activity.FragmentChangeActivity;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Environment values: the temperature/humidity (type 20) and power (type 33) devices, fetched
 * again from the panel by updateData.
 */
public class EnvironmentFragment extends Fragment {

	private RelativeLayout mEnvironmentFrameView = null;
	private ListView mListView = null;
	private Button mBtnLeft = null;

	private DataControl mDataControl = null;
	private DeviceData mAreaData = null;
	// RefreshElectricInfo answers at once, so no message is handled here.
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mEnvironmentFrameView = (RelativeLayout)inflater.inflate(R.layout.environment_frame, container, false);
		mDataControl = new DataControl();
		mAreaData = mDataControl.getAreaData();
		mDataControl.setControlHandler(mHandler, getActivity());
		mListView = (ListView)mEnvironmentFrameView.findViewById(R.id.environment_frame_listview);
		mBtnLeft = (Button)mEnvironmentFrameView.findViewById(R.id.environment_frame_menu_btn);
		mBtnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((FragmentChangeActivity)getActivity()).toggle();
			}
		});
		return mEnvironmentFrameView;
	}

	//从主机重新获取设备数据并更新列表
	public void updateData() {
		// Only -1 is treated as failure.
		if(-1 == mDataControl.RefreshElectricInfo()) {
			Toast.makeText(getActivity(), getString(R.string.toast_text_refresh_data_failed), Toast.LENGTH_SHORT).show();
		}
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for(int a = 0; a < mAreaData.getAreaSize(); a++) {
			for(int e = 0; e < mAreaData.getAreaElecSize(a); e++) {
				int nType = mAreaData.getElectricType(a, e);
				byte[] nStatusByte = mAreaData.getElectricStatusValue(a, e);
				String nValue;
				// The texts are built as the device list builds them for types 20 and 33.
				if(20 == nType) {
					// Byte 1 is the temperature and byte 2 the humidity, so {x, 25, 60} shows the
					// temperature text, 25℃, the humidity text and 60%. StringBuilder appends a
					// byte as its signed decimal value, so a raw 200 shows as -56.
					nValue = new StringBuilder(getString(R.string.area_describe_temperature))
							.append(nStatusByte[1]).append("℃,")
							.append(getString(R.string.area_describe_humidity))
							.append(nStatusByte[2]).append("%").toString();
				} else if(33 == nType) {
					// Byte 0 and byte 2 are appended one after the other as decimal text, then
					// byte 1 follows. For example, {2, 15, 3} shows the power text, 23, the
					// consumption text and 15.
					nValue = new StringBuilder(getString(R.string.area_describe_power))
							.append(nStatusByte[0]).append(nStatusByte[2]).append(",")
							.append(getString(R.string.area_describe_power_consumption))
							.append(nStatusByte[1]).toString();
				} else {
					continue;
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", mAreaData.getAreaName(a) + "  " + mAreaData.getElectricName(a, e));
				map.put("value", nValue);
				listItem.add(map);
			}
		}
		mListView.setAdapter(new SimpleAdapter(getActivity(), listItem, R.layout.environment_item,
				new String[]{"name", "value"}, new int[]{R.id.environment_item_name, R.id.environment_item_value}));
	}
}
