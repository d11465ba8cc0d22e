/*
 * Runs the main home-control screen: a gallery of areas above the device list of the selected
 * area, a panel slot that can replace that list with one device-type control panel, and an IOTC
 * camera player with pan/tilt, snapshot, talk/listen and camera add, edit and delete. updateData
 * loads area, alarm and mode data from a DataControl, builds one row adapter per area and fills
 * the gallery, whose selection sets mCurrentArea and installs that area's adapter in the list. Row
 * and panel handlers record mCurrentElecIndex and mCurrentDevType, build a command byte, and pass
 * it to ElectricSendCmd, which wraps it with the device's code and factory bytes before
 * DataControl sends it. Playback starts in playVoide, then a worker thread polls until the
 * camera's channel connects and posts to mVoideHandler, and playClose tears the session down. The
 * fields camera, isPlayVoide and mCancelPlayStatus carry state between these steps.
 */
package com.galmezo.main.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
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
import com.galmezo.main.activity.FragmentChangeActivity;
import com.galmezo.main.activity.MyCamera;
import com.galmezo.main.galleryflow.GalleryFlow;
import com.galmezo.main.galleryflow.ImageAdapter;
import com.galmezo.main.view.DialView;
import com.galmezo.main.view.ViewCamera;
import com.mydemo.data.AlarmData;
import com.mydemo.data.CameraData;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;
import com.mydemo.data.ModeData;
import com.touchhome.net.SmartSocket;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that shows the areas in a gallery and the devices of the selected area in a list. It
 * can flip the list over to a device control view, one control panel per device type, whose
 * buttons become one-byte commands passed to ElectricSendCmd; the list rows are bound to
 * mAreaData for the area in mCurrentArea. Above them it hosts the camera player, and receives
 * IOTC callbacks through IRegisterIOTCListener while registered, from playVoide until playClose.
 */
public class VideoFragment extends Fragment implements IRegisterIOTCListener {
    /**
     * Duration in milliseconds for getLeftIn, getLeftOut and getScale. It is static, so changing
     * it affects the panel flip and the camera-frame animation of every instance.
     */
    private static int animDuration = 300;

    //区域控制视图
    private RelativeLayout mAreaFrameView;//the RelativeLayout of all device frame
    private RelativeLayout mAreaFrameTitleView;//the RelativeLayout of title frame in the up of bottom
    //视屏监控
    private RelativeLayout mAreaFrameCameraView;
    private Button mLeftButton;
    private ImageView mDevImage;
    private ImageView mAirImage;
    private ImageView mRackImage;
    private ImageView mRibbonImage;
    private ImageView mWaterImage;
    private TextView mTextTitle;// 编辑标题
    private GridView mCameraGridView;
    private Button mCameraButton;
    private LinearLayout mCameraEditLayout;// 编辑摄像头按键
    private LinearLayout mCameraPlayLayout;// 播放摄像头按键
    private LinearLayout mCameraSpeakingLayout;// 说话按键
    private LinearLayout mCameraListeningLayout;// 监听按键
    private TextView mCameraPlayerName;// 播放名称
    /**
     * Set in initView to (screen width / 16) * 9 + 120 with integer division. For a
     * 1080-pixel-wide screen: 1080 / 16 = 67, 67 * 9 = 603, plus 120 gives 723. The player is then
     * cut into elevenths of this height.
     */
    private int mCameraHight;

    private RelativeLayout mBtnVideoShowSet;//the btn of show set
    private RelativeLayout mBtnVideoClose;//the btn of hide the set view

    LinearLayout mPlayVoidTop;
    private RelativeLayout mEditButton;

    // Defined VideoEdit control Layout
    private LinearLayout mVideoEditEditLayout;// 编辑视屏框

    // Defined VideoPlayer control
    private RelativeLayout mVideoMainLayout;
    private TextView mTvIp;// 编辑摄像头用到的
    private TextView mTvPort;// 编辑摄像头用到的
    private TextView mTvUID;// 编辑摄像头用到的
    private TextView mTvName;// 编辑摄像头用到的
    private TextView mTvPassword;// 编辑摄像头用到的

    // Defined header view
    private LinearLayout mBottomLayout;

    // Defined device edit control
    private int mEditDevPosition = 0;

    // Defined air control Layout
    private LinearLayout mAirControlView;
    private TextView mAirText;
    private RelativeLayout mAirTopView;
    private Button mAirNameSave;
    private EditText mAirNameEdit;
    /**
     * Index 0..8 of the air button whose label is being edited. onLongClickAirBtn sets it and the
     * save button in the air-edit popup reads it.
     */
    private int mAirEditBtnIndex;
    /**
     * The nine air preset buttons, in layout order. onClickAirControl sends command 0x3e + i for
     * slot i, so slot 0 sends 0x3e and slot 8 sends 0x46.
     */
    private Button[] mAirBtn = new Button[9];
    private String[] mAirBtnText = new String[]{"16℃", " 18℃", " 20℃", " 22℃", " 24℃", " 26℃", "加热24℃", "加热26℃", "加热28℃"};
    /**
     * While true, air commands carry the mCodeDataByte bit and long-press renaming is refused.
     * Opening the air panel resets it to false.
     */
    private boolean mAirCodeState = false;
    private LinearLayout mBtnVoideTop;
    private LinearLayout mBtnVoideDown;
    private LinearLayout mBtnVoideLeft;
    private LinearLayout mBtnVoideRight;
    private LinearLayout mBtnVoideDirection;
    private LinearLayout mBtnVoideReturn;
    // Defined dinuan control
    //DiNuan
    private LinearLayout mDiNuanControlView;
    private Button mDiNuanAdd;
    private Button mDiNuanReductionOf;
    private Button mDiNuanWinter;
    private Button mDiNuanSummer;
    private TextView mDiNuanControlText;
    private boolean mDiNuanCodeState = false;

    // Defined led control layout
    private LinearLayout mLEDControlView;
    private CheckBox mColorSwitch;
    private DialView mDialView;

    // Defined music control
    private LinearLayout mMusicControlView;// 音乐View
    private Button mMusicBtnBack;// 音乐返回按键
    private Button mMusicBtnFastBackword;// 音乐快退
    private Button mMusicBtnFastForword;// 音乐快进
    private Button mMusicBtnInOut;// 音乐输入/输出
    private Button mMusicBtnLanguage;// 语言
    private Button mMusicBtnMenu;// 音乐菜单
    private Button mMusicBtnShow;// 音乐显示按键
    private Button mMusicBtnSoundMinus;// 音乐音量减少
    private Button mMusicBtnSoundPlus;// 音乐音量增加
    private Button mMusicBtnWord;// 字库
    private boolean mMusicCodeState = false;

    // Defined Tv move control
    private LinearLayout mControlView;
    /**
     * Holds the TV panel. Devices of type 7 and 8 share it.
     */
    private LinearLayout mTvControlView;
    private TextView mTvTitle;// 模式标题
    private Button mTvBtnNoSound;
    private Button mTvBtnVideoPlus;
    private Button mTvBtnVideoMinus;
    private Button mTvBtnSoundPlus;
    private Button mTvBtnSoundMinus;
    private Button mTvBtnStar;
    private Button mTvBtnNum[] = new Button[10];

    private Button mTvBtnDigtalChange;
    private Button mTvBtnMenu;
    private Button mTvBtnMainPage;
    private Button mTvBtnBack;
    private Button mTvBtnMenuChange;
    private Button mTvBtnSetting;

    private RelativeLayout mTvControlDigtal;
    // tv view
    private RelativeLayout mTvControlMenu;
    private boolean mTvCodeState = false;


    //the bottom controlling the ribbon light of
    private LinearLayout mRibbonControlView;// 灯带Vieww
    /* 灯带相关变量 */
    private TextView mRibbonText;// 灯带文字
    //the mode of ribbon light
    private TypedArray mModeImagesIdArray;
    /**
     * Mode names loaded from R.array.ribbon_mode. The ribbon switch button cycles mRibbonModeState
     * through their indices.
     */
    private String[] mRibbonMode;
    /**
     * Index into mRibbonMode. It wraps to 0 after the last entry, and its value is sent as the
     * mode byte.
     */
    private int mRibbonModeState = 0;
    /**
     * Brightness seek bar. Its progress is copied to mRibbonLightCount and sent only when the user
     * lets go.
     */
    private SeekBar mRibbonLightBar;
    private SeekBar mRibbonSpeedBar;
    private TextView mRibbonLightText;// 灯带亮度
    private TextView mRibbonSpeedText;// 灯带速度
    /**
     * Last brightness progress from the light bar, 0..100, sent as the value byte of command 0xF3.
     */
    private int mRibbonLightCount = 0;
    /**
     * Holds 100 minus the speed bar's progress, so a bar at 30% sends 70 with command 0xF2. Only
     * the text shows the raw percentage.
     */
    private int mRibbonSpeedCount = 0;


    // Defined bbx move control
    private LinearLayout mRollingControlView;
    // Defined projector move control
    private LinearLayout mProjectorControlView;// 投影仪View
    //RACK
    private LinearLayout mRackControlView;
    private TextView mRackText;
    // Defined autocurtain move control
    //AUTO
    private LinearLayout mAutoControlView;
    // Defined alarm move control
    //ALARM
    //alarm control item
    private LinearLayout mAlarmControlView;
    // Defined water dispenser control
    //WATER
    private LinearLayout mWaterControlView;
    /* 水机相关变量 */
    private TextView mWaterText;
    // Add new Device controller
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
    /* 风机相关变量 */
    private boolean mNewFanCodeState = false;
    /* 新风机相关变量 */
    private Button mNewFanButton[] = new Button[12];
    /**
     * Reset to false each time the Daikin panel opens. When true, Daikin commands carry the high
     * bit.
     */
    private boolean mDaikinCodeState = false;
    private LinearLayout mDaikinControlView;

    private Button mProjectorBtnMainPage;// 投影仪主页按键
    private Button mProjectorBtnMenu;// 投影仪菜单按键
    private Button mProjectorBtnBack;// 投影仪返回按键
    /**
     * Code-mode flag for the projector panel. The code button toggles it, and it turns the three
     * projector buttons red while set.
     */
    private boolean mProjectorCodeState = false;

    // Defined top view controls the parameters of the device and other
    private LinearLayout mBtnSnap;
    private LinearLayout mBtnFullScreen;
    private LinearLayout mBtnSet;
    private LinearLayout mBtnControl;
    private RelativeLayout mDevReturn;
    /**
     * Seek bar on the generic (auto) panel. initView limits it to 0..100 and starts it at 30.
     */
    private SeekBar mDevSeekBar;
    private RelativeLayout mDevOpen;
    private RelativeLayout mDevClose;
    private RelativeLayout mDevStop;
    private RelativeLayout mDevCode;

    // Defined set layout information edit button
    private TextView mAreaText;

    // Defined video setting control
    private GalleryFlow mGalleryFlow;

    //Defined add layout
    private boolean mAddState = false;

    // Defined alarm layout of property
    private RelativeLayout mAlarmSetAthomeAlarm;
    private RelativeLayout mAlarmSetAlarm;
    private RelativeLayout mAlarmSetDisAlarm;
    private RelativeLayout mAlarmReturn;

    // Define new device edit device control
    //control views
    private ListView mListView;
    private Spinner mSpType;
    private Spinner mSpChannel;
    private Spinner mSpDevEditFactory;
    private Spinner mSpDevEditArea;
    private EditText mTvDevEditName;
    // Defined the layout of the edit button

    private Button mBtnEditOk;
    private Button mBtnEditCancel;
    private Button mBtnEditReturn;
    private Button mBtnEditDelete;// 删除按键


    /**
     * Row icons indexed by device type. updateAreaList maps out-of-range types to index 0 before
     * reading it.
     */
    private TypedArray mDevTypeImages;//the resource  of images
    /**
     * Control-panel pictures for the open or active look, indexed by mCurrentDevType.
     * mDevControlCloseImages holds the matching closed look at the same index.
     */
    private TypedArray mDevControlImages;
    private TypedArray mDevControlCloseImages;
    /**
     * Area pictures indexed by the area's image number. updateGallery falls back to
     * R.drawable.zone0 when an entry has no resource.
     */
    public TypedArray mAreaTypeImages;
    /**
     * One progress dialog shared by every camera play path. Each play call re-sets its title,
     * message, icon and close button before showing it.
     */
    public ProgressDialog pDialog;
    private CheckBox mAlarmModeCheck;

    /**
     * Taken from DataControl in updateData. All device lookups here use the pair (mCurrentArea,
     * device index) against it.
     */
    public DeviceData mAreaData;
    public ModeData mModeData;
    public AlarmData mAlarmData;
    // system info
    public DataControl mDataControl;
    /**
     * Created fresh each time an alarm-linkage upload starts. It is dismissed by the 5014/5015
     * results or by the local checks that abort the upload.
     */
    private ProgressDialog mProgressDialog;
    private Spinner mAlarmModeSp;
    /**
     * Camera list taken from DataControl in initView. Grid positions, mCurrentSelect and index 0
     * in the show methods all refer into it.
     */
    private CameraData mCameraData;

    // high bit set on a command while the panel is in code mode
    /* 二位码相关变量 */
    private byte mCodeDataByte = (byte) 0x80;
    /**
     * Type and stored status of the device whose panel is shown or whose row was last tapped.
     * onClickAutoControl reads them to pick which command a button sends.
     */
    private int mCurrentDevType;
    private int mCurrentDevState;
    /**
     * Fixed six-byte buffer for the device id.
     * Only bytes 4 and 5 of this id are placed into outgoing packets.
     */
    private byte[] mSystemDevId = new byte[6];
    /**
     * One full turn of the dial, in radians. Dividing the pointer angle by it gives a fraction of
     * 0..1 for colour and brightness.
     */
    private static final double DOUBLE_PI = Math.PI * 2;

    public TextView mTitleText;// Defined the title

    /**
     * One adapter per area, at the same index as the area. updateAreaList rebuilds the list, and
     * showListView installs the entry for mCurrentArea.
     */
    private ArrayList<lvButtonAdapter> mAreaListAdapter = null;
    private final int AUTO_VIEW = 0;
    private final int AIR_VIEW = 1;
    private final int TV_VIEW = 2;
    private final int RIBBON_VIEW = 3;
    private final int RACK_VIEW = 4;
    private final int ALARM_VIEW = 5;
    private final int WATER_VIEW = 6;


    /**
     * The live IOTC camera, or null when nothing plays. playVoide sets it and playClose clears it.
     * The PTZ buttons, the snapshot, the listen/talk popup and the poll threads all read it.
     */
    MyCamera camera;
    public ViewCamera mViewCamera;

    /**
     * Player view that renders channel 0 of the attached camera. Its height is switched between
     * the split layout and full screen.
     */
    Monitor monitor;
    private int mSystemWidth;
    private int mSystemHight;

    // dynamic set system flag
    private boolean overTurnFlag = false;
    private int mShowControlViewIndex = 0;

    //Defined control PopupWindow For Auto control
    //popupwindow
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWindowListening;
    private PopupWindow mPopupWindowVoide;
    private PopupWindow mPopupWindowAirEdit;
    private ListView mPopupListView;
    /* 主界面状态 */
    private int mCurrentArea = 0;
    /**
     * Index of the target device within the current area. Row listeners set it before sending, and
     * ElectricSendCmd reads the device code and factory through it.
     */
    private int mCurrentElecIndex = 0;
    /**
     * Time of the last send accepted by the throttled ElectricSendCmd(byte). 0 means nothing has
     * been sent yet.
     */
    private long mLastSendTime = 0L;

    /**
     * Counts onCreateView calls on this instance. Only odd counts build the UI.
     */
    int mCreateViewCount = 0;
    /**
     * Chooses the camera frame height in onShowCameraSetView: true gives the full screen height,
     * false gives mCameraHight.
     */
    private boolean mShowCameraSetState = false;

    /* 视频播放相关变量 */
    boolean isPlayVoide = false;
    /**
     * Toggled by the show-settings button. True shows the bottom bar and the camera grid, false
     * hides both.
     */
    private boolean mVideoShowSetSatue = false;
    /**
     * Set when the first camera is added. The next tap on the play item then skips playClose once,
     * after which it is cleared.
     */
    private boolean mCanclelPlaySizeStatus = false;
    /**
     * Volatile because the poll threads read it while the UI thread writes it. Setting it to true
     * is the only way their loops end.
     */
    private volatile boolean mCancelPlayStatus = false;
    /**
     * Grid position of the camera last tapped. The edit, play and delete handlers all act on this
     * position.
     */
    private int mCurrentSelect = 0;

    /**
     * JPEG quality out of 100 used by captureScreen when compressing snapshots.
     */
    private final int BITMAP_QUALITY = 60;
    private final Bitmap.CompressFormat FORMAT = Bitmap.CompressFormat.JPEG;

    //LED dial: apply the pointer angle as color or brightness
    private Handler mLEDHandler = new Handler() {
        // Message 1 reads the dial's pointer angle and sends it as a colour when the checkbox is
        // ticked, otherwise as a brightness. Any other message is ignored. Both paths use
        // ElectricSendCmd overloads without the 500 ms throttle, so each message becomes one
        // packet.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    double angle = mDialView.getPointerAngle();
                    if (mDialView != null) {
                        if (mColorSwitch.isChecked()) {
                            changeColor(angle);
                            break;
                        }
                        changeBrightness(angle);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Created on the fragment's thread, so the camera poll threads reach the dialog through it.
     * Message 1 means channel 0 connected: the dialog closes and mCancelPlayStatus becomes true,
     * which is also the condition the poll loops stop on.
     */
    private Handler mVoideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    pDialog.dismiss();
                    mCancelPlayStatus = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Public, so code outside this class can post to it. Message 201 hides the camera frame and
     * sets mShowCameraSetState to true right before onShowCameraSetView toggles it, so the frame
     * always lands at mCameraHight. Message 202 only toggles, alternating between full screen
     * height and camera height.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 201:
                    onHideCameraView();
                    mShowCameraSetState = true;
                    onShowCameraSetView();
                    break;
                case 202:
                    onShowCameraSetView();
                    break;
                default:
                    break;
            }
        }
    };

    //results reported by DataControl
    private Handler mDataControlHandler = new Handler() {
        // Codes come in success/failure pairs. 5014/5015 answer the alarm-linkage upload, and
        // 6000-6005 answer the three arming buttons, matched by the toast strings. Only the first
        // pair touches mProgressDialog, which the upload created beforehand.
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            // A result that arrives after the fragment left its activity shows nothing.
            if (!isAdded()) return;
            int what = msg.what;
            switch (what) {
                // On success the local AlarmData is brought in line with what was uploaded. The
                // current device's zone gets the spinner position when linkage is ticked, or -1,
                // which showControlView treats as no linked mode. The panel then flips back to the
                // list.
                case 5014:
                    if (mAlarmModeCheck.isChecked()) {
                        mAlarmData.setAlarmZoneModeIndex(mAreaData.getElectricAlarmZoneIndex(mCurrentArea, mCurrentElecIndex),
                                mAlarmModeSp.getSelectedItemPosition());
                    } else {
                        mAlarmData.setAlarmZoneModeIndex(mAreaData.getElectricAlarmZoneIndex(mCurrentArea, mCurrentElecIndex), -1);
                    }
                    mProgressDialog.dismiss();
                    changeControlView(-1);
                    Toast.makeText(getActivity(),
                            getString(R.string.text_alarm_linkage_mode_set_successed), Toast.LENGTH_SHORT).show();
                    break;
                case 5015:
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(),
                            getString(R.string.text_alarm_linkage_mode_set_failed), Toast.LENGTH_SHORT).show();
                    break;
                case 6000:
                    Toast.makeText(getActivity().getApplicationContext(),
                            getString(R.string.text_alarm_successed), Toast.LENGTH_SHORT).show();
                    break;
                case 6001:
                    Toast.makeText(getActivity().getApplicationContext(),
                            getString(R.string.text_alarm_failed), Toast.LENGTH_SHORT).show();
                    break;
                case 6002:
                    Toast.makeText(getActivity().getApplicationContext(),
                            getString(R.string.text_at_home_alarm_successed), Toast.LENGTH_SHORT).show();
                    break;
                case 6003:
                    Toast.makeText(getActivity().getApplicationContext(),
                            getString(R.string.text_at_home_alarm_failed), Toast.LENGTH_SHORT).show();
                    break;
                case 6004:
                    Toast.makeText(getActivity().getApplicationContext(),
                            getString(R.string.text_disalarm_successed), Toast.LENGTH_SHORT).show();
                    break;
                case 6005:
                    Toast.makeText(getActivity().getApplicationContext(),
                            getString(R.string.text_disalarm_failed), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public VideoFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mCreateViewCount counts every onCreateView call for this instance and is never reset.
        mCreateViewCount++;
        // Inflated without attaching; the returned view is what the fragment displays. On
        // even-numbered calls it comes back with no views bound and no listeners.
        mAreaFrameView = (RelativeLayout) inflater.inflate(R.layout.video_frame, container, false);

        // A new DataControl is made on every call, including the calls that build nothing, and its
        // results go to mDataControlHandler.
        mDataControl = new DataControl();
        mDataControl.setControlHandler(mDataControlHandler, getActivity());
        //the views are only built on odd calls
        if(mCreateViewCount % 2 == 1){

            // Order matters. InitArray creates the image tables and adapter list that
            // updateAreaList and updateGallery use. initView creates mCameraData, the alarm
            // spinner and the gallery that updateData fills. The popups must exist before their
            // buttons are tapped.
            InitArray();
            initView();
            initPopupWindow();
            initAirEditPopupWindow();
            initLedControlView();
            updateData();

            changeFragmentViewInfo();

            // Runs last because it needs pDialog, mCameraData and the camera frame from initView.
            // With no cameras it only shows a toast, yet the frame is still made visible.
            onClickCameraShowBtn();
        }

        return mAreaFrameView;
    }

    public void changeFragmentViewInfo(){

    }

    //初始化设备的控制LED的控制页面布局
    private void initLedControlView() {
        // Runs after initView, so this new inflation replaces the LED panel that initView added to
        // mControlView. showControlView later adds this instance for type 5.
        mLEDControlView = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.control_led, null);
        mDialView = (DialView) mLEDControlView.findViewById(R.id.dialview);
        mDialView.setHandler(mLEDHandler);

        //设置颜色取色板的模式
        mColorSwitch = (CheckBox) mLEDControlView.findViewById(R.id.color_switch);
        mColorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDialView.setColorPlate(isChecked);//设置取色盘
                switchColorMode(isChecked);//设置取色板的模式
            }
        });
        // Syncs the dial with the checkbox's starting state, because the change listener fires
        // only on later changes.
        mDialView.setColorPlate(mColorSwitch.isChecked());

    }

    //更新界面控件的资源Array数组
    @SuppressLint("Recycle")
    private void InitArray() {

        // The tables stay in fields and are indexed later: device-type icons in updateAreaList,
        // open/closed control pictures in showControlView and onClickAutoControl, area pictures in
        // updateGallery and mode pictures in the alarm spinner. Creating mAreaListAdapter here
        // lets updateAreaList clear it.
        mDevTypeImages = getResources().obtainTypedArray(R.array.dev_type_press_images);
        mDevControlImages = getResources().obtainTypedArray(R.array.dev_control_images);
        mDevControlCloseImages = getResources().obtainTypedArray(R.array.dev_control_close_images);
        mAreaTypeImages = getResources().obtainTypedArray(R.array.area_type_press_images);
        mModeImagesIdArray = getResources().obtainTypedArray(R.array.mode_image);

        mAreaListAdapter = new ArrayList<lvButtonAdapter>();
    }
	
	/**
	 * Binds the inflated frame's views, builds every control panel, and wires the alarm, PTZ,
	 * player and camera-edit handlers. It then sizes the player and fills the camera grid. It
	 * needs mDataControl to exist, because it reads camera data and checks the remote-login state
	 * inside handlers.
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
				// Editing is refused while logged in remotely. The same check guards the alarm
				// linkage, camera add and camera edit.
				if(mDataControl.getRemoteLoginState()) {
					Toast.makeText(getActivity(), "远程不能使用编辑功能", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!mPopupWindow.isShowing())
					mPopupWindow.showAsDropDown(mEditButton, 0, 0);
			}
		});

		mGalleryFlow = (GalleryFlow) mAreaFrameView.findViewById(R.id.area_frame_mainView_gallery);
		mListView = (ListView) mAreaFrameView.findViewById(R.id.area_frame_listView);
		mAreaText = (TextView) mAreaFrameView.findViewById(R.id.area_frame_text);
		mTitleText = (TextView) mAreaFrameView.findViewById(R.id.area_frame_menu_text);
		mControlView = (LinearLayout) mAreaFrameView.findViewById(R.id.area_frame_controlView);
		// Every panel is inflated without a parent and then stacked into mControlView.
		// showControlView later removes them all and re-adds only the one for the device type.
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
		// The twelve fan buttons go into an array in layout order, so onClickNewFanControl can
		// recolour them in one loop. Button i sends 0x21 + i, from 0x21 for close up to 0x2C.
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
		// Until showControlView first runs, all panels sit in mControlView together. It stays
		// hidden until a row is opened.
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
		
		SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener(){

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
	    // Range 0..100 with a start value of 30. The listener attached below does nothing on any
	    // change.
	    mDevSeekBar.setMax(100);
	    mDevSeekBar.setProgress(30);
	    mDevSeekBar.setOnSeekBarChangeListener(seekBarListener);
	    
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
		
		// Uploads the alarm zone's mode linkage for the device at (mCurrentArea,
		// mCurrentElecIndex). With linkage ticked the spinner's mode is linked; otherwise 0xFF is
		// sent as the mode. DataControl reports the outcome to mDataControlHandler as 5014 or
		// 5015.
		mAlarmReturn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(mDataControl.getRemoteLoginState()) {
					Toast.makeText(getActivity(), "远程不能使用编辑功能", Toast.LENGTH_SHORT).show();
					return;
				}
				// With no scene modes the spinner is empty, so the upload is refused before any
				// dialog appears.
				if(mModeData.size() == 0)
				{
					Toast.makeText(getActivity(), "请先添加情景模式", Toast.LENGTH_SHORT).show();
					return;
				}
				// Not cancelable, so it stays until 5014/5015 arrives or a check below fails and
				// dismisses it.
				mProgressDialog = new ProgressDialog(getActivity());
				mProgressDialog.setTitle(getString(R.string.title_dev_edit));
				mProgressDialog.setMessage(getString(R.string.toast_text_uploading_data));
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				
				byte [] nChangeMode = null;
				if(mAlarmModeCheck.isChecked())
				{
					// The spinner shows modes in list order. getModeIndex turns the selected
					// position into the mode's own index before the payload is built.
					nChangeMode = mAlarmData.getModeChangeAlarmInfo(mModeData.getModeIndex(mAlarmModeSp.getSelectedItemPosition()), 
							mAreaData.getElectricAlarmZoneIndex(mCurrentArea, mCurrentElecIndex));
				}
				else {
					// 255: no mode change linked to this alarm zone
					nChangeMode = mAlarmData.getModeChangeAlarmInfo(0xFF, 
							mAreaData.getElectricAlarmZoneIndex(mCurrentArea, mCurrentElecIndex));
				}
				
				// A first byte of -1 marks a payload that could not be built. It is reported as
				// incomplete id data, and nothing is sent.
				if(nChangeMode[0] != -1)
				{
					int nAlarmZone = mAreaData.getElectricAlarmZoneIndex(mCurrentArea, mCurrentElecIndex);
					// A negative zone index also stops the upload. Only the path that calls
					// setAlarmZoneInfo leaves the dialog open for the handler to close.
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
				// Each of the three arming buttons passes its own fixed byte and tag to
				// ArmOrDisarm. The result shows up as one of codes 6000-6005 in
				// mDataControlHandler.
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
		
		mAlarmModeSp = (Spinner)mAlarmControlView.findViewById(R.id.control_alarm_mode_spinner);
		mAlarmModeCheck = (CheckBox)mAlarmControlView.findViewById(R.id.control_alarm_mode_checkbox);
		
		initPopupWindowPlay();
		initPopupWindowListening();

		// The camera list lives in DataControl. Later add, edit and delete calls change this
		// shared object in place.
		mCameraData = mDataControl.getCameraData();

		// Created once and reused by every play request. Its contents are set again before each
		// show.
		pDialog=new ProgressDialog(getActivity());

		DisplayMetrics dm = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		mSystemWidth = dm.widthPixels; 
		mSystemHight = dm.heightPixels; 
		// Height for a 16:9 picture at full screen width plus 120 pixels for the controls. A
		// 720-pixel width gives 45 * 9 + 120 = 525.
		mCameraHight = (mSystemWidth/16)*9+(120);

		mAreaFrameCameraView = (RelativeLayout) mAreaFrameView.findViewById(R.id.area_frame_camera_view);
		// The camera frame spans the whole screen width, and its height follows its content until
		// onShowCameraSetView sets it.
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
		// Each direction button sends a move on channel 0 only while a camera exists and its
		// channel is connected. It then schedules a stop in 1.5 s in either case.
		mBtnVoideTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(camera!=null)
				{
					if (camera.isChannelConnected(0)) 
					{
						// The first PTZ byte picks the direction: 1 here, 2 for down, 3 for left
						// and 6 for right. The other five bytes are the same for all four buttons
						// and for the stop.
						camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)1, (byte)8, (byte)0, (byte)0, (byte)0, (byte)0));
					}
				}
				stopPtzLater();
		}});
		
		// Down, left and right, like the top button, stop the movement after 1.5s.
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
				stopPtzLater();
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
				stopPtzLater();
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
				stopPtzLater();
		}});

		
		// The return button is shown only in full-screen mode and restores the split layout.
		mBtnVoideReturn = (LinearLayout) mAreaFrameView.findViewById(R.id.voide_return_btn);
		mBtnVoideDirection = (LinearLayout) mAreaFrameView.findViewById(R.id.voide_direction);
		mCameraGridView = (GridView) mAreaFrameView.findViewById(R.id.root_camera_gridview);

		// Remembers which camera was tapped and opens the edit/play popup under that cell. Both
		// popup actions read mCurrentSelect.
		mCameraGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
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
				// Stops the stream before hiding the frame, so closing the view also ends the IOTC
				// session.
				playClose();
				mAreaFrameCameraView.setVisibility(View.GONE);
				mAreaFrameTitleView.setVisibility(View.VISIBLE);
			}
		});
		
		//全屏显示
		mBtnFullScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Full screen gives the monitor the parent's width and hides the top bar, bottom
				// bar and grid. Only the return button stays visible.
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
				// Restores the monitor to nine elevenths of mCameraHight, the same size initView
				// gives it. With mCameraHight 723 that is 65 * 9 = 585 pixels.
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
				// Each tap flips the flag, so the bottom bar and grid alternate between visible
				// and gone, starting from visible on the first tap.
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
				
				// Switches the edit form to add mode: fields are cleared, spinners reset to 0 and
				// delete is hidden. mAddState makes the OK button add a camera instead of editing
				// one.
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
				// The listen/talk popup opens whenever at least one camera is configured. Its
				// actions use camera, so playback must already have started.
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
		
		// The camera edit form's views. They are bound after the listeners above, which only read
		// them when tapped.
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
				// IP, port, channel and type are fixed here. Only name, password and UID come from
				// the form, and the IP and port text fields are not read.
				String nIp = "192.168.2.1";
				String nStrPort = "9000";
				int nPort = Integer.parseInt(nStrPort);
				int nChannel = 0;
				int nType = 0;
				String nPwd = mTvPassword.getText().toString();
				String nUid = mTvUID.getText().toString().trim();
				
				// Checks run in this order: password non-empty, password at most 6 characters, UID
				// non-empty, trimmed UID at most 20 characters, name non-empty. The first failure
				// shows a toast and stops without sending anything.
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

				// Add path. Adding to an empty list sets mCanclelPlaySizeStatus, so the next play
				// does not call playClose first.
				if(mAddState) {

					if(mCameraData.getCameraSize() == 0)
						mCanclelPlaySizeStatus = true;
					byte [] mAddCameraParam = mCameraData.getAddCameraParam(nIp, (short)nPort, nName, nPwd, nChannel, nType, nUid);
					// -1 means the upload failed. The local list and grid change only after the
					// device accepted the camera, so both stay in step with it.
					int nError = mDataControl.AddVideoInfo(mAddCameraParam);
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

					// Edit path. The local position mCurrentSelect builds the payload, while
					// getCameraIndex supplies the device-side index used for the upload.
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
				// Deletion waits for the Yes button; No closes the dialog with no other effect.
				new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.text_video_delete))
				.setMessage(getString(R.string.text_video_sure_delete))
				.setPositiveButton(getString(R.string.text_video_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The same rule as add and edit: the local entry is removed and the grid
						// redrawn only if DelVideoInfo did not return -1.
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
		// The player is cut into elevenths of mCameraHight: one for the top button bar and nine
		// for the monitor. With mCameraHight 723, 723 / 11 truncates to 65, giving 65 and 585
		// pixels.
		monitor = (Monitor) mAreaFrameView.findViewById(R.id.monitor);

		RelativeLayout.LayoutParams nLps = new RelativeLayout.LayoutParams(mSystemWidth, (mCameraHight/11)*9);
		RelativeLayout.LayoutParams nLpTop = new RelativeLayout.LayoutParams(mSystemWidth, (mCameraHight/11)*1);
		mPlayVoidTop.setLayoutParams(nLpTop);
		monitor.setLayoutParams(nLps);
		// The camera frame starts hidden. onClickCameraShowBtn, called at the end of onCreateView,
		// makes it visible.
		mAreaFrameCameraView.setVisibility(View.GONE);
		updateCameraData();
	}

	/**
	 * Rebuilds the grid adapter from scratch: one cell per camera, each with the same icon and the
	 * camera's name. With zero cameras the grid is empty. Call it after any change to mCameraData.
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
	 * Teardown runs only while isPlayVoide is set, so a second call does nothing. The monitor is
	 * detached and the listener removed before the camera stops, and Camera.uninit comes last,
	 * after the session is disconnected.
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
			// Clearing camera lets the poll threads, the PTZ stop and the snapshot see that
			// nothing is playing.
			camera = null;
			Camera.uninit();
		}
	}

	/**
	 * Starts a stream and assumes no other one is open; callers that may have one call playClose
	 * first. The flag is set before connecting, so playClose can clean up even if the connection
	 * never completes.
	 */
	public void playVoide(String cameraName, String cameraUuid,
			String cameraPassword) {
		isPlayVoide = true;
		// The user name is always "admin". Only the name, UID and password come from the camera
		// entry.
		camera = new MyCamera(cameraName, cameraUuid, "admin", cameraPassword);
		camera.registerIOTCListener(this);
		monitor.attachCamera(camera, 0);
		// The library is initialised after the listener and monitor are attached and before
		// connect, start, the audio-format request (IO type 810) and startShow, which run in that
		// order on channel 0.
		Camera.init();
		camera.connect(camera.getUID());
		camera.start(0, "admin", camera.getPassword());
		camera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		camera.startShow(0, true);
	}

	/**
	 * Builds the popup that switches audio direction. Each action dismisses the popup and stops
	 * the opposite direction before starting its own, so audio runs one way at a time.
	 */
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
						// Uses camera directly, so this relies on playback having started; the
						// popup's opener only checks that a camera is configured.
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

		// Wrap-content popup. The background drawable together with outside-touchable lets a tap
		// outside dismiss it, and focusable lets it take key events.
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

	/**
	 * Builds the popup shown on a grid cell. It offers editing that camera or playing it, both for
	 * mCurrentSelect.
	 */
	public void initPopupWindowPlay() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_window_camera_item, null);
		mCameraEditLayout = (LinearLayout) view
				.findViewById(R.id.popup_window_camera_edit);
		mCameraPlayLayout = (LinearLayout) view
				.findViewById(R.id.popup_window_camera_play);

		// Fills the form from the selected camera and shows delete, unless logged in remotely.
		// mAddState false makes the OK button update this entry.
		mCameraEditLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mPopupWindowVoide.dismiss();
				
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
					// Channel and type come from the camera entry and are used directly as spinner
					// positions, so they must lie within the spinners' item ranges.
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
					mAddState = false;
				}

			}
		});
		mCameraPlayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindowVoide.dismiss();
				// The previous stream is closed first, except once right after the first camera
				// was added. Both flags are then reset, so a poll loop started earlier will not
				// stop the new one.
				if (mCanclelPlaySizeStatus == false) {

					playClose();
				}
				mCanclelPlaySizeStatus = false;
				mCancelPlayStatus = false;
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setTitle(mCameraData.getCameraName(mCurrentSelect));
				pDialog.setMessage(getString(R.string.text_downloading)
						+ mCameraData.getCameraName(mCurrentSelect)
						+ getString(R.string.text_waiting));
				pDialog.setIcon(R.drawable.camera_normal);
				// The dialog's only button sets mCancelPlayStatus, the exit condition of the poll
				// thread started below. The dialog is not cancelable, so this button or a
				// connection is what closes it.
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
				// Playback uses the selected camera's name, UID and password; the fixed user comes
				// from playVoide.
				playVoide(mCameraData.getCameraName(mCurrentSelect),
						mCameraData.getCameraUid(mCurrentSelect),
						mCameraData.getCameraPassword(mCurrentSelect));
				// This poll thread has no exit other than mCancelPlayStatus, which only the
				// dialog's close button sets. camera may be set to null by playClose meanwhile, so
				// each pass checks and uses one read of it.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Polls until the user cancels, notifying the handler while the channel is connected
						while (true) {
							MyCamera c = camera;
							if (mCancelPlayStatus) {
								break;
							} else if (c != null
									&& c.isChannelConnected(0)) {
								mVoideHandler.sendMessage(mVoideHandler
										.obtainMessage(1));
							}
						}
					}
				}).start();
			}
		});
		// Same settings as the listening popup: wrap-content size, dismissed by a tap outside, and
		// focusable.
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

	// stop the PTZ movement after 1.5s
	private void stopPtzLater() {
		// The Handler is bound to the looper of the calling thread, here the UI thread. Camera is
		// checked again after the 1.5 s delay, because playback may have closed meanwhile; a
		// direction byte of 0 stops the move.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				if(camera!=null && camera.isChannelConnected(0))
					camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
							AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)0, (byte)8, (byte)0, (byte)0, (byte)0, (byte)0));
			}
		}, 1500);
	}

	private void doCapture() {
		// A snapshot needs mounted external storage, at least one configured camera and a live
		// camera object. Each missing condition gets its own toast.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdCardDir = Environment.getExternalStorageDirectory()
					.getPath();
			// Snapshots channel 0 of the current camera, when one is configured and playing.
			if (mCameraData.getCameraSize() > 0 && camera != null) {
				// Snapshot may return null; captureScreen then returns silently with no toast.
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
		// A null or recycled bitmap produces no file and no message.
		if (bmp == null || bmp.isRecycled()) {
			return;
		}
		// Snapshots go to smartHomeV2/pic under the external storage root.
		File dir = new File(sdDir + "/smartHomeV2/pic");
		// The mkdirs result is not checked. If the folder cannot be made, opening the file fails
		// and the failure toast appears.
		if (!dir.exists())
			dir.mkdirs();

		Calendar now = Calendar.getInstance();

		// hh is the 12-hour field, so 14:05:09 is written as 02-05-09 after the date part, and
		// names repeat every twelve hours.
		CharSequence pattern = "yyyy-MM-dd-hh-mm-ss";
		CharSequence szPicName = DateFormat.format(pattern,
				now);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(dir.getPath() + "/" + szPicName + ".jpg");
			if (null != fos) {
				// Written at quality 60 of 100. The success toast appears only after the stream
				// closes. If opening or writing fails, a failure toast is shown.
				bmp.compress(FORMAT, BITMAP_QUALITY, fos);
				fos.close();
				Toast.makeText(getActivity(), "抓图成功", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (FileNotFoundException e) {
			Toast.makeText(getActivity(), "抓图失败", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(getActivity(), "抓图失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * nBtnIndex must be a valid index into mAirBtn. The name field is always refilled, but the
	 * popup opens only if it is not already showing and mAirCodeState is false.
	 */
	private void onLongClickAirBtn(int nBtnIndex) {
		mAirEditBtnIndex = nBtnIndex;
		mAirNameEdit.setText(mAirBtn[mAirEditBtnIndex].getText().toString());
		// The popup opens only in the else branch, after the field above has already been
		// refilled.
		if (mPopupWindowAirEdit.isShowing() || mAirCodeState) {
		} else {
			mPopupWindowAirEdit.showAsDropDown(mAirImage, 0, 0);
		}
	}
	
	/**
	 * Builds the edit dropdown. Its rows come from getPopupWindowData, so list index i is the i-th
	 * entry added there.
	 */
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

				// 0 edits areas, 1 adds an area, 2 edits devices and 3 adds a device. Every entry
				// except adding an area needs at least one area and otherwise only shows a toast.
				switch (index) {
				case 0:
					if (mAreaData.getAreaSize() == 0) {
						Toast.makeText(
								getActivity(),
								getString(R.string.text_add_area_data),
								Toast.LENGTH_SHORT).show();
					} else {
						// Request codes are 101 for area edit and 102 for area add; device edit
						// and device add both use 103.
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
		// The menu is a fixed 400 pixels wide, with height following its content.
		mPopupWindow = new PopupWindow(view, 400, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.list_blockbg_normal_selectlist));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
	}
	
	/**
	 * Only the three buttons that code mode recolours are looked up. The other projector buttons
	 * are told apart by view id in onClickProjectorControl.
	 */
	private void initProjectorViewItem() {
		mProjectorBtnBack = (Button) mProjectorControlView
				.findViewById(R.id.projector_back);
		mProjectorBtnMainPage = (Button) mProjectorControlView
				.findViewById(R.id.projector_mainpage);
		mProjectorBtnMenu = (Button) mProjectorControlView
				.findViewById(R.id.projector_menu);
	}

	/**
	 * Binds the ten music buttons that showControlView and the code toggle recolour. The other
	 * music buttons are told apart only by id.
	 */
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

	/**
	 * Binds the ribbon panel. Both seek bars send only when the user lets go, through the
	 * unthrottled two-byte ElectricSendCmd.
	 */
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
		// The number of modes sets where mRibbonModeState wraps back to 0.
		mRibbonMode = getResources().getStringArray(R.array.ribbon_mode);
		
		mRibbonSpeedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// (byte) -14 is 0xF2. The value is the inverted speed held in mRibbonSpeedCount,
				// not the bar's progress.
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
				// Inverted, so 0% sends 100 and 100% sends 0, while the label shows the bar's own
				// percentage.
				mRibbonSpeedCount = 100 - progress;
			}

		});
		mRibbonLightBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// (byte) -13 is 0xF3, sent with the brightness percentage 0..100, the same
						// command changeBrightness uses with a 0..255 value.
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
	/**
	 * Refreshes the list of the current area, and only if that adapter exists. With no areas, or
	 * with mCurrentArea past the end, nothing happens.
	 */
	public void updateListViewData(){
		// Guards against mCurrentArea pointing past the list, which happens while there are no
		// areas.
		if(mAreaListAdapter.size() > mCurrentArea ){
			mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
		}
	}
	
	/**
	 * Re-runs the full load. updateData re-fetches areas and devices only if the area list is
	 * empty; otherwise it rebuilds the views from cached data.
	 */
	public void restartDevEditView(){
		updateData();
	}
	
	public void changeAreaDataToStyleData(){
		
	}
	
    /**
     * Builds the popup for renaming one air button. Its save action uploads all nine names for the
     * current device and relabels the button on success.
     */
    private void initAirEditPopupWindow(){
		View airEditPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_air_btn_edit, null);  
	    
        // get popup item definate    	
        mAirNameSave = (Button)airEditPopupView.findViewById(R.id.air_btn_save);
        mAirNameSave.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				boolean nMsg = true;
				int nError = 0;
				boolean nIsAirBtnNameExist = false;
				// The current labels of all nine buttons, so the payload always carries the full
				// set of nine.
				String[] nBtnName={mAirBtn[0].getText().toString(), mAirBtn[1].getText().toString(),
						           mAirBtn[2].getText().toString(), mAirBtn[3].getText().toString(),
						           mAirBtn[4].getText().toString(), mAirBtn[5].getText().toString(),
						           mAirBtn[6].getText().toString(), mAirBtn[7].getText().toString(),
						           mAirBtn[8].getText().toString()};
				
				// Only the slot being edited gets the new text. mAirEditBtnIndex must lie in 0..8,
				// and the other eight names go out unchanged.
				nBtnName[mAirEditBtnIndex] = mAirNameEdit.getText().toString();
				// The payload is built for the device at (mCurrentArea, mCurrentElecIndex), the
				// one whose panel is open.
				byte[] nAirBtnNameData = mAreaData.getEditAirBtnNameData(mCurrentArea, mCurrentElecIndex, nBtnName);
				// Existing names are edited under the device's code; a device without stored names
				// gets them added instead.
				nIsAirBtnNameExist = mAreaData.isAirBtnNameExist(mCurrentArea, mCurrentElecIndex);
				if(nIsAirBtnNameExist){
					nError = mDataControl.EditAirName(nAirBtnNameData, mAreaData.getElectricCode(mCurrentArea,
		                    mCurrentElecIndex));
				}else{
					nError = mDataControl.AddAirName(nAirBtnNameData);
				}
				
			    // The button and the stored names change only if the upload did not return -1. The
			    // popup closes either way.
			    if(nError != -1){
				    mAirBtn[mAirEditBtnIndex].setText(mAirNameEdit.getText().toString());
					mAreaData.updateAirBtnName(mCurrentArea, mCurrentElecIndex, nBtnName);
					nMsg = true;
				}else{
					nMsg = false;
				}
			    
			    if(nMsg){
					Toast.makeText(getActivity(), getString(R.string.text_change_air_btn_successed), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), getString(R.string.text_change_air_btn_failed), Toast.LENGTH_SHORT).show();
				}
			    mPopupWindowAirEdit.dismiss();
			}
		});
        
	    mAirNameEdit = (EditText)airEditPopupView.findViewById(R.id.air_btn_edit);
		
        // devive popup window
	    mPopupWindowAirEdit = new PopupWindow(airEditPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    // A background drawable is set so the outside-touch dismissal configured below works.
	    mPopupWindowAirEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_blockbg_normal));
        
        mPopupWindowAirEdit.setOutsideTouchable(true);
        mPopupWindowAirEdit.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindowAirEdit.update();
        mPopupWindowAirEdit.setTouchable(true);
        mPopupWindowAirEdit.setFocusable(true);
        
    }
	
    /**
     * initialize tv view
     */
    private void initTvViewItem(){
    	// Binds the TV buttons recoloured by code mode and the ten digit buttons. mTvBtnNum[i] is
    	// the button for digit i.
    	mTvBtnVideoPlus = (Button)mTvControlView.findViewById(R.id.tv_video_add);
    	mTvBtnVideoMinus = (Button)mTvControlView.findViewById(R.id.tv_video_minue);
    	mTvBtnSoundMinus = (Button)mTvControlView.findViewById(R.id.tv_sound_minue);
    	mTvBtnSoundPlus = (Button)mTvControlView.findViewById(R.id.tv_sound_add);
    	mTvBtnBack = (Button)mTvControlView.findViewById(R.id.tv_back);
    	mTvBtnMenu = (Button)mTvControlView.findViewById(R.id.tv_menu);
    	mTvBtnMainPage = (Button)mTvControlView.findViewById(R.id.tv_mainpage);
    	mTvBtnNoSound = (Button)mTvControlView.findViewById(R.id.tv_no_sound);
    	mTvBtnSetting = (Button)mTvControlView.findViewById(R.id.tv_set);
    	mTvBtnStar = (Button)mTvControlView.findViewById(R.id.tv_xing);
    	mTvBtnDigtalChange = (Button)mTvControlView.findViewById(R.id.tv_digtal_change);
    	mTvBtnMenuChange = (Button)mTvControlView.findViewById(R.id.tv_menu_change);
    	
    	mTvControlMenu = (RelativeLayout)mTvControlView.findViewById(R.id.tv_control_menu);
    	mTvControlDigtal = (RelativeLayout)mTvControlView.findViewById(R.id.tv_control_digtal);
    	// The menu pad shows first and the digit pad starts hidden. The two change buttons in
    	// onClickTvControl swap them.
    	mTvControlDigtal.setVisibility(View.GONE);
    	
    	mTvBtnNum[0] = (Button)mTvControlView.findViewById(R.id.tv_zero);
    	mTvBtnNum[1] = (Button)mTvControlView.findViewById(R.id.tv_one);
    	mTvBtnNum[2] = (Button)mTvControlView.findViewById(R.id.tv_two);
    	mTvBtnNum[3] = (Button)mTvControlView.findViewById(R.id.tv_three);
    	mTvBtnNum[4] = (Button)mTvControlView.findViewById(R.id.tv_four);
    	mTvBtnNum[5] = (Button)mTvControlView.findViewById(R.id.tv_five);
    	mTvBtnNum[6] = (Button)mTvControlView.findViewById(R.id.tv_six);
    	mTvBtnNum[7] = (Button)mTvControlView.findViewById(R.id.tv_seven);
    	mTvBtnNum[8] = (Button)mTvControlView.findViewById(R.id.tv_eight);
    	mTvBtnNum[9] = (Button)mTvControlView.findViewById(R.id.tv_nine);
    }
    
    /**
     * initialize air view
     */
    private void initAirViewItem(){
	    // Binds the air panel. Button slot i matches label index i and command 0x3e + i in
	    // onClickAirControl.
	    mAirText = (TextView)mAirControlView.findViewById(R.id.air_control_text);
	    mAirTopView = (RelativeLayout)mAirControlView.findViewById(R.id.air_layout_top);
	    mAirImage = (ImageView)mAirControlView.findViewById(R.id.air_image);
	    
	    mAirBtn[0] = (Button)mAirControlView.findViewById(R.id.air_btn_one);
	    mAirBtn[1] = (Button)mAirControlView.findViewById(R.id.air_btn_two);
	    mAirBtn[2] = (Button)mAirControlView.findViewById(R.id.air_btn_three);
	    mAirBtn[3] = (Button)mAirControlView.findViewById(R.id.air_btn_four);
	    mAirBtn[4] = (Button)mAirControlView.findViewById(R.id.air_btn_five);
	    mAirBtn[5] = (Button)mAirControlView.findViewById(R.id.air_btn_six);
	    mAirBtn[6] = (Button)mAirControlView.findViewById(R.id.air_btn_seven);
	    mAirBtn[7] = (Button)mAirControlView.findViewById(R.id.air_btn_eight);
	    mAirBtn[8] = (Button)mAirControlView.findViewById(R.id.air_btn_nine);
	    
	    // Each long press opens the rename popup for its own slot. Returning false leaves the
	    // press unconsumed, so Android also delivers the button's normal click on release.
	    mAirBtn[0].setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickAirBtn(0);
				return false;
			}
		});
	    mAirBtn[1].setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickAirBtn(1);
				return false;
			}
		});
	    mAirBtn[2].setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickAirBtn(2);
				return false;
			}
		});
	    mAirBtn[3].setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickAirBtn(3);
				return false;
			}
		});
	    mAirBtn[4].setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickAirBtn(4);
				return false;
			}
		});
	    mAirBtn[5].setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickAirBtn(5);
				return false;
			}
		});
	    mAirBtn[6].setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickAirBtn(6);
				return false;
			}
		});
	    mAirBtn[7].setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickAirBtn(7);
				return false;
			}
		});
	    mAirBtn[8].setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickAirBtn(8);
				return false;
			}
		});
    }
	/**
	 * get assistant window data.
	 * @return a list of data.
	 */
	private List<Map<String, String>> getPopupWindowData(){
    	// Builds the four rows of the edit menu. Their order is the index that initPopupWindow
    	// switches on, so reordering them changes which screen each row opens.
    	List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    	Map<String, String> map = new HashMap<String, String>();
        map.put("text", getString(R.string.text_area_edit));
        list.add(map);
        
        map = new HashMap<String, String>();
        map.put("text", getString(R.string.text_area_add));
        list.add(map);
        
        map = new HashMap<String, String>();
        map.put("text", getString(R.string.text_dev_edit));
        list.add(map);
        
        map = new HashMap<String, String>();
        map.put("text", getString(R.string.text_dev_add));
        list.add(map);
        
        return list;
    }
	
	/**
	 * Loads all data the screen shows, then rebuilds the alarm spinner, the per-area list adapters
	 * and the gallery, in that order.
	 */
	public void updateData(){
		byte[] mAreaInfoParam;
		byte[] mElectricParam;
		  
		// The system id is refreshed only for a local login, with the current time as six bytes.
		// Remote logins keep the id already held.
		if(mDataControl.getRemoteLoginState() == false){
			mSystemDevId = mDataControl.GetSystemDevID(getCurrentTime());
		}
		
		mAreaData = mDataControl.getAreaData();
		mAlarmData = mDataControl.getAlarmData();	
		mModeData = mDataControl.getModeData();
		
		// Devices are fetched only when no areas are cached: zones first, then devices, by unique
		// id for remote logins or by IP and port for local ones. Both lists are then re-sorted.
		if(mAreaData.getAreaSize() == 0){		
		    /* electirc instence */		    
			if(DataControl.mRemoteLogin == true)
				mAreaInfoParam = SmartSocket.PToSGetElectricZone(DataControl.mUniqueId);
			else
				mAreaInfoParam = SmartSocket.GetZoneInfo(DataControl.mByteIp, DataControl.mPort.shortValue());
			// The zone list must be loaded before the devices, which are stored under their areas.
			mAreaData.refreshAreaInfo(mAreaInfoParam);
			
			if(DataControl.mRemoteLogin == true)
				mElectricParam = SmartSocket.PToSGetElectric(DataControl.mUniqueId);
			else
			    mElectricParam = SmartSocket.GetElectricFile(DataControl.mByteIp, DataControl.mPort.shortValue());
			mAreaData.refreshAreaElectricInfo(mElectricParam);	
			
			// update the electric info
			mAreaData.updateAreaSequence();
			// Re-sorts the devices after the areas, so area and device indices agree with what the
			// list and gallery show.
			mAreaData.updateElectricSequence(); 
		}
		// The gallery comes last because its selection callback installs an adapter from
		// mAreaListAdapter, which updateAreaList has just rebuilt.
		updateAlarmSpinner();
		updateAreaList();
		updateGallery();
	}
	
	/**
	 * Installs a new spinner adapter over mModeData. Position p shows the mode at getModeIndex(p),
	 * the same mapping the alarm upload uses.
	 */
	public void updateAlarmSpinner(){
		// SpinnerView
        BaseAdapter ba = new BaseAdapter(){
        	@Override
            public int getCount() {
                // Count follows mModeData live, so an adapter made earlier shows added modes once
                // it redraws.
                return mModeData.size();
            }
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@SuppressLint({ "NewApi", "ResourceAsColor" })
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout ll = new LinearLayout(getActivity());
				ll.setOrientation(LinearLayout.HORIZONTAL);
				
				ImageView ii = new ImageView(getActivity());
				// Each row maps position to mode index, then to that mode's image number, then to
				// a resource in mModeImagesIdArray, with 0 when none is found.
				ii.setBackgroundResource(mModeImagesIdArray.getResourceId(mModeData.getModeImagesIndex(mModeData.getModeIndex(position)), 0));  
				// Each row shows a 150 x 150 pixel image followed by the name, padded 35 pixels
				// from the top.
				ii.setLayoutParams(new ViewGroup.LayoutParams(150,150));  
				ll.addView(ii);
				
				TextView tv = new TextView(getActivity());  
				tv.setText(mModeData.getModeName(mModeData.getModeIndex(position)));  
				tv.setTextColor(getResources().getColor(R.color.black));
				tv.setPadding(0, 35, 0 , 0);
				tv.setTextSize(16);
				ll.addView(tv);
				return ll;
			}
        };
        
        mAlarmModeSp.setAdapter(ba);
	}
	
	/**
	 * Rebuilds one row adapter per area from scratch, after clearing the old ones. Area i's
	 * adapter sits at index i.
	 */
	public void updateAreaList(){
		// Cleared first, so areas that no longer exist leave no stale adapters behind.
		mAreaListAdapter.clear();
    	int nAreaSize = mAreaData.getAreaSize();
    	int nDevType;
    	for(int i=0; i<nAreaSize; i++)
    	{
        	int nAreaElecSize = mAreaData.getAreaElecSize(i);
        	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
    		for(int j=0; j<nAreaElecSize; j++){		
    			HashMap<String, Object> map = new HashMap<String, Object>();	
    			nDevType = mAreaData.getElectricType(i, j);
    	    	// Types outside the icon table, for example -1, become 0. The middle-image choice
    	    	// below then also treats the device as type 0.
    	    	if(nDevType >= mDevTypeImages.length() || nDevType < 0)
    	    		nDevType = 0;
    	    	
            	map.put("AreaItemDevImage", mDevTypeImages.getResourceId(nDevType, 0));
            	map.put("ItemTitle", mAreaData.getElectricName(i,j));
            	map.put("ItemContent", "");
            	map.put("ItemState","状态：关");
            	map.put("AreaCheckImage",R.drawable.btn_login_edit_remote_press);
            	// The middle image depends on the type group: stop for the first group, forward
            	// for 18 and none for the others. Status text is not taken from this map; getView
            	// reads live status from mAreaData.
            	if(nDevType == 0 ||
            			nDevType == 1 ||
            			nDevType == 2 ||
            			nDevType == 15 ||
            			nDevType == 27 ||
            			nDevType == 31 ||
            			nDevType == 32 || 
            			nDevType == 28 || 
            			nDevType == 29 || 
            			nDevType == 30){
                	map.put("AreaItemMiddleImage", R.drawable.btn_stop_press);
            	}else if(nDevType == 5 ||
            			nDevType == 4 ||
            			nDevType == 16){
            		map.put("AreaItemMiddleImage", R.drawable.none);
            	}else if(nDevType == 6 || 
            			nDevType == 9 || 
            			nDevType == 7 ||
            			nDevType == 8 ||
            			nDevType == 17 ||
            			nDevType == 3 ||
            			nDevType == 10 ||
            			nDevType == 34 ||
            			nDevType == 36 ||
            			nDevType == 37 ||
            			nDevType == 35 ||
            			nDevType == 38 ||
            			nDevType == 19 ){
            		map.put("AreaItemMiddleImage", R.drawable.none);
            	}else if(nDevType == 18){
            		map.put("AreaItemMiddleImage", R.drawable.btn_forward_press);
            	}else if(nDevType == 14 || 
            			nDevType == 13 ||
            			nDevType == 12 ||
            			nDevType == 11){
                	map.put("AreaItemMiddleImage", R.drawable.btn_stop_press);
            	}else if(nDevType == 19){
                	map.put("AreaItemMiddleImage", R.drawable.none);
            		map.put("ItemContent"," ");
            	}else if(nDevType == 20){
                	map.put("AreaItemMiddleImage", R.drawable.none);
            		map.put("ItemContent"," ");
            	}else if(nDevType == 33){
            		map.put("AreaItemMiddleImage", R.drawable.none);
            		map.put("ItemContent"," ");
            	}else if(nDevType == 26){
            		map.put("AreaItemMiddleImage", R.drawable.none);
            		map.put("ItemContent"," ");
            	}else{
                	// For types not listed above the row also gets an empty state text and no
                	// checkbox drawable.
                	map.put("AreaItemMiddleImage", R.drawable.none);
                	map.put("ItemContent","");
            		map.put("ItemState"," ");
            		map.put("AreaCheckImage", R.drawable.none);
            	}			
				listItem.add(map);
    		}
    		
    		// Keys and view ids are paired by position, and getView reads them by index: 0 row
    		// background, 1 name, 2 content text, 4 middle image, 5 checkbox drawable.
    		lvButtonAdapter listItemAdapter = new lvButtonAdapter(getActivity(), listItem, R.layout.list_item_area,new String[] { "AreaItemDevImage", "ItemTitle", "ItemContent","ItemState","AreaItemMiddleImage","AreaCheckImage" },
                    new int[] { R.id.AreaItemDevImage, R.id.ItemTitle ,R.id.ItemContent ,R.id.ItemState,R.id.AreaItemMiddleImage,R.id.AreaItemcheckbox}
                    );
    		mAreaListAdapter.add(listItemAdapter);
    	}
	}
	
	/**
	 * Rebuilds the gallery from the area list: one image per area at the same index, and selecting
	 * one drives mCurrentArea.
	 */
	public void updateGallery(){
    	// mGalleryFlow instence
    	ArrayList<Integer> nIamge = new ArrayList<Integer>();
    	int nAreaSize = 	mAreaData.getAreaSize();
    	for(int i=0; i<nAreaSize; i++)
    	{
    		// getAreaImages(i) is an index into mAreaTypeImages. An entry without a resource falls
    		// back to zone0.
    		nIamge.add(mAreaTypeImages.getResourceId(mAreaData.getAreaImages(i), R.drawable.zone0));
    	}   	
		DisplayMetrics dm = new DisplayMetrics();    
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int systemWidth = dm.widthPixels; 
    	ImageAdapter adapter = new ImageAdapter(getActivity(), nIamge);
    	// The width must be set before createReflectedImages, which builds the reflected images
    	// the adapter displays.
    	adapter.setSystemWidth(systemWidth);
		adapter.createReflectedImages();  		
    	mGalleryFlow.setAdapter(adapter);
		
    	mGalleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			}
    	});
		
    	mGalleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position,long id) {
				// Selecting an area first returns to the list if a panel is shown, then installs
				// that area's adapter.
				mCurrentArea = position;
				if(overTurnFlag){
					changeControlView(-1);
				}
				showListView();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
    	});
    	
    	mGalleryFlow.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return false;
			}
		});
	}
	
    /**
     * Slides the list down from one parent height above while fading it in over 400 ms. It then
     * installs the current area's adapter, so mAreaListAdapter must hold an entry at mCurrentArea.
     */
    private void showListView(){
		// refresh current lisview content.
        updateListViewData();
        
		AnimationSet mTranslaAns = new AnimationSet(true);
		TranslateAnimation mTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0.0f,
				Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,-1.0f,Animation.RELATIVE_TO_PARENT,0.0f);
		AlphaAnimation mAlbha = new AlphaAnimation(0.0f,1.0f);
		
		mTranslaAns.addAnimation(mTranslate);
		mTranslaAns.addAnimation(mAlbha);
		mTranslaAns.setDuration(400);
		mListView.setAnimation(mTranslaAns);
		// get throws if mCurrentArea has no adapter, for example when no areas are loaded.
		mListView.setAdapter(mAreaListAdapter.get(mCurrentArea));
		mAreaText.setText(mAreaData.getAreaName(mCurrentArea));
	}
    
    /**
     * Opens the panel for the tapped row; strBtn is not read.
     */
    public void onKingTest(int position, String strBtn){
    	changeControlView(position);
    }
    
    // toggles between the area list and the device control view
    public void changeControlView(int position){
    	// Flips on overTurnFlag: when a panel shows, it returns to the list and ignores position;
    	// otherwise it opens the panel for position. Side-sliding of the host activity is disabled
    	// while a panel is open.
    	if(overTurnFlag){
    		overTurnFlag = false;
    		hideAnimation(mControlView);
    		showAnimation(mListView);
    		((FragmentChangeActivity)getActivity()).setSlidingEnabled(true);
    	}else{
    		// The flag is set even if showControlView rejects the position, so the next call flips
    		// back to the list.
    		overTurnFlag = true;
    		showControlView(position);
    		((FragmentChangeActivity)getActivity()).setSlidingEnabled(false);
    	}
    }
	
	
	/**
	 * Shows the panel for device controlType of the current area. It animates the list out and the
	 * panel in, records the device's type and status, and resets any code mode of the chosen
	 * panel.
	 */
	private void showControlView(int controlType){		
	
		// Negative positions, such as the -1 passed by the return buttons, return before anything
		// changes on screen.
		if(controlType > mAreaData.getAreaElecSize(mCurrentArea) || controlType < 0 )
			return;
		
		// Both animations start before the panel contents are swapped below, so the swap appears
		// during the slide.
		hideAnimation(mListView);	
		showAnimation(mControlView);
////////////////////////////////////////////////////////////////////////////
		mCurrentDevType = mAreaData.getElectricType(mCurrentArea, controlType);
		mCurrentDevState = mAreaData.getElectricStatus(mCurrentArea, controlType);
		// Only one panel stays in mControlView afterwards. Types without a case here get the
		// generic auto panel.
		mControlView.removeAllViews();
		switch (mCurrentDevType) {
		case 5:
			mControlView.addView(mLEDControlView);
			break;
			
		case 6:
			mControlView.addView(mAirControlView);
			// The names are looked up by the device code of mCurrentElecIndex. When none are
			// stored, every button shows the default text. A stored array needs at least nine
			// entries.
			String nAirName[] = mAreaData.getAirBtnName(
					mAreaData.getElectricCode(mCurrentArea, mCurrentElecIndex));
			if(null == nAirName){
				for(int i=0;i<9;i++){
					mAirBtn[i].setText(R.string.air_control_desc);
				}
			}else{
				for(int i=0;i<9;i++){
					mAirBtn[i].setText(nAirName[i]);
				}
			}
			for(int i=0;i<9;i++){
				mAirBtn[i].setTextColor(Color.BLACK);
			}
			
			mAirText.setTextColor(Color.BLACK);
			mAirText.setText(getString(R.string.video_player_control));
			// Reopening the air panel always leaves code mode. The TV, music, projector, fan and
			// Daikin cases below do the same.
			mAirCodeState = false;
			break;
			
		// Types 7 and 8 share the TV panel. Its buttons are set back to black because code mode is
		// reset.
		case 7:
		case 8:
			mControlView.addView(mTvControlView);
			mTvCodeState = false;
			mTvBtnVideoMinus.setTextColor(Color.BLACK);
			mTvBtnVideoPlus.setTextColor(Color.BLACK);
			mTvBtnSoundPlus.setTextColor(Color.BLACK);
			mTvBtnSoundMinus.setTextColor(Color.BLACK);
			mTvBtnBack.setTextColor(Color.BLACK);
			mTvBtnMenu.setTextColor(Color.BLACK);
			mTvBtnMainPage.setTextColor(Color.BLACK);
			mTvBtnNoSound.setTextColor(Color.BLACK);
			mTvBtnSetting.setTextColor(Color.BLACK);
			mTvBtnMenuChange.setTextColor(Color.BLACK);
			mTvBtnDigtalChange.setTextColor(Color.BLACK);
			mTvBtnStar.setTextColor(Color.BLACK);
			for(int i=0;i<10;i++){
				mTvBtnNum[i].setTextColor(Color.BLACK);
			}
			break;
			
		case 9:
		case 35:
			mControlView.addView(mMusicControlView);
			mMusicCodeState = false;
			mMusicBtnFastForword.setTextColor(Color.BLACK);
			mMusicBtnFastBackword.setTextColor(Color.BLACK);
			mMusicBtnSoundPlus.setTextColor(Color.BLACK);
			mMusicBtnSoundMinus.setTextColor(Color.BLACK);
			mMusicBtnInOut.setTextColor(Color.BLACK);
			mMusicBtnMenu.setTextColor(Color.BLACK);
			mMusicBtnShow.setTextColor(Color.BLACK);
			mMusicBtnBack.setTextColor(Color.BLACK);
			mMusicBtnWord.setTextColor(Color.BLACK);
			mMusicBtnLanguage.setTextColor(Color.BLACK);
			break;
			
		case 10:
			mControlView.addView(mWaterControlView);
			break;
			
		case 14://rack control
			mControlView.addView(mRackControlView);
			break;
			
		case 16:
			mControlView.addView(mRibbonControlView);
			// (byte) 0xF0 is -16, so status -16 is what the LED and ribbon close commands leave
			// stored, and the label shows closed.
			if(-16 == mAreaData.getElectricStatus(mCurrentArea, mCurrentElecIndex)){
				mRibbonText.setText(getString(R.string.text_ribbon_close));
			}else{
				mRibbonText.setText(getString(R.string.text_ribbon_open));
			}
			break;
			
		case 17://projector
			mControlView.addView(mProjectorControlView);
			mProjectorCodeState = false;
			mProjectorBtnBack.setTextColor(Color.BLACK);
			mProjectorBtnMainPage.setTextColor(Color.BLACK);
			mProjectorBtnMenu.setTextColor(Color.BLACK);
			break;
			
		case 19://电扇
			mNewFanCodeState = false;
			mControlView.addView(mNewFanControlView);
			break;
			
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			mControlView.addView(mAlarmControlView);
			// The current device's alarm zone is looked up, and the mode stored for it drives the
			// spinner and checkbox.
			int nModeIndex =mAlarmData.getAlarmZoneModeIndex(
							mAreaData.getElectricAlarmZoneIndex(mCurrentArea, mCurrentElecIndex));
			// A stored index from 0 to mModeData.size() - 1 selects that mode and ticks linkage.
			// -1, or an index past the modes, resets the spinner to 0 and clears the tick.
			if(nModeIndex<mModeData.size() && nModeIndex!=-1){
				mAlarmModeSp.setSelection(mModeData.getModeListIndex(nModeIndex));
				mAlarmModeCheck.setChecked(true);
			}else{
				mAlarmModeSp.setSelection(0);
				mAlarmModeCheck.setChecked(false);
			}
			break;
			
		case 38:
			mControlView.addView(mDiNuanControlView);
			break;
			
		case 39:
			mDaikinCodeState = false;
			mControlView.addView(mDaikinControlView);
			break;
			
		// Generic panel. The picture and button backgrounds are first reset to the open/stop look,
		// then adjusted per type group below.
		default:
			mControlView.addView(mAutoControlView);

			mDevImage.setImageDrawable(mDevControlImages.getDrawable(mCurrentDevType));
			mDevStop.setBackgroundResource(R.drawable.dev_stop);
			mAutoControlView.findViewById(R.id.auto_dev_close).setVisibility(View.VISIBLE);
			mAutoControlView.findViewById(R.id.auto_dev_open).setVisibility(View.VISIBLE);
			// Each group picks its button pictures and decides which stored status shows the
			// closed picture: status 0 for the on/off and type-18 groups, status 1 for the others.
			switch (mCurrentDevType) {		
			case 3:
			case 4:
			case 20:
			case 33:
			case 34:
			case 36:
			case 37:
				if (mCurrentDevState == 0) {				
					mDevImage.setImageDrawable(mDevControlCloseImages.getDrawable(mCurrentDevType));
				} 
				mDevClose.setBackgroundResource(R.drawable.none);
				mDevOpen.setBackgroundResource(R.drawable.none);
				mDevStop.setBackgroundResource(R.drawable.air_open);
				mAutoControlView.findViewById(R.id.auto_dev_close).setVisibility(View.GONE);
				mAutoControlView.findViewById(R.id.auto_dev_open).setVisibility(View.GONE);
				break;
			// Types 11-13 and 28-30 get up and down pictures on the close and open buttons.
			case 11:
			case 12:
			case 13:
			case 28:
			case 29:
			case 30:
				if (1 == mCurrentDevState) {				
					mDevImage.setImageDrawable(mDevControlCloseImages.getDrawable(mCurrentDevType));
				} 
				mDevClose.setBackgroundResource(R.drawable.dev_down);
				mDevOpen.setBackgroundResource(R.drawable.dev_up);				
				break;
			// Type 18 keeps open and close and turns the stop button into a forward button.
			case 18:
				if (mCurrentDevState == 0) {				
					mDevImage.setImageDrawable(mDevControlCloseImages.getDrawable(mCurrentDevType));
				} 
				mDevClose.setBackgroundResource(R.drawable.air_close);
				mDevOpen.setBackgroundResource(R.drawable.air_open);
				mDevStop.setBackgroundResource(R.drawable.dev_forward);
				break;
			// All other types use plain open, close and stop pictures and show the closed picture
			// when status is 1.
			default:
				if (1 == mCurrentDevState) {				
					mDevImage.setImageDrawable(mDevControlCloseImages.getDrawable(mCurrentDevType));
				} 
				mDevClose.setBackgroundResource(R.drawable.dev_close);
				mDevOpen.setBackgroundResource(R.drawable.dev_open);
				break;
			}
			break;
		}
////////////////////////////////////////////////////////////////////////////	
	}	
	
	
	//////////////////////////////////////////////////////////////////////////
	//daikin
	public void onClickDaikinControl(View v){
		// Starts from 0, or from the code bit 0x80 in code mode, then ORs in the byte for the
		// tapped button. An id not listed below sends that starting value unchanged.
		byte Command = (byte) 0x00;
		if(mDaikinCodeState){
			Command |= mCodeDataByte;
		}
		switch(v.getId()){
		case R.id.daikin_up:
			Command |= 0x41;
			break;
			
		case R.id.daikin_down:
			Command |= 0x43;
			break;
			
		case R.id.daikin_left:
			Command |= 0x42;
			break;
			
		case R.id.daikin_right:
			Command |= 0x3e;
			break;
			
		case R.id.daikin_stop:
			Command |= 0x40;
			break;
		
		// Return flips back to the list and sends nothing.
		case R.id.daikin_return:
			changeControlView(-1);
			return;
			
		case R.id.daikin_operationMode:
			Command |= 0x3f;
			break;
			
		// The filter-cleaning button returns without sending anything.
		case R.id.daikin_filterCleaning_ResetSignal:
			return;
			
		case R.id.daikin_airRegulation:
			Command |= 0x3c;
			break;
		
		// Close and open send the same byte, 0x3d.
		case R.id.daikin_close:
			Command |= 0x3d;
			break;
			
		case R.id.daikin_open:
			Command |= 0x3d;
			break;
		}
		
		// One-byte sends go through the 500 ms throttle, so a quick second tap is dropped.
		ElectricSendCmd(Command);
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	//music
	public void onClickMusicControl(View v){
		// Music buttons OR their byte into 0 or, in code mode, into 0x80. For example fast-forward
		// in code mode sends 0x80 | 0x47 = 0xC7.
		byte Command = (byte) 0x00;
		if(mMusicCodeState){
			Command |= mCodeDataByte;
		}
		switch(v.getId()){			
		case R.id.music_fast_forward:
			Command |= 0x47;
			break;
			
		case R.id.music_fast_backward:
			Command |= 0x4a;
			break;
			
		case R.id.music_up:
			Command |= 0x18;
			break;
			
		case R.id.music_down:
			Command |= 0x19;
			break;
			
		case R.id.music_left:
			Command |= 0x1a;
			break;
			
		case R.id.music_right:
			Command |= 0x1b;
			break;
			
		case R.id.music_stop:
			Command |= 0x1f;
			break;
			
		case R.id.music_close:
			Command |= 0x17;
			break;
			
		case R.id.music_open:
			Command |= 0x16;
			break;
			
		case R.id.music_word:
			Command |= 0x4c;
			break;
			
		case R.id.music_language:
			Command |= 0x4d;
			break;
			
		case R.id.music_forward:
			Command |= 0x4b;
			break;
			
		case R.id.music_backward:
			Command |= 0x49;
			break;
			
		case R.id.music_paly:
			Command |= 0x43;
			break;
			
		case R.id.music_sound_add:
			Command |= 0x4e;
			break;
			
		case R.id.music_sound_minue:
			Command |= 0x4f;
			break;
			
		// The code button only flips the mode and recolours the ten bound buttons, red in code
		// mode and black otherwise. It sends nothing.
		case R.id.music_code:
			mMusicCodeState = !mMusicCodeState;
			if(mMusicCodeState){
				mMusicBtnFastForword.setTextColor(Color.RED);
				mMusicBtnFastBackword.setTextColor(Color.RED);
				mMusicBtnSoundPlus.setTextColor(Color.RED);
				mMusicBtnSoundMinus.setTextColor(Color.RED);
				mMusicBtnInOut.setTextColor(Color.RED);
				mMusicBtnMenu.setTextColor(Color.RED);
				mMusicBtnShow.setTextColor(Color.RED);
				mMusicBtnBack.setTextColor(Color.RED);
				mMusicBtnWord.setTextColor(Color.RED);
				mMusicBtnLanguage.setTextColor(Color.RED);
			}else{
				mMusicBtnFastForword.setTextColor(Color.BLACK);
				mMusicBtnFastBackword.setTextColor(Color.BLACK);
				mMusicBtnSoundPlus.setTextColor(Color.BLACK);
				mMusicBtnSoundMinus.setTextColor(Color.BLACK);
				mMusicBtnInOut.setTextColor(Color.BLACK);
				mMusicBtnMenu.setTextColor(Color.BLACK);
				mMusicBtnShow.setTextColor(Color.BLACK);
				mMusicBtnBack.setTextColor(Color.BLACK);
				mMusicBtnWord.setTextColor(Color.BLACK);
				mMusicBtnLanguage.setTextColor(Color.BLACK);
			}
			return;
			
		case R.id.music_in_out:
			Command |= 0x44;
			break;
			
		case R.id.music_menu:
			Command |= 0x48;
			break;
			
		case R.id.music_show:
			Command |= 0x45;
			break;
			
		case R.id.music_back:
			Command |= 0x1e;
			break;
			
		case R.id.music_return:
			changeControlView(-1);
			return;
		}
		
		ElectricSendCmd(Command);
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	// air
	public void onClickAirControl(View v){
		// Each preset button shows its own label in mAirText and sends 0x3e + slot. In code mode
		// the bit is added, so button three sends 0x80 | 0x40 = 0xC0.
		byte Command = (byte)0x00;
		if(mAirCodeState){
			Command |= mCodeDataByte;
		}
		switch(v.getId()){
		case R.id.air_btn_one:
			mAirText.setText(mAirBtn[0].getText().toString());
			Command |= 0x3e;
			break;
			
		case R.id.air_btn_two:
			mAirText.setText(mAirBtn[1].getText().toString());
			Command |= 0x3f;
			break;
			
		case R.id.air_btn_three:
			mAirText.setText(mAirBtn[2].getText().toString());
			Command |= 0x40;
			break;
			
		case R.id.air_btn_four:
			mAirText.setText(mAirBtn[3].getText().toString());
			Command |= 0x41;
			break;
			
		case R.id.air_btn_five:
			mAirText.setText(mAirBtn[4].getText().toString());
			Command |= 0x42;
			break;
			
		case R.id.air_btn_six:
			mAirText.setText(mAirBtn[5].getText().toString());
			Command |= 0x43;
			break;
			
		case R.id.air_btn_seven:
			mAirText.setText(mAirBtn[6].getText().toString());
			Command |= 0x44;
			break;
			
		case R.id.air_btn_eight:
			mAirText.setText(mAirBtn[7].getText().toString());
			Command |= 0x45;
			break;
			
		case R.id.air_btn_nine:
			mAirText.setText(mAirBtn[8].getText().toString());
			Command |= 0x46;
			break;
			
		// Toggling code mode recolours the buttons and changes the status text without sending
		// anything. Leaving it also resets the status text colour and label.
		case R.id.air_code:
			mAirCodeState = !mAirCodeState;
			if(mAirCodeState){
				for(int i=0;i<9;i++){
					mAirBtn[i].setTextColor(Color.RED);
				}
				mAirText.setText(getString(R.string.text_code));
			}else{
				for(int i=0;i<9;i++){
					mAirBtn[i].setTextColor(Color.BLACK);
				}
				mAirText.setTextColor(Color.BLACK);
				mAirText.setText(getString(R.string.video_player_control));
			}
			return;
			
		case R.id.air_close:
			mAirText.setText(getString(R.string.air_control_status_close));
			Command |= 0x3c;
			break;
			
		case R.id.air_open:
			mAirText.setText(getString(R.string.text_open));
			Command |= 0x3d;
			break;
			
		// Return flips back to the list and sends nothing, so code mode's red labels are reset
		// only when showControlView runs again.
		case R.id.air_return:
			changeControlView(-1);
			return;
		}
		
		ElectricSendCmd(Command);
	}
	
	

	////////////////////////////////////////////////////////////////////////////
	public void onClickTvControl(View v){
		// TV buttons OR their byte into 0 or, in code mode, into the code bit. Pad-switch, code
		// and return buttons send nothing.
		byte Command = (byte)0x00;
		if(mTvCodeState){
			Command |=  mCodeDataByte;
		}
		
		switch(v.getId()){
		// Digits 1 to 9 send 0x15 to 0x1d in order, and zero sends 0x1e, one past nine.
		case R.id.tv_one:
			Command |= 0x15;
			break;
			
		case R.id.tv_two:
			Command |= 0x16;
			break;
			
		case R.id.tv_three:
			Command |= 0x17;
			break;
			
		case R.id.tv_four:
			Command |= 0x18;
			break;
			
		case R.id.tv_five:
			Command |= 0x19;
			break;
			
		case R.id.tv_six:
			Command |= 0x1a;
			break;
			
		case R.id.tv_seven:
			Command |= 0x1b;
			break;
			
		case R.id.tv_eight:
			Command |= 0x1c;
			break;
			
		case R.id.tv_nine:
			Command |= 0x1d;
			break;
			
		case R.id.tv_xing:
			Command |= 0x10;
			break;
			
		case R.id.tv_zero:
			Command |= 0x1e;
			break;
			
		// The two pad-switch buttons only swap which pad is visible.
		case R.id.tv_menu_change:
			mTvControlDigtal.setVisibility(View.GONE);
			mTvControlMenu.setVisibility(View.VISIBLE);
			return;
			
		case R.id.tv_video_add:
			Command |= 0x22;
			break;
			
		case R.id.tv_video_minue:
			Command |= 0x23;
			break;
			
		case R.id.tv_up:
			Command |= 0x29;
			break;
			
		case R.id.tv_left:
			Command |= 0x12;
			break;
			
		case R.id.tv_stop:
			Command |= 0x14;
			break;
			
		case R.id.tv_right:
			Command |= 0x13;
			break;
			
		case R.id.tv_down:
			Command |= 0x2c;
			break;
			
		case R.id.tv_sound_add:
			Command |= 0x27;
			break;
			
		case R.id.tv_sound_minue:
			Command |= 0x2a;
			break;
			
		case R.id.tv_back:
			Command |= 0x24;
			break;
			
		case R.id.tv_menu:
			Command |= 0x2d;
			break;
			
		case R.id.tv_mainpage:
			Command |= 0x25;
			break;
			
		case R.id.tv_no_sound:
			Command |= 0x28;
			break;
			
		case R.id.tv_set:
			Command |= 0x2e;
			break;
			
		case R.id.tv_digtal_change:
			mTvControlDigtal.setVisibility(View.VISIBLE);
			mTvControlMenu.setVisibility(View.GONE);
			return;
			
		// Code mode recolours all twelve named TV buttons and the ten digits, red when on and
		// black when off.
		case R.id.tv_code:			
			mTvCodeState = !mTvCodeState;
			if(mTvCodeState){
				mTvBtnVideoMinus.setTextColor(Color.RED);
				mTvBtnVideoPlus.setTextColor(Color.RED);
				mTvBtnSoundPlus.setTextColor(Color.RED);
				mTvBtnSoundMinus.setTextColor(Color.RED);
				mTvBtnBack.setTextColor(Color.RED);
				mTvBtnMenu.setTextColor(Color.RED);
				mTvBtnMainPage.setTextColor(Color.RED);
				mTvBtnNoSound.setTextColor(Color.RED);
				mTvBtnSetting.setTextColor(Color.RED);
				mTvBtnMenuChange.setTextColor(Color.RED);
				mTvBtnDigtalChange.setTextColor(Color.RED);
				mTvBtnStar.setTextColor(Color.RED);
				for(int i=0;i<10;i++){
					mTvBtnNum[i].setTextColor(Color.RED);
				}
			}else{
				mTvBtnVideoMinus.setTextColor(Color.BLACK);
				mTvBtnVideoPlus.setTextColor(Color.BLACK);
				mTvBtnSoundPlus.setTextColor(Color.BLACK);
				mTvBtnSoundMinus.setTextColor(Color.BLACK);
				mTvBtnBack.setTextColor(Color.BLACK);
				mTvBtnMenu.setTextColor(Color.BLACK);
				mTvBtnMainPage.setTextColor(Color.BLACK);
				mTvBtnNoSound.setTextColor(Color.BLACK);
				mTvBtnSetting.setTextColor(Color.BLACK);
				mTvBtnMenuChange.setTextColor(Color.BLACK);
				mTvBtnDigtalChange.setTextColor(Color.BLACK);
				mTvBtnStar.setTextColor(Color.BLACK);
				for(int i=0;i<10;i++){
					mTvBtnNum[i].setTextColor(Color.BLACK);
				}
			}
			return;
			
		case R.id.tv_open:
			Command |= 0x20;
			break;
			
		case R.id.tv_close:
			Command |= 0x21;
			break;
			
		case R.id.tv_return:
			changeControlView(-1);
			return;
		}
		
		ElectricSendCmd(Command);
	}

	// 新风机板控制代码
	public void onClickNewFanControl(View view) {
		// The twelve fan buttons send 0x21 to 0x2C in layout order, with the code bit added in
		// code mode. The separate close button repeats 0x21 and open sends 0x20.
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
		// Same byte as the panel's first button, newfan_control_close.
		case R.id.newfan_close:
			nCmd |= 0x21;
			break;
		case R.id.newfan_open:
			nCmd |= 0x20;
			break;
		// Toggling code mode recolours the twelve buttons through mNewFanButton and sends nothing.
		case R.id.newfan_code:
			mNewFanCodeState = !mNewFanCodeState;
			if (mNewFanCodeState) {
				for (int i = 0; i < 12; i++) {
					mNewFanButton[i].setTextColor(Color.RED);
				}
			} else {
				for (int i = 0; i < 12; i++) {
					mNewFanButton[i].setTextColor(Color.BLACK);
				}
			}
			return;
		}
		ElectricSendCmd(nCmd);
	}

	// 水机板控制代码
	public void onClickWatercontrol(View view) {
		// Only updates the status text; none of these buttons sends a command. Return flips back
		// to the list.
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
		// Ribbon commands have no code mode. close sends 0xF0, open and code both send 0xF4, and
		// an unlisted id sends 0 through the throttled send.
		byte nCmd = 0;
		switch (view.getId()) {
		case R.id.ribbon_return:
			changeControlView(-1);
			return;
		case R.id.ribbon_close:
			mRibbonText.setText(getString(R.string.air_control_status_close));
			nCmd = (byte) 0xF0;
			break;
		// Cycles the mode index and wraps at the list length: with three modes, 0 goes to 1, then
		// 2, then back to 0. The new index goes out as the value of command 0xF1.
		case R.id.ribbon_switch:
			mRibbonModeState++;
			if (mRibbonModeState >= mRibbonMode.length) {
				mRibbonModeState = 0;
			}
			mRibbonText.setText(mRibbonMode[mRibbonModeState]);
			nCmd = (byte) 0xF1;
			// Sent through the two-byte overload, which skips the 500 ms throttle and leaves
			// mLastSendTime unchanged.
			byte nValue = (byte) mRibbonModeState;
			ElectricSendCmd(nCmd, nValue);
			return;
		// Open shows the current mode's name and sends 0xF4, the same byte the list checkbox uses
		// to open type 16.
		case R.id.ribbon_open:
			mRibbonText.setText(mRibbonMode[mRibbonModeState]);
			nCmd = (byte) 0xF4;
			break;
		case R.id.ribbon_code:
			mRibbonText.setText(getString(R.string.text_code));
			nCmd = (byte) 0xF4;
			break;
		}
		ElectricSendCmd(nCmd);
	}

	// 其他控制代码
	public void onClickAutoControl(View view) {
		// Each action stores the new status in mAreaData with a zero value array, sends the
		// command through the throttled one-byte send, and refreshes the list so the row's status
		// text agrees.
		byte nCmd;
		byte[] nValue;
		switch (view.getId()) {
		case R.id.auto_dev_return:
			changeControlView(-1);
			break;
		// Close is ignored for types 3 and 4, which have only the toggle. Type 18 sends 0; the
		// other types send 1.
		case R.id.auto_dev_close:
			if (4 == mCurrentDevType || 3 == mCurrentDevType) {
				break;
			}
			// Type 18 stores status 0, which its row shows as closed.
			if (18 == mCurrentDevType) {
				nCmd = (byte) 0;
				nValue = new byte[3];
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
		// The on/off group toggles on the stored status, 0 to 1 and otherwise to 0. Type 18 sends
		// 0x17, and every other type sends 0.
		case R.id.auto_dev_stop:
			if (4 == mCurrentDevType || 3 == mCurrentDevType
					|| 34 == mCurrentDevType || 36 == mCurrentDevType
					|| 37 == mCurrentDevType || 33 == mCurrentDevType) {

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
		// Open is ignored for types 3 and 4. Type 18 sends 1; the other types send 2.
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
		// Tapping the picture toggles too. Types 3 and 4 go from 0 to 1 and otherwise to 0; the
		// others go to 2 when status is 1, otherwise to 1.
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
				// Status 1 is the closed state for these types, so a tap on a closed device sends
				// 2.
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
		// The code button sends 0x10 and stores that status, but unlike the other actions it does
		// not refresh the list.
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
		// close sends 0xF0 through the throttled send, and return flips back to the list.
		byte mCmdByte;
		switch (view.getId()) {
		case R.id.ledControl_return:
			changeControlView(-1);
			break;
		case R.id.ledControl_close:
			mCmdByte = (byte) 0xF0;
			ElectricSendCmd(mCmdByte);
			break;
		// Switches to brightness mode. If the box was ticked, unticking it fires its listener,
		// which sends the mode too, so 0xF1 0x01 goes out twice.
		case R.id.ledControl_open:
			mColorSwitch.setChecked(false);
			switchColorMode(false);
			break;
		}
	}

	// 投影机板控制代码
	public void onClickProjectorControl(View view) {
		// Projector bytes are ORed into 0 or, in code mode, into the code bit. For example the
		// menu button in code mode sends 0x80 | 0x1D = 0x9D.
		byte nCmd = 0;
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
		// Code mode only recolours the three bound buttons and sends nothing.
		case R.id.projector_code:
			mProjectorCodeState = !mProjectorCodeState;
			if (mProjectorCodeState) {
				mProjectorBtnBack.setTextColor(Color.RED);
				mProjectorBtnMainPage.setTextColor(Color.RED);
				mProjectorBtnMenu.setTextColor(Color.RED);
			} else {
				mProjectorBtnBack.setTextColor(Color.BLACK);
				mProjectorBtnMainPage.setTextColor(Color.BLACK);
				mProjectorBtnMenu.setTextColor(Color.BLACK);
			}
			return;

		}
		ElectricSendCmd(nCmd);
	}

	/**
	 * Rack commands have no code mode. Stop, close, open and code all send 3, and each button sets
	 * its status text first.
	 */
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

	/**
	 * Mode and step buttons send 1 to 4. Close and open both send 0, or the code bit when code
	 * mode is set, and differ only in the text shown.
	 */
	public void onClickDiNuanControl(View view) {
		byte nCmd = 0;
		if (mDiNuanCodeState) {
			nCmd |= mCodeDataByte;
		}
		switch (view.getId()) {
		case R.id.dn_winter:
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
		// nCmd |= 0x00 leaves the value unchanged, so close sends exactly the starting byte.
		case R.id.dn_close:
			mDiNuanControlText.setText(R.string.air_control_status_close);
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
	 * The start-up show: it opens the camera frame and, only if DataControl allows playback,
	 * starts streaming camera 0 without closing a previous stream. With no cameras it only shows a
	 * toast.
	 */
	public void onClickCameraShowBtn() {
		if (mCameraData.getCameraSize() <= 0) {
			Toast.makeText(getActivity(),
					getString(R.string.text_play_voide_null),
					Toast.LENGTH_SHORT).show();
		} else {
			// Same dialog and polling as the grid play action, but always for camera 0. The loop
			// ends once mVoideHandler sets mCancelPlayStatus or the dialog button is pressed.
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
							MyCamera c = camera;
							if (c != null) {
								if (c.isChannelConnected(0) == true) {
									mVoideHandler.sendMessage(mVoideHandler
											.obtainMessage(1));
								}
							}
						}
					}
				}).start();
			}
		}
		// These run even when there are no cameras, so the frame is shown and the title and camera
		// button are hidden in every case.
		mAreaFrameCameraView.setVisibility(View.VISIBLE);
		mAreaFrameTitleView.setVisibility(View.GONE);
		mCameraButton.setVisibility(View.GONE);
	}

	/**
	 * Same as the no-argument version, except it does not check DataControl.isPlayVoide, so it
	 * always starts camera 0 when any camera exists.
	 */
	public void onClickCameraShowBtn(View view) {
		if (mCameraData.getCameraSize() <= 0) {
			Toast.makeText(getActivity(),
					getString(R.string.text_play_voide_null),
					Toast.LENGTH_SHORT).show();
		} else {
			// No playClose here, so the caller must ensure no stream is open; playVoide replaces
			// the camera field.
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
						MyCamera c = camera;
						if (c != null) {
							if (c.isChannelConnected(0) == true) {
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
	 * Toggles the camera frame. It shows it with a scale animation and shrinks the air and ribbon
	 * tops, or hides it through onHideCameraView, then redraws the control panel for index
	 * mShowControlViewIndex.
	 */
	public void showCameraView() {
		if (!mAreaFrameCameraView.isShown()) {
			mAreaFrameCameraView.setAnimation(getScale());
			mAreaFrameCameraView.setVisibility(View.VISIBLE);
			mAreaFrameTitleView.setVisibility(View.VISIBLE);
			mCameraButton.setVisibility(View.GONE);
			// isShown is true only when the panel and all its ancestors are visible, so hidden
			// panels keep their layout.
			if (mAirControlView.isShown()) {
				mAirTopView.setVisibility(View.GONE);
			}
			if (mRibbonControlView.isShown()) {
				mRibbonControlView
						.findViewById(R.id.ribbon_layout_top)
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT, 2.0f));
				mRibbonControlView.findViewById(R.id.ribbon_layout_top)
						.setPadding(20, 0, 0, 0);
			}
		} else {
			// Hiding also restores the air top bar and the ribbon top's weight and padding.
			onHideCameraView();
		}
		// Re-runs showControlView, which swaps in the panel and re-reads the device type and
		// status for that index.
		showControlView(mShowControlViewIndex);
	}

	/**
	 * Reverses showCameraView: the frame is hidden, the title and camera button come back, and the
	 * air and ribbon tops regain their space.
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
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			mRibbonControlView.findViewById(R.id.ribbon_layout_top).setPadding(
					20, 20, 20, 20);
		}
	}

	/**
	 * Each call flips between the full screen height and mCameraHight, always at full screen
	 * width.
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

	// sends at most once every 500 ms
	public final void ElectricSendCmd(byte Cmd) {
		byte[] nSendCmd = new byte[8];

		// Only the last two bytes of the six-byte system id go into the packet.
		nSendCmd[0] = mSystemDevId[4];
		nSendCmd[1] = mSystemDevId[5];

		// The target is always the current area and mCurrentElecIndex, so row listeners set the
		// index before calling.
		nSendCmd[2] = mAreaData.getElectricCode(mCurrentArea, mCurrentElecIndex);
		nSendCmd[3] = Cmd;// CMD
		nSendCmd[4] = mAreaData.getElectricFactory(mCurrentArea,
				mCurrentElecIndex);

		// mLastSendTime stays 0 until the first send. After that, calls arriving within 500 ms of
		// the last accepted send are dropped, not queued. Bytes 5 to 7 stay zero.
		if (mLastSendTime == 0) {
			mLastSendTime = System.currentTimeMillis();
			mDataControl.SendElectricCon(nSendCmd);
		} else if (System.currentTimeMillis() - mLastSendTime > 500) {
			mLastSendTime = System.currentTimeMillis();
			mDataControl.SendElectricCon(nSendCmd);
		}
	}

	/**
	 * Same header, plus the value in byte 5. It skips the throttle and leaves mLastSendTime
	 * unchanged, so it neither waits for nor delays one-byte sends.
	 */
	public final void ElectricSendCmd(byte Cmd, byte value) {
		byte[] nSendCmd = new byte[8];

		nSendCmd[0] = mSystemDevId[4];
		nSendCmd[1] = mSystemDevId[5];

		nSendCmd[2] = mAreaData.getElectricCode(mCurrentArea, mCurrentElecIndex);
		nSendCmd[3] = Cmd;// CMD
		nSendCmd[4] = mAreaData.getElectricFactory(mCurrentArea,
				mCurrentElecIndex);
		nSendCmd[5] = value;

		mDataControl.SendElectricCon(nSendCmd);
	}

	/**
	 * value must hold at least three bytes, which fill bytes 5-7. Also unthrottled; it serves
	 * colour packets and list opens.
	 */
	public final void ElectricSendCmd(byte Cmd, byte[] value) {
		byte[] nSendCmd = new byte[8];

		nSendCmd[0] = mSystemDevId[4];
		nSendCmd[1] = mSystemDevId[5];

		nSendCmd[2] = mAreaData.getElectricCode(mCurrentArea, mCurrentElecIndex);
		nSendCmd[3] = Cmd;// CMD
		nSendCmd[4] = mAreaData.getElectricFactory(mCurrentArea,
				mCurrentElecIndex);
		nSendCmd[5] = value[0];
		nSendCmd[6] = value[1];
		nSendCmd[7] = value[2];

		mDataControl.SendElectricCon(nSendCmd);
	}

	/**
	 * The animation is attached before the view becomes visible, so it plays on the next draw.
	 */
	public final void showAnimation(View v) {

		v.setAnimation(getLeftIn());

		v.setVisibility(View.VISIBLE);

	}

	/**
	 * Attaches the slide-out and then removes the view from layout.
	 */
	public final void hideAnimation(View v) {

		v.setAnimation(getLeftOut());

		v.setVisibility(View.GONE);

	}

	public static AnimationSet getLeftIn() {

		AnimationSet set = new AnimationSet(true);

		// Slides in from one parent width to the right while fading in, over animDuration, 300 ms.
		Animation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);

		Animation aa = new AlphaAnimation(0.0f, 1.0f);

		set.addAnimation(ta);

		set.addAnimation(aa);

		set.setDuration(animDuration);

		return set;

	}

	/**
	 * Slides left by one parent width while fading out, over animDuration, mirroring getLeftIn.
	 */
	public static AnimationSet getLeftOut() {

		AnimationSet set = new AnimationSet(true);

		Animation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);

		Animation aa = new AlphaAnimation(1.0f, 0.0f);

		set.addAnimation(ta);

		set.addAnimation(aa);

		set.setDuration(animDuration);

		return set;

	}

	/**
	 * Grows from zero size to full size about the view's centre.
	 */
	public static AnimationSet getScale() {

		AnimationSet set = new AnimationSet(true);

		Animation ss = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		// The alpha runs from 1 to 0, so the frame fades while it grows; because the set does not
		// fill after, it draws at full opacity once the set ends.
		Animation aa = new AlphaAnimation(1.0f, 0.0f);

		set.addAnimation(ss);

		set.addAnimation(aa);

		set.setDuration(animDuration);

		return set;

	}

	/**
	 * True only when the camera frame and all its ancestors are visible and attached.
	 */
	public boolean isCamerashow() {

		return mAreaFrameCameraView.isShown();

	}

	public boolean isListViewShow() {

		return mListView.isShown();

	}

	/**
	 * Row adapter for one area's devices. Names and images come from the map list; status text,
	 * the checkbox and the description are read live from mAreaData at (mCurrentArea, position),
	 * so it is right only for the area it was built for.
	 */
	public class lvButtonAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, Object>> mAppList;
		private LayoutInflater mInflater;
		private Context mContext;
		private String keyString[];
		private int valueViewID[];
		/**
		 * Holder of the row being bound. It is replaced on every getView, and the listeners built
		 * in getView receive its views directly.
		 */
		private buttonViewHolder holder;

		private class buttonViewHolder {

			LinearLayout devButton;
			TextView devName;
			TextView devContent;
			TextView devState;
			ImageButton middleButton;
			CheckBox mCheckBox;

		}

		/**
		 * The key and id arrays are copied, so later changes to the caller's arrays do not affect
		 * this adapter.
		 */
		public lvButtonAdapter(Context c,
				ArrayList<HashMap<String, Object>> appList, int resource,
				String[] from, int[] to) {

			mAppList = appList;
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
			keyString = new String[from.length];
			valueViewID = new int[to.length];
			System.arraycopy(from, 0, keyString, 0, from.length);
			System.arraycopy(to, 0, valueViewID, 0, to.length);

		}

		public int getCount() {

			return mAppList.size();

		}

		public Object getItem(int position) {

			return mAppList.get(position);

		}

		public long getItemId(int position) {

			return position;

		}

		public void removeItem(int position) {

			mAppList.remove(position);
			notifyDataSetChanged();

		}

		/**
		 * Binds one device row. Rows are recycled through the view tag, so every field the row
		 * shows, including the checkbox, is set again on each call.
		 */
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled row carries its holder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView != null) {

				holder = (buttonViewHolder) convertView.getTag();

			} else {

				convertView = mInflater.inflate(R.layout.list_item_area, null);

				holder = new buttonViewHolder();
				holder.devButton = (LinearLayout) convertView
						.findViewById(valueViewID[0]);
				holder.devName = (TextView) convertView
						.findViewById(valueViewID[1]);
				holder.devContent = (TextView) convertView
						.findViewById(valueViewID[2]);
				holder.devState = (TextView) convertView
						.findViewById(valueViewID[3]);
				holder.middleButton = (ImageButton) convertView
						.findViewById(valueViewID[4]);
				holder.mCheckBox = (CheckBox) convertView
						.findViewById(valueViewID[5]);

				convertView.setTag(holder);

			}

			// Positions follow the map list built for this area by updateAreaList, which has one
			// entry per device in the same order.
			HashMap<String, Object> appInfo = mAppList.get(position);

			if (appInfo != null) {

				String aname = (String) appInfo.get(keyString[1]);

				String contentText = (String) appInfo.get(keyString[2]);

				String stateText = "";
				// Status and the three status bytes come from mAreaData, not from the map, so the
				// row reflects setElectricStatus calls after a refresh.
				int nStatus = mAreaData
						.getElectricStatus(mCurrentArea, position);
				byte[] nStatusByte = mAreaData.getElectricStatusValue(
						mCurrentArea, position);

				int nType = mAreaData.getElectricType(mCurrentArea, position);

				// Cleared first so a recycled row does not keep a tick from another device. Each
				// branch below ticks only the states it treats as open or active.
				holder.mCheckBox.setChecked(false);

				// Status 0 shows stopped, 2 shows open and ticks the box, and 1 shows closed. Any
				// other status leaves the text empty.
				if (nType == 0
						|| 11 == nType
						|| 2 == nType
						|| 15 == nType
						|| 1 == nType
						|| 27 == nType
						|| 31 == nType
						|| 32 == nType)
				{

					if (nStatus == 0) {

						stateText = getString(R.string.text_stop_status);

					} else if (2 == nStatus) {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					} else if (1 == nStatus) {

						stateText = getString(R.string.text_close_status);

					}

				} else if (28 == nType || 29 == nType || 30 == nType)
				{

					if (nStatus == 0) {

						stateText = getString(R.string.text_stop_status);

					} else if (2 == nStatus) {

						stateText = getString(R.string.text_up_status);
						holder.mCheckBox.setChecked(true);

					} else if (1 == nStatus) {

						stateText = getString(R.string.text_down_status);

					}

				} else if (12 == nType || 13 == nType)
				{

					if (nStatus == 0) {

						stateText = getString(R.string.text_stop_status);

					} else if (2 == nStatus) {

						stateText = getString(R.string.text_up_status);
						holder.mCheckBox.setChecked(true);

					} else if (1 == nStatus) {

						stateText = getString(R.string.text_down_status);

					}

				} else if (4 == nType || 3 == nType || 33 == nType
						|| 34 == nType || 36 == nType || 37 == nType)
				{

					// On/off types: 0 is closed and anything else is open.
					if (nStatus == 0) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (18 == nType)
				{

					// Type 18 has three states: 0 closed, 1 open, and any other value automatic,
					// which also ticks the box.
					if (nStatus == 0) {

						stateText = getString(R.string.text_close_status);

					} else if (1 == nStatus) {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					} else {

						stateText = getString(R.string.text_auto_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (5 == nType || 16 == nType)
				{

					// -16 is (byte) 0xF0, the close byte, and any other status reads as open.
					if (-16 == nStatus) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (10 == nType)
				{

					// For type 10, status 2 reads as closed and anything else as open.
					if (2 == nStatus) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (9 == nType || 35 == nType)
				{

					// 23 is the close byte the list sends for types 9 and 35, so only that status
					// reads as closed.
					if (23 == nStatus) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (7 == nType || 8 == nType || 19 == nType)
				{

					// 33 is the close byte the list sends for types 7, 8 and 19.
					if (33 == nStatus) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (17 == nType) {

					if (23 == nStatus) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (6 == nType)
				{

					// 60 is the close byte the list sends for type 6.
					if (60 == nStatus) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (14 == nType)
				{

					// For type 14, 4 shows down, 5 shows up and ticks the box, and anything else
					// shows stopped.
					if (4 == nStatus) {

						stateText = getString(R.string.text_down_status);

					} else if (5 == nStatus) {

						stateText = getString(R.string.text_up_status);
						holder.mCheckBox.setChecked(true);

					} else {

						stateText = getString(R.string.text_stop_status);

					}

				} else if (38 == nType)
				{

					// Type 38 shows open or closed but never ticks the box.
					if (nStatus == 0) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);

					}

				} else if (20 == nType)
				{

					if (nStatus == 0) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				}

				// The unboxing casts require these keys to hold Integers, as updateAreaList
				// provides; a missing key would fail here.
				int devButtonDrawable = (Integer) appInfo.get(keyString[0]);
				int middleButtonId = (Integer) appInfo.get(keyString[4]);
				int checkBoxId = (Integer) appInfo.get(keyString[5]);

				holder.devName.setText(aname);

				// Type 20 shows status bytes 1 and 2 as temperature and humidity: bytes {0, 23,
				// 60} read as 23℃ and 60%. The bytes are signed, so values above 127 print as
				// negatives.
				if (20 == nType) {

					holder.devContent
							.setText(new StringBuilder(
									getString(R.string.area_describe_temperature))
									.append(nStatusByte[1])
									.append("℃,")
									.append(getString(R.string.area_describe_humidity))
									.append(nStatusByte[2]).append("%")
									.toString());
				} else if (33 == nType) {

					// Type 33 prints bytes 0 and 2 back to back with no separator, then byte 1
					// after a comma: {1, 50, 5} reads as 15 and then 50.
					holder.devContent
							.setText(new StringBuilder(
									getString(R.string.area_describe_power))
									.append(nStatusByte[0])
									.append(nStatusByte[2])
									.append(",")
									.append(getString(R.string.area_describe_power_consumption))
									.append(nStatusByte[1]).toString());
				} else {

					holder.devContent.setText(contentText);

				}

				holder.devState.setText(stateText);
				holder.mCheckBox.setButtonDrawable(checkBoxId);
				holder.devButton.setBackgroundResource(devButtonDrawable);
				holder.middleButton.setImageDrawable(holder.middleButton
						.getResources().getDrawable((middleButtonId)));
				// New listeners are made on every bind, each capturing this position and this
				// row's status and checkbox views.
				holder.devButton.setOnClickListener(new devButtonListener(
						position));
				holder.middleButton.setOnClickListener(new middleButtonListener(
						position, holder.devState));

				holder.mCheckBox.setOnClickListener(new checkboxListener(
						position, holder.devState, holder.mCheckBox));

			}

			return convertView;

		}

		class leftButtonListener implements OnClickListener {

			private int position;
			private TextView textView;

			leftButtonListener(int pos, View text) {
				position = pos;
				textView = (TextView) text;
			}

			@Override
			public void onClick(View v) {
				byte Cmd;
				mCurrentDevType = mAreaData.getElectricType(mCurrentArea,
						position);
				mCurrentElecIndex = position;
				if ((12 == mCurrentDevType)
						|| (0 == mCurrentDevType)
						|| (11 == mCurrentDevType)
						|| (2 == mCurrentDevType)
						|| (15 == mCurrentDevType)
						|| (1 == mCurrentDevType)
						|| (13 == mCurrentDevType)) {

					Cmd = 1;
					byte Value[] = new byte[3];
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
					ElectricSendCmd(Cmd);

					textView.setText(getString(R.string.text_close_status));
				} else if (14 == mCurrentDevType) {

					Cmd = 4;
					byte Value[] = new byte[3];
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
					ElectricSendCmd(Cmd);
					textView.setText(getString(R.string.text_down_status));
				}
			}
		}

		/**
		 * The row's middle button sends the stop command for position. It records the device as
		 * current first, so ElectricSendCmd targets that row.
		 */
		class middleButtonListener implements OnClickListener {

			private int position;
			private TextView textView;

			middleButtonListener(int pos, View text) {
				position = pos;
				textView = (TextView) text;
			}

			@Override
			public void onClick(View v) {
				byte Cmd;
				mCurrentDevType = mAreaData.getElectricType(mCurrentArea,
						position);
				mCurrentElecIndex = position;

				// Types 0-2, 11-13, 15, 27-32 store and send 0 and show stopped. Type 14 sends 3
				// and type 18 sends 23 (automatic). Other types do nothing.
				if ((12 == mCurrentDevType)
						|| (0 == mCurrentDevType)
						|| (11 == mCurrentDevType)
						|| (2 == mCurrentDevType)
						|| (15 == mCurrentDevType)
						|| (1 == mCurrentDevType)
						|| (13 == mCurrentDevType)
						|| (27 == mCurrentDevType)
						|| (31 == mCurrentDevType)
						|| (32 == mCurrentDevType)
						|| (28 == mCurrentDevType)
						|| (29 == mCurrentDevType)
						|| (30 == mCurrentDevType)) {
					Cmd = 0;
					byte Value[] = new byte[3];
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
					ElectricSendCmd(Cmd);

					textView.setText(getString(R.string.text_stop_status));
				} else if (14 == mCurrentDevType) {
					Cmd = 3;
					byte Value[] = new byte[3];
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
					ElectricSendCmd(Cmd);

					textView.setText(getString(R.string.text_stop_status));
				} else if (18 == mCurrentDevType) {
					// 23 is also the status value that getView shows as automatic for type 18, so
					// the stored status and the label agree.
					Cmd = 23;
					byte Value[] = new byte[3];
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
					ElectricSendCmd(Cmd);

					textView.setText(getString(R.string.text_auto_status));
				}
			}
		}

		class rightButtonListener implements OnClickListener {

			private int position;
			private TextView textView;

			rightButtonListener(int pos, View text) {
				position = pos;
				textView = (TextView) text;
			}

			@Override
			public void onClick(View v) {
				byte Cmd;
				mCurrentDevType = mAreaData.getElectricType(mCurrentArea,
						position);
				mCurrentElecIndex = position;

				textView.setText(getString(R.string.text_open_status));

				Cmd = 0;
				byte Value[] = new byte[3];

				if (5 == mCurrentDevType) {
					Cmd = -15;
					Value[0] = (byte) 0x01;
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
				} else if (17 == mCurrentDevType) {
					Cmd = 22;
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
				} else if (14 == mCurrentDevType) {
					textView.setText(getString(R.string.text_up_status));
					Cmd = 5;
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
				} else if (16 == mCurrentDevType) {
					Cmd = -12;
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
				} else if ((7 == mCurrentDevType)
						|| (8 == mCurrentDevType)) {
					Cmd = 32;
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
				} else if (6 == mCurrentDevType) {
					Cmd = 61;
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
				} else if ((4 == mCurrentDevType)
						|| (3 == mCurrentDevType)
						|| (10 == mCurrentDevType)
						|| (18 == mCurrentDevType)) {
					Cmd = 1;
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
				} else if ((12 == mCurrentDevType)
						|| (0 == mCurrentDevType)
						|| (11 == mCurrentDevType)
						|| (2 == mCurrentDevType)
						|| (1 == mCurrentDevType)
						|| (15 == mCurrentDevType)
						|| (13 == mCurrentDevType)) {
					Cmd = 2;
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
				} else if (9 == mCurrentDevType) {
					Cmd = 22;
					mAreaData.setElectricStatus(mCurrentArea, position, Cmd,
							Value);
				}

				ElectricSendCmd(Cmd, Value);
			}
		}

		/**
		 * Tapping the row body opens its control panel, except for type 26, which is still made
		 * current but opens nothing.
		 */
		class devButtonListener implements View.OnClickListener {

			private int position;

			devButtonListener(int pos) {

				position = pos;

			}

			public void onClick(View v) {

				mCurrentDevType = mAreaData.getElectricType(mCurrentArea,
						position);
				mCurrentElecIndex = position;
				// The type and index are recorded before the panel opens, and the auto panel's
				// buttons read them.
				if (26 != mCurrentDevType) {
					onKingTest(position, "devButton");
				}
			}
		}

		/**
		 * The row checkbox sends open or close for its device. Android has already toggled the box
		 * when onClick runs, so isChecked is the new state.
		 */
		class checkboxListener implements OnClickListener {
			private int position;
			private TextView textView;
			private CheckBox checkBox;

			checkboxListener(int pos, View text, CheckBox nCheckBox) {
				position = pos;
				textView = (TextView) text;
				checkBox = nCheckBox;
			}

			@Override
			public void onClick(View v) {

				mCurrentDevType = mAreaData.getElectricType(mCurrentArea,
						position);
				mCurrentElecIndex = position;

				// Ticked means open. The command is sent with a three-byte value through the
				// unthrottled overload.
				if (checkBox.isChecked() == true) {
					textView.setText(getString(R.string.text_open_status));

					byte Cmd = 0;
					byte Value[] = new byte[3];
					// Type 5 opens with -15, that is 0xF1, and value byte 0 set to 1: the same
					// packet as switchColorMode(false). Type 16 uses -12, that is 0xF4.
					if (5 == mCurrentDevType) {
						Cmd = -15;
						Value[0] = (byte) 0x01;
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else if (17 == mCurrentDevType) {
						Cmd = 22;
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else if (14 == mCurrentDevType) {
						textView.setText(getString(R.string.text_up_status));
						Cmd = 5;
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else if (16 == mCurrentDevType) {
						Cmd = -12;
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else if ((7 == mCurrentDevType)
							|| (8 == mCurrentDevType)
							|| (19 == mCurrentDevType)) {
						Cmd = 32;
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else if (6 == mCurrentDevType) {
						Cmd = 61;
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else if ((4 == mCurrentDevType)
							|| (3 == mCurrentDevType)
							|| (10 == mCurrentDevType)
							|| (18 == mCurrentDevType)
							|| (33 == mCurrentDevType)
							|| (34 == mCurrentDevType)
							|| (36 == mCurrentDevType)
							|| (37 == mCurrentDevType)
							|| (20 == mCurrentDevType)) {
						// On/off-style types, including 10, 18, 20 and 33-37, store and send 1.
						Cmd = 1;

						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else if ((12 == mCurrentDevType)
							|| (0 == mCurrentDevType)
							|| (11 == mCurrentDevType)
							|| (2 == mCurrentDevType)
							|| (1 == mCurrentDevType)
							|| (15 == mCurrentDevType)
							|| (13 == mCurrentDevType)
							|| (27 == mCurrentDevType)
							|| (31 == mCurrentDevType)
							|| (32 == mCurrentDevType)
							|| (28 == mCurrentDevType)
							|| (29 == mCurrentDevType)
							|| (30 == mCurrentDevType)

					) {
						// Motor-style types send 2. Types 12, 13 and 28-30 show up instead of
						// open.
						Cmd = 2;
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
						if ((12 == mCurrentDevType)
								|| (13 == mCurrentDevType)
								|| (28 == mCurrentDevType)
								|| (29 == mCurrentDevType)
								|| (30 == mCurrentDevType)) {
							textView.setText(getString(R.string.text_up_status));
						}
					} else if ((9 == mCurrentDevType)
							|| (35 == mCurrentDevType)) {
						Cmd = 22;
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else {
						// An unlisted type gets an empty label, yet command 0 with a zero value
						// still goes out below.
						textView.setText("");
					}

					// Open packets carry the value array, which is zero except for type 5's first
					// byte.
					ElectricSendCmd(Cmd, Value);
				} else {
					// Unticked means close, sent through the throttled one-byte call, so a close
					// within 500 ms of another one-byte send is dropped.
					textView.setText(getString(R.string.text_close_status));

					byte Cmd = 0;
					if (5 == mCurrentDevType) {
						// -16 is (byte) 0xF0, the same close byte as the LED and ribbon panels.
						// This status is what getView shows as closed for types 5 and 16.
						Cmd = -16;
						byte Value[] = new byte[3];
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);

					} else if (17 == mCurrentDevType) {
						Cmd = 23;
						byte Value[] = new byte[3];
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else if (14 == mCurrentDevType) {
						Cmd = 4;
						byte Value[] = new byte[3];
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
						textView.setText(getString(R.string.text_down_status));
					} else if (16 == mCurrentDevType) {
						Cmd = -16;
						byte Value[] = new byte[3];
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					}

					else if ((7 == mCurrentDevType)
							|| (8 == mCurrentDevType)
							|| (19 == mCurrentDevType)) {
						Cmd = 33;
						byte Value[] = new byte[3];
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);

					} else if (6 == mCurrentDevType) {
						Cmd = 60;
						byte Value[] = new byte[3];
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else if ((4 == mCurrentDevType)
							|| (18 == mCurrentDevType)
							|| (3 == mCurrentDevType)
							|| (33 == mCurrentDevType)
							|| (34 == mCurrentDevType)
							|| (36 == mCurrentDevType)
							|| (37 == mCurrentDevType)
							|| (20 == mCurrentDevType)) {
						Cmd = 0;
						byte Value[] = new byte[3];
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else if ((12 == mCurrentDevType)
							|| (0 == mCurrentDevType)
							|| (11 == mCurrentDevType)
							|| (2 == mCurrentDevType)
							|| (1 == mCurrentDevType)
							|| (15 == mCurrentDevType)
							|| (13 == mCurrentDevType)
							|| (27 == mCurrentDevType)
							|| (31 == mCurrentDevType)
							|| (32 == mCurrentDevType)
							|| (28 == mCurrentDevType)
							|| (29 == mCurrentDevType)
							|| (30 == mCurrentDevType)

					) {

						Cmd = 1;
						byte Value[] = new byte[3];
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
						textView.setText(getString(R.string.text_close_status));
						if ((12 == mCurrentDevType)
								|| (13 == mCurrentDevType)
								|| (28 == mCurrentDevType)
								|| (29 == mCurrentDevType)
								|| (30 == mCurrentDevType)) {
							textView.setText(getString(R.string.text_down_status));
						}
					} else if ((9 == mCurrentDevType)
							|| (35 == mCurrentDevType)) {
						Cmd = 23;
						byte Value[] = new byte[3];
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
					} else {
						// Type 10 is not in the close lists, so unticking it sends nothing; the
						// label already reads closed.
						if (10 == mCurrentDevType) {
							return;

						}
						textView.setText("");

					}

					// Close sends carry only the command byte; bytes 5-7 of the packet stay zero.
					ElectricSendCmd(Cmd);

				}

			}
		}
	}


	/**
	 * Turns the dial angle into a hue level from 0 to 255, then sends its RGB bytes with command
	 * 0xf2 through the unthrottled three-byte send.
	 */
	private void changeColor(double angle) {

		// Half a turn, angle π, gives (π / 2π) * 255 = 127.5, truncated to 127.
		int rgbLevel = (int) ((angle / DOUBLE_PI) * 255);

		byte[] rgbArray = computeRGB(rgbLevel);

		ElectricSendCmd((byte) 0xf2, rgbArray);
	}

	/**
	 * Maps a level of 0..255 onto a colour wheel in six bands of about 42 steps. In each band one
	 * channel ramps by 6 per step while the other two are held at 0 or 255. Levels outside 0..255
	 * return three zero bytes.
	 */
	private byte[] computeRGB(int colorLevel) {

		byte[] rgbArray = new byte[3];

		// RED start

		if (42 >= colorLevel) {

			// Band one, red to yellow: level 20 gives (255, 120, 0). Level 42 gives green 252.
			rgbArray[0] = (byte) 255;

			rgbArray[1] = (byte) (colorLevel * 6);

			rgbArray[2] = (byte) 0;

		} else if (42 < colorLevel && 85 >= colorLevel) {

			// Band two, yellow to green: red falls from 255 by 6 per step; level 60 gives 255 - 18
			// * 6 = 147, so (147, 255, 0).
			int nC = 255 - (colorLevel - 42) * 6;

			if (nC <= 0) {
				nC = 0;
			}

			rgbArray[0] = (byte) nC;

			rgbArray[1] = (byte) 255;

			rgbArray[2] = (byte) 0;

		} else if (85 < colorLevel && 127 >= colorLevel) {

			// Band three, green to cyan: level 100 gives blue (100 - 85) * 6 = 90, so (0, 255,
			// 90).
			rgbArray[0] = (byte) 0;

			rgbArray[1] = (byte) 255;

			rgbArray[2] = (byte) ((colorLevel - 85) * 6);

		} else if (127 < colorLevel && 170 >= colorLevel) {

			rgbArray[0] = (byte) 0;

			int nC = 255 - (colorLevel - 127) * 6;

			if (nC <= 0) {
				nC = 0;
			}

			rgbArray[1] = (byte) nC;

			rgbArray[2] = (byte) 255;

		} else if (170 < colorLevel && 212 >= colorLevel) {

			rgbArray[0] = (byte) ((colorLevel - 170) * 6);

			rgbArray[1] = (byte) 0;

			rgbArray[2] = (byte) 255;

		} else if (212 < colorLevel && 255 >= colorLevel) {

			// Band six, magenta back to red. Blue falls to 255 - 43 * 6 = -3 at level 255 and is
			// clamped to 0.
			rgbArray[0] = (byte) 255;

			rgbArray[1] = (byte) 0;

			int nC = 255 - (colorLevel - 212) * 6;

			if (nC <= 0) {
				nC = 0;
			}

			rgbArray[2] = (byte) nC;

		}

		// Values above 127 were cast to byte, so they are stored as negatives with the same bit
		// pattern; 255 is stored as -1, that is 0xFF.
		return rgbArray;
	}

	/**
	 * Turns the dial angle into a 0..255 brightness and sends it as the value of command 0xf3
	 * through the unthrottled two-byte send.
	 */
	private void changeBrightness(double angle) {

		double brightness = angle / DOUBLE_PI;
		Log.d("LightDebug", "the brightness is :    " + brightness);
		// Three quarters of a turn gives 0.75 * 255 = 191.25, truncated to 191 and stored as the
		// byte 0xBF.
		byte rgbLevel = (byte) (255 * (brightness));

		ElectricSendCmd((byte) 0xf3, rgbLevel);

	}

	private void switchColorMode(boolean isColor) {

		// Colour mode is sent as 0x02 and the other mode as 0x01, through the unthrottled
		// overload with a value byte.
		ElectricSendCmd((byte) 0xf1, isColor ? ((byte) 0x02) : ((byte) 0x01));

	}

	/**
	 * Packs the local time as six bytes: two-digit year, month, day, hour, minute and second, the
	 * order GetSystemDevID receives in updateData.
	 */
	public static byte[] getCurrentTime() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// getYear counts from 1900, so % 100 leaves the last two digits of the year. getMonth is
		// zero-based, hence + 1, and getHours gives 0..23.
		return new byte[] { (byte) (curDate.getYear() % 100),
				(byte) (curDate.getMonth() + 1), (byte) (curDate.getDate()),
				(byte) (curDate.getHours()), (byte) (curDate.getMinutes()),
				(byte) (curDate.getSeconds()) };
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	public void receiveChannelInfo(Camera arg0, int arg1, int arg2) {

	}

	@Override
	public void receiveFrameData(Camera arg0, int arg1, Bitmap arg2) {

	}

	@Override
	public void receiveFrameInfo(Camera arg0, int arg1, long arg2, int arg3,
			int arg4, int arg5, int arg6) {

	}

	@Override
	public void receiveIOCtrlData(Camera arg0, int arg1, int arg2, byte[] arg3) {

	}

	@Override
	public void receiveSessionInfo(Camera arg0, int arg1) {

	}
}
