/*
 * Stand-in for the camera SDK's Monitor view (com.tutk.IOTC), written from the app's calls: while
 * a camera is attached it draws the camera's plain frame colour.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class Monitor extends View {

	private Camera mCamera;

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachCamera(Camera camera, int channel) {
		mCamera = camera;
		invalidate();
	}

	public void deattachCamera() {
		mCamera = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCamera != null)
			canvas.drawColor(Camera.FRAME_COLOR);
	}
}
