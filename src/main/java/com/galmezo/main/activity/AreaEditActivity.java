/*
 * Edits an existing area. The area spinner picks which one, showArea fills the name and image
 * fields from it, and the sure button writes the new name and image before uploading.
 */
package com.galmezo.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.galmezo.main.R;

/** 区域改名、换图片、删除，成功返回101 */
public class AreaEditActivity extends DataEditActivity {
	private Spinner mArea;
	private EditText mName;
	private Spinner mImage;

	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.activity_area_edit);
		mArea = (Spinner) findViewById(R.id.area_edit_area);
		mName = (EditText) findViewById(R.id.area_edit_name);
		mImage = (Spinner) findViewById(R.id.area_edit_image);
		setSpinner(mArea, getAreaNames());
		setSpinner(mImage, getNumbers(getAreaImageCount()));
		// This is called once before the listener is attached, so the fields match the area that
		// is selected first.
		showArea();
		mArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showArea();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.area_edit_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int area = mArea.getSelectedItemPosition();
				String name = getName(mName);
				if (name.length() == 0) {
					return;
				}
				backup();
				mAreaData.setAreaName(area, name);
				mAreaData.setAreaImage(area, mImage.getSelectedItemPosition());
				// Only the area list changes here, so the device list is not uploaded.
				upload(true, false, 101);
			}
		});
		findViewById(R.id.area_edit_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//区域连同它的设备一起删除
				backup();
				mAreaData.deleteArea(mArea.getSelectedItemPosition());
				// Both lists are uploaded because deleting an area also removes its devices. If
				// the area upload fails, the device list is not sent.
				upload(true, true, 101);
			}
		});
	}

	//显示所选区域的名称和图片
	private void showArea() {
		int area = mArea.getSelectedItemPosition();
		mName.setText(mAreaData.getAreaName(area));
		//图片序号超出图片个数时保持原选择
		if (mAreaData.getAreaImages(area) < mImage.getCount()) {
			mImage.setSelection(mAreaData.getAreaImages(area));
		}
	}
}
