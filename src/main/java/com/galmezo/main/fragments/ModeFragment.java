/*
 * Shows the panel's scene modes in a grid and lets the user set or add one. updateData reads
 * ModeData in list order, maps each list position to a mode index and looks up that mode's image
 * and name. A tap maps the position the same way and sends it with SetMode. onModeAddShow asks for
 * a name in a dialog, adds the mode locally and uploads the whole mode list, restoring the
 * previous list if the upload fails.
 */
package com.galmezo.main.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galmezo.main.R;
import com.galmezo.main.activity.FragmentChangeActivity;
import com.mydemo.data.DataControl;
import com.mydemo.data.ModeData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scene modes: a grid of the panel's modes; a tap sets that mode on the panel, the add button
 * (onModeAddShow) adds a mode by name.
 */
public class ModeFragment extends Fragment {

	private RelativeLayout mModeFrameView = null;
	private GridView mGridView = null;
	private Button mBtnLeft = null;
	private TypedArray mModeImagesIdArray;

	private DataControl mDataControl = null;
	private ModeData mModeData = null;
	// SetMode and UploadModeInfo answer at once, so no message is handled here.
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mModeFrameView = (RelativeLayout)inflater.inflate(R.layout.mode_frame, container, false);
		mDataControl = new DataControl();
		mModeData = mDataControl.getModeData();
		mDataControl.setControlHandler(mHandler, getActivity());
		// The array is obtained before updateData runs below, because updateData needs it for
		// image ids.
		mModeImagesIdArray = getResources().obtainTypedArray(R.array.mode_image);

		mBtnLeft = (Button)mModeFrameView.findViewById(R.id.mode_frame_menu_btn);
		mBtnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((FragmentChangeActivity)getActivity()).toggle();
			}
		});
		mGridView = (GridView)mModeFrameView.findViewById(R.id.mode_frame_gridview);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position is mapped to the panel's mode index, as in updateData.
				if(-1 == mDataControl.SetMode(mModeData.getModeIndex(position))) {
					Toast.makeText(getActivity(), getString(R.string.mode_set_failed), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), getString(R.string.mode_set_successed), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// This call must follow the grid and image array setup above, since updateData uses both.
		updateData();
		return mModeFrameView;
	}

	//更新情景模式列表
	public void updateData() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for(int i = 0; i < mModeData.size(); i++) {
			int nMode = mModeData.getModeIndex(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The image slot comes from the mode, not the grid position, and getResourceId returns
			// 0 when that slot holds no resource.
			map.put("image", mModeImagesIdArray.getResourceId(mModeData.getModeImagesIndex(nMode), 0));
			map.put("name", mModeData.getModeName(nMode));
			listItem.add(map);
		}
		// A new adapter is set on each call, and the keys image and name feed the image view and
		// text view of mode_item.
		mGridView.setAdapter(new SimpleAdapter(getActivity(), listItem, R.layout.mode_item,
				new String[]{"image", "name"}, new int[]{R.id.mode_item_image, R.id.mode_item_name}));
	}

	//添加情景模式
	public void onModeAddShow(View v) {
		final EditText nNameEdit = new EditText(getActivity());
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.mode_add_title))
				.setView(nNameEdit)
				.setPositiveButton(getString(R.string.btn_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String nName = nNameEdit.getText().toString();
						// Only an exactly empty string is refused. The text is not trimmed, so a
						// name made only of spaces passes.
						if(nName.equals("")) {
							Toast.makeText(getActivity(), getString(R.string.text_name_cannot_null), Toast.LENGTH_SHORT).show();
							return;
						}
						// The mode list is uploaded as a whole; on failure the old list comes back.
						byte[] old = mModeData.getModeInfo();
						mModeData.addMode(nName, 0);
						// As with SetMode, only -1 means failure. After a success the grid is
						// rebuilt to show the new mode.
						if(-1 == mDataControl.UploadModeInfo()) {
							// The snapshot taken before addMode puts the list back as it was, so a
							// failed upload leaves no mode that exists only locally.
							mModeData.refreshModeInfo(old);
							Toast.makeText(getActivity(), getString(R.string.mode_add_failed), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), getString(R.string.mode_add_successed), Toast.LENGTH_SHORT).show();
							updateData();
						}
					}
				})
				.setNegativeButton(getString(R.string.btn_cancel), null)
				.show();
	}
}
