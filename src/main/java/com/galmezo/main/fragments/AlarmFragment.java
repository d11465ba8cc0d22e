/*
 * Runs the alarm screen. Three buttons send arm, at-home arm and disarm commands through a
 * DataControl, a title shows the current arm status, and a list shows alarm records with a delete
 * action on each row. onCreateView must run first, because it creates mDataControl and mAlarmData
 * and registers mHandler, which turns DataControl result codes into toasts. updateTitleInfo,
 * refershAlarmList and updateAlarmInfo are public and read mAlarmData each time they run;
 * updateAlarmInfo also raises a dialog for the first record and, under remote login, a
 * notification. Each list rebuild sets a fresh lvButtonAdapter, whose row delete button opens a
 * confirm dialog that deletes the record and rebuilds the list.
 */
package com.galmezo.main.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmezo.main.R;
import com.galmezo.main.activity.AlarmCodeSelectActivity;
import com.galmezo.main.activity.FragmentChangeActivity;
import com.mydemo.data.AlarmData;
import com.mydemo.data.DataControl;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmFragment extends Fragment {
	
    private RelativeLayout mAlarmFrameView = null;
    
    private TextView mListViewTitle = null;
    private ListView mListView = null;
    private Button mBtnAlarmSet = null;
    private Button mBtnLeft = null;
    private Button mBtnAlarm = null;
    private Button mBtnAlarmAtHome = null;
    private Button mBtnDisAlarm = null;
    
    /**
     * Created anew in each onCreateView; every command, area lookup and remote-login check in this
     * fragment goes through this instance.
     */
    private DataControl mDataControl = null;
    /**
     * Taken from mDataControl; it holds the arm status read by updateTitleInfo and the alarm
     * records the list is built from.
     */
    private AlarmData mAlarmData = null;
    
    /**
     * Row chosen for deletion, kept until the confirm button reads it; a second deleteAlarmInfo
     * call before confirming replaces it.
     */
    private int mDeleteAlarmInfoPosition = 0;
    
    /**
     * Result codes come back in pairs: 6000/6001 arm success/failure, 6002/6003 at-home arm,
     * 6004/6005 disarm. Any other code is ignored, and so is a message arriving after the
     * fragment detaches.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
        	// Without this check, getActivity() would be null and getString would throw for a
        	// message delivered after detach.
        	if(!isAdded()) return;
        	int what = msg.what;
        	switch(what) {
	            case 6000:
	            	Toast.makeText(getActivity().getApplicationContext(), getString(R.string.text_alarm_successed), Toast.LENGTH_SHORT).show();
	                break;
	            case 6001:
	            	Toast.makeText(getActivity().getApplicationContext(), getString(R.string.text_alarm_failed), Toast.LENGTH_SHORT).show();
	                break;
	            case 6002:
	            	Toast.makeText(getActivity().getApplicationContext(), getString(R.string.text_at_home_alarm_successed), Toast.LENGTH_SHORT).show();
	                break;
	            case 6003:
	            	Toast.makeText(getActivity().getApplicationContext(), getString(R.string.text_at_home_alarm_failed), Toast.LENGTH_SHORT).show();
	                break;	                
	            case 6004:
	            	Toast.makeText(getActivity().getApplicationContext(), getString(R.string.text_disalarm_successed), Toast.LENGTH_SHORT).show();
	                break;
	            case 6005:
	            	Toast.makeText(getActivity().getApplicationContext(), getString(R.string.text_disalarm_failed), Toast.LENGTH_SHORT).show();
	                break;
	            default:
	                break;
        	}
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	// attachToRoot is false so the container adds the returned view itself; every findViewById
    	// below searches this layout.
    	mAlarmFrameView = (RelativeLayout)inflater.inflate(R.layout.alarm_frame, container, false);
        mDataControl = new DataControl();
        mAlarmData = mDataControl.getAlarmData();
        // mHandler is the handler given to DataControl here, and the switch above is the only
        // place its result codes are handled.
        mDataControl.setControlHandler(mHandler, getActivity());
        mListViewTitle = (TextView)mAlarmFrameView.findViewById(R.id.alarm_frame_listview_title);
        mListView = (ListView)mAlarmFrameView.findViewById(R.id.alarm_frame_alarminfo_listview);

        mBtnAlarmSet = (Button)mAlarmFrameView.findViewById(R.id.alarm_frame_menu_edit_btn);
        mBtnAlarmSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the alarm code selection screen; no result is requested back.
                Intent intent = new Intent(getActivity(), AlarmCodeSelectActivity.class);
                startActivity(intent);
            }
        });
        mBtnLeft = (Button)mAlarmFrameView.findViewById(R.id.alarm_frame_menu_btn);
        mBtnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentChangeActivity)getActivity()).toggle();
            }
        });
        mBtnAlarm = (Button)mAlarmFrameView.findViewById(R.id.alarm_frame_control_alarm);
        mBtnAlarmAtHome = (Button)mAlarmFrameView.findViewById(R.id.alarm_frame_control_alarmathome);
        mBtnDisAlarm = (Button)mAlarmFrameView.findViewById(R.id.alarm_frame_control_disalarm);
        mBtnAlarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Arm: byte 66 with second argument 1, answered by the 6000 or 6001 toast.
				mDataControl.ArmOrDisarm((byte) 66, 1);
			}
		});
        mBtnAlarmAtHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At-home arm: byte 68 with 2, answered by 6002 or 6003.
				mDataControl.ArmOrDisarm((byte) 68, 2);
			}
		});
        mBtnDisAlarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disarm: byte 65 with 3, answered by 6004 or 6005.
				mDataControl.ArmOrDisarm((byte) 65, 3);
			}
		});
        
        return mAlarmFrameView;
    }
    
    //更新Title
    public void updateTitleInfo() {
        // 66 arm, 65 disarm, 68 at-home arm, matching the bytes sent by the three control buttons.
        // Any other status, or a fragment that left its activity, leaves the title unchanged.
        if(!isAdded()) return;
        int nAlarmStatus = mAlarmData.getmAlarmStatus();
        switch(nAlarmStatus) {
        case 66:
            mListViewTitle.setText(getString(R.string.text_alarm_status_alarm));
            break;
        case 65:
            mListViewTitle.setText(getString(R.string.text_alarm_status_disalarm));
            break;
        case 68:
            mListViewTitle.setText(getString(R.string.text_alarm_status_at_home_alarm));
            break;
        default:
            break;
        }
    }
    
    /** 加载告警列表内容  */
    public void refershAlarmList() {
    	  System.out.println("dbg20140310-- start updateAlarmInfo");
          // 生成动态数组，加入数据
          ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
          String nAlarmInfo = null;
          String areaname = null;
          // Row count comes from the refresh records; with zero, a new empty adapter is still set,
          // so the list is cleared.
          int nSize = mAlarmData.getRefreshAlarmInfoSize();
          System.out.println("dbg20140310-- mAlarmData size " + nSize);
          for (int i = 0; i < nSize; i++) {
              nAlarmInfo = mAlarmData.getRefreshAlarmInfoName(i);
              // Each row label is the zone's area name, two spaces, then the record name: area
              // "Hall" and record "Door open" give "Hall  Door open".
              areaname = mDataControl.getAreaData().getElectricAreaNameByAlarmZone(mAlarmData.getRefreshAlarmInfoZone(i));
              nAlarmInfo = areaname + "  " + nAlarmInfo;
              System.out.println("dbg20140310-- mAlarmData name " + nAlarmInfo);
              HashMap<String, Object> map = new HashMap<String, Object>();
              // Only account_name is stored; getView reads the first key alone, so the other two
              // keys need no map values.
              map.put("account_name", nAlarmInfo);
              listItem.add(map);
          }
          // A new adapter replaces the old one on each call, so the list mirrors mAlarmData as it
          // was at call time.
          lvButtonAdapter listItemAdapter = new lvButtonAdapter(getActivity(), listItem,
                  R.layout.list_item_account, new String[] { "account_name",
                          "account_relativelayout", "account_delete" }, new int[] {
                          R.id.list_item_account_name,
                          R.id.list_item_account_relativelayout,
                          R.id.list_item_account_delete });
          System.out.println("dbg20140310-- listItemAdapter ");
          mListView.setAdapter(listItemAdapter);
          System.out.println("dbg20140310-- setAdapter ");
    }
    
    //更新告警内容
    public void updateAlarmInfo() {
        // Same list rebuild as refershAlarmList, except that the record at index 0 is also shown
        // in the host's alarm dialog and, under remote login, posted as a notification.
        System.out.println("dbg20140310-- start updateAlarmInfo");
        // 生成动态数组，加入数据
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        String nAlarmInfo = null;
        String areaname = null;
        int nSize = mAlarmData.getRefreshAlarmInfoSize();
        System.out.println("dbg20140310-- mAlarmData size " + nSize);
        for (int i = 0; i < nSize; i++) {
            nAlarmInfo = mAlarmData.getRefreshAlarmInfoName(i);
            areaname = mDataControl.getAreaData().getElectricAreaNameByAlarmZone(mAlarmData.getRefreshAlarmInfoZone(i));
            nAlarmInfo = areaname + "  " + nAlarmInfo;
            // Only index 0 triggers the alert, so with no records neither dialog nor notification
            // appears.
            if(i == 0) {
            	//显示新来的一条告警
            	((FragmentChangeActivity)getActivity()).showAlarmDialog(nAlarmInfo);
	            //发送Notification
            	if(mDataControl.getRemoteLoginState())	{
                	String serviceName = Context.NOTIFICATION_SERVICE;
                	NotificationManager mNotificationManager =(NotificationManager)getActivity().getSystemService(serviceName);
                	int icon = R.drawable.ic_launcher;
                	CharSequence tickerText = getString(R.string.text_smarthome_alarm_info);
                	long when = System.currentTimeMillis();
                	// Uses the older Notification constructor and setLatestEventInfo, with the
                	// sound and vibration defaults combined by bitwise OR.
                	Notification notification = new Notification(icon, tickerText, when);
                	notification.defaults = Notification.DEFAULT_SOUND;
                	notification.defaults |= Notification.DEFAULT_VIBRATE;
                	Context context = getActivity().getApplicationContext();
                	CharSequence contentTitle = getString(R.string.text_smarthome_alarm_info);
                	CharSequence contentText = nAlarmInfo;
                	Intent notificationIntent = new Intent(getActivity(), FragmentChangeActivity.class);
                	// Tapping the notification opens FragmentChangeActivity; request code 0 and no
                	// flags are given.
                	PendingIntent contentIntent = PendingIntent.getActivity(getActivity(),0, notificationIntent, 0);

                	notification.setLatestEventInfo(context, contentTitle,contentText, contentIntent);
                	// The id is fixed at 0, so each new alarm notification replaces one still
                	// shown from an earlier call.
                	mNotificationManager.notify(0, notification);
            	}
            }
            System.out.println("dbg20140310-- mAlarmData name " + nAlarmInfo);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("account_name", nAlarmInfo);
            listItem.add(map);
        }
        lvButtonAdapter listItemAdapter = new lvButtonAdapter(getActivity(), listItem,
                R.layout.list_item_account, new String[] { "account_name",
                        "account_relativelayout", "account_delete" }, new int[] {
                        R.id.list_item_account_name,
                        R.id.list_item_account_relativelayout,
                        R.id.list_item_account_delete });
        System.out.println("dbg20140310-- listItemAdapter ");
        mListView.setAdapter(listItemAdapter);
        System.out.println("dbg20140310-- setAdapter ");
    }
    
    //删除告警信息
    private void deleteAlarmInfo(int position) {
        // Stored in the field because the confirm listener runs later and reads the position from
        // there.
        mDeleteAlarmInfoPosition = position;
        // The title shows the record text at this position; the cancel button has a null listener,
        // so it only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(
                        getString(R.string.btn_delete)
                                + "  "
                                + mAlarmData
                                        .getAlarmInfoContent(position))
                .setPositiveButton(getString(R.string.btn_sure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by record content, looked up again at confirm time
                                // rather than by index, then rebuilds the list from the refresh
                                // records.
                                mAlarmData
                                        .deleteAlarmInfo(mAlarmData
                                                .getAlarmInfoContent(mDeleteAlarmInfoPosition));
                                refershAlarmList();
                            }
                        })
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .show();
    }
    
    /**
     * listView adapter for the alarm records
     * 
     */
    public class lvButtonAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, Object>> mAppList;
        private String[] keyString;
        private int[] valueViewID;
        /**
         * One holder field is shared by all getView calls; each call reassigns it before use, so
         * it is valid only within that call.
         */
        private buttonViewHolder holder;

        /**
         * from and to are copied with System.arraycopy, so later changes to the caller's arrays do
         * not affect binding; getView needs at least three ids and one key.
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

        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across list rebuilds.
            return position;
        }

        /**
         * Removes the row from the adapter's own list and redraws; mAlarmData is not changed.
         */
        public void removeItem(int position) {

            mAppList.remove(position);
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries the holder set as its tag below, which saves
            // repeating the findViewById lookups.
            if (convertView != null) {
                holder = (buttonViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.list_item_account,
                        null);
                holder = new buttonViewHolder();
                holder.accountName = ((TextView) convertView
                        .findViewById(valueViewID[0]));

                holder.listItem = ((RelativeLayout) convertView
                        .findViewById(valueViewID[1]));

                holder.deleteBtn = ((RelativeLayout) convertView
                        .findViewById(valueViewID[2]));

                convertView.setTag(holder);
            }

            // Listeners are set on every bind, not only at inflate, so a recycled row reports its
            // current position rather than the one it was first built for.
            HashMap<String, Object> appInfo = mAppList.get(position);
            if (appInfo != null) {
                String aname = (String) appInfo.get(keyString[0]);
                holder.accountName.setText(aname);
                holder.listItem.setOnClickListener(new devButtonListener(position));
                holder.deleteBtn.setOnClickListener(new deleteButtonListener(position));
            }
            return convertView;
        }

        private class buttonViewHolder {
            TextView accountName;
            RelativeLayout listItem;
            RelativeLayout deleteBtn;
        }

        /**
         * Keeps the position captured at bind time and passes it to deleteAlarmInfo, which asks
         * for confirmation before deleting.
         */
        class deleteButtonListener implements OnClickListener {

            private int position;

            deleteButtonListener(int pos) {
                position = pos;
            }

            @Override
            public void onClick(View v) {
                deleteAlarmInfo(position);
            }
        }

        class devButtonListener implements OnClickListener {

            private int position;

            devButtonListener(int pos) {
                position = pos;
            }

            @Override
            public void onClick(View v) {
            }
        }
    }
}
