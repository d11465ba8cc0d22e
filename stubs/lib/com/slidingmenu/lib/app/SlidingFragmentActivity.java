/*
 * Stand-in for SlidingFragmentActivity (com.slidingmenu.lib.app), written from the app's calls: a
 * support FragmentActivity whose content view goes above the menu inside a SlidingMenu. Nothing
 * touches the window before setContentView, so requestWindowFeature still works after onCreate.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
		super.setContentView(mSlidingMenu);
	}

	/**
	 * Optional here; the library's activity throws if this was never called.
	 */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}

	// There is no title bar here; the content view is all that slides.
	public void setSlidingActionBarEnabled(boolean b) {
	}
}
