package com.garvavia.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads a picture for a screen's background.
 */
public class ImageLoaderComm {

	public ImageLoaderComm(Context context) {
	}

	/** Downloads and decodes the picture. Blocking; null on any failure. */
	public Bitmap getBitmap(String url) {
		return BitmapUtils.returnBitMap(url);
	}
}
