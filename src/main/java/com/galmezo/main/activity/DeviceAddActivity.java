/*
 * Adds a device to the chosen area with the entered name and a type number from 0 to 39. It then
 * uploads only the device list and returns 103 on success.
 */
package com.galmezo.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.galmezo.main.R;

/** 添加设备：名称、所属区域、类型，成功返回103 */
public class DeviceAddActivity extends DataEditActivity {
	private EditText mName;
	private Spinner mArea;
	private Spinner mType;

	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.activity_device_add);
		mName = (EditText) findViewById(R.id.device_add_name);
		mArea = (Spinner) findViewById(R.id.device_add_area);
		mType = (Spinner) findViewById(R.id.device_add_type);
		setSpinner(mArea, getAreaNames());
		// The spinner has forty entries, 0 to 39, and the selected position is used directly as
		// the device type.
		setSpinner(mType, getNumbers(40));
		findViewById(R.id.device_add_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = getName(mName);
				if (name.length() == 0) {
					return;
				}
				backup();
				mAreaData.addElectric(mArea.getSelectedItemPosition(), name,
						mType.getSelectedItemPosition());
				upload(false, true, 103);
			}
		});
	}
}
