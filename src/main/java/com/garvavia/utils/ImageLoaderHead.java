package com.garvavia.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the small copy of an avatar picture that is uploaded.
 */
public class ImageLoaderHead {
	/** The copy's longer side is at most this many pixels. */
	private static final int MAX_SIDE = 400;
	private Activity mActivity;

	public ImageLoaderHead(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * A stream over a compressed copy of the picture (JPEG, reduced by powers of two until its
	 * longer side is at most MAX_SIDE), written to the cache folder.
	 */
	public FileInputStream decodeFileYasuo(File file) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		if (bitmap == null) {
			throw new IOException("not a picture: " + file);
		}
		File copy = new File(mActivity.getCacheDir(), "head_upload.jpg");
		FileOutputStream out = new FileOutputStream(copy);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
		return new FileInputStream(copy);
	}
}
