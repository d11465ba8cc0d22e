package com.galmezo.main.fragments;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galmezo.main.R;
import com.galmezo.main.activity.FragmentChangeActivity;
import com.galmezo.main.galleryflow.GalleryFlow;
import com.galmezo.main.galleryflow.ImageAdapter;
import com.mydemo.data.AlarmData;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;
import com.mydemo.data.ModeData;
import com.touchhome.net.SmartSocket;
import com.tutk.IOTC.IRegisterIOTCListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that shows the areas in a gallery and the devices of the selected area in a list. It
 * can flip the list over to a device control view, with TV and air-conditioner panels whose nine
 * air button names can be edited.
 */
public class VideoFragment extends Fragment implements IRegisterIOTCListener {
	
	// system info
	public DataControl mDataControl;
	private byte[] mSystemDevId = new byte[6];
	public DeviceData mAreaData;
	private static int rtp = Animation.RELATIVE_TO_PARENT;
	public AlarmData mAlarmData;
	private TypedArray mModeImagesIdArray;	
	private TypedArray mDevTypeImages;
	public TypedArray mAreaTypeImages;
	public ModeData mModeData;

	private GalleryFlow mGalleryFlow;	
	private Spinner mAlarmModeSp;
	private ListView mListView;
	/**
	 * Holds one adapter per area, rebuilt by updateAreaList(). The index in this list equals the
	 * area index and the gallery position.
	 */
	private ArrayList<lvButtonAdapter> mAreaListAdapter = null;
	
	private LinearLayout mAirControlView;
    private RelativeLayout mAirTopView;
	// tv view
	private RelativeLayout mTvControlMenu, mTvControlDigtal;
	private TextView mAreaText;
	private LinearLayout mControlView, mTvControlView;
	private ImageView mAirImage;
	
    private Button mTvBtnVideoPlus;
    private Button mTvBtnVideoMinus;
    private Button mTvBtnSoundMinus;
    private Button mTvBtnSoundPlus;
    private Button mTvBtnBack;
    private Button mTvBtnMenu;
    private Button mTvBtnMainPage;
    private Button mTvBtnNoSound;
    private Button mTvBtnSetting;
    private Button mTvBtnStar;
    private Button mTvBtnDigtalChange;
    private Button mTvBtnMenuChange;
	private Button[] mTvBtnNum; 
    
    private TextView mAirText;
    private Button mAirBtn[];
    private Button mAirNameSave;
    
    private PopupWindow mPopupWindowAirEdit;
    private EditText mAirNameEdit;
    private int mAirEditBtnCount;
    
	// dynamic set system flag
	private boolean overTurnFlag = false;
	/**
	 * Area index taken from the gallery selection. It indexes mAreaListAdapter and mAreaData.
	 */
	private int mCurrentArea;
	private int mCurrentElecIndex;
	/**
	 * Only refreshes when an adapter exists for the current area. If updateAreaList() produced
	 * fewer areas than the selected index, nothing is notified.
	 */
	public void updateListViewData(){
		if(mAreaListAdapter.size() > mCurrentArea ){
			mAreaListAdapter.get(mCurrentArea).notifyDataSetChanged();
		}
	}
	
	public void restartDevEditView(){
		updateData();
	}
	
	public void changeAreaDataToStyleData(){
		
	}
	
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
				// Starts from the current text of all nine buttons, so mAirBtn must hold nine
				// entries at this point.
				String[] nBtnName={mAirBtn[0].getText().toString(), mAirBtn[1].getText().toString(),
						           mAirBtn[2].getText().toString(), mAirBtn[3].getText().toString(),
						           mAirBtn[4].getText().toString(), mAirBtn[5].getText().toString(),
						           mAirBtn[6].getText().toString(), mAirBtn[7].getText().toString(),
						           mAirBtn[8].getText().toString()};
				
				// Only the slot being edited gets the new text. mAirEditBtnCount must lie in 0..8,
				// and the other eight names go out unchanged.
				nBtnName[mAirEditBtnCount] = mAirNameEdit.getText().toString();
				byte[] nAirBtnNameData = mAreaData.getEditAirBtnNameData(mCurrentArea, mCurrentElecIndex, nBtnName);
				// If names already exist for this device they are edited by its electric code;
				// otherwise a new record is added.
				nIsAirBtnNameExist = mAreaData.isAirBtnNameExist(mCurrentArea, mCurrentElecIndex);
				if(nIsAirBtnNameExist){
					nError = mDataControl.EditAirName(nAirBtnNameData, mAreaData.getElectricCode(mCurrentArea,
		                    mCurrentElecIndex));
				}else{
					nError = mDataControl.AddAirName(nAirBtnNameData);
				}
				
			    // -1 is the only failure value. The button text and mAreaData change only on
			    // success, so on failure the screen and the cached names keep the old values.
			    if(nError != -1){
				    mAirBtn[mAirEditBtnCount].setText(mAirNameEdit.getText().toString());
					mAreaData.updateAirBtnName(mCurrentArea, mCurrentElecIndex, nBtnName);
					nMsg = true;
				}else{
					nMsg = false;
				}
			    
			    if(nMsg){
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getActivity(), getString(R.string.text_change_air_btn_successed), 0).show();
				}else{
					Toast.makeText(getActivity(), getString(R.string.text_change_air_btn_failed), 0).show();
				}
			    // The popup closes whether the save worked or not.
			    mPopupWindowAirEdit.dismiss();
			}
		});
        
	    mAirNameEdit = (EditText)airEditPopupView.findViewById(R.id.air_btn_edit);
		
        // devive popup window
	    mPopupWindowAirEdit = new PopupWindow(airEditPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    // A background drawable is what lets outside touches dismiss a PopupWindow on older
	    // Android versions, together with setOutsideTouchable.
	    mPopupWindowAirEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_blockbg_normal));
        
        mPopupWindowAirEdit.setOutsideTouchable(true);
        mPopupWindowAirEdit.setAnimationStyle(R.style.PopupAnimation);
        // The touchable and focusable settings below still apply, because PopupWindow picks them
        // up the next time it is shown.
        mPopupWindowAirEdit.update();
        mPopupWindowAirEdit.setTouchable(true);
        mPopupWindowAirEdit.setFocusable(true);
        
    }
	
    /**
     * initialize tv view
     */
    private void initTvViewItem(){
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
    	// Only the menu keypad is visible at first; the digit pad starts hidden.
    	mTvControlDigtal.setVisibility(View.GONE);
    	
    	// mTvBtnNum must already hold at least ten entries. The array index equals the digit on
    	// the key.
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
	    mAirText = (TextView)mAirControlView.findViewById(R.id.air_control_text);
	    mAirTopView = (RelativeLayout)mAirControlView.findViewById(R.id.air_layout_top);
	    mAirImage = (ImageView)mAirControlView.findViewById(R.id.air_image);
	    
	    // The array index is the position passed to onLongClickAirBtn and the slot replaced in
	    // nBtnName on save.
	    mAirBtn[0] = (Button)mAirControlView.findViewById(R.id.air_btn_one);
	    mAirBtn[1] = (Button)mAirControlView.findViewById(R.id.air_btn_two);
	    mAirBtn[2] = (Button)mAirControlView.findViewById(R.id.air_btn_three);
	    mAirBtn[3] = (Button)mAirControlView.findViewById(R.id.air_btn_four);
	    mAirBtn[4] = (Button)mAirControlView.findViewById(R.id.air_btn_five);
	    mAirBtn[5] = (Button)mAirControlView.findViewById(R.id.air_btn_six);
	    mAirBtn[6] = (Button)mAirControlView.findViewById(R.id.air_btn_seven);
	    mAirBtn[7] = (Button)mAirControlView.findViewById(R.id.air_btn_eight);
	    mAirBtn[8] = (Button)mAirControlView.findViewById(R.id.air_btn_nine);
	    
	    mAirBtn[0].setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickAirBtn(0);
				// Returning false leaves the long press unconsumed, so the button's click handling
				// still runs afterwards.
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
    	List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    	// Each entry needs its own map. Reusing one map would make every row show the last text.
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
	
	public void updateData(){
		byte[] mAreaInfoParam;
		byte[] mElectricParam;
		  
		// The system device id is fetched only for a local login.
		if(mDataControl.getRemoteLoginState() == false){
			mSystemDevId = mDataControl.GetSystemDevID(getCurrentTime());
		}
		
		mAreaData = mDataControl.getAreaData();
		mAlarmData = mDataControl.getAlarmData();	
		mModeData = mDataControl.getModeData();
		
		// The network is queried only while no areas are cached, so later calls reuse the data
		// already in mAreaData. Zone info is loaded before the electric list, and both sequences
		// are updated only after both are loaded.
		if(mAreaData.getAreaSize() == 0){		
		    /* electirc instence */		    
			if(DataControl.mRemoteLogin == true)
				mAreaInfoParam = SmartSocket.PToSGetElectricZone(DataControl.mUniqueId);
			else
				mAreaInfoParam = SmartSocket.GetZoneInfo(DataControl.mByteIp, DataControl.mPort.shortValue());
			mAreaData.refreshAreaInfo(mAreaInfoParam);
			
			if(DataControl.mRemoteLogin == true)
				mElectricParam = SmartSocket.PToSGetElectric(DataControl.mUniqueId);
			else
			    mElectricParam = SmartSocket.GetElectricFile(DataControl.mByteIp, DataControl.mPort.shortValue());
			mAreaData.refreshAreaElectricInfo(mElectricParam);	
			
			// update the electric info
			mAreaData.updateAreaSequence();
			mAreaData.updateElectricSequence(); 
		}
		// The area adapters must exist before the gallery is set up, because its selection
		// listener shows mAreaListAdapter.get(position).
		updateAlarmSpinner();
		updateAreaList();
		updateGallery();
	}
	
	public void updateAlarmSpinner(){
		// SpinnerView
        BaseAdapter ba = new BaseAdapter(){
        	@Override
            public int getCount() {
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
				// Maps the spinner position to a mode index, then to an image index, then to a
				// resource id. 0 is used when the typed array has no resource at that index.
				ii.setBackgroundResource(mModeImagesIdArray.getResourceId(mModeData.getModeImagesIndex(mModeData.getModeIndex(position)), 0));  
				// Size is 150 by 150 raw pixels, not scaled by density.
				ii.setLayoutParams(new ViewGroup.LayoutParams(150,150));  
				ll.addView(ii);
				
				TextView tv = new TextView(getActivity());  
				tv.setText(mModeData.getModeName(mModeData.getModeIndex(position)));  
				tv.setTextColor(R.color.black);
				tv.setPadding(0, 35, 0 , 0);
				tv.setTextSize(16);
				ll.addView(tv);
				return ll;
			}
        };
        
        mAlarmModeSp.setAdapter(ba);
	}
	
	public void updateAreaList(){
		// Rebuilt from scratch so the list index matches the area index again after areas change.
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
    	    	// Out-of-range types fall back to 0. This keeps getResourceId in bounds; for
    	    	// example, type 50 with a 39-entry array becomes 0. The row is then drawn like a
    	    	// type-0 device.
    	    	if(nDevType >= mDevTypeImages.length() || nDevType < 0)
    	    		nDevType = 0;
    	    	
            	map.put("AreaItemDevImage", mDevTypeImages.getResourceId(nDevType, 0));
            	map.put("ItemTitle", mAreaData.getElectricName(i,j));
            	map.put("ItemContent", "");
            	map.put("ItemState","状态：关");
            	map.put("AreaCheckImage",R.drawable.btn_login_edit_remote_press);
            	// Picks the middle image by device type. Types in the first and fourth groups show
            	// the stop image, type 18 the forward image, and the rest show none.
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
                	map.put("AreaItemMiddleImage", R.drawable.none);
                	map.put("ItemContent","");
            		map.put("ItemState"," ");
            		map.put("AreaCheckImage", R.drawable.none);
            	}			
				listItem.add(map);
    		}
    		
    		lvButtonAdapter listItemAdapter = new lvButtonAdapter(getActivity(), listItem, R.layout.list_item_area,new String[] { "AreaItemDevImage", "ItemTitle", "ItemContent","ItemState","AreaItemMiddleImage","AreaCheckImage" },
                    new int[] { R.id.AreaItemDevImage, R.id.ItemTitle ,R.id.ItemContent ,R.id.ItemState,R.id.AreaItemMiddleImage,R.id.AreaItemcheckbox}
                    );
    		mAreaListAdapter.add(listItemAdapter);
    	}
	}
	
	public void updateGallery(){
    	// mGalleryFlow instence
    	ArrayList<Integer> nIamge = new ArrayList<Integer>();
    	int nAreaSize = 	mAreaData.getAreaSize();
    	for(int i=0; i<nAreaSize; i++)
    	{
    		// Falls back to zone0 when the area's image index has no resource.
    		nIamge.add(mAreaTypeImages.getResourceId(mAreaData.getAreaImages(i), R.drawable.zone0));
    	}   	
		DisplayMetrics dm = new DisplayMetrics();    
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width in pixels is passed to the adapter before the reflected images are
		// created.
		int systemWidth = dm.widthPixels; 
    	ImageAdapter adapter = new ImageAdapter(getActivity(), nIamge);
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
				// Selecting a new area first flips back from the control view if it is open. With
				// overTurnFlag set, changeControlView takes the list branch, so -1 is never used
				// as a device position.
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
	
    private void showListView(){
		// refresh current lisview content.
        updateListViewData();
        
		AnimationSet mTranslaAns = new AnimationSet(true);
		// Slides the list down from one parent height above into place while fading it in, over
		// 400 ms.
		TranslateAnimation mTranslate = new TranslateAnimation(rtp,0.0f,rtp,0.0f,rtp,-1.0f,
				rtp,0.0f);
		AlphaAnimation mAlbha = new AlphaAnimation(0.0f,1.0f);
		
		mTranslaAns.addAnimation(mTranslate);
		mTranslaAns.addAnimation(mAlbha);
		mTranslaAns.setDuration(400);
		mListView.setAnimation(mTranslaAns);
		// mCurrentArea must be below the number of adapters built by updateAreaList().
		mListView.setAdapter(mAreaListAdapter.get(mCurrentArea));
		mAreaText.setText(mAreaData.getAreaName(mCurrentArea));
	}
    
    /**
     * Only position is used; strBtn is not passed on.
     */
    public void onKingTest(int position, String strBtn){
    	changeControlView(position);
    }
    
    // toggles between the area list and the device control view
    public void changeControlView(int position){
    	// overTurnFlag true means the control view is showing. The activity's sliding is disabled
    	// while it shows and enabled again when the list returns.
    	if(overTurnFlag){
    		overTurnFlag = false;
    		hideAnimation(mControlView);
    		showAnimation(mListView);
    		((FragmentChangeActivity)getActivity()).setSlidingEnabled(true);
    	}else{
    		overTurnFlag = true;
    		showControlView(position);
    		((FragmentChangeActivity)getActivity()).setSlidingEnabled(false);
    	}
    }
}
