package com.galmezo.main.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmezo.main.R;
import com.mydemo.data.DataControl;
import com.mydemo.data.DeviceData;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class VideoFragment extends Fragment implements IRegisterIOTCListener {
	private static int rtp = Animation.RELATIVE_TO_PARENT;
	private static int ti = 300;
	public DataControl mDataControl;

	public DeviceData mAreaData;

	private long exitTime;

	private RelativeLayout mAreaFrameCameraView;

	/**
	 * Only bytes 4 and 5 of this id are placed into outgoing packets.
	 */
	private byte[] mSystemDevId = new byte[6];

	private ListView mListView;

	private int mCurrentArea;

	private int mCurrentElecIndex;

	// sends at most once every 500 ms
	public final void ElectricSendCmd(byte Cmd) {
		byte nCmd = Cmd;

		byte[] nSendCmd = new byte[8];

		// Packet layout: bytes 0 and 1 come from the last two device id bytes, then the electric
		// code, the command and the factory byte. All three overloads build the same header.
		nSendCmd[0] = mSystemDevId[4];
		nSendCmd[1] = mSystemDevId[5];

		nSendCmd[2] = mAreaData.getElectricCode(mCurrentArea, mCurrentElecIndex);
		nSendCmd[3] = nCmd;// CMD
		nSendCmd[4] = mAreaData.getElectricFactory(mCurrentArea,
				mCurrentElecIndex);

		// exitTime stays 0 until the first send. After that, calls arriving within 500 ms of the
		// last accepted send are dropped, not queued. Bytes 5 to 7 stay zero.
		if (exitTime == 0) {
			exitTime = System.currentTimeMillis();
			mDataControl.SendElectricCon(nSendCmd);
		} else if (System.currentTimeMillis() - exitTime > 500) {
			exitTime = System.currentTimeMillis();
			mDataControl.SendElectricCon(nSendCmd);
		}
	}

	/**
	 * This overload is not throttled, so each call sends immediately.
	 */
	public final void ElectricSendCmd(byte Cmd, byte value) {
		byte nCmd = Cmd;

		byte[] nSendCmd = new byte[8];

		nSendCmd[0] = mSystemDevId[4];
		nSendCmd[1] = mSystemDevId[5];

		nSendCmd[2] = mAreaData.getElectricCode(mCurrentArea, mCurrentElecIndex);
		nSendCmd[3] = nCmd;// CMD
		nSendCmd[4] = mAreaData.getElectricFactory(mCurrentArea,
				mCurrentElecIndex);
		nSendCmd[5] = value;

		mDataControl.SendElectricCon(nSendCmd);
	}

	/**
	 * Only value[0] to value[2] are read, so the array needs at least three entries. Like the
	 * single-value overload, this one is not throttled.
	 */
	public final void ElectricSendCmd(byte Cmd, byte[] value) {
		byte nCmd = Cmd;

		byte[] nSendCmd = new byte[8];

		nSendCmd[0] = mSystemDevId[4];
		nSendCmd[1] = mSystemDevId[5];

		nSendCmd[2] = mAreaData.getElectricCode(mCurrentArea, mCurrentElecIndex);
		nSendCmd[3] = nCmd;// CMD
		nSendCmd[4] = mAreaData.getElectricFactory(mCurrentArea,
				mCurrentElecIndex);
		nSendCmd[5] = value[0];
		nSendCmd[6] = value[1];
		nSendCmd[7] = value[2];

		mDataControl.SendElectricCon(nSendCmd);
	}

	public final void showAnimation(View v) {

		v.setAnimation(getLeftIn());

		v.setVisibility(View.VISIBLE);

	}

	public final void hideAnimation(View v) {

		v.setAnimation(getLeftOut());

		v.setVisibility(View.GONE);

	}

	public static AnimationSet getLeftIn() {

		AnimationSet set = new AnimationSet(true);

		// Slides in from one parent width to the right while fading in, over ti = 300 ms.
		Animation ta = new TranslateAnimation(rtp, 1, rtp, 0, rtp, 0, rtp, 0);

		Animation aa = new AlphaAnimation(0.0f, 1.0f);

		set.addAnimation(ta);

		set.addAnimation(aa);

		set.setDuration(ti);

		return set;

	}

	public static AnimationSet getLeftOut() {

		AnimationSet set = new AnimationSet(true);

		// Slides out one parent width to the left while fading out.
		Animation ta = new TranslateAnimation(rtp, 0, rtp, -1, rtp, 0, rtp, 0);

		Animation aa = new AlphaAnimation(1.0f, 0.0f);

		set.addAnimation(ta);

		set.addAnimation(aa);

		set.setDuration(ti);

		return set;

	}

	public static AnimationSet getScale() {

		AnimationSet set = new AnimationSet(true);

		// Grows from nothing to full size around its own centre while alpha runs from opaque to
		// transparent.
		Animation ss = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		Animation aa = new AlphaAnimation(1.0f, 0.0f);

		set.addAnimation(ss);

		set.addAnimation(aa);

		set.setDuration(ti);

		return set;

	}

	public boolean isCamerashow() {

		// isShown is true only if this view and all its ancestors are visible and attached to a
		// window.
		return mAreaFrameCameraView.isShown();

	}

	public boolean isListViewShow() {

		return mListView.isShown();

	}

	public class lvButtonAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, Object>> mAppList;
		private LayoutInflater mInflater;
		private Context mContext;
		private String keyString[];
		private int valueViewID[];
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
		 * From and to are copied, so later changes to the caller's arrays do not affect the
		 * adapter. getView reads view ids 0 to 5 and keys 0, 1, 2, 4 and 5, so both arrays need at
		 * least six entries.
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

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView != null) {

				// The holder field is shared by all rows and is reassigned on every call before
				// use.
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

			HashMap<String, Object> appInfo = mAppList.get(position);

			if (appInfo != null) {

				String aname = (String) appInfo.get(keyString[1]);

				String contentText = (String) appInfo.get(keyString[2]);

				String stateText = "";
				// The list position doubles as the electric index within mCurrentArea. List order
				// must therefore match the order in mAreaData.
				int nStatus = mAreaData
						.getElectricStatus(mCurrentArea, position);
				byte[] nStatusByte = mAreaData.getElectricStatusValue(
						mCurrentArea, position);

				int nType = mAreaData.getElectricType(mCurrentArea, position);

				// Rows are recycled, so the box is cleared first. Otherwise a row could keep the
				// checked state of a previously bound device. A type matching no branch ends with
				// empty state text and an unchecked box.
				holder.mCheckBox.setChecked(false);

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

					if (nStatus == 0) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (18 == nType)
				{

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

					if (-16 == nStatus) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (10 == nType)
				{

					if (2 == nStatus) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (9 == nType || 35 == nType)
				{

					if (23 == nStatus) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (7 == nType || 8 == nType || 19 == nType)
				{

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

					if (60 == nStatus) {

						stateText = getString(R.string.text_close_status);

					} else {

						stateText = getString(R.string.text_open_status);
						holder.mCheckBox.setChecked(true);

					}

				} else if (14 == nType)
				{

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

				// These entries are unboxed from Integer, so each row map must hold non-null
				// Integer values under keys 0, 4 and 5.
				int devButtonDrawable = (Integer) appInfo.get(keyString[0]);
				int middleButtonId = (Integer) appInfo.get(keyString[4]);
				int checkBoxId = (Integer) appInfo.get(keyString[5]);

				holder.devName.setText(aname);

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
				// Listeners are rebuilt on every bind because a recycled view must point at its
				// new position.
				holder.devButton.setOnClickListener(new devButtonListener(
						position));
				holder.middleButton.setOnClickListener(new middleButtonListener(
						position, holder.devState));

				holder.mCheckBox.setOnClickListener(new checkboxListener(
						position, holder.devState, holder.mCheckBox));

			}

			return convertView;

		}

		class devButtonListener implements View.OnClickListener {

			private int position;

			devButtonListener(int pos) {

				position = pos;

			}

			public void onClick(View v) {

				v.getId();
				mCurrentDevType = mAreaData.getElectricType(mCurrentArea,
						position);
				// This sets the device that later ElectricSendCmd calls address. Type 26 updates
				// the selection but skips onKingTest.
				mCurrentElecIndex = position;
				if (26 != mCurrentDevType) {
					onKingTest(position, "devButton");
				}
			}
		}
	}

	private void changeColor(double angle) {

		// The angle is expected in radians from 0 to 2π, mapping onto levels 0 to 255. For
		// example, an angle of π gives 127.5, which truncates to 127, and computeRGB(127) yields R
		// 0, G 255, B 252.
		int rgbLevel = (int) ((angle / (2 * Math.PI)) * 255);

		byte[] rgbArray = computeRGB(rgbLevel);

		ElectricSendCmd((byte) 0xf2, rgbArray);
	}

	private byte[] computeRGB(int colorLevel) {

		byte[] rgbArray = new byte[3];

		// RED start

		if (42 >= colorLevel) {

			rgbArray[0] = (byte) 255;

			// The rising ramps step 6 per level and peak at 42 * 6 = 252, so they never pass 255.
			// Values above 127 go out as negative Java bytes with the same bit pattern.
			rgbArray[1] = (byte) (colorLevel * 6);

			rgbArray[2] = (byte) 0;

		} else if (42 < colorLevel && 85 >= colorLevel) {

			// Decreasing ramps can undershoot zero at the top of their band: level 85 gives 255 -
			// 43 * 6 = -3, so it is clamped to 0. The same holds at levels 170 and 255.
			int nC = 255 - (colorLevel - 42) * 6;

			if (nC <= 0) {
				nC = 0;
			}

			rgbArray[0] = (byte) nC;

			rgbArray[1] = (byte) 255;

			rgbArray[2] = (byte) 0;

		} else if (85 < colorLevel && 127 >= colorLevel) {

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

			rgbArray[0] = (byte) 255;

			rgbArray[1] = (byte) 0;

			int nC = 255 - (colorLevel - 212) * 6;

			if (nC <= 0) {
				nC = 0;
			}

			rgbArray[2] = (byte) nC;

		}

		// Only levels 0 to 255 are covered. A level above 255 matches no branch and returns an
		// all-zero array.
		return rgbArray;
	}

	private void changeBrightness(double angle) {

		double brightness = angle / (2 * Math.PI);
		Log.d("LightDebug", "the brightness is :    " + brightness);
		// Full turn: 255 becomes byte 0xFF (-1 in Java); a half turn gives 127. An angle beyond 2π
		// no longer fits the 0 to 255 range.
		byte rgbLevel = (byte) (255 * (brightness));

		ElectricSendCmd((byte) 0xf3, rgbLevel);

	}

	private void switchColorMode(boolean isColor) {

		// Colour mode is sent as 0x02 and the other mode as 0x01, through the throttled
		// single-byte overload? No: through the unthrottled overload with a value byte.
		ElectricSendCmd((byte) 0xf1, isColor ? ((byte) 0x02) : ((byte) 0x01));

	}

	public static byte[] getCurrentTime() {
		new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// getYear counts from 1900, so modulo 100 leaves the last two digits of the year. getMonth
		// is zero-based, hence the +1. The result is six bytes: year, month, day, hour, minute,
		// second.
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
