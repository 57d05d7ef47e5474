/*
 * Derives a UUID from the telephony device ID by name-based hashing and caches it statically. A
 * null context returns null. A null device ID also returns null and leaves the cache empty, so
 * later calls ask the system service again.
 */
package com.garvavia.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 手机设备工具类
 *
 */
public class DeviceUtils {

	// 设备唯一标识，方法中都尽量使用单例
	private static UUID uuid = null;

	/**
	 * 获取设备UUID值，由Device ID号生成
	 */
	public static UUID getDeviceUUID(Context context) {

		if (context == null) {
			return null;
		}
		if (uuid == null) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceid = tm.getDeviceId();
			if (null != deviceid) {

				uuid = UUID.nameUUIDFromBytes(deviceid.getBytes());

			}
		}

		return uuid;

	}
}
