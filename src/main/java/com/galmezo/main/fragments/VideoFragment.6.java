package com.galmezo.main.fragments;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmezo.main.R;
import com.galmezo.main.activity.MyCamera;
import com.mydemo.data.CameraData;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;
import com.tutk.IOTC.IRegisterIOTCListener;
import java.util.ArrayList;

/**
 * Fragment that hosts a camera player above per-device control panels. The click handlers turn
 * buttons into single command bytes and pass them to ElectricSendCmd.
 */
public class VideoFragment extends Fragment implements IRegisterIOTCListener {

	/* 主界面状态 */
	private int mCurrentArea;
	private int mCurrentDevType;
	private int mCurrentElecIndex;
	/* 视频播放相关变量 */
	boolean isPlayVoide;
	private boolean mCancelPlayStatus;
	private ImageView mDevImage;
	private LinearLayout mAirControlView;
	private LinearLayout mRibbonControlView;

	private RelativeLayout mAreaFrameTitleView;
	private RelativeLayout mAreaFrameCameraView;
	private Handler mVoideHandler;
	private TypedArray mDevControlImages;
	private TypedArray mDevControlCloseImages;
	private CheckBox mColorSwitch;
	/* 风机相关变量 */
	private boolean mNewFanCodeState;
	/* 水机相关变量 */
	private TextView mWaterText;
	/* 新风机相关变量 */
	private Button[] mNewFanButton;
	/* 灯带相关变量 */
	private TextView mRibbonText;
	private String[] mRibbonMode;
	private int mRibbonModeState;

	private CameraData mCameraData;
	private int mSystemWidth;
	private int mSystemHight;
	private int mCameraHight;

	public DeviceData mAreaData;

	private boolean mShowCameraSetState = false;
	/* 二位码相关变量 */
	private byte mCodeDataByte = -128;
	private TextView mDiNuanControlText;
	private TextView mRackText;
	public ProgressDialog pDialog;
	private boolean mDiNuanCodeState;
	private RelativeLayout mAirTopView;
	private TextView mCameraPlayerName;
	private Button mCameraButton;
	private boolean mProjectorCodeState;
	private Button mProjectorBtnMainPage;
	private Button mProjectorBtnBack;
	private Button mProjectorBtnMenu;

	MyCamera camera;

	private ArrayList<lvButtonAdapter> mAreaListAdapter = null;
	private int mShowControlViewIndex = 0;

	// 新风机板控制代码
	public void onClickNewFanControl(View view) {
		byte nCmd = 0;
		if (mNewFanCodeState) {
			nCmd |= mCodeDataByte;
		}
		switch (view.getId()) {
		case R.id.newfan_control_close:
			nCmd |= 0x21;
			break;
		case R.id.newfan_control_smart:
			nCmd |= 0x22;
			break;
		case R.id.newfan_control_mute:
			nCmd |= 0x23;
			break;
		case R.id.newfan_control_low:
			nCmd |= 0x24;
			break;
		case R.id.newfan_control_Inthe:
			nCmd |= 0x25;
			break;
		case R.id.newfan_control_high:
			nCmd |= 0x26;
			break;
		case R.id.newfan_control_timing_for_tow_hours:
			nCmd |= 0x27;
			break;
		case R.id.newfan_control_timing_for_four_hours:
			nCmd |= 0x28;
			break;
		case R.id.newfan_control_timing_for_eight_hours:
			nCmd |= 0x29;
			break;
		case R.id.newfan_control_ten_minutes_disinfection:
			nCmd |= 0x2A;
			break;
		case R.id.newfan_control_thirty_minutes_disinfection:
			nCmd |= 0x2B;
			break;
		case R.id.newfan_control_sixty_minutes_disinfection:
			nCmd |= 0x2C;
			break;
		case R.id.newfan_return:
			changeControlView(-1);
			return;
		case R.id.newfan_close:
			// Sends the same byte as newfan_control_close.
			nCmd |= 0x21;
			break;
		case R.id.newfan_open:
			nCmd |= 0x20;
			break;
		case R.id.newfan_code:
			mNewFanCodeState = !mNewFanCodeState;
			if (mNewFanCodeState) {
				// Assumes mNewFanButton holds at least 12 buttons; fewer throws
				// ArrayIndexOutOfBoundsException.
				for (int i = 0; i < 12; i++) {
					mNewFanButton[i].setTextColor(Color.rgb(255, 0, 0));
				}
			} else {
				for (int i = 0; i < 12; i++) {
					mNewFanButton[i].setTextColor(Color.rgb(0, 0, 0));
				}
			}
			return;
		}
		ElectricSendCmd(nCmd);
	}

	// 水机板控制代码
	public void onClickWatercontrol(View view) {
		switch (view.getId()) {
		case R.id.water_one:
			mWaterText.setText(getString(R.string.text_one_person));
			break;
		case R.id.water_two:
			mWaterText.setText(getString(R.string.text_two_person));
			break;
		case R.id.water_three:
			mWaterText.setText(getString(R.string.text_three_person));
			break;
		case R.id.water_four:
			mWaterText.setText(getString(R.string.text_four_person));
			break;
		case R.id.water_return:
			changeControlView(-1);
			break;
		case R.id.water_close:
			mWaterText.setText(getString(R.string.air_control_status_close));
			break;
		case R.id.water_open:
			mWaterText.setText(getString(R.string.text_open));
			break;
		case R.id.water_code:
			mWaterText.setText(getString(R.string.text_code));
			break;
		}
	}

	// 灯带板控制代码
	public void onClickRibbonControl(View view) {
		byte nCmd = 0;
		switch (view.getId()) {
		case R.id.ribbon_return:
			changeControlView(-1);
			return;
		case R.id.ribbon_close:
			mRibbonText.setText(getString(R.string.air_control_status_close));
			nCmd = (byte) 0xF0;
			break;
		case R.id.ribbon_switch:
			// Cycles through mRibbonMode, wrapping to 0 after the last entry, e.g. with 3 modes:
			// 0, 1, 2, 0.
			mRibbonModeState++;
			if (mRibbonModeState >= mRibbonMode.length) {
				mRibbonModeState = 0;
			}
			mRibbonText.setText(mRibbonMode[mRibbonModeState].toString());
			nCmd = (byte) 0xF1;
			// The mode index is sent as the value byte, so it must fit in a byte.
			byte nValue = (byte) mRibbonModeState;
			ElectricSendCmd(nCmd, nValue);
			return;
		case R.id.ribbon_open:
			// Open shows the current mode name but does not change mRibbonModeState.
			mRibbonText.setText(mRibbonMode[mRibbonModeState].toString());
			nCmd = (byte) 0xF4;
			break;
		case R.id.ribbon_code:
			mRibbonText.setText(getString(R.string.text_code));
			// Same byte as ribbon_open.
			nCmd = (byte) 0xF4;
			break;
		}
		ElectricSendCmd(nCmd);
	}

	// 其他控制代码
	public void onClickAutoControl(View view) {
		byte nCmd;
		byte[] nValue;
		switch (view.getId()) {
		case R.id.auto_dev_return:
			changeControlView(-1);
			break;
		case R.id.auto_dev_close:
			if (4 == mCurrentDevType || 3 == mCurrentDevType) {
				break;
			}
			if (18 == mCurrentDevType) {
				nCmd = (byte) 0;
				nValue = new byte[3];
				// The status is recorded in mAreaData before sending, so the list refreshed below
				// shows the new state.
				mAreaData.setElectricStatus(mCurrentArea, mCurrentElecIndex,
						nCmd, nValue);
				ElectricSendCmd(nCmd);
				mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
				mDevImage.setImageDrawable(mDevControlCloseImages
						.getDrawable(mCurrentDevType));
			} else {
				mDevImage.setImageDrawable(mDevControlCloseImages
						.getDrawable(mCurrentDevType));
				nCmd = (byte) 1;
				nValue = new byte[3];
				mAreaData.setElectricStatus(mCurrentArea, mCurrentElecIndex,
						nCmd, nValue);
				ElectricSendCmd(nCmd);
				mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
			}
			break;
		case R.id.auto_dev_stop:
			if (4 == mCurrentDevType || 3 == mCurrentDevType
					|| 34 == mCurrentDevType || 36 == mCurrentDevType
					|| 37 == mCurrentDevType || 33 == mCurrentDevType) {

				// A status of 0 means off here: this branch switches on with 1 and off with 0.
				if (mAreaData.getElectricStatus(mCurrentArea, mCurrentElecIndex) == 0) {
					mDevImage.setImageDrawable(mDevControlImages
							.getDrawable(mCurrentDevType));
					nCmd = (byte) 1;
					nValue = new byte[3];
				} else {
					mDevImage.setImageDrawable(mDevControlCloseImages
							.getDrawable(mCurrentDevType));
					nCmd = (byte) 0;
					nValue = new byte[3];
				}
				mAreaData.setElectricStatus(mCurrentArea, mCurrentElecIndex,
						nCmd, nValue);
				ElectricSendCmd(nCmd);
				mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
			} else if (18 == mCurrentDevType) {
				nCmd = (byte) 0x17;
				nValue = new byte[3];
				mAreaData.setElectricStatus(mCurrentArea, mCurrentElecIndex,
						nCmd, nValue);
				ElectricSendCmd(nCmd);
				mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
				mDevImage.setImageDrawable(mDevControlImages
						.getDrawable(mCurrentDevType));
			} else {
				nCmd = (byte) 0;
				nValue = new byte[3];
				mAreaData.setElectricStatus(mCurrentArea, mCurrentElecIndex,
						nCmd, nValue);
				ElectricSendCmd(nCmd);
				mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
			}
			break;
		case R.id.auto_dev_open:
			if (4 == mCurrentDevType || 3 == mCurrentDevType) {
				break;
			}
			if (18 == mCurrentDevType) {
				nCmd = (byte) 1;
				nValue = new byte[3];
				mAreaData.setElectricStatus(mCurrentArea, mCurrentElecIndex,
						nCmd, nValue);
				ElectricSendCmd(nCmd);
				mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
				mDevImage.setImageDrawable(mDevControlImages
						.getDrawable(mCurrentDevType));
			} else {
				mDevImage.setImageDrawable(mDevControlImages
						.getDrawable(mCurrentDevType));
				nCmd = (byte) 2;
				nValue = new byte[3];
				mAreaData.setElectricStatus(mCurrentArea, mCurrentElecIndex,
						nCmd, nValue);
				ElectricSendCmd(nCmd);
				mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
			}
			break;
		case R.id.auto_dev_image:
			if (4 == mCurrentDevType || 3 == mCurrentDevType) {
				if (mAreaData.getElectricStatus(mCurrentArea,
						mCurrentElecIndex) == 0) {
					mDevImage.setImageDrawable(mDevControlImages
							.getDrawable(mCurrentDevType));
					nCmd = (byte) 1;
					nValue = new byte[3];
				} else {
					mDevImage.setImageDrawable(mDevControlCloseImages
							.getDrawable(mCurrentDevType));
					nCmd = (byte) 0;
					nValue = new byte[3];
				}
				mAreaData.setElectricStatus(mCurrentArea, mCurrentElecIndex,
						nCmd, nValue);
				ElectricSendCmd(nCmd);
				mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
			} else {
				// For the non-toggle types, a status of 1 (closed) switches to 2 (open); any other
				// status switches to 1.
				if (1 == mAreaData.getElectricStatus(mCurrentArea,
						mCurrentElecIndex)) {
					mDevImage.setImageDrawable(mDevControlImages
							.getDrawable(mCurrentDevType));
					nCmd = (byte) 2;
					nValue = new byte[3];
					mDevImage.setImageDrawable(mDevControlImages
							.getDrawable(mCurrentDevType));
				} else {
					mDevImage.setImageDrawable(mDevControlCloseImages
							.getDrawable(mCurrentDevType));
					nCmd = (byte) 1;
					nValue = new byte[3];
					mDevImage.setImageDrawable(mDevControlCloseImages
							.getDrawable(mCurrentDevType));
				}
				mAreaData.setElectricStatus(mCurrentArea, mCurrentElecIndex,
						nCmd, nValue);
				ElectricSendCmd(nCmd);
				mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
			}
			break;
		// Records and sends 0x10 but does not refresh the area list.
		case R.id.auto_dev_code:
			if (4 == mCurrentDevType || 3 == mCurrentDevType) {
				break;
			}
			nCmd = (byte) 0x10;
			nValue = new byte[3];
			mAreaData.setElectricStatus(mCurrentArea, mCurrentElecIndex, nCmd,
					nValue);
			ElectricSendCmd(nCmd);
			break;
		}
	}

	// LED板控制代码
	public void onClickLEDControl(View view) {
		byte mCmdByte;
		switch (view.getId()) {
		case R.id.ledControl_return:
			changeControlView(-1);
			break;
		case R.id.ledControl_close:
			mCmdByte = (byte) 0xF0;
			ElectricSendCmd(mCmdByte);
			break;
		// Sends no command directly; it resets the colour switch and leaves the work to
		// switchColorMode(false).
		case R.id.ledControl_open:
			mColorSwitch.setChecked(false);
			switchColorMode(false);
			break;
		}
	}

	// 投影机板控制代码
	public void onClickProjectorControl(View view) {
		byte nCmd = 0;
		// The code bit is ORed into all projector commands, not only into the three buttons that
		// get recoloured.
		if (mProjectorCodeState) {
			nCmd |= mCodeDataByte;
		}
		switch (view.getId()) {
		case R.id.projector_up:
			nCmd |= (byte) 0x18;// 上
			break;
		case R.id.projector_left:
			nCmd |= (byte) 0x1A;// 左
			break;
		case R.id.projector_stop:
			nCmd |= (byte) 0x1C;// ok
			break;
		case R.id.projector_right:
			nCmd |= (byte) 0x1B;// 右
			break;
		case R.id.projector_down:
			nCmd |= (byte) 0x19;// 下
			break;
		case R.id.projector_back:
			nCmd |= (byte) 0x15;// 返回
			break;
		case R.id.projector_menu:
			nCmd |= (byte) 0x1D;// 菜单
			break;
		case R.id.projector_mainpage:
			nCmd |= (byte) 0x14;// 主界面
			break;
		case R.id.projector_return:
			changeControlView(-1);
			return;
		case R.id.projector_close:
			nCmd |= (byte) 0x17;// 关机
			break;
		case R.id.projector_open:
			nCmd |= (byte) 0x16;// 开机
			break;
		case R.id.projector_code:
			mProjectorCodeState = !mProjectorCodeState;
			if (mProjectorCodeState) {
				mProjectorBtnBack.setTextColor(Color.rgb(255, 0, 0));
				mProjectorBtnMainPage.setTextColor(Color.rgb(255, 0, 0));
				mProjectorBtnMenu.setTextColor(Color.rgb(255, 0, 0));
			} else {
				mProjectorBtnBack.setTextColor(Color.rgb(0, 0, 0));
				mProjectorBtnMainPage.setTextColor(Color.rgb(0, 0, 0));
				mProjectorBtnMenu.setTextColor(Color.rgb(0, 0, 0));
			}
			return;

		}
		ElectricSendCmd(nCmd);
	}

	public void onClickRackControl(View view) {
		byte nCmd;
		switch (view.getId()) {
		case R.id.rack_lamp:
			mRackText.setText(getString(R.string.text_light));
			nCmd = (byte) 2;
			ElectricSendCmd(nCmd);
			break;
		case R.id.rack_clear:
			mRackText.setText(getString(R.string.text_disinfection));
			nCmd = (byte) 0;
			ElectricSendCmd(nCmd);
			break;
		case R.id.rack_wind:
			mRackText.setText(getString(R.string.text_airdry));
			nCmd = (byte) 1;
			ElectricSendCmd(nCmd);
			break;
		case R.id.rack_up:
			mRackText.setText(getString(R.string.text_up));
			nCmd = (byte) 5;
			ElectricSendCmd(nCmd);
			break;
		case R.id.rack_hot:
			mRackText.setText(getString(R.string.text_dry));
			nCmd = (byte) 0x10;
			ElectricSendCmd(nCmd);
			break;
		case R.id.rack_stop:
			mRackText.setText(getString(R.string.text_stop));
			nCmd = (byte) 3;
			ElectricSendCmd(nCmd);
			break;
		case R.id.rack_down:
			mRackText.setText(getString(R.string.text_down));
			nCmd = (byte) 4;
			ElectricSendCmd(nCmd);
			break;
		case R.id.rack_return:
			changeControlView(-1);
			break;
		// Close, open and code send the same byte 3 as rack_stop.
		case R.id.rack_close:
			mRackText.setText(getString(R.string.air_control_status_close));
			nCmd = (byte) 3;
			ElectricSendCmd(nCmd);
			break;
		case R.id.rack_open:
			mRackText.setText(getString(R.string.text_open));
			nCmd = (byte) 3;
			ElectricSendCmd(nCmd);
			break;
		case R.id.rack_code:
			mRackText.setText(getString(R.string.text_code));
			nCmd = (byte) 3;
			ElectricSendCmd(nCmd);
			break;
		}
	}

	public void onClickDiNuanControl(View view) {
		byte nCmd = 0;
		if (mDiNuanCodeState) {
			nCmd |= mCodeDataByte;
		}
		switch (view.getId()) {
		case R.id.dn_winter:
			// Only winter, summer, close and open change the status text; add and reduction only
			// send a command.
			mDiNuanControlText.setText(R.string.dinuan_control_winter_mode);
			nCmd |= 0x01;
			break;
		case R.id.dn_summer:
			mDiNuanControlText.setText(R.string.dinuan_control_summer_mode);
			nCmd |= 0x02;
			break;
		case R.id.dn_add:
			nCmd |= 0x03;
			break;
		case R.id.dn_reduction_of:
			nCmd |= 0x04;
			break;
		case R.id.dn_return:
			changeControlView(-1);
			return;
		case R.id.dn_close:
			mDiNuanControlText.setText(R.string.air_control_status_close);
			// Close and open both send 0, or 0x80 while code mode is on.
			nCmd |= 0x00;
			break;
		case R.id.dn_open:
			mDiNuanControlText.setText(R.string.text_ribbon_open);
			nCmd |= 0x00;
			break;
		}
		ElectricSendCmd(nCmd);
	}

	/**
	 * Always plays camera index 0. Playback starts only when DataControl.isPlayVoide() is true,
	 * which the View overload does not check.
	 */
	public void onClickCameraShowBtn() {
		if (mCameraData.getCameraSize() <= 0) {
			Toast.makeText(getActivity(),
					getString(R.string.text_play_voide_null),
					Toast.LENGTH_SHORT).show();
		} else {
			if (DataControl.isPlayVoide()) {
				mCancelPlayStatus = false;
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setTitle(mCameraData.getCameraName(0));
				pDialog.setMessage(getString(R.string.text_downloading)
						+ mCameraData.getCameraName(0)
						+ getString(R.string.text_waiting));
				pDialog.setIcon(R.drawable.camera_normal);
				pDialog.setButton(
						getString(R.string.text_close_connected),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// The dialog is not cancelable, so this button is the only way to
								// set mCancelPlayStatus and end the polling thread.
								mCancelPlayStatus = true;
								pDialog.dismiss();
							}
						});
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
				mCameraPlayerName.setText(getString(R.string.text_current_video)
						+ mCameraData.getCameraName(0));
				playVoide(mCameraData.getCameraName(0),
						mCameraData.getCameraUid(0),
						mCameraData.getCameraPassword(0));
				// 轮询直到通道连接或用户取消
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The loop exits only when mCancelPlayStatus becomes true. While the
						// channel is connected, it posts message 1 on every pass, and the UI
						// reacts through mVoideHandler rather than on this worker.
						while (!mCancelPlayStatus) {
							// camera is checked on every pass because it may not yet be assigned
							// when the thread starts.
							if (camera != null) {
								if (camera.isChannelConnected(0) == true) {
									mVoideHandler.sendMessage(mVoideHandler
											.obtainMessage(1));
								}
							}
						}
					}
				}).start();
			}
		}
		// The camera frame is shown even when no camera is configured and only the toast appears.
		mAreaFrameCameraView.setVisibility(View.VISIBLE);
		mAreaFrameTitleView.setVisibility(View.GONE);
		mCameraButton.setVisibility(View.GONE);
	}

	/**
	 * Same as onClickCameraShowBtn() without the DataControl.isPlayVoide() check; used as a layout
	 * click target.
	 */
	public void onClickCameraShowBtn(View view) {
		if (mCameraData.getCameraSize() <= 0) {
			Toast.makeText(getActivity(),
					getString(R.string.text_play_voide_null),
					Toast.LENGTH_SHORT).show();
		} else {
			mCancelPlayStatus = false;
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setTitle(mCameraData.getCameraName(0));
			pDialog.setMessage(getString(R.string.text_downloading)
					+ mCameraData.getCameraName(0)
					+ getString(R.string.text_waiting));
			pDialog.setIcon(R.drawable.camera_normal);
			pDialog.setButton(getString(R.string.text_close_connected),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							mCancelPlayStatus = true;
							pDialog.dismiss();
						}
					});
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			mCameraPlayerName.setText(getString(R.string.text_current_video)
					+ mCameraData.getCameraName(0));
			playVoide(mCameraData.getCameraName(0),
					mCameraData.getCameraUid(0),
					mCameraData.getCameraPassword(0));
			// 轮询直到通道连接或用户取消
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (!mCancelPlayStatus) {
						if (camera != null) {
							if (camera.isChannelConnected(0) == true) {
								mVoideHandler.sendMessage(mVoideHandler
										.obtainMessage(1));
							}
						}
					}
				}
			}).start();
		}
		mAreaFrameCameraView.setVisibility(View.VISIBLE);
		mAreaFrameTitleView.setVisibility(View.GONE);
		mCameraButton.setVisibility(View.GONE);
	}

	/**
	 * Toggles: a second call hides the frame through onHideCameraView. Either way the current
	 * control panel is shown again afterwards.
	 */
	public void showCameraView() {
		if (!mAreaFrameCameraView.isShown()) {
			mAreaFrameCameraView.setAnimation(getScale());
			mAreaFrameCameraView.setVisibility(View.VISIBLE);
			mAreaFrameTitleView.setVisibility(View.VISIBLE);
			mCameraButton.setVisibility(View.GONE);
			if (mAirControlView.isShown()) {
				// The air panel's top bar is hidden to make room for the camera; onHideCameraView
				// restores it.
				mAirTopView.setVisibility(View.GONE);
			}
			if (mRibbonControlView.isShown()) {
				mRibbonControlView
						.findViewById(R.id.ribbon_layout_top)
						.setLayoutParams(
								new LinearLayout.LayoutParams(-1, -1, 2.0f));
				mRibbonControlView.findViewById(R.id.ribbon_layout_top)
						.setPadding(20, 0, 0, 0);
			}
		} else {
			onHideCameraView();
		}
		showControlView(mShowControlViewIndex);
	}

	/**
	 * Reverses showCameraView: hides the frame, shows the camera button, and restores the air top
	 * bar and the ribbon weight and padding.
	 */
	public void onHideCameraView() {
		mAreaFrameCameraView.setVisibility(View.GONE);
		mAreaFrameTitleView.setVisibility(View.VISIBLE);
		mCameraButton.setVisibility(View.VISIBLE);
		if (mAirControlView.isShown()) {
			mAirTopView.setVisibility(View.VISIBLE);
		}
		if (mRibbonControlView.isShown()) {
			mRibbonControlView
					.findViewById(R.id.ribbon_layout_top)
					.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
			mRibbonControlView.findViewById(R.id.ribbon_layout_top).setPadding(
					20, 20, 20, 20);
		}
	}

	/**
	 * Each call alternates the camera frame between full screen (mSystemWidth x mSystemHight) and
	 * the normal mCameraHight height.
	 */
	public void onShowCameraSetView() {
		mShowCameraSetState = !mShowCameraSetState;
		RelativeLayout.LayoutParams lp = null;
		if (mShowCameraSetState) {
			lp = new RelativeLayout.LayoutParams(mSystemWidth, mSystemHight);
		} else {
			lp = new RelativeLayout.LayoutParams(mSystemWidth, mCameraHight);
		}
		mAreaFrameCameraView.setLayoutParams(lp);
	}

}
