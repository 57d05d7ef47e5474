package com.garvavia.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

/**
 * Decodes a photo picked or taken for the screen that asked for it, scaled down to about the
 * screen's size.
 */
public class CreateBmpFactory {
	private Activity mActivity;

	/** The fragment that asked is not needed to decode. */
	public CreateBmpFactory(Activity activity, Fragment fragment) {
		this.mActivity = activity;
	}

	/**
	 * The picture at path, decoded at the largest power-of-two reduction that still covers the
	 * screen's width and height; null when the file is not a picture.
	 */
	public Bitmap getBitmapByOpt(String path) {
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= dm.widthPixels
				&& opts.outHeight / (sample * 2) >= dm.heightPixels) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
