package com.garvavia.utils;

import java.io.File;

/**
 * Deletes cached files: a file, or a folder with everything in it. A missing path is left alone.
 */
public class ClearDatabase {
	public static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}
}
