/*
 * Null-safe checks for a non-empty list, a string with non-whitespace content, and network
 * availability taken from the application's network type.
 */
package com.garvavia.utils;

import android.app.Activity;
import android.content.Context;

import com.example.jwzt_.JNApplication;

import java.util.List;

/**
 * 判断的工具类
 * 
 */
public class IsNonEmptyUtils {

	/**
	 * 判断集合是否为空
	 * 
	 * @param list
	 * @return
	 */
	public static boolean isList(List<?> list) {
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param ss
	 * @return
	 */
	public static boolean isString(String ss) {
		// Whitespace-only strings count as empty, so "  " trims to length 0 and returns false.
		if (ss != null && ss.trim() != null && ss.trim().length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否有网络
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isNet(Context mContext) {

		// mContext must be an Activity or the cast throws; the result depends only on
		// getNetType(), where -1 means no network.
		JNApplication application = (JNApplication) ((Activity) mContext).getApplication();
		if (JNApplication.getNetType() == -1) {
			return false;
		} else {
			return true;

		}
	}
}
