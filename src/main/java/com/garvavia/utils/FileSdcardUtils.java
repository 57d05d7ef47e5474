package com.garvavia.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes for the downloads screen's storage bar: how much a folder holds, how much external storage
 * is free, both as text and as a percentage.
 */
public class FileSdcardUtils {
	private static final DecimalFormat DF = new DecimalFormat("0.00");

	/** Bytes of every file under the folder (0 when it does not exist). */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	/** Free bytes of the external storage. */
	public static long getSDAvailableSize(Context context) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/** e.g. 512 gives "512B", 1572864 gives "1.50MB". */
	public static String FormetFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return DF.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return DF.format(size / (1024.0 * 1024)) + "MB";
		}
		return DF.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** used as a whole percentage of total, 0 when total is 0. */
	public static int getPrecent(long used, long total) {
		return total == 0 ? 0 : (int) (used * 100 / total);
	}
}
