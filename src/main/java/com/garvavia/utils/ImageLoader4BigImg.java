package com.garvavia.utils;

import android.content.Context;

/**
 * Loader for pictures shown at full screen size: it keeps the screen's size in pixels.
 */
public class ImageLoader4BigImg {
	private Context mContext;
	private int mWidth;
	private int mHeight;

	public ImageLoader4BigImg(Context context, int width, int height) {
		this.mContext = context;
		this.mWidth = width;
		this.mHeight = height;
	}
}
