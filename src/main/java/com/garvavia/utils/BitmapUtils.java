package com.garvavia.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: decoding drawable resources, downloading a picture, blurring a header
 * background, and saving a picture to the public Pictures folder.
 */
public class BitmapUtils {
	private static final int TIMEOUT_MS = 15000;
	/** Blurred backgrounds are computed on a copy at most this wide. */
	private static final int BLUR_MAX_SIDE = 240;

	/** Decodes a PNG/JPG drawable resource; null if it cannot be decoded. */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			closeQuietly(is);
		}
	}

	/** The decoded resource as a drawable, for setBackgroundDrawable. */
	public static Drawable readBitMap2Drawable(Context context, int resId) {
		Bitmap bitmap = readBitMap(context, resId);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/** Downloads and decodes a picture. Blocking; null on any failure. */
	public static Bitmap returnBitMap(String url) {
		if (url == null || url.trim().length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url.trim()).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoInput(true);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				closeQuietly(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** A blurred copy (box blur, radius in pixels of a copy scaled down to 240 px); null for null. */
	public static Bitmap toBlurMap(Bitmap source, int radius) {
		return blur(source, radius, 1f);
	}

	/** As toBlurMap, darkened by a third so light text stays readable on the live player. */
	public static Bitmap toBlurMapLive(Bitmap source, int radius) {
		return blur(source, radius, 0.66f);
	}

	/** Whether a picture of that name was already saved by saveImageToGallery. */
	public static boolean isPicExist(String fileName) {
		return fileName != null && pictureFile(fileName).exists();
	}

	/**
	 * Saves the picture as JPEG under the public Pictures folder and asks the media scanner to
	 * add it. Throws when there is no picture or it cannot be written.
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			throw new IllegalArgumentException("no picture to save");
		}
		File file = pictureFile(fileName);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IllegalStateException("cannot create " + dir);
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + file, e);
		} finally {
			closeQuietly(out);
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	private static File pictureFile(String fileName) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return new File(dir, fileName + ".jpg");
	}

	private static Bitmap blur(Bitmap source, int radius, float brightness) {
		if (source == null) {
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		float scale = Math.min(1f, (float) BLUR_MAX_SIDE / Math.max(w, h));
		int sw = Math.max(1, Math.round(w * scale));
		int sh = Math.max(1, Math.round(h * scale));
		Bitmap small = Bitmap.createScaledBitmap(source, sw, sh, true);
		int[] px = new int[sw * sh];
		small.getPixels(px, 0, sw, 0, 0, sw, sh);
		int r = Math.max(0, radius);
		if (r > 0) {
			int[] tmp = new int[px.length];
			for (int pass = 0; pass < 2; pass++) {
				boxBlur(px, tmp, sw, sh, r, true);
				boxBlur(tmp, px, sw, sh, r, false);
			}
		}
		if (brightness < 1f) {
			for (int i = 0; i < px.length; i++) {
				int c = px[i];
				px[i] = (c & 0xFF000000) | ((int) (((c >> 16) & 0xFF) * brightness) << 16)
						| ((int) (((c >> 8) & 0xFF) * brightness) << 8) | (int) ((c & 0xFF) * brightness);
			}
		}
		Bitmap out = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
		out.setPixels(px, 0, sw, 0, 0, sw, sh);
		return out;
	}

	/** One pass of a sliding-window box blur along rows (horizontal) or columns. */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		for (int line = 0; line < lines; line++) {
			int base = horizontal ? line * w : line;
			long a = 0, rr = 0, g = 0, b = 0;
			for (int k = -r; k <= r; k++) {
				int c = in[base + clamp(k, len) * step];
				a += c >>> 24; rr += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
			}
			int n = 2 * r + 1;
			for (int i = 0; i < len; i++) {
				out[base + i * step] = (int) (a / n) << 24 | (int) (rr / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
				int cOut = in[base + clamp(i - r, len) * step];
				int cIn = in[base + clamp(i + r + 1, len) * step];
				a += (cIn >>> 24) - (cOut >>> 24);
				rr += ((cIn >> 16) & 0xFF) - ((cOut >> 16) & 0xFF);
				g += ((cIn >> 8) & 0xFF) - ((cOut >> 8) & 0xFF);
				b += (cIn & 0xFF) - (cOut & 0xFF);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
