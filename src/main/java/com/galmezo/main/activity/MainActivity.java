/*
 * Runs the app's main screen: a status tile that sends arm or disarm commands, three tiles that
 * open FragmentChangeActivity, a settings button, and an edit dropdown for areas and devices.
 * onCreate builds one DataControl and takes its AlarmData and area DeviceData, which the listeners
 * read when tapped. DataControl is also given mHandler, which turns its result codes into toasts.
 * The tile background is set when a command is sent, while AlarmData changes only once DataControl
 * updates it. The back key must be pressed twice within two seconds to leave.
 */
package com.galmezo.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galmezo.main.R;
import com.mydemo.data.AlarmData;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	/**
	 * Static, so shared by every MainActivity instance; true from a first back press until the
	 * timer resets it 2000 ms later.
	 */
	private static Boolean isExit = false;
	private PopupWindow mPopupWindow;
	private ListView mPopupListView;
	RelativeLayout alarmStatus;
	public DeviceData mAreaData;
	RelativeLayout existingEquipment;
	RelativeLayout alarmRecording;
	RelativeLayout alarmVideo;
	Button setting;
	/**
	 * Only zero versus nonzero matters: it limits the first-tap arm branch to the first tap of
	 * this activity instance.
	 */
	int armClickCount = 0;
	private DataControl mDataControl;
	private AlarmData mAlarmData;
	private RelativeLayout mEditButton;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread, where Toast may be shown. Codes 6000 to 6005 pick a success or failure string for
	 * each of three commands; any other code is ignored.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6000: {
				Toast.makeText(
						MainActivity.this.getApplicationContext(),
						MainActivity.this.getString(R.string.text_alarm_successed),
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 6001: {
				Toast.makeText(
						MainActivity.this.getApplicationContext(),
						MainActivity.this.getString(R.string.text_alarm_failed),
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 6002: {
				Toast.makeText(
						MainActivity.this.getApplicationContext(),
						MainActivity.this
								.getString(R.string.text_at_home_alarm_successed),
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 6003: {
				Toast.makeText(
						MainActivity.this.getApplicationContext(),
						MainActivity.this
								.getString(R.string.text_at_home_alarm_failed),
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 6004: {
				Toast.makeText(
						MainActivity.this.getApplicationContext(),
						MainActivity.this
								.getString(R.string.text_disalarm_successed),
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 6005: {
				Toast.makeText(
						MainActivity.this.getApplicationContext(),
						MainActivity.this
								.getString(R.string.text_disalarm_failed),
						Toast.LENGTH_SHORT).show();
			}
				break;
			default:
				break;
			}
		};
	};

	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The listeners below use mDataControl, mAlarmData and mAreaData, so these must be set
		// before any tap can arrive.
		mDataControl = new DataControl();
		mAlarmData = mDataControl.getAlarmData();
		mAreaData = mDataControl.getAreaData();

		mDataControl.setControlHandler(mHandler,
				MainActivity.this.getApplicationContext());

		// Run before the edit listener is attached so mPopupWindow is never null when the edit
		// button is tapped.
		initPopupWindow();

		alarmStatus = (RelativeLayout) findViewById(R.id.alarm_status);
		existingEquipment = (RelativeLayout) findViewById(R.id.existing_equipment);
		alarmRecording = (RelativeLayout) findViewById(R.id.alarm_recording);
		alarmVideo = (RelativeLayout) findViewById(R.id.alarm_video);
		setting = (Button) findViewById(R.id.main_setting);
		mEditButton = (RelativeLayout) findViewById(R.id.main_frame_menu_edit_btn);
		mEditButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While remote login is reported, the menu is never shown and a fixed toast
				// appears instead.
				if(mDataControl.getRemoteLoginState())
				{
					Toast.makeText(
							MainActivity.this.getApplicationContext(),
							"远程不能使用编辑功能",
							Toast.LENGTH_SHORT).show();
				}else
				{
					// Skipping an already visible popup keeps a second tap from re-anchoring it.
					if (!mPopupWindow.isShowing()) 
					{
						mPopupWindow.showAsDropDown(mEditButton,0,0);
					}
				}
			}
		});
		
		alarmStatus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Only a first tap with the status neither 'A' nor 'B' takes this branch: it arms,
				// and the switch below sends nothing for that status, so one tap sends one command.
				if (armClickCount == 0 && mAlarmData.getmAlarmStatus() != 'A' && mAlarmData.getmAlarmStatus() != 'B') {
					mDataControl.ArmOrDisarm((byte) 'B', 1);
					alarmStatus.setBackgroundResource(R.drawable.arm);
				}
				armClickCount++;
				// DataControl updates mAlarmData only when the result arrives, after this tap.
				int nAlarmStatus = mAlarmData.getmAlarmStatus();
				// Example: status 'B' sends 'A' with 3 and shows the disarm image; status 'A'
				// sends 'B' with 1 and shows the arm image. After the first tap, any other status
				// sends nothing and leaves the image unchanged.
				switch (nAlarmStatus) {
				case 'A': {
					mDataControl.ArmOrDisarm((byte) 'B', 1);
					alarmStatus.setBackgroundResource(R.drawable.arm);
				}
					break;
				case 'B': {
					mDataControl.ArmOrDisarm((byte) 'A', 3);
					alarmStatus.setBackgroundResource(R.drawable.disarm);
				}
					break;
				default:
					break;
				}
			}
		});

		existingEquipment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The tiles differ only in the static value stored here before
				// FragmentChangeActivity starts; finish() removes this screen, so back will not
				// return to it.
				DataControl.setMainPos(1);
				Intent intent = new Intent(MainActivity.this,
						FragmentChangeActivity.class);
				MainActivity.this.startActivity(intent);
				MainActivity.this.finish();
			}
		});

		alarmRecording.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DataControl.setMainPos(3);
				Intent intent = new Intent(MainActivity.this,
						FragmentChangeActivity.class);
				MainActivity.this.startActivity(intent);
				MainActivity.this.finish();
			}
		});

		alarmVideo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DataControl.setMainPos(10);
				Intent intent = new Intent(MainActivity.this,
						FragmentChangeActivity.class);
				MainActivity.this.startActivity(intent);
				MainActivity.this.finish();
			}
		});

		// Unlike the tiles, settings does not finish this activity, so leaving settings returns
		// here.
		setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this,
						SystemSetupActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});

	}

	public void initPopupWindow()
	{
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_window, null);
		
		// Binds each map's "text" entry to the popup_item view; the list order from
		// getPopupWindowData fixes the positions the switch below tests.
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), getPopupWindowData(),
				R.layout.popup_item, new String[] { "text" },
		    new int[] { R.id.popup_item });
		mPopupListView = (ListView)view.findViewById(R.id.popup_listview);
		mPopupListView.setAdapter(adapter);
		mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) 
			{
				// Positions 0 to 3 are area edit, area add, device edit and device add. Every item
				// except area add needs at least one area: with getAreaSize() returning 0, tapping
				// position 2 shows a toast and the popup stays open. A started activity always
				// dismisses the popup.
				switch (position) 
				{
				case 0:	
					if (mAreaData.getAreaSize() == 0)
					{
					    Toast.makeText(MainActivity.this.getApplicationContext(),
							MainActivity.this.getString(R.string.text_add_area_data), Toast.LENGTH_SHORT).show();
					}
					else
					{
					    startActivityForResult(new Intent(getApplicationContext(), AreaEditActivity.class),101);
						mPopupWindow.dismiss();
					}
					break;

				case 1:
					startActivityForResult(new Intent(getApplicationContext(), AreaAddActivity.class),102);
					mPopupWindow.dismiss();
					break;

				case 2:
					if (mAreaData.getAreaSize() == 0)
					{
					    Toast.makeText(MainActivity.this.getApplicationContext(),
							MainActivity.this.getString(R.string.text_add_area_data), Toast.LENGTH_SHORT).show();
					}
					else
					{
					    startActivityForResult(new Intent(getApplicationContext(), DeviceEditActivity.class),103);
						mPopupWindow.dismiss();
					}
					break;

				case 3:
					if (mAreaData.getAreaSize() == 0)
					{
					    Toast.makeText(MainActivity.this.getApplicationContext(),
								MainActivity.this.getString(R.string.text_add_area_data), Toast.LENGTH_SHORT).show();
					}
					else
					{
					    startActivityForResult(new Intent(getApplicationContext(), DeviceAddActivity.class),103);
						mPopupWindow.dismiss();
					}
					break;
				default:
			    	break;
				}
			}
		});
		// The width of 400 is in pixels; the height wraps the list.
		mPopupWindow = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background plus setOutsideTouchable lets a tap outside close the popup; setFocusable
		// lets the popup take key events while shown.
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_blockbg_normal_selectlist));  
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
	}

	/**
	 * Each row is a one-entry map under "text"; adding, removing or reordering rows shifts the
	 * positions handled in initPopupWindow.
	 */
	private List<Map<String, String>> getPopupWindowData() 
	{  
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: presses at 0 s and 1.5 s leave the app; presses at 0 s and 2.5 s only show the
        // toast again and restart the two-second window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!isExit){
                isExit = true;
                final Timer tExit = new Timer();
        	    Toast.makeText(MainActivity.this.getApplicationContext(),
					MainActivity.this.getString(R.string.exit), Toast.LENGTH_SHORT).show();
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false; // 取消退出
                        tExit.cancel();
                    }
                }, 2000);
            }else{
                // Brings the home screen forward, then System.exit(0) ends the whole process
                // rather than only finishing this activity.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
                System.exit(0);  
            }
        }
        // Returns false for every key, back included, and never calls super.
        return false;
    }
}
