package com.galmezo.main.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galmezo.main.R;
import com.galmezo.main.activity.AreaAddActivity;
import com.galmezo.main.activity.AreaEditActivity;
import com.galmezo.main.activity.DeviceAddActivity;
import com.galmezo.main.activity.DeviceEditActivity;
import com.galmezo.main.activity.MyCamera;
import com.mydemo.data.CameraData;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Receives camera callbacks only while registered, which is from playVoide until playClose.
 */
public class VideoFragment extends Fragment implements  IRegisterIOTCListener {

	private RelativeLayout mVideoMainLayout;
	private TextView mTvTitle;// 模式标题
	private TextView mTextTitle;// 编辑标题
	private TextView mTvName;// 编辑摄像头用到的
	private TextView mTvIp;// 编辑摄像头用到的
	private TextView mTvUID;// 编辑摄像头用到的
	private TextView mTvPassword;// 编辑摄像头用到的
	private TextView mTvPort;// 编辑摄像头用到的
	private TextView mCameraPlayerName;// 播放名称
	private EditText mAirNameEdit;
	private Button mBtnEditDelete;// 删除按键
	private ListView mPopupListView;
	
	private Spinner mSpChannel;
	private Spinner mSpType;
	
	private LinearLayout mVideoEditEditLayout;// 编辑视屏框
	private LinearLayout mProjectorControlView;// 投影仪View
	private LinearLayout mMusicControlView;// 音乐View
	private LinearLayout mRibbonControlView;// 灯带Vieww
	private LinearLayout mCameraListeningLayout;// 监听按键
	private LinearLayout mCameraSpeakingLayout;// 说话按键
	private LinearLayout mCameraEditLayout;// 编辑摄像头按键
	private LinearLayout mCameraPlayLayout;// 播放摄像头按键
	
	private GridView mCameraGridView;
	
	private ImageView mRibbonImage;
	private ImageView mAirImage;
	
	private SeekBar mRibbonSpeedBar;
	private SeekBar mRibbonLightBar;
	
	private Button mProjectorBtnBack;// 投影仪返回按键
	private Button mProjectorBtnMainPage;// 投影仪主页按键
	private Button mProjectorBtnMenu;// 投影仪菜单按键
	private Button mMusicBtnFastForword;// 音乐快进
	private Button mMusicBtnFastBackword;// 音乐快退
	private Button mMusicBtnSoundMinus;// 音乐音量减少
	private Button mMusicBtnSoundPlus;// 音乐音量增加
	private Button mMusicBtnInOut;// 音乐输入/输出
	private Button mMusicBtnMenu;// 音乐菜单
	private Button mMusicBtnShow;// 音乐显示按键
	private Button mMusicBtnBack;// 音乐返回按键
	private Button mMusicBtnWord;// 字库
	private Button mMusicBtnLanguage;// 语言
	
	private TextView mRibbonText;// 灯带文字
	private TextView mRibbonLightText;// 灯带亮度
	private TextView mRibbonSpeedText;// 灯带速度
	
	private int mCurrentSelect;
	public DataControl mDataControl;
	private CameraData mCameraData;
	public DeviceData mAreaData;
	
	private PopupWindow mPopupWindow;
	private PopupWindow mPopupWindowAirEdit;
	private PopupWindow mPopupWindowVoide;
	private PopupWindow mPopupWindowListening;
	
	private String[] mRibbonMode;
	
	private int mRibbonSpeedCount;
	private int mRibbonLightCount;
	private int mAirEditBtnCount;
	
	private Button[] mAirBtn;
	
	private boolean mAddState;
	private boolean mAirCodeState;
	boolean isPlayVoide;
	
	private boolean mCancelPlayStatus;
	private boolean mCanclelPlaySizeStatus;
	
	public ProgressDialog pDialog;
	
	private final Bitmap.CompressFormat FORMAT;
	
	private Handler mVoideHandler;
	MyCamera camera;
	Monitor monitor;

	/**
	 * Rebuilds the grid from mCameraData on each call. With zero cameras the grid is empty. The
	 * map keys must match the from-array given to the adapter.
	 */
	private void updateCameraData() {
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < mCameraData.getCameraSize(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.camera_normal);
			map.put("ItemText", mCameraData.getCameraName(i));
			lstImageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(getActivity(),
				lstImageItem, R.layout.root_camera_gridview,
				new String[] { "ItemImage", "ItemText" }, new int[] {
						R.id.root_camera_ItemImage, R.id.root_camera_ItemText });
		mCameraGridView.setAdapter(saImageItems);
	}
	/**
	 * The teardown runs only after playVoide has set isPlayVoide. The monitor is detached and the
	 * listener removed before the camera stops, so no frames or callbacks reach this fragment
	 * mid-teardown. Camera.uninit runs last, after disconnect.
	 */
	public void playClose() {
		if (isPlayVoide) {
			isPlayVoide = false;
			monitor.deattachCamera();
			camera.unregisterIOTCListener(this);
			camera.stopListening(0);
			camera.stopShow(0);
			camera.stop(0);
			camera.disconnect();
			camera = null;
			Camera.uninit();
		}
	}

	/**
	 * The user name is always "admin" and only channel 0 is used. The listener is registered and
	 * the monitor attached before connect, so callbacks from the start of the connection are
	 * received.
	 */
	public void playVoide(String cameraName, String cameraUuid,
			String cameraPassword) {
		// Set first so that playClose will tear this session down even if a later step fails.
		isPlayVoide = true;
		camera = new MyCamera(cameraName, cameraUuid, "admin", cameraPassword);
		camera.registerIOTCListener(this);
		monitor.attachCamera(camera, 0);
		Camera.init();
		camera.connect(camera.getUID());
		camera.start(0, "admin", camera.getPassword());
		camera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		camera.startShow(0, true);
	}

	public void initPopupWindowListening() {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_window_camera_listening, null);
		mCameraListeningLayout = (LinearLayout) view
				.findViewById(R.id.popup_window_camera_lin);
		mCameraSpeakingLayout = (LinearLayout) view
				.findViewById(R.id.popup_window_camera_speaking);

		mCameraListeningLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Listening and speaking are switched exclusively: one is stopped before
						// the other starts. camera must already be set by playVoide.
						mPopupWindowListening.dismiss();
						camera.stopSpeaking(0);
						camera.startListening(0);
						camera.mEnableDither = true;
					}
				});
		mCameraSpeakingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindowListening.dismiss();
				camera.stopListening(0);
				camera.startSpeaking(0);
				camera.mEnableDither = true;
			}
		});

		mPopupWindowListening = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mPopupWindowListening.setBackgroundDrawable(getActivity()
				.getResources().getDrawable(
						R.drawable.list_blockbg_normal));
		mPopupWindowListening.setOutsideTouchable(true);

		mPopupWindowListening.setAnimationStyle(R.style.PopupCameraAnimation);
		mPopupWindowListening.update();
		mPopupWindowListening.setTouchable(true);
		mPopupWindowListening.setFocusable(true);
	}

	public void initPopupWindowPlay() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_window_camera_item, null);
		mCameraEditLayout = (LinearLayout) view
				.findViewById(R.id.popup_window_camera_edit);
		mCameraPlayLayout = (LinearLayout) view
				.findViewById(R.id.popup_window_camera_play);

		mCameraEditLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mPopupWindowVoide.dismiss();
				
				// During remote login the edit form is never opened. Only a toast is shown.
				if (mDataControl.getRemoteLoginState()) {
					Toast.makeText(getActivity(), "远程不能使用编辑功能",
							Toast.LENGTH_SHORT).show();

				} else {
					mTvTitle.setText(getActivity().getString(R.string.text_video_edit));
					mTextTitle.setText(getActivity().getString(
							R.string.video_player_edit_video));
					mVideoEditEditLayout.setVisibility(View.VISIBLE);
					mBtnEditDelete.setVisibility(View.VISIBLE);
					mVideoMainLayout.setVisibility(View.GONE);
					mSpChannel.setSelection(mCameraData
							.getCameraChannel(mCurrentSelect));
					mSpType.setSelection(mCameraData
							.getCameraType(mCurrentSelect));
					mTvName.setText(mCameraData.getCameraName(mCurrentSelect));
					mTvIp.setText(mCameraData.getCameraIp(mCurrentSelect));
					mTvUID.setText(mCameraData.getCameraUid(mCurrentSelect));
					mTvPort.setText(String.format("%d",
							mCameraData.getCameraPort(mCurrentSelect)));
					mTvPassword.setText(mCameraData
							.getCameraPassword(mCurrentSelect));
					// False marks the shared form as holding the existing camera at
					// mCurrentSelect.
					mAddState = false;
				}

			}
		});
		mCameraPlayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindowVoide.dismiss();
				// While mCanclelPlaySizeStatus is false, any running session is closed first, so
				// only one camera stays attached to the monitor.
				if (mCanclelPlaySizeStatus == false) {

					playClose();
				}
				// Both flags are cleared before the poll thread starts, so a cancel left over from
				// an earlier session does not end the new thread at once.
				mCanclelPlaySizeStatus = false;
				mCancelPlayStatus = false;
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setTitle(mCameraData.getCameraName(mCurrentSelect));
				pDialog.setMessage(getString(R.string.text_downloading)
						+ mCameraData.getCameraName(mCurrentSelect)
						+ getString(R.string.text_waiting));
				pDialog.setIcon(R.drawable.camera_normal);
				pDialog.setButton(getString(R.string.text_close_connected),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mCancelPlayStatus = true;
								pDialog.dismiss();
							}
						});
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
				mCameraPlayerName
						.setText(getString(R.string.text_current_video)
								+ mCameraData.getCameraName(mCurrentSelect));
				playVoide(mCameraData.getCameraName(mCurrentSelect),
						mCameraData.getCameraUid(mCurrentSelect),
						mCameraData.getCameraPassword(mCurrentSelect));
				// This poll thread has no exit other than mCancelPlayStatus, which only the
				// dialog's close button sets. camera may be set to null by playClose meanwhile, so
				// it is re-read and checked on every pass.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Polls until the user cancels, notifying the handler while the channel is connected
						while (true) {
							if (mCancelPlayStatus) {
								break;
							} else if (camera != null
									&& camera.isChannelConnected(0)) {
								mVoideHandler.sendMessage(mVoideHandler
										.obtainMessage(1));
							}
						}
					}
				}).start();
			}
		});
		mPopupWindowVoide = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		mPopupWindowVoide.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.list_blockbg_normal));
		mPopupWindowVoide.setOutsideTouchable(true);

		mPopupWindowVoide.setAnimationStyle(R.style.PopupCameraAnimation);
		mPopupWindowVoide.update();
		mPopupWindowVoide.setTouchable(true);
		mPopupWindowVoide.setFocusable(true);
	}

	private void doCapture() {
		// Without mounted external storage nothing is captured, and a toast explains why.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdCardDir = Environment.getExternalStorageDirectory()
					.getPath();
			// This only checks that at least one camera is configured, then snapshots channel 0 of
			// the current camera.
			if (mCameraData.getCameraSize() > 0) {
				Bitmap bmp = camera.Snapshot(0);
				captureScreen(bmp, sdCardDir);
			}else{
				Toast.makeText(getActivity(),
						getString(R.string.text_play_voide_null), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(),
					getString(R.string.text_sd_cark_cannot_connected),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void captureScreen(Bitmap bmp, String sdDir) {
		// A missing or recycled snapshot is dropped silently, with no toast.
		if (bmp == null || bmp.isRecycled()) {
			return;
		}
		File dir = new File(sdDir + "/smartHomeV2/pic");
		if (!dir.exists())
			dir.mkdirs();

		Calendar localDate = Calendar.getInstance();

		// The file name is the local time to the second. hh is the 12-hour field, with no am/pm
		// marker.
		CharSequence localSCharSequence = "yyyy-MM-dd-hh-mm-ss";
		CharSequence szPicName = DateFormat.format(localSCharSequence,
				localDate);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(dir.getPath() + "/" + szPicName + ".jpg");
			if (null != fos) {
				// Written at quality 60 of 100. The success toast appears only after the stream
				// closes. If opening or writing fails, no toast is shown.
				bmp.compress(FORMAT, 60, fos);
				fos.close();
				Toast.makeText(getActivity(), "抓图成功", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * nBtnCount must be a valid index into mAirBtn. The name field is always refilled, but the
	 * popup opens only if it is not already showing and mAirCodeState is false.
	 */
	private void onLongClickAirBtn(int nBtnCount) {
		mAirEditBtnCount = nBtnCount;
		mAirNameEdit.setText(mAirBtn[mAirEditBtnCount].getText().toString());
		if (mPopupWindowAirEdit.isShowing() || mAirCodeState) {
		} else {
			mPopupWindowAirEdit.showAsDropDown(mAirImage, 0, 0);
		}
	}
	
	public void initPopupWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_window, null);
		SimpleAdapter adapter = new SimpleAdapter(getActivity(),
				getPopupWindowData(), R.layout.popup_item, new String[] {
						"text" }, new int[] { R.id.popup_item });

		mPopupListView = (ListView) view.findViewById(R.id.popup_listview);
		mPopupListView.setAdapter(adapter);

		mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long id) {

				// index is the row position, so cases 0 to 3 must stay in the same order as the
				// rows from getPopupWindowData.
				switch (index) {
				case 0:
					// Editing areas and editing or adding devices need at least one area. Adding
					// an area does not. When blocked, the popup stays open and only a toast is
					// shown.
					if (mAreaData.getAreaSize() == 0) {
						Toast.makeText(
								getActivity(),
								getString(R.string.text_add_area_data),
								Toast.LENGTH_SHORT).show();
					} else {
						// Request code 101 for area edit and 102 for area add. Device edit and
						// device add below both use 103, so a result handler cannot tell them
						// apart by code.
						startActivityForResult(new Intent(getActivity(),
								AreaEditActivity.class), 101);
						mPopupWindow.dismiss();
					}

					break;
				case 1:
					startActivityForResult(new Intent(getActivity(),
							AreaAddActivity.class), 102);
					mPopupWindow.dismiss();
					break;

				case 2:
					if (mAreaData.getAreaSize() == 0) {
						Toast.makeText(
								getActivity(),
								getString(R.string.text_add_area_data),
								Toast.LENGTH_SHORT).show();
					} else {
						startActivityForResult(new Intent(getActivity(),
								DeviceEditActivity.class), 103);
						mPopupWindow.dismiss();
					}

					break;
				case 3:
					if (mAreaData.getAreaSize() == 0) {
						Toast.makeText(
								getActivity(),
								getString(R.string.text_add_area_data),
								Toast.LENGTH_SHORT).show();
					} else {
						startActivityForResult(new Intent(getActivity(),
								DeviceAddActivity.class), 103);
						mPopupWindow.dismiss();
					}

					break;
				default:
					break;

				}
			}
		});
		// The width is a fixed 400 pixels, not wrap-content like the camera popups.
		mPopupWindow = new PopupWindow(view, 400, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.list_blockbg_normal_selectlist));
		// On older platform versions a background drawable is needed for outside touches to
		// dismiss the window.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
	}
	
	private void initProjectorViewItem() {
		mProjectorBtnBack = (Button) mProjectorControlView
				.findViewById(R.id.projector_back);
		mProjectorBtnMainPage = (Button) mProjectorControlView
				.findViewById(R.id.projector_mainpage);
		mProjectorBtnMenu = (Button) mProjectorControlView
				.findViewById(R.id.projector_menu);
	}

	private void initMusicViewItem() {
		mMusicBtnFastForword = (Button) mMusicControlView
				.findViewById(R.id.music_fast_forward);
		mMusicBtnFastBackword = (Button) mMusicControlView
				.findViewById(R.id.music_fast_backward);
		mMusicBtnSoundMinus = (Button) mMusicControlView
				.findViewById(R.id.music_sound_minue);
		mMusicBtnSoundPlus = (Button) mMusicControlView
				.findViewById(R.id.music_sound_add);
		mMusicBtnInOut = (Button) mMusicControlView
				.findViewById(R.id.music_in_out);
		mMusicBtnMenu = (Button) mMusicControlView.findViewById(R.id.music_menu);
		mMusicBtnShow = (Button) mMusicControlView.findViewById(R.id.music_show);
		mMusicBtnBack = (Button) mMusicControlView.findViewById(R.id.music_back);
		mMusicBtnWord = (Button) mMusicControlView.findViewById(R.id.music_word);
		mMusicBtnLanguage = (Button) mMusicControlView.findViewById(R.id.music_language);
	}

	private void initRibbonViewItem() {
		mRibbonImage = (ImageView) mRibbonControlView
				.findViewById(R.id.ribbon_image);
		mRibbonImage.setImageResource(R.drawable.ribbon_image);

		mRibbonText = (TextView) mRibbonControlView
				.findViewById(R.id.ribbon_control_text);
		mRibbonSpeedBar = (SeekBar) mRibbonControlView
				.findViewById(R.id.ribbon_speed_seekbar);
		mRibbonLightBar = (SeekBar) mRibbonControlView
				.findViewById(R.id.ribbon_light_seekbar);
		mRibbonLightText = (TextView) mRibbonControlView
				.findViewById(R.id.ribbon_light_text);

		mRibbonSpeedText = (TextView) mRibbonControlView
				.findViewById(R.id.ribbon_speed_text);
		mRibbonMode = getResources().getStringArray(R.array.ribbon_mode);
		
		mRibbonSpeedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sent only when the touch is released, not on every progress step. The count is
				// cast to a byte, and 0 to 100 fits without wrapping.
				ElectricSendCmd((byte) -14, (byte)mRibbonSpeedCount);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mRibbonSpeedText.setText(getString(R.string.text_speed)
						+ progress + "%");
				// The value sent is the inverse of the bar. For example, progress 30 shows "30%"
				// but stores 70.
				mRibbonSpeedCount = 100 - progress;
			}

		});
		mRibbonLightBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Unlike speed, brightness is sent as the raw progress value.
						ElectricSendCmd((byte) -13, (byte)mRibbonLightCount);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						mRibbonLightText.setText(getString(R.string.ribbon_control_light)+ progress + "%");
						mRibbonLightCount = progress;
					}
				});
	}

}
