/*
 * Hosts seven content fragments stacked in one frame, plus a left menu in a sliding drawer, and
 * shows one at a time by hiding and showing them. mShowFragmentIndex records which fragment is
 * visible, and key presses, activity results and layout click handlers are forwarded according to
 * it. DataControl is given mHandler, so its messages refresh fragments or end a login refresh. A
 * connectivity receiver re-initialises the socket layer when the network changes. After a process
 * restore, saved login fields are pushed back into DataControl and SplashActivity is started
 * instead of building the fragments.
 */
package com.galmezo.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galmezo.main.R;
import com.galmezo.main.fragments.AlarmFragment;
import com.galmezo.main.fragments.AreaFragment;
import com.galmezo.main.fragments.EnvironmentFragment;
import com.galmezo.main.fragments.LeftMenuFragment;
import com.galmezo.main.fragments.MainFragment;
import com.galmezo.main.fragments.ModeFragment;
import com.galmezo.main.fragments.StyleFragment;
import com.galmezo.main.fragments.VideoFragment;
import com.mydemo.data.AccountData;
import com.mydemo.data.DataControl;
import com.mydemo.data.NetworkProber;
import com.mydemo.data.SmartHomeLog;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.SlidingMenu.CanvasTransformer;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.touchhome.net.SmartSocket;

import java.util.Timer;
import java.util.TimerTask;

/**************************************************
 * fragment管理activity，只负责管理fragment，没有实际功能
 * 负责登录
 **************************************************/

public class FragmentChangeActivity extends SlidingFragmentActivity {

	
	/**
	 * Candidate transitions for the menu behind the content; setMenuAnimation installs a canvas
	 * transformer only for the one equal to SLIDINGANIMATION.
	 */
	private static final int ZOOM_ANIMATION = 1;
	private static final int SLIDE_ANIMATION = 2;
	private static final int SCALE_ANIMATION = 3;

	/**
	 * Gates the extra work in handler messages 1 and 2: going back to LoginActivity on failure,
	 * and clearing the flag itself after the first successful refresh.
	 */
	private boolean isOnCreating=false;//判断activity是不是在onCreate中
	
	/**
	 * Index map used everywhere below: 0 ModeFragment, 1 AreaFragment, 2 StyleFragment, 3
	 * AlarmFragment, 4 EnvironmentFragment, 5 MainFragment, 6 VideoFragment. The casts in the
	 * handlers depend on this order.
	 */
	private Fragment[] mContent = new Fragment[7];
	/**
	 * Index into mContent of the fragment now shown; initFragmentView sets it to 5 (main), and
	 * every hide/show pair updates it so the next switch hides the right fragment.
	 */
	private int mShowFragmentIndex = 0;
	private long exitTime = 0;
	
	/**
	 * Holds SLIDE_ANIMATION, so the cubic slide transformer is the one installed.
	 */
	private int SLIDINGANIMATION = SLIDE_ANIMATION;
	
	/**
	 * Created only by switchContent(7) and cancelled by handler messages 1 and 2 when the refresh
	 * reports back.
	 */
	private ProgressDialog pd;
	private Handler mHandler;
	
	private DataControl mDataControl = DataControl.getInstance();//获取数据控制类实例
	private AccountData mAccountData;//存放用户数据的类的引用
	/**
	 * Static, so the two-press exit window belongs to the class rather than to one activity
	 * instance; exitBy2Click sets it and a timer clears it.
	 */
	private static Boolean isExit = false;
	
	//网络状态变化广播接收者
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		// Reacts only to CONNECTIVITY_ACTION. It reloads the account data, calls GetPanlID three
		// times and then InitUDP, and waits one second. Only then does it re-read the remote flag
		// for the current account index and record the probed network state.
		@Override
		public void onReceive(Context context, Intent intent) {
			int sNetState,i;
			String action = intent.getAction();
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
		
					//监测到网络变化，断开再连接
					mAccountData.refreshAccountData();
					for(i=0;i<3;i++){
						SmartSocket.GetPanlID();
					}
					SmartSocket.InitUDP();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Remote or local mode is taken from the freshly refreshed account list, so a
					// network change can move the app between the two modes.
					mDataControl.setRemoteLoginState(mAccountData.getAccountIsRemote(mDataControl.accountIndex));
					sNetState =NetworkProber.getNetworkState(context);
					
					NetworkProber.setWifiState(sNetState);
				
		
			}
		}
	};	

	/**
	 * Registers the connectivity receiver from a separate thread started in onCreate; onDestroy
	 * unregisters it.
	 */
	class StartReceiver extends Thread{
		@Override
		public void run() {
			initOnReceiver();
		};
	}
	//处理handle信息
	@SuppressLint("HandlerLeak")
	private void initHandle() {
		// Message codes from DataControl: 1 refresh failed, 2 refresh succeeded, 5 alarms
		// refreshed, 6 area list changed, 7 alarm title changed, 8 alarm list reload. Codes not
		// listed are ignored.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch(what)
				{
				case 1://登录失败
					System.out.println("login error");
					Toast.makeText(getApplicationContext(), getString(R.string.toast_text_refresh_data_failed), Toast.LENGTH_SHORT).show();
					pd.cancel();
					// Only during the first load does a failure send the user back to
					// LoginActivity and close this activity; a later manual refresh just shows the
					// toast.
					if(isOnCreating){	
						Intent intent=new Intent(FragmentChangeActivity.this,LoginActivity.class);
						startActivity(intent);
						finish();
					}
					
					
					break;
					
				case 2://登录成功
					System.out.println("login success");

					Toast.makeText(getApplicationContext(), getString(R.string.toast_text_refresh_data_successed), Toast.LENGTH_SHORT).show();
					
					// On the first successful load, the mode, area and style fragments are
					// refreshed and the flag is cleared, so later successes take the else branch.
					// That branch refreshes only mode and area and closes the progress dialog
					// opened by switchContent(7).
					if(isOnCreating){	
						((ModeFragment)mContent[0]).updateData();
						System.out.println("ModeFragment update success");
						((AreaFragment)mContent[1]).updateData();
						System.out.println("AreaFragment update success");
						((StyleFragment)mContent[2]).updateData();
						System.out.println("StyleFragment update success");
						isOnCreating=false;
						}else{
							((ModeFragment)mContent[0]).updateData();
							((AreaFragment)mContent[1]).updateData();	
							pd.cancel();
						}					
					break;
					
				/*************************************报警*****************************************/
				case 5://刷新报警信息成功
					System.out.println("REFRESH_ALARM_SUCCESSED");
					((AlarmFragment)mContent[3]).updateAlarmInfo();
					System.out.println("REFRESH_ALARM_SUCCESSED   finish updateAlarmInfo");
					System.out.println("REFRESH_ALARM_SUCCESSED   finish switchContent");
					
				break;
				
				case 6:
					((AreaFragment)mContent[1]).updateListViewData();
					break;	
					
				case 7:
					((AlarmFragment)mContent[3]).updateTitleInfo();
					break;	
					
				case 8:
					((AlarmFragment)mContent[3]).refershAlarmList();
					break;	
				}
			}
		};
	}

	/**
	 * Shows a one-button dialog whose text is the alarm message passed in; the button only
	 * dismisses it.
	 */
	public void showAlarmDialog(String nAlarmData){
		
		new AlertDialog.Builder(this).setTitle(getString(R.string.alertdialog_text_new_alarm_info)).setMessage(nAlarmData)
		.setPositiveButton(getString(R.string.btn_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
			}
		})
		.show();
					 	
			}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("is onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.content_frame);
		
		new StartReceiver().start();
		
		initHandle();
		
		mAccountData = mDataControl.getAccountData();
		// A non-null bundle means the system recreated this activity. The login fields written by
		// onSaveInstanceState are handed back to DataControl, recreate state is flagged, and
		// SplashActivity is started to log in again. This activity then finishes, so the fragments
		// are never built on this path.
		if(savedInstanceState != null){
			
			SmartHomeLog.ActivityStartLog("is onReCreate LeftMenuActivity");
			boolean isRemote = savedInstanceState.getBoolean("isRemote");
			String userName = savedInstanceState.getString("userName");
			String userPwd = savedInstanceState.getString("userPwd");
			String userIp = savedInstanceState.getString("userIp");
			short userPort = savedInstanceState.getShort("userPort");
			// The key is spelt "accounName" here and in onSaveInstanceState; both must change
			// together or the account name comes back null.
			String accountName = savedInstanceState.getString("accounName");
			System.out.println(userName + userIp + userPort+isRemote);
			
			// Alarm refreshing is marked as not running before the restart through SplashActivity.
			mDataControl.setGetAlarmRefreshDataRunState(false);
			
			mDataControl.SetUserIpAndPort(userIp, userPort,accountName);
			mDataControl.SetUserNameAndPassword(userName, userPwd);	
			mDataControl.setRemoteLoginState(isRemote,false);
			mDataControl.setReCreateState(true);
			savedInstanceState.clear();
			mDataControl.myLog("leftMenuActivity  reOnCreate");
			Intent intentSplashActivity=new Intent(FragmentChangeActivity.this,SplashActivity.class);
			startActivity(intentSplashActivity);
			System.out.println("savedInstance is clear");
			finish();

		}else{ 
			
			// The handler must be registered with DataControl before the fragments exist, because
			// replies can arrive as soon as alarm loading starts below.
			mDataControl.setControlHandler(mHandler,this);

			initFragmentView();
			mDataControl.getAlarmData().getDataBaseAlarmInfo();
			// Periodic alarm refresh is started only in remote login mode; the locally stored
			// alarms are loaded in both modes.
			if(mDataControl.getRemoteLoginState()){
				mDataControl.startRefreshAlarm();
			}		
			// Message 8 is queued ahead of the Runnable below, so the alarm list reloads before
			// any screen from getMainPos is opened.
			mHandler.sendEmptyMessage(8);//刷新一下报警界面
			// Opens the screen that MainActivity picked with setMainPos, once the fragments have views.
			mHandler.post(new Runnable(){
				public void run() {
					int pos = DataControl.getMainPos();
					if(1 == pos) showDevice(); else if(3 == pos) showAlarm(); else if(10 == pos) showVideo();
				}
			});

		}
		
	}

	//注册网络变化监听类
	private void initOnReceiver(){
		// Listens only for connectivity changes; mReceiver checks the action again anyway.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver,mFilter);
	}
	
	@Override
	protected void onDestroy() {
		System.out.println("FirstAcvity --->onDestory");
		// Pairs with the registration made by StartReceiver.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		System.out.println("FirstAcvity --->onPause");
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		System.out.println("FirstAcvity --->onRestart");
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		// When the activity returns to the front, only the visible fragment is refreshed, and only
		// if it is mode, area, style or environment. Alarm, main and video are left as they were.
		if(1 == mShowFragmentIndex){
			((AreaFragment)mContent[1]).updateData();
		}else if(2 == mShowFragmentIndex){
			((StyleFragment)mContent[2]).updateData();
		}else if(0 == mShowFragmentIndex){
			((ModeFragment)mContent[0]).updateData();
		}else if(4 == mShowFragmentIndex){
			((EnvironmentFragment)mContent[4]).updateData();
		}
		
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		System.out.println("FirstAcvity --->onStart");
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		System.out.println("FirstAcvity --->onStop");
		super.onStop();
	}
	
	/**
	 * Adds all seven fragments to the same container, hides every one, then shows only
	 * MainFragment, so all later switching is done with hide and show, never replace. Index 5 is
	 * recorded as visible to match.
	 */
	private void initFragmentView() {
		System.out.println("start initFragmentView");
		// 初始化fragment
		mContent[0] = new ModeFragment();
		mContent[1] = new AreaFragment();
		mContent[2] = new StyleFragment();
		mContent[3] = new AlarmFragment();
		mContent[4] = new EnvironmentFragment();
		mContent[5] = new MainFragment();
		mContent[6] = new VideoFragment();
		System.out.println("initContent successed");
		// set the Above View
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mContent[0]).commit();
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mContent[1]).commit();
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mContent[2]).commit();
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mContent[3]).commit();
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mContent[4]).commit();
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mContent[5]).commit();
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mContent[6]).commit();
		System.out.println("add fragment successed");
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		System.out.println("set behindContent successed");
		// set the Behind fragment
		getSupportFragmentManager().beginTransaction().
			replace(R.id.menu_frame, new LeftMenuFragment()).commit();
		//hide all
		int nContentSize = mContent.length;
		// Each hide is a separate asynchronous transaction, committed after the adds, so the later
		// show of index 5 is applied last.
		for(int i = 0; i < nContentSize; i++){
			getSupportFragmentManager().beginTransaction().hide(mContent[i]).commit();
		}
		//show main
		getSupportFragmentManager().beginTransaction().show(mContent[5]).commit();
		mShowFragmentIndex = 5;
		// 设置动画
		setMenuAnimation();
		System.out.println("set animation successed");
	}

	/**
	 * Configures the drawer: no parallax on the behind view, a shadow, an offset from resources,
	 * 35% fade and full-screen drag. It then picks one canvas transformer for the behind menu.
	 */
	private void setMenuAnimation(){
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		setSlidingActionBarEnabled(true);
		sm.setBehindScrollScale(0.0f);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		if(ZOOM_ANIMATION == SLIDINGANIMATION){
			sm.setBehindCanvasTransformer(new CanvasTransformer()
			{
				public void transformCanvas(Canvas canvas, float percentOpen)
				{
					// Scales linearly from 75% to 100% as the menu opens; for example, half open
					// gives 0.5*0.25+0.75 = 0.875.
					float scale = ((float)(percentOpen * 0.25 + 0.75));
					canvas.scale(scale, scale, canvas.getWidth() / 2, canvas
							.getHeight() / 2);
				}
			});
		}else if(SLIDE_ANIMATION == SLIDINGANIMATION){
			sm.setBehindCanvasTransformer(new CanvasTransformer()
			{
				public void transformCanvas(Canvas canvas, float percentOpen)
				{
					// Cubic ease-out, (p-1)^3+1. At p = 0.5 the ratio is 0.875, so the menu is
					// shifted down by 12.5% of the canvas height; at p = 0 it is a full height
					// down and at p = 1 it is in place.
					float interpolatedRatio = (float) Math.pow(percentOpen - 1,3) + 1;
					canvas.translate(0.0f, canvas.getHeight() * (1 - interpolatedRatio));
				}
			});
		}else if(SCALE_ANIMATION == SLIDINGANIMATION){
			sm.setBehindCanvasTransformer(new CanvasTransformer()
			{
				public void transformCanvas(Canvas canvas, float percentOpen)
				{
					// Stretches the menu horizontally from the left edge in proportion to how far
					// it is open, with height unchanged.
					canvas.scale(percentOpen, 1, 0, 0);
				}
			});
		}
	}
	
	/**
	 * Writes the login details that the restore branch of onCreate reads back; the keys must match
	 * that branch exactly.
	 */
	public void onSaveInstanceState(Bundle outState){

		outState.putString("userIp", mDataControl.getStringIp());
		outState.putShort("userPort", mDataControl.getPort());
		outState.putBoolean("isRemote", mDataControl.getRemoteLoginState());
		outState.putString("userName", mDataControl.getUserName());
		outState.putString("userPwd", mDataControl.getUserPwd());
		outState.putString("accounName", mDataControl.getAccountName());
		super.onSaveInstanceState(outState);
	}
	
	//show devices fragment
		public void showDevice(){
			getSupportFragmentManager().beginTransaction().hide(mContent[5]).commit();
			mShowFragmentIndex = 1;
			getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
			((AreaFragment)mContent[mShowFragmentIndex]).updateData();
			getSlidingMenu().showContent();
		}
		
		//show alarm fragment
		public void showAlarm(){
			getSupportFragmentManager().beginTransaction().hide(mContent[5]).commit();
			mShowFragmentIndex = 3;
			getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
			getSlidingMenu().showContent();
		}
		
		//show video fragment
		public void showVideo(){
			getSupportFragmentManager().beginTransaction().hide(mContent[5]).commit();
			mShowFragmentIndex = 6;
			getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
			((VideoFragment)mContent[mShowFragmentIndex]).onClickCameraShowBtn();
			getSlidingMenu().showContent();
		}
		
		/**订阅主题，处理fragment与left mune fragment的耦合
		 * @param position
		 */
		public void switchContent(int position){
			switch(position)
			{
			case 0://mainFragment
				getSupportFragmentManager().beginTransaction().hide(mContent[mShowFragmentIndex]).commit();
				mShowFragmentIndex = 5;
				getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
				((MainFragment)mContent[mShowFragmentIndex]).updateData();
				break;
			case 1://Device Manager Fragment
			case 2://Style Change Fragment
				getSupportFragmentManager().beginTransaction().hide(mContent[mShowFragmentIndex]).commit();
				mShowFragmentIndex = position - 1;
				getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
				// Show transactions commit asynchronously, so the refresh is delayed 500 ms to run
				// after the fragment is visible. It re-reads mShowFragmentIndex when it runs, so
				// it refreshes whatever is visible then.
				new Handler().postDelayed(new Runnable(){
					public void run() {
						if(0 == mShowFragmentIndex)
							((ModeFragment)mContent[mShowFragmentIndex]).updateData();
						else if(1 == mShowFragmentIndex)
							((AreaFragment)mContent[mShowFragmentIndex]).updateData();
						else if(2 == mShowFragmentIndex)
							((StyleFragment)mContent[mShowFragmentIndex]).updateData();
					}
				}, 500);
				break;
			case 3://Alarm Manager Fragment

				getSupportFragmentManager().beginTransaction().hide(mContent[mShowFragmentIndex]).commit();
				mShowFragmentIndex = 3;
				getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();

				break;
			case 4://显示环境参数界面
				getSupportFragmentManager().beginTransaction().hide(mContent[mShowFragmentIndex]).commit();
				mShowFragmentIndex = 4;
				getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
				((EnvironmentFragment)mContent[mShowFragmentIndex]).updateData();
				
				break;
			case 5:
				Intent intentAccountActivity = new Intent(FragmentChangeActivity.this, AccountManageActivity.class);
				startActivity(intentAccountActivity);	
				return;
			case 6:
				// Setup is refused in remote login mode, with a toast saying editing is not
				// available remotely.
				if(mDataControl.getRemoteLoginState() == true){
					Toast.makeText(FragmentChangeActivity.this, "远程不能使用编辑功能", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intentSetupActivity = new Intent(FragmentChangeActivity.this, SystemSetupActivity.class);
				startActivity(intentSetupActivity);
				return;
			case 7:
				// Starts a login-data refresh and opens the progress dialog; handler message 1 or
				// 2 closes it when the result arrives.
				mDataControl.getLoginData();
				pd = ProgressDialog.show(FragmentChangeActivity.this, 
						getString(R.string.progress_text_refreshing_data), 
						getString(R.string.progress_text_alarm_getting_data));
				return;
			case 8:
				// Sends the user to the home screen and then ends the whole process with
				// System.exit.
				Intent i= new Intent(Intent.ACTION_MAIN);//匹配规则
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				System.exit(0);
			default:
				break;
			}
			getSlidingMenu().showContent();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back never leaves a sub-screen directly; it returns to the main fragment (index 5)
			// and closes the drawer. On area and style, a first press calls changeControlView(-1)
			// while their list is not showing, and only a press with the list showing goes to
			// main. On main it starts the two-press exit. The superclass is not called for any
			// key.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(0 == mShowFragmentIndex){
					getSupportFragmentManager().beginTransaction().hide(mContent[0]).commit();
					mShowFragmentIndex = 5;
					getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
					getSlidingMenu().showContent();
				}else if(1 == mShowFragmentIndex){
					if(!((AreaFragment)mContent[1]).isListViewShow()){
						((AreaFragment)mContent[1]).changeControlView(-1);
					}else{
					getSupportFragmentManager().beginTransaction().hide(mContent[1]).commit();
					mShowFragmentIndex = 5;
					getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
					getSlidingMenu().showContent();
					}	
				}else if(2 == mShowFragmentIndex){
					if(!((StyleFragment)mContent[2]).isListViewShow()){
						((StyleFragment)mContent[2]).changeControlView(-1);
					}else{
					getSupportFragmentManager().beginTransaction().hide(mContent[2]).commit();
					mShowFragmentIndex = 5;
					getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
					getSlidingMenu().showContent();
					}
				}else if(3 == mShowFragmentIndex){
					getSupportFragmentManager().beginTransaction().hide(mContent[3]).commit();
					mShowFragmentIndex = 5;
					getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
					getSlidingMenu().showContent();
				}else if(4 == mShowFragmentIndex){
					getSupportFragmentManager().beginTransaction().hide(mContent[4]).commit();
					mShowFragmentIndex = 5;
					getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
					getSlidingMenu().showContent();
				}else if(5 == mShowFragmentIndex){
					exitBy2Click();
				}else if(6 == mShowFragmentIndex){
					getSupportFragmentManager().beginTransaction().hide(mContent[6]).commit();
					mShowFragmentIndex = 5;
					getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
					getSlidingMenu().showContent();
				}	
				return false;
			}

			return false;
		}
		/*
		 * 作用：两次点击退出
		 */
		private void exitBy2Click() {
			// A first press shows a toast and arms a Timer that clears isExit after 2000 ms and
			// then cancels itself. A second press inside that window finishes, goes to the home
			// screen and ends the process.
			Timer tExit = null;
			if (isExit == false) {
				isExit = true; // 准备退出
				tExit = new Timer();
				Toast.makeText(getApplicationContext(), getString(R.string.exit),
						Toast.LENGTH_SHORT).show();
				final Timer timer = tExit;
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
						timer.cancel();
					}
				}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

			} else {
				finish();
				Intent i= new Intent(Intent.ACTION_MAIN);//匹配规则
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				System.exit(0);
			}
		}
		
		// 各子界面返回后数值更新
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {       
			// requestCode is ignored; the result code and the visible fragment decide the refresh.
			// Area and style refresh on 101 to 104 and rebuild their device edit view on 1041;
			// mode refreshes on 110 and environment on 888. Any other code does nothing.
			if(1 == mShowFragmentIndex){        
				switch (resultCode) {
				case 101:
					((AreaFragment)mContent[1]).updateData();
					break;
				case 102:
					((AreaFragment)mContent[1]).updateData();
					break;
				case 103:
					((AreaFragment)mContent[1]).updateData();
					break;	
					
				case 104:
					((AreaFragment)mContent[1]).updateData();
					break;
					
				case 1041:
					((AreaFragment)mContent[1]).restartDevEditView();
					break;
					
				}
					
			} else if(2 == mShowFragmentIndex){
				
				switch (resultCode) {
				case 101:
					((StyleFragment)mContent[2]).updateData();
					break;
				case 102:
					((StyleFragment)mContent[2]).updateData();
					break;
				case 103:
					((StyleFragment)mContent[2]).updateData();
					break;	
					
				case 104:
					((StyleFragment)mContent[2]).updateData();
					break;
					
				case 1041:
					((StyleFragment)mContent[2]).restartDevEditView();
					break;
					
				}
				
			}else if(0 == mShowFragmentIndex){
				
				switch (resultCode) {
					
				case 110:
					((ModeFragment)mContent[0]).updateData();
					break;
					
				}
			}else if(4 == mShowFragmentIndex){
				
				switch (resultCode) {
				
					case 888:
						((EnvironmentFragment)mContent[4]).updateData();
						break;
						
				}
			}
		}
		
		/**
		 * Like the onClick methods below it, this forwards a view click to the visible fragment if
		 * it is area (1), style (2) or video (6); for any other index the click is dropped.
		 */
		public void onClickAirControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickAirControl(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickAirControl(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickAirControl(v);
			}				
		}
		
		public void onClickDaikinControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickDaikinControl(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickDaikinControl(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickDaikinControl(v);
			}
		}
		
		public void onClickNewFanControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickNewFanControl(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickNewFanControl(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickNewFanControl(v);
			}
		}
		
		public void onClickAutoControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickAutoControl(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickAutoControl(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickAutoControl(v);
			}
		}
		
		public void onClickProjectorControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickProjectorControl(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickProjectorControl(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickProjectorControl(v);
			}
		}
		
		public void onClickWatercontrol(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickWatercontrol(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickWatercontrol(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickWatercontrol(v);
			}
		}
		
		public void onClickMusicControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickMusicControl(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickMusicControl(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickMusicControl(v);
			}
		}

		public void onClickCameraShowBtn(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickCameraShowBtn(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickCameraShowBtn(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickCameraShowBtn(v);
			}
		}
		
		public void onClickRibbonControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickRibbonControl(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickRibbonControl(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickRibbonControl(v);
			}
		}
		
		public void onClickRackControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickRackControl(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickRackControl(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickRackControl(v);
			}
		}
		
		public void onClickTvControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickTvControl(v);
			}else if(2 == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickTvControl(v);				
			}else if(6 == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickTvControl(v);
			}
		}

		public void onClickLEDControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickLEDControl(v);
			}else if(2  == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickLEDControl(v);				
			}else if(6  == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickLEDControl(v);
			}
		}
		
		public void onClickDiNuanControl(View v){
			if(1 == mShowFragmentIndex){
				((AreaFragment)mContent[1]).onClickDiNuanControl(v);
			}else if(2  == mShowFragmentIndex){
				((StyleFragment)mContent[2]).onClickDiNuanControl(v);	
			}else if(6  == mShowFragmentIndex){
				((VideoFragment)mContent[6]).onClickDiNuanControl(v);
			}
		}
		
		/**
		 * Always forwards to ModeFragment, whatever fragment is visible.
		 */
		public void onModeAddShow(View v){
			((ModeFragment)mContent[0]).onModeAddShow(v);	
		}
		/**
		 * Turns dragging of the sliding menu on or off, so a fragment can stop the drawer from
		 * opening.
		 */
		public void setSlidingEnabled(boolean b){
			getSlidingMenu().setSlidingEnabled(b);
		}
}
