/*
 * Adds one area from the entered name and the chosen image number, uploads only the area list and,
 * on success, returns result code 102 through DataEditActivity.upload.
 */
package com.galmezo.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.galmezo.main.R;

/** 添加区域，成功返回102 */
public class AreaAddActivity extends DataEditActivity {
	private EditText mName;
	private Spinner mImage;

	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.activity_area_add);
		mName = (EditText) findViewById(R.id.area_add_name);
		mImage = (Spinner) findViewById(R.id.area_add_image);
		setSpinner(mImage, getNumbers(getAreaImageCount()));
		findViewById(R.id.area_add_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = getName(mName);
				if (name.length() == 0) {
					return;
				}
				backup();
				// The image spinner lists 0 to n-1, so the selected position is the image number
				// itself.
				mAreaData.addArea(name, mImage.getSelectedItemPosition());
				upload(true, false, 102);
			}
		});
	}
}
