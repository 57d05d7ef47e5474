package com.garvavia.utils;

/**
 * Guards a control against a second tap that follows the first too closely.
 */
public class CommonUtils {
	private static long lastClickTime;

	/** True when the previous call was less than half a second ago; every call counts as a tap. */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long gap = time - lastClickTime;
		lastClickTime = time;
		return gap < 500;
	}
}
