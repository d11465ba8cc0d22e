package com.galmezo.main.fragments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galmezo.main.AppTestBase;
import com.galmezo.main.R;
import com.galmezo.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import panel.AppStart;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class T3ScratchTest extends AppTestBase {
	@Test
	public void look() throws Exception {
		login(false);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.existing_equipment).performClick();
		Activity a = follow(main);
		System.out.println("SCREEN " + a.getClass());
		for (String s : AppStart.texts(a)) System.out.println("  T " + s);
		AppStart.savePng(a, new File("/tmp/t3-device.png"));
	}
}
