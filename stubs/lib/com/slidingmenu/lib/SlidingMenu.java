/*
 * Stand-in for SlidingMenu (com.slidingmenu.lib), written from the app's calls: a ViewGroup with
 * the menu behind and the content above. Shown, the content moves right by the width minus the
 * behind offset and the menu is visible; hidden, the content covers all. No animation.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {

	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private View mBehind;
	private View mAbove;
	private boolean mOpen;
	private boolean mSlidingEnabled = true;
	private int mTouchModeAbove;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadow;
	private CanvasTransformer mTransformer;
	private float mDownX;
	private final int mSlop;

	public SlidingMenu(Context context) {
		super(context);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenu(View v) {
		mBehind = v;
		mBehind.setVisibility(mOpen ? VISIBLE : INVISIBLE);
		addView(v, 0);
	}

	public void setContent(View v) {
		mAbove = v;
		addView(v);
	}

	public boolean isMenuShowing() {
		return mOpen;
	}

	public void showMenu() {
		setOpen(true);
	}

	public void showContent() {
		setOpen(false);
	}

	public void toggle() {
		setOpen(!mOpen);
	}

	private void setOpen(boolean open) {
		mOpen = open;
		if (mBehind != null)
			mBehind.setVisibility(open ? VISIBLE : INVISIBLE);
		requestLayout();
		invalidate();
	}

	public void setSlidingEnabled(boolean b) {
		mSlidingEnabled = b;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setBehindOffsetRes(int id) {
		mBehindOffset = getResources().getDimensionPixelSize(id);
		requestLayout();
	}

	public void setShadowWidthRes(int id) {
		mShadowWidth = getResources().getDimensionPixelSize(id);
	}

	public void setShadowDrawable(int id) {
		mShadow = getResources().getDrawable(id);
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		mTransformer = t;
	}

	// The menu does not move and does not fade: with no opening motion it is either hidden or
	// fully open, where both effects are nil.
	public void setBehindScrollScale(float scale) {
	}

	public void setFadeDegree(float degree) {
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		if (mBehind != null)
			mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - mBehindOffset), MeasureSpec.EXACTLY), hs);
		if (mAbove != null)
			mAbove.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mBehind != null)
			mBehind.layout(0, 0, menuWidth(), b - t);
		int x = mOpen ? menuWidth() : 0;
		if (mAbove != null)
			mAbove.layout(x, 0, x + r - l, b - t);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != mBehind || mTransformer == null)
			return super.drawChild(canvas, child, drawingTime);
		// The open fraction is how far the content has moved towards its open place.
		float percentOpen = mAbove == null ? 1 : (float) mAbove.getLeft() / Math.max(1, menuWidth());
		canvas.save();
		mTransformer.transformCanvas(canvas, percentOpen);
		boolean r = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return r;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadow != null && mAbove != null) {
			mShadow.setBounds(mAbove.getLeft() - mShadowWidth, 0, mAbove.getLeft(), getHeight());
			mShadow.draw(canvas);
		}
	}

	// Open menu: a touch on the content closes it. Closed menu, full-screen touch mode: a drag to
	// the right opens it.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled || mAbove == null)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			mDownX = ev.getX();
		if (mOpen)
			return ev.getX() >= mAbove.getLeft();
		// Only the full-screen mode opens the menu by a drag here; in the library, margin mode
		// also opens it by a drag from the left edge.
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN && ev.getAction() == MotionEvent.ACTION_MOVE
				&& ev.getX() - mDownX > mSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (mOpen)
				showContent();
			else if (mTouchModeAbove == TOUCHMODE_FULLSCREEN && ev.getX() - mDownX > mSlop)
				showMenu();
		}
		return true;
	}
}
