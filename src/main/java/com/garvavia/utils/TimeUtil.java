/*
 * Splits a second count into two-digit fields with integer division and remainder.
 */
package com.garvavia.utils;

import java.util.Locale;

/**
 * Play times as text.
 */
public class TimeUtil {

	/** Seconds as mm:ss, e.g. 90 gives "01:30". */
	public static String getTimeSecond(int seconds) {
		// Minutes are not folded into hours, so 3700 gives "61:40". Locale.US keeps the digits
		// ASCII.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** Seconds as HH:mm:ss, e.g. 3690 gives "01:01:30". */
	public static String getTime(int seconds) {
		// Trace for 3690: 3690/3600 = 1 hour, 3690/60 % 60 = 1 minute, 3690 % 60 = 30 seconds.
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
