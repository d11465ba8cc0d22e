/*
 * A bare View subclass with only the constructor used for inflation from layout XML; it overrides
 * no drawing or input handling.
 */
package com.galmezo.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 摄像头视图类型，VideoFragment只声明了它
 */
public class ViewCamera extends View {

	public ViewCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
