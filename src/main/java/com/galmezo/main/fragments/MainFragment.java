/*
 * Runs the home screen. A status tile arms or disarms through a DataControl, other tiles switch
 * the host FragmentChangeActivity to devices, alarms, video or its side menu, and an edit button
 * opens a four-item popup for the area and device screens. onCreateView inflates the layout and
 * runs initControl, which creates mDataControl, registers mHandler, builds the popup and wires the
 * listeners. mHandler repaints the status tile and shows a toast when an arm or disarm result
 * arrives, while updateData sets the same background from the stored status on demand.
 */
package com.galmezo.main.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galmezo.main.R;
import com.galmezo.main.activity.AreaAddActivity;
import com.galmezo.main.activity.AreaEditActivity;
import com.galmezo.main.activity.DeviceAddActivity;
import com.galmezo.main.activity.DeviceEditActivity;
import com.galmezo.main.activity.FragmentChangeActivity;
import com.mydemo.data.AlarmData;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment{

	RelativeLayout alarmStatus;//报警状态
	RelativeLayout existingEquipment;//已有设备
	RelativeLayout alarmRecording;//报警录音	
	RelativeLayout alarmVideo;//报警视频

	Button setting;//个人设置

	private RelativeLayout mEditButton;//编辑按钮
	
	private RelativeLayout mMainFrameView= null;
	/**
	 * Built once in initPopupWindow, which initControl calls before the edit button listener can
	 * use it.
	 */
	private PopupWindow mPopupWindow;
	private ListView mPopupListView;
	private DataControl mDataControl = null;
	private AlarmData mAlarmData = null;
	/**
	 * Area store whose size gates three of the four popup actions.
	 */
	public DeviceData mAreaData = null;
	/**
	 * Counts status tile taps; it only grows, so the first-tap branch in the status listener can
	 * run at most once per fragment instance.
	 */
	int armClickCount=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainFrameView = (RelativeLayout) inflater.inflate(R.layout.main, container, false);
		initControl();
		return mMainFrameView;
	}

	/**
	 * Needs mMainFrameView already inflated, since every view lookup here searches it.
	 */
	public void initControl(){
		mDataControl = new DataControl();
		mAlarmData = mDataControl.getAlarmData();
		mAreaData = mDataControl.getAreaData();
		mDataControl.setControlHandler(mHandler, getActivity());

		/**编辑菜单弹出框**/
		initPopupWindow();

		alarmStatus = (RelativeLayout)mMainFrameView.findViewById(R.id.alarm_status);
		existingEquipment = (RelativeLayout)mMainFrameView.findViewById(R.id.existing_equipment);
		alarmRecording = (RelativeLayout)mMainFrameView.findViewById(R.id.alarm_recording);
		alarmVideo = (RelativeLayout)mMainFrameView.findViewById(R.id.alarm_video);
		setting = (Button)mMainFrameView.findViewById(R.id.main_setting);

		mEditButton = (RelativeLayout) mMainFrameView
				.findViewById(R.id.main_frame_menu_edit_btn);
		mEditButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Under remote login the popup is never shown; a toast appears instead.
				if (mDataControl.getRemoteLoginState()) {
					Toast.makeText(getActivity(), "远程不能使用编辑功能",
							Toast.LENGTH_SHORT).show();
				} else {
					// The isShowing check keeps a second tap from showing the popup again while it
					// is open.
					if (!mPopupWindow.isShowing()) {
						mPopupWindow.showAsDropDown(mEditButton, 0, 0);
					}
				}
			}
		});

		//关于报警状态的监听	  
		alarmStatus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A first tap with the status neither 65 nor 66 sends an arm command and shows the
				// arm background; for those two the switch below sends the one command.
				if(armClickCount==0 && mAlarmData.getmAlarmStatus()!=65 && mAlarmData.getmAlarmStatus()!=66){
					mDataControl.ArmOrDisarm((byte) 66, 1);
					alarmStatus.setBackgroundResource(R.drawable.arm);
				}
				armClickCount++;
				 // Example: status 65 skips the first branch and sends one arm command here,
				 // status 66 sends one disarm, and any other status on the first tap sends only
				 // the arm command from the branch above.
				 int nAlarmStatus = mAlarmData.getmAlarmStatus();
			        switch(nAlarmStatus) {
			        case 65:
			        	mDataControl.ArmOrDisarm((byte) 66, 1);
			            break;
			        case 66:
			        	mDataControl.ArmOrDisarm((byte) 65, 3);
			            break;
			        default:
			            break;
			        }
			}
		});

		/**关于已有设备**/
		existingEquipment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((FragmentChangeActivity)getActivity()).showDevice();
			}
		});

		/**报警录音**/
		alarmRecording.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((FragmentChangeActivity)getActivity()).showAlarm();
			}
		});

		/**报警视频**/
		alarmVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the static play flag on DataControl before asking the host for the video
				// screen.
				DataControl.setPlayVoide(true);
				((FragmentChangeActivity)getActivity()).showVideo();
			}
		});

		/**个人设置**/
		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((FragmentChangeActivity)getActivity()).toggle();
			}
		});	

	}

	//根据布防状态更新报警状态按钮的背景(已设防或已撤防)
	public void updateData(){
		// Builds a new DataControl and registers mHandler again on each call, replacing the
		// instance initControl created.
		mDataControl = new DataControl();
		mAlarmData = mDataControl.getAlarmData();
		mDataControl.setControlHandler(mHandler, getActivity());
		// Only 65 and 66 change the background; any other status leaves the tile as it was.
		int nAlarmStatus = mAlarmData.getmAlarmStatus();
		switch(nAlarmStatus) {
		case 65:
			alarmStatus.setBackgroundResource(R.drawable.disarm);
			break;
		case 66:
			alarmStatus.setBackgroundResource(R.drawable.arm);
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressLint("ShowToast") 
		public void handleMessage(Message msg) {
			// A result that arrives after the fragment left its activity shows nothing.
			if(!isAdded()) return;
			int what = msg.what;
			switch(what) {
			case 6000:
				// Success codes also repaint the tile, 6000 with the arm background and 6004 with
				// disarm, while failures only toast; other codes, such as the at-home pair, are
				// ignored here.
				alarmStatus.setBackgroundResource(R.drawable.arm);
				Toast.makeText(getActivity(), getString(R.string.text_alarm_successed), Toast.LENGTH_SHORT).show();
				break;
			case 6001:
				Toast.makeText(getActivity(), getString(R.string.text_alarm_failed), Toast.LENGTH_SHORT).show();
				break;
			case 6004:
				alarmStatus.setBackgroundResource(R.drawable.disarm);
				Toast.makeText(getActivity(), getString(R.string.text_disalarm_successed), Toast.LENGTH_SHORT).show();
				break;
			case 6005:
				Toast.makeText(getActivity(), getString(R.string.text_disalarm_failed), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};              

	//弹出框的信息
	public void initPopupWindow(){
		// Inflated without a parent because it becomes the PopupWindow's content below.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window, null);
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), getPopupWindowData(), R.layout.popup_item, new String[]{"text"}, new int[]{R.id.popup_item});
		mPopupListView = (ListView)view.findViewById(R.id.popup_listview);
		mPopupListView.setAdapter(adapter);
		mPopupListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position follows getPopupWindowData's order: 0 area edit, 1 area add, 2
				// device edit, 3 device add.
				switch(position) {
				case 0:
					//编辑区域调用的函数                    
					if (mAreaData.getAreaSize() == 0) {
						// With no areas the popup stays open and only a toast is shown.
						Toast.makeText(getActivity(), getString(R.string.text_add_area_data), Toast.LENGTH_SHORT).show();
					} else { 
						startActivityForResult(new Intent(getActivity(), AreaEditActivity.class), 101);
						mPopupWindow.dismiss();
					}
					break;
				// Area add is the one choice that runs with no area check.
				case 1:
					//添加区域调用的函数   
					startActivityForResult(new Intent(getActivity(), AreaAddActivity.class), 102);
					mPopupWindow.dismiss();
					break;
				case 2:
					if (mAreaData.getAreaSize() == 0) {
						Toast.makeText(getActivity(), getString(R.string.text_add_area_data), Toast.LENGTH_SHORT).show();
					} else {                        
						// Device edit and device add both use request code 103.
						startActivityForResult(new Intent(getActivity(), DeviceEditActivity.class), 103);
						mPopupWindow.dismiss();
					}
					break;
				case 3:
					//添加设备调用的函数                    
					if (mAreaData.getAreaSize() == 0) {
						Toast.makeText(getActivity(), getString(R.string.text_add_area_data), Toast.LENGTH_SHORT).show();
					} else {                                            
						startActivityForResult(new Intent(getActivity(), DeviceAddActivity.class), 103);
						mPopupWindow.dismiss();
					}
					break;
				default:
					break;
				}
			}
		});
		// Width is 400 pixels, and the height wraps the four rows.
		mPopupWindow = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_blockbg_normal_selectlist));
		// With the background drawable set and focus enabled, a tap outside or the back key
		// dismisses the popup.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
	}

	/**
	 * The order of the four entries defines the positions handled in initPopupWindow's switch, so
	 * reordering here changes which screen each row opens.
	 */
	private List<Map<String, String>> getPopupWindowData(){
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("text", getString(R.string.text_area_edit));
		list.add(map);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("text", getString(R.string.text_area_add));
		list.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("text", getString(R.string.text_dev_edit));
		list.add(map3);
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("text", getString(R.string.text_dev_add));
		list.add(map4);
		return list;
	}

}
