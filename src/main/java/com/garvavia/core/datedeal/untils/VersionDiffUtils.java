/*
 * Hands out random UUID strings in their 36-character dashed form.
 */
package com.garvavia.core.datedeal.untils;

import java.util.UUID;

public class VersionDiffUtils {

	/** A new random id, used to name a file. */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
