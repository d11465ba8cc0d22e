package com.galmezo.main.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.galmezo.main.activity.MyCamera;
import com.galmezo.main.galleryflow.GalleryFlow;
import com.galmezo.main.view.DialView;
import com.galmezo.main.view.ViewCamera;
import com.mydemo.data.AlarmData;
import com.mydemo.data.CameraData;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;
import com.mydemo.data.ModeData;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import java.util.ArrayList;

/**
 * Fragment hosting the video view and the device control panels. It also receives IOTC callbacks
 * as an IRegisterIOTCListener.
 */
public class VideoFragment extends Fragment implements IRegisterIOTCListener {
    private static int rtp = 2;
    private static int ti = 300;

    private RelativeLayout mAreaFrameView;//the RelativeLayout of all device frame
    private RelativeLayout mAreaFrameTitleView;//the RelativeLayout of title frame in the up of bottom
    private RelativeLayout mAreaFrameCameraView;
    private Button mLeftButton;
    private ImageView mDevImage;
    private ImageView mAirImage;
    private ImageView mRackImage;
    private ImageView mRibbonImage;
    private ImageView mWaterImage;
    private TextView mTextTitle;
    private GridView mCameraGridView;
    private Button mCameraButton;
    private LinearLayout mCameraEditLayout;
    private LinearLayout mCameraPlayLayout;
    private LinearLayout mCameraSpeakingLayout;
    private LinearLayout mCameraListeningLayout;
    private TextView mCameraPlayerName;
    private int mCameraHight;

    private RelativeLayout mBtnVideoShowSet;//the btn of show set
    private RelativeLayout mBtnVideoClose;//the btn of hide the set view

    LinearLayout mPlayVoidTop;
    private RelativeLayout mEditButton;

    // Defined VideoEdit control Layout
    private LinearLayout mVideoEditEditLayout;

    // Defined VideoPlayer control
    private RelativeLayout mVideoMainLayout;
    private TextView mTvIp;
    private TextView mTvPort;
    private TextView mTvUID;
    private TextView mTvName;
    private TextView mTvPassword;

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
    private int mAirEditBtnCount;
    /**
     * One button per label in mAirBtnText, so both arrays must stay at nine entries and keep the
     * same order.
     */
    private Button[] mAirBtn = new Button[9];
    /**
     * Index i is the label for mAirBtn[i]. The first six are temperatures and the last three are
     * the extra modes.
     */
    private String[] mAirBtnText = new String[]{"16℃", " 18℃", " 20℃", " 22℃", " 24℃", " 26℃", "加热24℃", "加热26℃", "加热28℃"};
    private boolean mAirCodeState = false;
    private LinearLayout mBtnVoideTop;
    private LinearLayout mBtnVoideDown;
    private LinearLayout mBtnVoideLeft;
    private LinearLayout mBtnVoideRight;
    private LinearLayout mBtnVoideDirection;
    private LinearLayout mBtnVoideReturn;
    // Defined dinuan control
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
    private LinearLayout mMusicControlView;
    private Button mMusicBtnBack;
    private Button mMusicBtnFastBackword;
    private Button mMusicBtnFastForword;
    private Button mMusicBtnInOut;
    private Button mMusicBtnLanguage;
    private Button mMusicBtnMenu;
    private Button mMusicBtnShow;
    private Button mMusicBtnSoundMinus;
    private Button mMusicBtnSoundPlus;
    private Button mMusicBtnWord;
    private boolean mMusicCodeState = false;

    // Defined Tv move control
    private LinearLayout mControlView;
    private LinearLayout mTvControlView;
    private TextView mTvTitle;
    private Button mTvBtnNoSound;
    private Button mTvBtnVideoPlus;
    private Button mTvBtnVideoMinus;
    private Button mTvBtnSoundPlus;
    private Button mTvBtnSoundMinus;
    private Button mTvBtnStar;
    /**
     * Ten buttons, one per digit key.
     */
    private Button mTvBtnNum[] = new Button[10];

    private Button mTvBtnDigtalChange;
    private Button mTvBtnMenu;
    private Button mTvBtnMainPage;
    private Button mTvBtnBack;
    private Button mTvBtnMenuChange;
    private Button mTvBtnSetting;

    private RelativeLayout mTvControlDigtal;
    private RelativeLayout mTvControlMenu;
    private boolean mTvCodeState = false;


    //the bottom controlling the ribbon light of
    private LinearLayout mRibbonControlView;
    private TextView mRibbonText;
    //the mode of ribbon light
    private TypedArray mModeImagesIdArray;
    private String[] mRibbonMode;
    private int mRibbonModeState = 0;
    private SeekBar mRibbonLightBar;
    private SeekBar mRibbonSpeedBar;
    private TextView mRibbonLightText;
    private TextView mRibbonSpeedText;
    private int mRibbonLightCount = 0;
    private int mRibbonSpeedCount = 0;


    // Defined bbx move control
    private LinearLayout mRollingControlView;
    // Defined projector move control
    private LinearLayout mProjectorControlView;
    private LinearLayout mRackControlView;
    private TextView mRackText;
    // Defined autocurtain move control
    private LinearLayout mAutoControlView;
    // Defined alarm move control
    private LinearLayout mAlarmControlView;
    // Defined water dispenser control
    private LinearLayout mWaterControlView;
    private TextView mWaterText;
    // Add new Device controller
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
    private boolean mNewFanCodeState = false;
    /**
     * Twelve slots, matching mNewFanButton0 through mNewFanButton11.
     */
    private Button mNewFanButton[] = new Button[12];
    private boolean mDaikinCodeState = false;
    private LinearLayout mDaikinControlView;

    private Button mProjectorBtnMainPage;
    private Button mProjectorBtnMenu;
    private Button mProjectorBtnBack;
    private boolean mProjectorCodeState;

    // Defined top view controls the parameters of the device and other
    private LinearLayout mBtnSnap;
    private LinearLayout mBtnFullScreen;
    private LinearLayout mBtnSet;
    private LinearLayout mBtnControl;
    private RelativeLayout mDevReturn;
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
    private Button mBtnEditDelete;


    private TypedArray mDevTypeImages;//the resource  of images
    private TypedArray mDevControlImages;
    private TypedArray mDevControlCloseImages;
    public TypedArray mAreaTypeImages;
    public ProgressDialog pDialog;
    private CheckBox mAlarmModeCheck;

    public DeviceData mAreaData;
    public ModeData mModeData;
    public AlarmData mAlarmData;
    public DataControl mDataControl;
    private ProgressDialog mProgressDialog;
    private Spinner mAlarmModeSp;
    private CameraData mCameraData;

    /**
     * The cast is needed because 0x80 (128) is out of byte range, so the stored value is -128.
     */
    private byte mCodeDataByte = (byte) 0x80;
    private int mCurrentDevType;
    private int mCurrentDevState;
    /**
     * Fixed six-byte buffer for the device id.
     */
    private byte[] mSystemDevId = new byte[6];
    private static final double DOUBLE_PI = Math.PI * 2;

    public TextView mTitleText;// Defined the title

    private ArrayList<lvButtonAdapter> mAreaListAdapter = null;
    /**
     * Panel ids 0 to 6. Each value must stay distinct.
     */
    private final int AUTO_VIEW = 0;
    private final int AIR_VIEW = 1;
    private final int TV_VIEW = 2;
    private final int RIBBON_VIEW = 3;
    private final int RACK_VIEW = 4;
    private final int ALARM_VIEW = 5;
    private final int WATER_VIEW = 6;


    MyCamera camera;
    public ViewCamera mViewCamera;

    Monitor monitor;
    private int mSystemWidth;
    private int mSystemHight;

    private boolean overTurnFlag = false;
    private int mShowControlViewIndex = 0;

    //Defined control PopupWindow For Auto control
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWindowListening;
    private PopupWindow mPopupWindowVoide;
    private PopupWindow mPopupWindowAirEdit;
    private ListView mPopupListView;
    private int mCurrentArea = 0;
    private int mCurrentElecIndex = 0;
    private long exitTime = 0L;

    int iCount = 0;
    private boolean mShowCameraSetState = false;

    boolean isPlayVoide = false;
    private boolean mVideoShowSetSatue = false;
    private boolean mCanclelPlaySizeStatus = false;
    private boolean mCancelPlayStatus = false;
    private int mCurrentSelect = 0;

    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private final int BITMAP_QUALITY = 60;
    private final Bitmap.CompressFormat FORMAT = Bitmap.CompressFormat.JPEG;

    //LED dial: apply the pointer angle as color or brightness
    private Handler mLEDHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    double angle = mDialView.getPointerAngle();
                    if (mDialView != null) {
                        // A checked switch sends the angle to color, and the break keeps
                        // brightness untouched. Unchecked, it goes to brightness only.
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
     * Message 1 ends the play wait: pDialog must already exist when it arrives. It also marks
     * playback as cancellable.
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

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // 201 hides the camera view and sets the flag before showing the set view, so
                // onShowCameraSetView sees mShowCameraSetState as true.
                case 201:
                    onHideCameraView();
                    mShowCameraSetState = true;
                    onShowCameraSetView();
                    break;
                // 202 reshows the set view without changing mShowCameraSetState.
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
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // Linkage mode set succeeded. Store the spinner position for the zone when the
                // check box is on, otherwise -1. Then close the progress dialog and the panel.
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
                // Failure only closes the dialog. mAlarmData is left as it was.
                case 5015:
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(),
                            getString(R.string.text_alarm_linkage_mode_set_failed), Toast.LENGTH_SHORT).show();
                    break;
                // 6000 to 6005 come in success/failure pairs for arm, at-home arm and disarm. They
                // use the application context for the toast.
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

    /**
     * The framework recreates fragments through this public no-argument constructor, so it must
     * stay and take no arguments.
     */
    public VideoFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // iCount counts every onCreateView call for this instance and is never reset.
        iCount++;
        // A fresh layout is inflated on every call, not attached to the container.
        mAreaFrameView = (RelativeLayout) inflater.inflate(R.layout.video_frame, container, false);

        // A new DataControl is created and bound to mDataControlHandler on every call, replacing
        // the previous one.
        mDataControl = new DataControl();
        mDataControl.setControlHandler(mDataControlHandler, getActivity());
        //the views are only built on odd calls
        if(iCount % 2 == 1){

            // Resource arrays load first, then views and popups are built. The data update runs
            // only after all of them exist.
            InitArray();
            initView();
            initPopupWindow();
            initAirEditPopupWindow();
            initLedControlView();
            updateData();

            changeFragmentViewInfo();

            // Runs last, once the views and data are in place.
            onClickCameraShowBtn();
        }

        return mAreaFrameView;
    }

    public void changeFragmentViewInfo(){

    }

    //初始化设备的控制LED的控制页面布局
    private void initLedControlView() {
        // Inflated without a parent, so this panel is not attached anywhere until it is added
        // elsewhere.
        mLEDControlView = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.control_led, null);
        mDialView = (DialView) mLEDControlView.findViewById(R.id.dialview);
        // The dial reports pointer moves to mLEDHandler as message 1.
        mDialView.setHandler(mLEDHandler);

        //设置颜色取色板的模式
        mColorSwitch = (CheckBox) mLEDControlView.findViewById(R.id.color_switch);
        // Switching mode updates both the dial's plate and the color mode together.
        mColorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDialView.setColorPlate(isChecked);//设置取色盘
                switchColorMode(isChecked);//设置取色板的模式
            }
        });
        // The listener fires only on changes, so the dial is synced to the box's starting state
        // here.
        mDialView.setColorPlate(mColorSwitch.isChecked());

    }

    //更新界面控件的资源Array数组
    @SuppressLint("Recycle")
    private void InitArray() {

        // On each repeated odd onCreateView call, these fields are replaced with newly obtained
        // arrays.
        mDevTypeImages = getResources().obtainTypedArray(R.array.dev_type_press_images);
        mDevControlImages = getResources().obtainTypedArray(R.array.dev_control_images);
        mDevControlCloseImages = getResources().obtainTypedArray(R.array.dev_control_close_images);
        mAreaTypeImages = getResources().obtainTypedArray(R.array.area_type_press_images);
        mModeImagesIdArray = getResources().obtainTypedArray(R.array.mode_image);

        // Resets the adapter list to empty every time the views are rebuilt.
        mAreaListAdapter = new ArrayList<lvButtonAdapter>();
    }
}
