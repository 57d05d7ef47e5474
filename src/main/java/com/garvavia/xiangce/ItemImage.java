/*
 * A plain mutable holder: setters store the references they are given, so the bitmap is shared
 * with its caller, and the fields start null or false.
 */
package com.garvavia.xiangce;

import android.graphics.Bitmap;

/**
 * One selected picture: its file and a reduced bitmap for the preview.
 */
public class ItemImage {
	private Bitmap bitmap;
	private String filepath;
	private boolean result;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
