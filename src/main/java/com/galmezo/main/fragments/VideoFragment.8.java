package com.galmezo.main.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmezo.main.R;
import com.mydemo.data.DeviceData;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * Fragment that turns taps on a device list into device commands. The list rows are bound to
 * mAreaData for the area in mCurrentArea.
 */
public class VideoFragment extends Fragment implements IRegisterIOTCListener{

	/**
	 * Every row listener writes mCurrentElecIndex and mCurrentDevType before it acts, so they
	 * always describe the most recently tapped row.
	 */
	private int mCurrentElecIndex;
	private int mCurrentArea;
	public DeviceData mAreaData;
	private int mCurrentDevType;

	/**
	 * Every row has the same four controls: left, middle and right buttons, a device button and a
	 * checkbox. Each listener keeps the row position it was built with.
	 */
	public class lvButtonAdapter extends BaseAdapter {
		class leftButtonListener implements OnClickListener {

			private int position;
			private TextView textView;

			leftButtonListener(int pos, View text) {
				position = pos;
				textView = (TextView) text;
			}

			@Override
			public void onClick(View v) {
				v.getId();
				byte Cmd;
				mCurrentDevType = mAreaData.getElectricType(mCurrentArea,
						position);
				mCurrentElecIndex = position;
				// Only these types and type 14 react. For any other type the left button does
				// nothing: no status is stored, no command is sent and the text stays as it is.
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

		class middleButtonListener implements OnClickListener {

			private int position;
			private TextView textView;

			middleButtonListener(int pos, View text) {
				position = pos;
				textView = (TextView) text;
			}

			@Override
			public void onClick(View v) {
				v.getId();
				byte Cmd;
				mCurrentDevType = mAreaData.getElectricType(mCurrentArea,
						position);
				mCurrentElecIndex = position;

				// Type 18 is handled here with command 23, but the right button and the checkbox
				// send it command 1. Unlisted types do nothing.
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
				v.getId();
				byte Cmd;
				mCurrentDevType = mAreaData.getElectricType(mCurrentArea,
						position);
				mCurrentElecIndex = position;

				// The open text is set before the type is checked. Only type 14 replaces it, with
				// the up text.
				textView.setText(getString(R.string.text_open_status));

				// Defaults for types not listed below. A command of 0 with three zero bytes is
				// still sent, but no status is stored for them.
				Cmd = 0;
				byte Value[] = new byte[3];

				if (5 == mCurrentDevType) {
					// Stored as a signed byte, so -15 is 0xF1, -12 is 0xF4 and -16 is 0xF0.
					Cmd = -15;
					// Type 5 is the only type that puts a nonzero byte into Value. Every other
					// type sends three zero bytes.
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

		class devButtonListener implements OnClickListener {

			private int position;

			devButtonListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View v) {
				v.getId();
				mCurrentDevType = mAreaData.getElectricType(mCurrentArea,
						position);
				mCurrentElecIndex = position;

				// Type 26 rows record the tap but never reach onKingTest.
				if(26 != mCurrentDevType){
    				onKingTest(position, "devButton");
    			}
    			
			}
		}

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

				// CompoundButton toggles itself before this listener runs, so isChecked() is
				// already the new state: checked means switch on.
				if (checkBox.isChecked() == true) {
					textView.setText(getString(R.string.text_open_status));

					byte Cmd = 0;
					byte Value[] = new byte[3];
					// This table matches the right button's table but covers more types. If one is
					// changed without the other, the two controls send different commands for the
					// same type.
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
						Cmd = 2;
						mAreaData.setElectricStatus(mCurrentArea, position,
								Cmd, Value);
						// Inside this group, these types show the up and down texts instead of
						// open and close.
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
						textView.setText("");
					}

					// Checking sends the command with its Value bytes. Unchecking sends the
					// command alone.
					ElectricSendCmd(Cmd, Value);
				} else {
					textView.setText(getString(R.string.text_close_status));

					byte Cmd = 0;
					if (5 == mCurrentDevType) {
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
						// Type 10 has no off command here. It returns before anything is sent,
						// leaving the close text that was set above.
						if (10 == mCurrentDevType) {
							return;

						}
						// For other unknown types the label is cleared and command 0 is still
						// sent.
						textView.setText("");

					}

					ElectricSendCmd(Cmd);

				}

			}
		}
	}
}
