/*
 * Base class for the area and device editors. A subclass calls onCreate with its layout. For each
 * change it then calls backup, edits mAreaData in memory and calls upload. upload sends the chosen
 * lists to the panel and either finishes with a result code or puts the backed-up lists back. The
 * remaining helpers fill spinners and read names.
 */
package com.galmezo.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galmezo.main.R;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;

/**
 * 区域、设备编辑界面的共用部分：修改前备份列表，本地修改后上传，
 * 成功返回结果码，失败恢复备份
 */
public abstract class DataEditActivity extends Activity {
	protected DataControl mDataControl;
	protected DeviceData mAreaData;
	/**
	 * These snapshots are taken by backup, and upload reads them only when an upload fails.
	 */
	private byte[] mOldAreaInfo;
	private byte[] mOldElectricInfo;
	private Handler mHandler = new Handler();

	/**
	 * The subclasses' onCreate(Bundle) calls this overload, which in turn runs Activity.onCreate.
	 */
	protected void onCreate(Bundle savedInstanceState, int layout) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(layout);
		mDataControl = new DataControl();
		mDataControl.setControlHandler(mHandler, this);
		mAreaData = mDataControl.getAreaData();
	}

	//修改前备份区域和设备列表
	protected void backup() {
		mOldAreaInfo = mAreaData.getAreaInfo();
		mOldElectricInfo = mAreaData.getAreaElectricInfo();
	}

	//上传修改后的列表，成功返回结果码并关闭，失败恢复备份
	protected void upload(boolean area, boolean electric, int resultCode) {
		// When area is false, ret starts at 0, so only the device list is sent. For example,
		// upload(true, true, 101) with a failing area upload skips the device upload and restores
		// the backup.
		int ret = area ? mDataControl.UploadAreaInfo() : 0;
		if (ret == 0 && electric) {
			ret = mDataControl.UploadElectricInfo();
		}
		if (ret == 0) {
			toast(R.string.text_upload_successed);
			setResult(resultCode);
			finish();
		} else {
			// backup must have run before the edit, so that these are the lists from before it.
			// The sequences are rebuilt after both lists are put back.
			mAreaData.refreshAreaInfo(mOldAreaInfo);
			mAreaData.refreshAreaElectricInfo(mOldElectricInfo);
			mAreaData.updateAreaSequence();
			mAreaData.updateElectricSequence();
			toast(R.string.text_upload_failed);
		}
	}

	//名称为空时提示，返回空串
	protected String getName(EditText edit) {
		String name = edit.getText().toString().trim();
		if (name.length() == 0) {
			toast(R.string.text_name_cannot_null);
		}
		return name;
	}

	protected void toast(int id) {
		Toast.makeText(getApplicationContext(), getString(id), Toast.LENGTH_SHORT).show();
	}

	protected void setSpinner(Spinner spinner, String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	protected String[] getAreaNames() {
		String[] names = new String[mAreaData.getAreaSize()];
		for (int i = 0; i < names.length; i++) {
			names[i] = mAreaData.getAreaName(i);
		}
		return names;
	}

	//0到n-1的序号，用于图片和设备类型的选择
	protected String[] getNumbers(int n) {
		// For example, n = 3 gives {"0", "1", "2"}, so a spinner built from it has each position
		// equal to its value.
		String[] numbers = new String[n];
		for (int i = 0; i < n; i++) {
			numbers[i] = String.valueOf(i);
		}
		return numbers;
	}

	//区域图片的个数
	protected int getAreaImageCount() {
		return getResources().obtainTypedArray(R.array.area_type_press_images).length();
	}
}
