package com.galmezo.main.fragments;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmezo.main.R;
import com.mydemo.data.AlarmData;
import com.mydemo.data.DeviceData;
import com.mydemo.data.ModeData;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * Shows one control panel per device type for the current area, and turns button presses into
 * one-byte commands passed to ElectricSendCmd.
 */
public class VideoFragment extends Fragment implements IRegisterIOTCListener{

	private int mCurrentArea;

	private int mCurrentElecIndex;

	////////////////////////////////////////////////////////////////////////////////
	//alarm control item
	private LinearLayout mAlarmControlView;

	private Spinner mAlarmModeSp;
	private CheckBox mAlarmModeCheck;
	public AlarmData mAlarmData;
	public DeviceData mAreaData;
	public ModeData mModeData;

	////////////////////////////////////////////////////////////////////////////////
	//control views
	private ListView mListView;
	private LinearLayout mControlView;
	private LinearLayout mAirControlView;
	private LinearLayout mAutoControlView;
	private LinearLayout mDaikinControlView;
	private LinearLayout mDiNuanControlView;
	private LinearLayout mLEDControlView;
	private LinearLayout mMusicControlView;
	private LinearLayout mNewFanControlView;
	private LinearLayout mProjectorControlView;
	private LinearLayout mRackControlView;
	private LinearLayout mRibbonControlView;
	private LinearLayout mTvControlView;
	private LinearLayout mWaterControlView;

	private TextView mAirText;
	private TextView mRibbonText;
	private Button[] mAirBtn;

	private RelativeLayout mDevClose;
	private RelativeLayout mDevOpen;
	private RelativeLayout mDevStop;
	private ImageView mDevImage;
	private TypedArray mDevControlImages;
	private TypedArray mDevControlCloseImages;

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

	private Button mProjectorBtnBack;
	private Button mProjectorBtnMainPage;
	private Button mProjectorBtnMenu;

	private Button mTvBtnBack;
	private Button mTvBtnDigtalChange;
	private Button mTvBtnMainPage;
	private Button mTvBtnMenu;
	private Button mTvBtnMenuChange;
	private Button mTvBtnNoSound;
	private Button mTvBtnSetting;
	private Button mTvBtnSoundMinus;
	private Button mTvBtnSoundPlus;
	private Button mTvBtnStar;
	private Button mTvBtnVideoMinus;
	private Button mTvBtnVideoPlus;
	private Button[] mTvBtnNum;
	private RelativeLayout mTvControlDigtal;
	private RelativeLayout mTvControlMenu;

	// high bit set on a command while the panel is in code mode
	private byte mCodeDataByte = (byte) 0x80;

	/**
	 * These are per-panel code-mode flags, and showControlView clears each one when its panel
	 * opens. While a flag is set, the daikin, music, air and TV handlers OR mCodeDataByte into
	 * every command.
	 */
	private boolean mDaikinCodeState = false;
	private boolean mMusicCodeState = false;
	private boolean mTvCodeState = false;
	private boolean mNewFanCodeState = false;
	private boolean mAirCodeState = false;
	private boolean mProjectorCodeState = false;
	

	private int mCurrentDevType;
	private int mCurrentDevState;
	
	
	/**
	 * Replaces the list with the panel that matches the type of element controlType in
	 * mCurrentArea, and clears that panel's code mode. Returns without touching any view when
	 * controlType is negative or greater than the area's element count.
	 */
	private void showControlView(int controlType){		
	
		if(controlType > mAreaData.getAreaElecSize(mCurrentArea) || controlType < 0 )
			return;
		
		hideAnimation(mListView);	
		showAnimation(mControlView);
////////////////////////////////////////////////////////////////////////////
		mCurrentDevType = mAreaData.getElectricType(mCurrentArea, controlType);
		mCurrentDevState = mAreaData.getElectricStatus(mCurrentArea, controlType);
		// A view can have only one parent, so the previous panel is detached here. Re-adding a
		// cached panel that is still attached would throw IllegalStateException.
		mControlView.removeAllViews();
		switch (mCurrentDevType) {
		case 5:
			mControlView.addView(mLEDControlView);
			break;
			
		case 6:
			mControlView.addView(mAirControlView);
			// Air button names are looked up by mCurrentElecIndex, not by controlType. A non-null
			// array must hold at least 9 names, one per entry of mAirBtn.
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
			// Code mode is cleared just below, so any red code-mode text is reset to black to
			// match.
			for(int i=0;i<9;i++){
				mAirBtn[i].setTextColor(Color.rgb(0, 0, 0));
			}
			
			mAirText.setTextColor(Color.rgb(0, 0, 0));
			mAirText.setText(getString(R.string.video_player_control));
			mAirCodeState = false;
			break;
			
		case 7:
		case 8:
			mControlView.addView(mTvControlView);
			// Opening the panel always leaves code mode off, in the black state that
			// onClickTvControl uses for off. mTvBtnNum must hold 10 buttons.
			mTvCodeState = false;
			mTvBtnVideoMinus.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnVideoPlus.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnSoundPlus.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnSoundMinus.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnBack.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnMenu.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnMainPage.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnNoSound.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnSetting.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnMenuChange.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnDigtalChange.setTextColor(Color.rgb(0, 0, 0));
			mTvBtnStar.setTextColor(Color.rgb(0, 0, 0));
			for(int i=0;i<10;i++){
				mTvBtnNum[i].setTextColor(Color.rgb(0, 0, 0));
			}
			break;
			
		case 9:
		case 35:
			mControlView.addView(mMusicControlView);
			// Opening the panel always leaves code mode off, with text colours matching the off
			// state in onClickMusicControl.
			mMusicCodeState = false;
			mMusicBtnFastForword.setTextColor(Color.rgb(0, 0, 0));
			mMusicBtnFastBackword.setTextColor(Color.rgb(0, 0, 0));
			mMusicBtnSoundPlus.setTextColor(Color.rgb(0, 0, 0));
			mMusicBtnSoundMinus.setTextColor(Color.rgb(0, 0, 0));
			mMusicBtnInOut.setTextColor(Color.rgb(0, 0, 0));
			mMusicBtnMenu.setTextColor(Color.rgb(0, 0, 0));
			mMusicBtnShow.setTextColor(Color.rgb(0, 0, 0));
			mMusicBtnBack.setTextColor(Color.rgb(0, 0, 0));
			mMusicBtnWord.setTextColor(Color.rgb(0, 0, 0));
			mMusicBtnLanguage.setTextColor(Color.rgb(0, 0, 0));
			break;
			
		case 10:
			mControlView.addView(mWaterControlView);
			break;
			
		case 14://rack control
			mControlView.addView(mRackControlView);
			break;
			
		case 16:
			mControlView.addView(mRibbonControlView);
			// A status of -16 shows the close label; any other value shows the open label.
			if(-16 == mAreaData.getElectricStatus(mCurrentArea, mCurrentElecIndex)){
				mRibbonText.setText(getString(R.string.text_ribbon_close));
			}else{
				mRibbonText.setText(getString(R.string.text_ribbon_open));
			}
			break;
			
		case 17://projector
			mControlView.addView(mProjectorControlView);
			mProjectorCodeState = false;
			mProjectorBtnBack.setTextColor(Color.rgb(0, 0, 0));
			mProjectorBtnMainPage.setTextColor(Color.rgb(0, 0, 0));
			mProjectorBtnMenu.setTextColor(Color.rgb(0, 0, 0));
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
			// The zone's mode index is used only when it is not -1 and is below mModeData.size().
			// Otherwise the spinner falls back to its first entry and the check box is cleared.
			int nModeIndex =mAlarmData.getAlarmZoneModeIndex(
							mAreaData.getElectricAlarmZoneIndex(mCurrentArea, mCurrentElecIndex));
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
			
		default:
			mControlView.addView(mAutoControlView);

			// mDevControlImages and mDevControlCloseImages are indexed directly by device type, so
			// both arrays need an entry at every type that reaches this branch.
			mDevImage.setImageDrawable(mDevControlImages.getDrawable(mCurrentDevType));
			// The panel is reused, and the cases below change the stop background and hide open
			// and close. These are reset first, or a panel shown after type 3 would keep those
			// buttons hidden.
			mDevStop.setBackgroundResource(R.drawable.dev_stop);
			mAutoControlView.findViewById(R.id.auto_dev_close).setVisibility(View.VISIBLE);
			mAutoControlView.findViewById(R.id.auto_dev_open).setVisibility(View.VISIBLE);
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
			case 11:
			case 12:
			case 13:
			case 28:
			case 29:
			case 30:
				// These types, like the inner default group, show the closed image on state 1.
				// Types 3 and 18 show it on state 0.
				if (1 == mCurrentDevState) {				
					mDevImage.setImageDrawable(mDevControlCloseImages.getDrawable(mCurrentDevType));
				} 
				mDevClose.setBackgroundResource(R.drawable.dev_down);
				mDevOpen.setBackgroundResource(R.drawable.dev_up);				
				break;
			case 18:
				if (mCurrentDevState == 0) {				
					mDevImage.setImageDrawable(mDevControlCloseImages.getDrawable(mCurrentDevType));
				} 
				mDevClose.setBackgroundResource(R.drawable.air_close);
				mDevOpen.setBackgroundResource(R.drawable.air_open);
				mDevStop.setBackgroundResource(R.drawable.dev_forward);
				break;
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
		// Each command is one byte. The low seven bits pick the key and mCodeDataByte adds 0x80 in
		// code mode: daikin up sends 0x41, or 0xC1 (byte value -63) in code mode. The compound |=
		// narrows the int result back to byte implicitly, so no cast is needed.
		byte Command = (byte) 0x00;
		if(mDaikinCodeState){
			Command |= mCodeDataByte;
		}
		// An id not listed here sends the bare prefix: 0x00, or 0x80 in code mode. Return and
		// filter-cleaning reset leave without sending anything.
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
		
		case R.id.daikin_return:
			changeControlView(-1);
			return;
			
		case R.id.daikin_operationMode:
			Command |= 0x3f;
			break;
			
		case R.id.daikin_filterCleaning_ResetSignal:
			return;
			
		case R.id.daikin_airRegulation:
			Command |= 0x3c;
			break;
		
		// Close and open both send 0x3d.
		case R.id.daikin_close:
			Command |= 0x3d;
			break;
			
		case R.id.daikin_open:
			Command |= 0x3d;
			break;
		}
		
		ElectricSendCmd(Command);
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	//music
	public void onClickMusicControl(View v){
		// Uses the same one-byte layout as onClickDaikinControl: play sends 0x43, or 0xC3 in code
		// mode.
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
			
		// Toggling code mode sends nothing. Red text marks the keys while it is on, and later
		// presses carry the 0x80 bit until it is toggled off or the panel is reopened.
		case R.id.music_code:
			mMusicCodeState = !mMusicCodeState;
			if(mMusicCodeState){
				mMusicBtnFastForword.setTextColor(Color.rgb(255, 0, 0));
				mMusicBtnFastBackword.setTextColor(Color.rgb(255, 0, 0));
				mMusicBtnSoundPlus.setTextColor(Color.rgb(255, 0, 0));
				mMusicBtnSoundMinus.setTextColor(Color.rgb(255, 0, 0));
				mMusicBtnInOut.setTextColor(Color.rgb(255, 0, 0));
				mMusicBtnMenu.setTextColor(Color.rgb(255, 0, 0));
				mMusicBtnShow.setTextColor(Color.rgb(255, 0, 0));
				mMusicBtnBack.setTextColor(Color.rgb(255, 0, 0));
				mMusicBtnWord.setTextColor(Color.rgb(255, 0, 0));
				mMusicBtnLanguage.setTextColor(Color.rgb(255, 0, 0));
			}else{
				mMusicBtnFastForword.setTextColor(Color.rgb(0, 0, 0));
				mMusicBtnFastBackword.setTextColor(Color.rgb(0, 0, 0));
				mMusicBtnSoundPlus.setTextColor(Color.rgb(0, 0, 0));
				mMusicBtnSoundMinus.setTextColor(Color.rgb(0, 0, 0));
				mMusicBtnInOut.setTextColor(Color.rgb(0, 0, 0));
				mMusicBtnMenu.setTextColor(Color.rgb(0, 0, 0));
				mMusicBtnShow.setTextColor(Color.rgb(0, 0, 0));
				mMusicBtnBack.setTextColor(Color.rgb(0, 0, 0));
				mMusicBtnWord.setTextColor(Color.rgb(0, 0, 0));
				mMusicBtnLanguage.setTextColor(Color.rgb(0, 0, 0));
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
		// Each key writes its label or state into mAirText before the command goes out. The label
		// is read from the button, so names set from getAirBtnName appear here. Button one sends
		// 0x3e, or 0xBE in code mode.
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
			
		// Toggling sends nothing. Leaving code mode restores the same heading and black text that
		// showControlView sets.
		case R.id.air_code:
			mAirCodeState = !mAirCodeState;
			if(mAirCodeState){
				for(int i=0;i<9;i++){
					mAirBtn[i].setTextColor(Color.rgb(255, 0, 0));
				}
				mAirText.setText(getString(R.string.text_code));
			}else{
				for(int i=0;i<9;i++){
					mAirBtn[i].setTextColor(Color.rgb(0, 0, 0));
				}
				mAirText.setTextColor(Color.rgb(0, 0, 0));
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
			
		case R.id.air_return:
			changeControlView(-1);
			return;
		}
		
		ElectricSendCmd(Command);
	}
	
	

	////////////////////////////////////////////////////////////////////////////
	public void onClickTvControl(View v){
		// Digit keys one to nine send 0x14 + n (five sends 0x19) and zero sends 0x1e. Outside code
		// mode star sends 0x10.
		byte Command = (byte)0x00;
		if(mTvCodeState){
			Command |=  mCodeDataByte;
		}
		
		switch(v.getId()){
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
			
		// Switching between the digit pad and the menu pad is local and sends no command.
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
			
		// Toggling sends nothing. Red text marks code mode, and the ten digit buttons are
		// recoloured along with the rest.
		case R.id.tv_code:			
			mTvCodeState = !mTvCodeState;
			if(mTvCodeState){
				mTvBtnVideoMinus.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnVideoPlus.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnSoundPlus.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnSoundMinus.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnBack.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnMenu.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnMainPage.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnNoSound.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnSetting.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnMenuChange.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnDigtalChange.setTextColor(Color.rgb(255, 0, 0));
				mTvBtnStar.setTextColor(Color.rgb(255, 0, 0));
				for(int i=0;i<10;i++){
					mTvBtnNum[i].setTextColor(Color.rgb(255, 0, 0));
				}
			}else{
				mTvBtnVideoMinus.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnVideoPlus.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnSoundPlus.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnSoundMinus.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnBack.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnMenu.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnMainPage.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnNoSound.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnSetting.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnMenuChange.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnDigtalChange.setTextColor(Color.rgb(0, 0, 0));
				mTvBtnStar.setTextColor(Color.rgb(0, 0, 0));
				for(int i=0;i<10;i++){
					mTvBtnNum[i].setTextColor(Color.rgb(0, 0, 0));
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
	
}
