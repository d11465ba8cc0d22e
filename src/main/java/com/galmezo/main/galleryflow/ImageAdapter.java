/*
 * Supplies a gallery with one prebuilt ImageView per drawable resource id, each showing the image
 * with a fading mirrored copy beneath it. The caller sets the screen width, then calls
 * createReflectedImages once, and only then lets the gallery ask for views. The views are built
 * once and cached in an array by position, and getView always returns the cached view instead of
 * recycling convertView.
 */
package com.galmezo.main.galleryflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 区域图片适配器：每张图片下面带倒影，大小按屏幕宽度计算
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Integer> mImageIds;
	private ImageView[] mImages;
	private int mSystemWidth;

	public ImageAdapter(Context c, ArrayList<Integer> imageIds) {
		mContext = c;
		mImageIds = imageIds;
		// One slot per resource id; every slot stays null until createReflectedImages fills it.
		mImages = new ImageView[imageIds.size()];
	}

	/**
	 * Must be called with a positive width before createReflectedImages, because a width under 3
	 * gives a zero-width bitmap, which Bitmap.createBitmap rejects.
	 */
	public void setSystemWidth(int width) {
		mSystemWidth = width;
	}

	//生成带倒影的图片：原图宽为屏幕宽度的1/3，倒影高为原图的一半，由浅到无
	public void createReflectedImages() {
		int w = mSystemWidth / 3;
		for (int i = 0; i < mImages.length; i++) {
			Drawable d = mContext.getResources().getDrawable(mImageIds.get(i));
			// Keeps the drawable's aspect ratio at width w. For example, a 1080 screen gives w =
			// 360, so a 200x100 drawable gives h = 180 and a 360x270 bitmap.
			int h = d.getIntrinsicWidth() > 0 ? w * d.getIntrinsicHeight() / d.getIntrinsicWidth() : w;
			Bitmap b = Bitmap.createBitmap(w, h + h / 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			d.setBounds(0, 0, w, h);
			d.draw(canvas);
			canvas.save();
			// Mirrors about the line y = h, so the second draw lands below the original; the
			// bitmap clips it to its lower h/2 rows.
			canvas.scale(1, -1, 0, h);
			d.draw(canvas);
			canvas.restore();
			Paint paint = new Paint();
			paint.setShader(new LinearGradient(0, h, 0, b.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			// DST_IN keeps the pixels already drawn and scales their alpha by the gradient, from
			// 0x70 just under the image to fully transparent at the bottom edge.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, h, w, b.getHeight(), paint);

			ImageView image = new ImageView(mContext);
			image.setImageBitmap(b);
			image.setLayoutParams(new Gallery.LayoutParams(w, b.getHeight()));
			mImages[i] = image;
		}
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Object getItem(int position) {
		return mImageIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mImages[position];
	}
}
