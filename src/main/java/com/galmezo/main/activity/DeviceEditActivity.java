/*
 * Edits one device, picked first by area and then by device. Changing the area rebuilds the device
 * spinner through showDevices. Changing the device fills the name, target area and type through
 * showDevice. The sure button renames and retypes the device and may move it; delete removes it.
 * Both upload only the device list and return 104 on success.
 */
package com.galmezo.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.galmezo.main.R;

/** 设备改名、移到别的区域、改类型、删除，成功返回104 */
public class DeviceEditActivity extends DataEditActivity {
	private Spinner mArea;
	private Spinner mDevice;
	private EditText mName;
	private Spinner mNewArea;
	private Spinner mType;

	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.activity_device_edit);
		mArea = (Spinner) findViewById(R.id.device_edit_area);
		mDevice = (Spinner) findViewById(R.id.device_edit_device);
		mName = (EditText) findViewById(R.id.device_edit_name);
		mNewArea = (Spinner) findViewById(R.id.device_edit_new_area);
		mType = (Spinner) findViewById(R.id.device_edit_type);
		setSpinner(mArea, getAreaNames());
		setSpinner(mNewArea, getAreaNames());
		setSpinner(mType, getNumbers(40));
		showDevices();
		mArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showDevices();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showDevice();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.device_edit_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int area = mArea.getSelectedItemPosition();
				int dev = mDevice.getSelectedItemPosition();
				// An area with no devices leaves the device spinner empty, and
				// getSelectedItemPosition then returns -1, so nothing is done.
				if (dev < 0) {
					return;
				}
				String name = getName(mName);
				if (name.length() == 0) {
					return;
				}
				backup();
				// Name and type are set while the device is still addressed by its current area
				// and index, before moveElectric.
				mAreaData.setElectricName(area, dev, name);
				mAreaData.setElectricType(area, dev, mType.getSelectedItemPosition());
				// showDevice resets mNewArea to the current area, so a move happens only when the
				// user picks a different area.
				if (mNewArea.getSelectedItemPosition() != area) {
					mAreaData.moveElectric(area, dev, mNewArea.getSelectedItemPosition());
				}
				upload(false, true, 104);
			}
		});
		findViewById(R.id.device_edit_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int dev = mDevice.getSelectedItemPosition();
				if (dev < 0) {
					return;
				}
				backup();
				mAreaData.deleteElectric(mArea.getSelectedItemPosition(), dev);
				upload(false, true, 104);
			}
		});
	}

	//所选区域的设备列表
	private void showDevices() {
		int area = mArea.getSelectedItemPosition();
		String[] names = new String[mAreaData.getAreaElecSize(area)];
		for (int i = 0; i < names.length; i++) {
			names[i] = mAreaData.getElectricName(area, i);
		}
		// A new adapter is set on every area change, and showDevice then reads the selection of
		// the rebuilt spinner.
		setSpinner(mDevice, names);
		showDevice();
	}

	//显示所选设备的名称、区域和类型
	private void showDevice() {
		int area = mArea.getSelectedItemPosition();
		int dev = mDevice.getSelectedItemPosition();
		mName.setText(dev < 0 ? "" : mAreaData.getElectricName(area, dev));
		mNewArea.setSelection(area);
		if (dev >= 0) {
			// The type spinner holds 0 to 39, so the stored type number is the position to select.
			mType.setSelection(mAreaData.getElectricType(area, dev));
		}
	}
}
