package com.garvavia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.garvavia.core.datedeal.config.Configs;

/**
 * Files of the photo and voice uploads.
 */
public class FileUtil {

	/**
	 * The folder the camera writes its photos to, created when missing.
	 */
	public static String getFolderPath() {
		File dir = new File(Configs.FileCache_imgs);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * Packs the files at paths into one zip file at targetPath, each entry under its own name.
	 * Paths that are null or name no file are left out; a failed write leaves the file as far as
	 * it got.
	 */
	public static File packageFile(String targetPath, List<String> paths) {
		File target = new File(targetPath);
		target.getParentFile().mkdirs();
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(target));
			byte[] buffer = new byte[8192];
			for (String path : paths) {
				if (path == null || !new File(path).isFile()) {
					continue;
				}
				File file = new File(path);
				zos.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						zos.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				zos.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return target;
	}

	/**
	 * The clockwise rotation (0, 90, 180 or 270) recorded in the picture's EXIF data; 0 when the
	 * file has none or cannot be read.
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The bitmap turned clockwise by degree.
	 */
	public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
