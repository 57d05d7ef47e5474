package com.garvavia.utils;

import java.util.UUID;

public class CommonUtil {

	/** A new random id, naming an upload. */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
