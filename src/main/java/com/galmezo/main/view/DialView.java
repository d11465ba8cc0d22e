package com.galmezo.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形调节盘：取色盘或亮度盘，带指针。
 * The angle runs clockwise from 3 o'clock, 0 to 2 pi, the way SweepGradient lays out its colours,
 * so the plate under the pointer is the colour or brightness that the angle stands for.
 * A touch moves the pointer there and sends message 1 to the handler.
 */
public class DialView extends View {

	private static final int[] COLOR_PLATE = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.RED };
	private static final int[] BRIGHTNESS_PLATE = { Color.BLACK, Color.WHITE };

	private Handler mHandler;
	private boolean mColorPlate;
	private double mAngle = 0;
	private Paint mPlatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPointerPaint.setColor(Color.DKGRAY);
		mPointerPaint.setStrokeWidth(6);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	//设置取色盘(true)或亮度盘(false)
	public void setColorPlate(boolean isColor) {
		mColorPlate = isColor;
		invalidate();
	}

	//指针角度，弧度0到2π
	public double getPointerAngle() {
		return mAngle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Leaves a 10% margin inside the smaller half-side for the pointer knob.
		float r = Math.min(cx, cy) * 0.9f;
		// Rebuilt on every draw because the centre follows the current size.
		mPlatePaint.setShader(new SweepGradient(cx, cy, mColorPlate ? COLOR_PLATE : BRIGHTNESS_PLATE, null));
		canvas.drawCircle(cx, cy, r, mPlatePaint);
		float px = cx + (float) (Math.cos(mAngle) * r);
		float py = cy + (float) (Math.sin(mAngle) * r);
		canvas.drawLine(cx, cy, px, py, mPointerPaint);
		canvas.drawCircle(px, py, 12, mPointerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// atan2 gives -pi to pi with y pointing down, so positive angles run clockwise. For
			// example, 12 o'clock is -pi/2 and becomes 3pi/2.
			double angle = Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f);
			mAngle = angle < 0 ? angle + 2 * Math.PI : angle;
			invalidate();
			// setHandler must be called before the first touch.
			mHandler.sendEmptyMessage(1);
		}
		// Claiming every event keeps the MOVE events of the gesture coming here.
		return true;
	}
}
