package com.galmezo.main.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galmezo.main.R;
import com.galmezo.main.activity.FragmentChangeActivity;
import com.galmezo.main.activity.MyCamera;
import com.galmezo.main.galleryflow.GalleryFlow;
import com.mydemo.data.AlarmData;
import com.mydemo.data.CameraData;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;
import com.mydemo.data.ModeData;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

/**
 * Fragment that shows the area control panels and the camera player. It receives IOTC callbacks
 * through IRegisterIOTCListener.
 */
public class VideoFragment extends Fragment implements IRegisterIOTCListener {

	Monitor monitor;
	public ProgressDialog pDialog ;

	//区域控制视图
	private RelativeLayout mAreaFrameView;
	private RelativeLayout mAreaFrameTitleView;
	private RelativeLayout mEditButton;
	private Button mLeftButton;
	private Button mCameraButton;
	private TextView mAreaText;
	public TextView mTitleText;
	private ImageView mDevImage;
	private RelativeLayout mDevStop;
	private RelativeLayout mDevClose;
	private RelativeLayout mDevOpen;
	private RelativeLayout mDevReturn;
	private SeekBar mDevSeekBar;
	private RelativeLayout mDevCode;
	private LinearLayout mTvControlView;
	private LinearLayout mProjectorControlView;
	private LinearLayout mMusicControlView;
	private LinearLayout mRibbonControlView;
	private ListView mListView;
	private LinearLayout mAirControlView;
	private LinearLayout mControlView;
	private LinearLayout mLEDControlView;
	private LinearLayout mDaikinControlView;
	//AUTO
	private LinearLayout mAutoControlView;
	private LinearLayout mRollingControlView;
    //暖风
	private LinearLayout mNewFanControlView;
	private Button mNewFanButton0;
	private Button mNewFanButton1;
	private Button mNewFanButton2;
	private Button mNewFanButton3;
	private Button mNewFanButton4;
	private Button mNewFanButton5;
	private Button mNewFanButton6;
	private Button mNewFanButton7;
	private Button mNewFanButton8;
	private Button mNewFanButton9;
	private Button mNewFanButton10;
	private Button mNewFanButton11;
	private Button[] mNewFanButton;
	//DiNuan
	private LinearLayout mDiNuanControlView;
	private Button mDiNuanWinter;
	private Button mDiNuanSummer;
	private Button mDiNuanAdd;
	private Button mDiNuanReductionOf;
	private TextView mDiNuanControlText;
	//ALARM
	private LinearLayout mAlarmControlView;
	private RelativeLayout mAlarmReturn;
	private RelativeLayout mAlarmSetAlarm;
	private RelativeLayout mAlarmSetAthomeAlarm;
	private RelativeLayout mAlarmSetDisAlarm;
	private Spinner mAlarmModeSp;
	private CheckBox mAlarmModeCheck;
	//RACK
	private LinearLayout mRackControlView;
	private ImageView mRackImage;
	private TextView mRackText;
	//WATER
	private LinearLayout mWaterControlView;
	private ImageView mWaterImage;
	private TextView mWaterText;

	private int mCurrentArea;
	private int mCurrentElecIndex;
	
	public DataControl mDataControl;
	public ModeData mModeData;
	public DeviceData mAreaData;
	public AlarmData mAlarmData;
	//视屏监控
	private RelativeLayout mAreaFrameCameraView;
	private RelativeLayout mBtnVideoClose;
	private RelativeLayout mBtnVideoShowSet;
	private LinearLayout mBottomLayout;
	private RelativeLayout mVideoMainLayout;
	private TextView mCameraPlayerName;
	private GridView mCameraGridView;
	
	LinearLayout mPlayVoidTop;
	private LinearLayout mBtnVoideTop;
	private LinearLayout mBtnVoideDown;
	private LinearLayout mBtnVoideLeft;
	private LinearLayout mBtnVoideRight;
	private LinearLayout mBtnVoideReturn;
	private LinearLayout mBtnVoideDirection;

	private LinearLayout mBtnSet;
	private LinearLayout mBtnSnap;
	private LinearLayout mBtnControl;
	private LinearLayout mBtnFullScreen;
	
	private LinearLayout mVideoEditEditLayout;
	private TextView mTextTitle;
	private Button mBtnEditOk;
	private Button mBtnEditCancel;
	private Button mBtnEditDelete;
	
	private TextView mTvTitle;
	private Button mBtnEditReturn;
	private Spinner mSpChannel;
	private Spinner mSpType;
	private TextView mTvName;
	private TextView mTvIp;
	private TextView mTvPort;
	private TextView mTvPassword;
	private TextView mTvUID;
	
	private int mSystemWidth;
	private int mSystemHight;
	private int mCameraHight;
	
	private ProgressDialog mProgressDialog;
	
	//popupwindow
	private PopupWindow 			mPopupWindow;
	private PopupWindow			    mPopupWindowVoide;
	private PopupWindow			    mPopupWindowListening;
	private GalleryFlow				mGalleryFlow;
	private boolean					mVideoShowSetSatue;
	private boolean					mCanclelPlaySizeStatus;
	
	private boolean 		mAddState;
	private int 			mCurrentSelect;
	private CameraData      mCameraData;
	MyCamera camera;
	
	/**
	 * Builds every view and listener. mAreaFrameView, mDataControl, mModeData, mAreaData and
	 * mAlarmData must be set before this runs, and mNewFanButton must already have at least 12
	 * slots. Several listeners use views that are looked up later in this method. That only works
	 * because clicks arrive after initView returns.
	 */
	public void initView() {
		//for area frame
		mAreaFrameTitleView = (RelativeLayout) mAreaFrameView.findViewById(R.id.area_frame_title);
		mLeftButton = (Button) mAreaFrameView.findViewById(R.id.area_frame_menu_btn);
		mEditButton = (RelativeLayout) mAreaFrameView.findViewById(R.id.area_frame_menu_edit_btn);
		mCameraButton = (Button) mAreaFrameView.findViewById(R.id.area_frame_camera_btn);
		
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((FragmentChangeActivity) getActivity()).toggle();				
			}
		});
		
		mEditButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Editing is refused while logged in remotely. The same guard is repeated on the
				// alarm upload and the camera add buttons.
				if(mDataControl.getRemoteLoginState()) {
					Toast.makeText(getActivity(), "远程不能使用编辑功能", Toast.LENGTH_SHORT).show();
					return;
				}
				// Clicking again while the popup is open does nothing, so it is never shown twice.
				if(!mPopupWindow.isShowing())
					mPopupWindow.showAsDropDown(mEditButton, 0, 0);
			}
		});

		mGalleryFlow = (GalleryFlow) mAreaFrameView.findViewById(R.id.area_frame_mainView_gallery);
		mListView = (ListView) mAreaFrameView.findViewById(R.id.area_frame_listView);
		mAreaText = (TextView) mAreaFrameView.findViewById(R.id.area_frame_text);
		mTitleText = (TextView) mAreaFrameView.findViewById(R.id.area_frame_menu_text);
		mControlView = (LinearLayout) mAreaFrameView.findViewById(R.id.area_frame_controlView);
		// The panels are inflated with no parent, so the layout params on their XML roots are not
		// applied. They get their params when added to mControlView below.
		mAutoControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_auto, null);
		mRollingControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_rolling, null);
		mLEDControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_led, null);
		mAirControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_air, null);
		mTvControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_tv, null);
		mProjectorControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_projector, null);
		mMusicControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_music, null);
		mRibbonControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_ribbon, null);
		mRackControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_rack, null);
		mWaterControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_water, null);
		mAlarmControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_alarm, null);
		mDiNuanControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_dinuan, null);
		//DiNuan
		mDiNuanWinter = (Button)mDiNuanControlView.findViewById(R.id.dn_winter);
		mDiNuanSummer = (Button)mDiNuanControlView.findViewById(R.id.dn_summer);
		mDiNuanAdd = (Button)mDiNuanControlView.findViewById(R.id.dn_add);
		mDiNuanReductionOf = (Button)mDiNuanControlView.findViewById(R.id.dn_reduction_of);
		mDiNuanControlText = (TextView)mDiNuanControlView.findViewById(R.id.dn_control_text);
		//暖风
		mNewFanControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_newfan, null);
		mNewFanButton0 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_close);
		mNewFanButton1 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_smart);
		mNewFanButton2 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_mute);
		mNewFanButton3 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_low);
		mNewFanButton4 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_Inthe);
		mNewFanButton5 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_high);
		mNewFanButton6 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_timing_for_tow_hours);
		mNewFanButton7 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_timing_for_four_hours);
		mNewFanButton8 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_timing_for_eight_hours);
		mNewFanButton9 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_ten_minutes_disinfection);
		mNewFanButton10 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_thirty_minutes_disinfection);
		mNewFanButton11 = (Button)mNewFanControlView.findViewById(R.id.newfan_control_sixty_minutes_disinfection);
		// Slots 0 to 11 follow the lookup order above: close, the five speed buttons, the three
		// timers, then the three disinfection buttons. Code that indexes mNewFanButton depends on
		// this order.
		mNewFanButton[0] = mNewFanButton0;
		mNewFanButton[1] = mNewFanButton1;
		mNewFanButton[2] = mNewFanButton2;
		mNewFanButton[3] = mNewFanButton3;
		mNewFanButton[4] = mNewFanButton4;
		mNewFanButton[5] = mNewFanButton5;
		mNewFanButton[6] = mNewFanButton6;
		mNewFanButton[7] = mNewFanButton7;
		mNewFanButton[8] = mNewFanButton8;
		mNewFanButton[9] = mNewFanButton9;
		mNewFanButton[10] = mNewFanButton10;
		mNewFanButton[11] = mNewFanButton11;
		mDaikinControlView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.control_daikin_air, null);
		// Each panel is attached to mControlView once, here. The add order is the order the panels
		// sit in the container.
		mControlView.addView(mDaikinControlView);
		mControlView.addView(mAutoControlView);
		mControlView.addView(mLEDControlView);
		mControlView.addView(mAirControlView);
		mControlView.addView(mTvControlView);
		mControlView.addView(mMusicControlView);
		mControlView.addView(mRibbonControlView);
		mControlView.addView(mProjectorControlView);
		mControlView.addView(mRackControlView);
		mControlView.addView(mAlarmControlView);
		mControlView.addView(mWaterControlView);
		mControlView.addView(mRollingControlView);
		mControlView.addView(mNewFanControlView);
		
		SeekBar.OnSeekBarChangeListener osbcl = new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
																			boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
		};
		
		mDevSeekBar = (SeekBar)mAutoControlView.findViewById(R.id.auto_seekbar);
	    // The slider runs from 0 to 100 and starts at 30.
	    mDevSeekBar.setMax(100);
	    mDevSeekBar.setProgress(30);
	    mDevSeekBar.setOnSeekBarChangeListener(osbcl);
	    
	    mDevImage = (ImageView)mAutoControlView.findViewById(R.id.auto_dev_image);
	    mDevStop = (RelativeLayout)mAutoControlView.findViewById(R.id.auto_dev_stop_image);
	    mDevClose = (RelativeLayout)mAutoControlView.findViewById(R.id.auto_dev_close_image);
	    mDevOpen = (RelativeLayout)mAutoControlView.findViewById(R.id.auto_dev_open_image);
	    mDevCode = (RelativeLayout)mAutoControlView.findViewById(R.id.auto_dev_code_image);
	    mDevReturn = (RelativeLayout)mAutoControlView.findViewById(R.id.auto_dev_return_image);
		
		initAirViewItem();
		initTvViewItem();
		initRibbonViewItem();
		initMusicViewItem();
		initProjectorViewItem();
		
		mRackImage = (ImageView)mRackControlView.findViewById(R.id.rack_image);
		mRackText = (TextView)mRackControlView.findViewById(R.id.rack_control_text);
		mRackImage.setImageResource(R.drawable.rack_image);
		mWaterImage = (ImageView)mWaterControlView.findViewById(R.id.water_image);
		mWaterText = (TextView)mWaterControlView.findViewById(R.id.water_control_text);
		mWaterImage.setImageResource(R.drawable.waterbg);
		
		mAlarmReturn = (RelativeLayout)mAlarmControlView.findViewById(R.id.alarm_return);
		mAlarmSetAlarm = (RelativeLayout)mAlarmControlView.findViewById(R.id.alarm_setalarm);
		mAlarmSetAthomeAlarm = (RelativeLayout)mAlarmControlView.findViewById(R.id.alarm_setathomealarm);
		mAlarmSetDisAlarm = (RelativeLayout)mAlarmControlView.findViewById(R.id.alarm_setdisalarm);
		
		// Uploads the mode link for the alarm zone of the current area and device. At least one
		// scene mode must exist. The progress dialog cannot be cancelled. This listener dismisses
		// it only on the failure paths, so on success it stays up.
		mAlarmReturn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(mDataControl.getRemoteLoginState()) {
					Toast.makeText(getActivity(), "远程不能使用编辑功能", Toast.LENGTH_SHORT).show();
					return;
				}
				if(mModeData.size() == 0)
				{
					Toast.makeText(getActivity(), "请先添加情景模式", Toast.LENGTH_SHORT).show();
					return;
				}
				// A new dialog is created on every click. Only the latest one is held in
				// mProgressDialog.
				mProgressDialog = new ProgressDialog(getActivity());
				mProgressDialog.setTitle(getString(R.string.title_dev_edit));
				mProgressDialog.setMessage(getString(R.string.toast_text_uploading_data));
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				
				byte [] nChangeMode = null;
				if(mAlarmModeCheck.isChecked())
				{
					nChangeMode = mAlarmData.getModeChangeAlarmInfo(mModeData.getModeIndex(mAlarmModeSp.getSelectedItemPosition()), 
							mAreaData.getElectricAlarmZoneIndex(mCurrentArea, mCurrentElecIndex));
				}
				else {
					// 255: no mode change linked to this alarm zone
					nChangeMode = mAlarmData.getModeChangeAlarmInfo(0xFF, 
							mAreaData.getElectricAlarmZoneIndex(mCurrentArea, mCurrentElecIndex));
				}
				
				// A first byte of -1 means the info could not be built. That case gets the same
				// message as a missing zone index, and nothing is sent.
				if(nChangeMode[0] != -1)
				{
					int nAlarmZone = mAreaData.getElectricAlarmZoneIndex(mCurrentArea, mCurrentElecIndex);
					// A negative zone index means no zone is recorded for this device. Only
					// indexes of 0 or more are uploaded.
					if(nAlarmZone >= 0)
						mDataControl.setAlarmZoneInfo(nChangeMode, nAlarmZone);
					else {
						Toast.makeText(getActivity(), "id数据不完整,请重新编写id或刷新数据", Toast.LENGTH_SHORT).show();
						mProgressDialog.dismiss();
					}
				}
				else {
					Toast.makeText(getActivity(), "id数据不完整,请重新编写id或刷新数据", Toast.LENGTH_SHORT).show();
					mProgressDialog.dismiss();
				}
			}
		});
		
		mAlarmSetAlarm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Each arm button sends its own command byte together with an index: 1, 2 or 3.
				// Keep each byte paired with its index.
				mDataControl.ArmOrDisarm((byte)0x42, 1);
			}
		
		});
		
		mAlarmSetAthomeAlarm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mDataControl.ArmOrDisarm((byte)0x44, 2);
			}
		
		});
		
		mAlarmSetDisAlarm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mDataControl.ArmOrDisarm((byte)0x41, 3);
			}
		
		});
		
		// The spinner and checkbox are looked up after the upload listener that reads them. This
		// is fine because that listener runs only on a later click.
		mAlarmModeSp = (Spinner)mAlarmControlView.findViewById(R.id.control_alarm_mode_spinner);
		mAlarmModeCheck = (CheckBox)mAlarmControlView.findViewById(R.id.control_alarm_mode_checkbox);
		
		initPopupWindowPlay();
		initPopupWindowListening();

		// mCameraData must be set before updateCameraData at the end and before any camera button
		// is used.
		mCameraData = mDataControl.getCameraData();

		pDialog=new ProgressDialog(getActivity());

		DisplayMetrics dm = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		mSystemWidth = dm.widthPixels; 
		mSystemHight = dm.heightPixels; 
		// The height is 16:9 of the screen width plus 120 px, using integer division. Example:
		// width 1080 gives 1080/16 = 67, 67*9 = 603, plus 120 = 723.
		mCameraHight = (mSystemWidth/16)*9+(120);

		mAreaFrameCameraView = (RelativeLayout) mAreaFrameView.findViewById(R.id.area_frame_camera_view);
		// The camera view is forced to the full screen width. Its height follows its content.
		RelativeLayout.LayoutParams nLp = new RelativeLayout.LayoutParams(mSystemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mAreaFrameCameraView.setLayoutParams(nLp);

		mBtnSet = (LinearLayout) mAreaFrameView.findViewById(R.id.set_screen_btn);
		mBtnSnap = (LinearLayout) mAreaFrameView.findViewById(R.id.capture_screen_btn);
		mBtnControl = (LinearLayout) mAreaFrameView.findViewById(R.id.control_screen_btn);
		mBtnFullScreen = (LinearLayout) mAreaFrameView.findViewById(R.id.full_screen_btn);

		mBtnVideoClose = (RelativeLayout) mAreaFrameView.findViewById(R.id.btn_video_list);
		mBtnVideoShowSet = (RelativeLayout) mAreaFrameView.findViewById(R.id.btn_video_set);
		mBtnVoideTop = (LinearLayout) mAreaFrameView.findViewById(R.id.voide_top_btn);
		mBtnVoideDown = (LinearLayout) mAreaFrameView.findViewById(R.id.voide_down_btn);
		mBtnVoideLeft = (LinearLayout) mAreaFrameView.findViewById(R.id.voide_left_btn);
		mBtnVoideRight = (LinearLayout) mAreaFrameView.findViewById(R.id.voide_right_btn);
		mBtnVoideTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// camera may be null until a camera is opened. PTZ commands go only to channel 0
				// and only while it is connected. Otherwise the click does nothing.
				if(camera!=null)
				{
					if (camera.isChannelConnected(0)) 
					{
						camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)1, (byte)8, (byte)0, (byte)0, (byte)0, (byte)0));
					}
				}
				// stop the PTZ movement after 1.5s
				new Handler().postDelayed(new Runnable(){
				public void run() {
					if(camera!=null)
					{
						if (camera.isChannelConnected(0)) 
						{
							{
								camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, 
										AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)0, (byte)8, (byte)0, (byte)0, (byte)0, (byte)0));
							}
						}
					}
				}
				}, 1500); 
		}});
		
		// Down, left and right send a single command with no delayed follow-up. Only the top
		// button schedules a second command.
		mBtnVoideDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(camera!=null)
				{
					if (camera.isChannelConnected(0)) 
					{
						camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)2, (byte)8, (byte)0, (byte)0, (byte)0, (byte)0));
					}
				}
		}});
		
		mBtnVoideLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(camera!=null)
				{
					if (camera.isChannelConnected(0)) 
					{
						camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)3, (byte)8, (byte)0, (byte)0, (byte)0, (byte)0));
					}
				}
		}});
		
		mBtnVoideRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(camera!=null)
				{
					if (camera.isChannelConnected(0)) 
					{
						camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)6, (byte)8, (byte)0, (byte)0, (byte)0, (byte)0));
					}
				}
		}});

		
		mBtnVoideReturn = (LinearLayout) mAreaFrameView.findViewById(R.id.voide_return_btn);
		mBtnVoideDirection = (LinearLayout) mAreaFrameView.findViewById(R.id.voide_direction);
		mCameraGridView = (GridView) mAreaFrameView.findViewById(R.id.root_camera_gridview);

		mCameraGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The grid position is kept in mCurrentSelect. The edit and delete actions later
				// use it as the row index into mCameraData.
				mCurrentSelect = position;
				if(!mPopupWindowVoide.isShowing())
					mPopupWindowVoide.showAsDropDown(v, 0, 0);
			}
		});

		mCameraPlayerName = (TextView) mAreaFrameView.findViewById(R.id.text_video_list);
		mBottomLayout= (LinearLayout) mAreaFrameView.findViewById(R.id.root_bottom);
		mVideoMainLayout= (RelativeLayout) mAreaFrameView.findViewById(R.id.playMain_player);

		mBtnVideoClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback is closed before the camera view is hidden, and then the area title is
				// shown again.
				playClose();
				mAreaFrameCameraView.setVisibility(View.GONE);
				mAreaFrameTitleView.setVisibility(View.VISIBLE);
			}
		});
		
		//全屏显示
		mBtnFullScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Full screen gives the monitor the parent's width. It hides the top bar, the
				// bottom bar and the grid, and shows only the return button.
				RelativeLayout.LayoutParams nLpFull = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				monitor.setLayoutParams(nLpFull);
				mPlayVoidTop.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.GONE);
				mCameraGridView.setVisibility(View.GONE);
				mBtnVoideReturn.setVisibility(View.VISIBLE);
			}
		});

		mBtnVoideReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This restores the same 9/11 height set at the end of initView. Keep both
				// calculations the same.
				RelativeLayout.LayoutParams nLpReturn = new RelativeLayout.LayoutParams(mSystemWidth, (mCameraHight/11)*9);
				monitor.setLayoutParams(nLpReturn);
				mBtnVoideReturn.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCameraGridView.setVisibility(View.VISIBLE);
				mPlayVoidTop.setVisibility(View.VISIBLE);
			}
		});

		mBtnVideoShowSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag starts false, so the first click shows the bottom bar and the grid.
				mVideoShowSetSatue = !mVideoShowSetSatue;

				if(mVideoShowSetSatue) {
					mBottomLayout.setVisibility(View.VISIBLE);
					mCameraGridView.setVisibility(View.VISIBLE);
				}
				else {
					mBottomLayout.setVisibility(View.GONE);
					mCameraGridView.setVisibility(View.GONE);	
				}
			}
		});

		mBtnSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDataControl.getRemoteLoginState()) {
					Toast.makeText(getActivity(), "远程不能使用编辑功能", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Switches the form to add mode. It clears the fields, resets both spinners to the
				// first item and hides delete.
				mTvTitle.setText(getActivity().getString(R.string.text_video_add));
				mTextTitle.setText(getActivity().getString(R.string.text_video_add));
				mVideoEditEditLayout.setVisibility(View.VISIBLE);
				mVideoMainLayout.setVisibility(View.GONE);
				mBtnEditDelete.setVisibility(View.GONE);
				mSpChannel.setSelection(0);
				mSpType.setSelection(0);
				mTvName.setText("");
				mTvIp.setText("");
				mTvPort.setText("");
				mTvPassword.setText("");
				mTvUID.setText("");
				mAddState = true;
			}
		});

		mBtnSnap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCapture();
			}
		});

		mBtnControl.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The listening popup opens only when at least one camera is stored. Otherwise a
				// toast is shown.
				if(mCameraData.getCameraSize()>0)
				{
					if(!mPopupWindowListening.isShowing())
						mPopupWindowListening.showAsDropDown(v, 0, 10);

				}
				else {
					Toast.makeText(getActivity(), getString(R.string.text_play_voide_null), Toast.LENGTH_SHORT).show();
				}
			}

		});
		
		mVideoEditEditLayout = (LinearLayout) mAreaFrameView.findViewById(R.id.playMain_edit_edit);
		mTextTitle = (TextView) mAreaFrameView.findViewById(R.id.video_title);
		mBtnEditOk = (Button) mAreaFrameView.findViewById(R.id.playMain_edit_edit_ok);
		mBtnEditCancel = (Button) mAreaFrameView.findViewById(R.id.playMain_edit_edit_cancel);
		mBtnEditDelete = (Button) mAreaFrameView.findViewById(R.id.playMain_edit_edit_delete);
		mBtnEditReturn = (Button) mAreaFrameView.findViewById(R.id.play_main_title_return);

		mSpChannel = (Spinner) mAreaFrameView.findViewById(R.id.play_main_camera_edit_channel);
		mSpType = (Spinner) mAreaFrameView.findViewById(R.id.play_main_camera_edit_type);
		mTvName = (TextView) mAreaFrameView.findViewById(R.id.play_main_camera_edit_name);
		mTvIp = (TextView) mAreaFrameView.findViewById(R.id.play_main_camera_edit_ip);
		mTvPort = (TextView) mAreaFrameView.findViewById(R.id.play_main_camera_edit_port);
		mTvPassword = (TextView) mAreaFrameView.findViewById(R.id.play_main_camera_edit_password);
		mTvUID = (TextView) mAreaFrameView.findViewById(R.id.play_main_camera_edit_uid);
		mTvTitle = (TextView) mAreaFrameView.findViewById(R.id.play_main_title_text);
		mBtnEditOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address, port, channel and type sent are fixed values. Only the password,
				// UID and name come from the form. 9000 fits in a short, which tops out at 32767,
				// so the cast below keeps its value.
				String nIp = "192.168.2.1";
				String nStrPort = "9000";
				int nPort = Integer.parseInt(nStrPort);
				int nChannel = 0;
				int nType = 0;
				String nPwd = mTvPassword.getText().toString();
				String nUid = mTvUID.getText().toString().trim();
				
				// Checks run in order: password not empty, password at most 6 chars, trimmed UID
				// not empty, UID at most 20 chars, name not empty. The first failure shows a toast
				// and returns, and nothing is uploaded.
				if(nPwd.equals("")) {
					Toast.makeText(getActivity(), getString(R.string.text_pwd_cannot_null), Toast.LENGTH_SHORT).show();
					return;
				}
				if(nPwd.length()>6){
					Toast.makeText(getActivity(), "密码长度不能大于6位!", Toast.LENGTH_SHORT).show();
					return;
				}
				if(nUid.equals("")) {
					Toast.makeText(getActivity(), getString(R.string.text_uid_cannot_null), Toast.LENGTH_SHORT).show();
					return;
				}
				if(nUid.trim().length()>20){
					Toast.makeText(getActivity(), "UUID长度不能大于20!", Toast.LENGTH_SHORT).show();
					return;
				}
				String nName = mTvName.getText().toString();
				if(nName.equals("")) {
					Toast.makeText(getActivity(), getString(R.string.text_name_cannot_null), Toast.LENGTH_SHORT).show();
					return;
				}

				if(mAddState) {

					// Records that this add goes into an empty camera list.
					if(mCameraData.getCameraSize() == 0)
						mCanclelPlaySizeStatus = true;
					byte [] mAddCameraParam = mCameraData.getAddCameraParam(nIp, (short)nPort, nName, nPwd, nChannel, nType, nUid);
					int nError = mDataControl.AddVideoInfo(mAddCameraParam);
					// -1 means the upload failed. The local list is changed only after a
					// successful upload, which keeps it in step with the device.
					if(nError == -1) {
						Toast.makeText(getActivity(), getString(R.string.text_video_add_upload_failed), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), getString(R.string.text_video_add_successed), Toast.LENGTH_SHORT).show();
						mCameraData.insertCameraInfo(nIp, (short)nPort, nName, nPwd, nChannel, nType,nUid);
						updateCameraData();

						mVideoEditEditLayout.setVisibility(View.GONE);
						mVideoMainLayout.setVisibility(View.VISIBLE);
					}

				} else {

					// Edits the row last tapped in the grid. The device side is addressed by the
					// stored camera index, not by the grid position.
					byte []mEditCameraParam = mCameraData.getEditCameraParam(mCurrentSelect, nIp, (short)nPort,  nName, nPwd, nChannel, nType,nUid);
					int nError = mDataControl.EditVideoInfo(mEditCameraParam,mCameraData.getCameraIndex(mCurrentSelect));
					if(nError == -1) {
						Toast.makeText(getActivity(), "视频编辑数据上传失败", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), getString(R.string.text_video_edit_successed), Toast.LENGTH_SHORT).show();
						mCameraData.updateCameraInfo(mCurrentSelect, nIp, (short)nPort, nName, nPwd, nChannel,
								nType,nUid);
						updateCameraData();

						mVideoEditEditLayout.setVisibility(View.GONE);
						mVideoMainLayout.setVisibility(View.VISIBLE);
					}


				}
			}
		});

		mBtnEditCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mVideoEditEditLayout.setVisibility(View.GONE);
				mVideoMainLayout.setVisibility(View.VISIBLE);
			}
		});

		mBtnEditDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.text_video_delete))
				.setMessage(getString(R.string.text_video_sure_delete))
				.setPositiveButton(getString(R.string.text_video_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Deletes on the device first. The local row is removed only if that call
						// does not return -1.
						int nResult = mDataControl.DelVideoInfo(mCameraData.getCameraIndex(mCurrentSelect));
						if(nResult == -1)
							Toast.makeText(getActivity(), getString(R.string.text_video_delete_upload_failed), Toast.LENGTH_SHORT).show();
						else {
							mCameraData.deleteCameraInfo(mCurrentSelect);
							updateCameraData();
							mVideoEditEditLayout.setVisibility(View.GONE);
							mVideoMainLayout.setVisibility(View.VISIBLE);
						}
					}
				})
				.setNegativeButton(getString(R.string.text_video_no), null)
				.show();


			}
		});

		mBtnEditReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoEditEditLayout.setVisibility(View.GONE);
				mVideoMainLayout.setVisibility(View.VISIBLE);
			}
		});
		mPlayVoidTop= (LinearLayout) mAreaFrameView.findViewById(R.id.root_top_btn_area);
		monitor = (Monitor) mAreaFrameView.findViewById(R.id.monitor);

		// Splits mCameraHight into 11 parts: 9 for the monitor and 1 for the top bar. Example:
		// 723/11 = 65 gives a 585 px monitor and a 65 px top bar.
		RelativeLayout.LayoutParams nLps = new RelativeLayout.LayoutParams(mSystemWidth, (mCameraHight/11)*9);
		RelativeLayout.LayoutParams nLpTop = new RelativeLayout.LayoutParams(mSystemWidth, (mCameraHight/11)*1);
		mPlayVoidTop.setLayoutParams(nLpTop);
		monitor.setLayoutParams(nLps);
		// The camera view starts hidden. updateCameraData runs last because it needs mCameraData
		// and the views above.
		mAreaFrameCameraView.setVisibility(View.GONE);
		updateCameraData();
	}

}
