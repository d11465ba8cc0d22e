package com.galmezo.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.galmezo.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

	@Test
	public void armFromMainActivity() throws Exception {
		login(false);
		MainActivity main = start(MainActivity.class);
		View tile = main.findViewById(R.id.alarm_status);
		tile.performClick();
		settle(500);
		System.out.println("panel " + (char) panel.armStatus + " toast " + ShadowToast.getTextOfLatestToast() + " bg " + shadowOf(tile.getBackground()).getCreatedFromResId() + " arm " + R.drawable.arm);
		tile.performClick();
		settle(500);
		System.out.println("panel " + (char) panel.armStatus + " toast " + ShadowToast.getTextOfLatestToast() + " bg " + shadowOf(tile.getBackground()).getCreatedFromResId() + " disarm " + R.drawable.disarm);
	}
}
