/*
 * A Gallery subclass whose only constructor hands the layout context and attributes straight to
 * Gallery.
 */
package com.galmezo.main.galleryflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 区域图片画廊
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
