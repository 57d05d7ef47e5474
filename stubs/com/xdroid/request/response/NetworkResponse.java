// Stand-in for the xdroid request library, written for this project.
package com.xdroid.request.response;

import java.util.Collections;
import java.util.Map;

/** One HTTP answer: status code, body bytes and headers (one value per name). */
public class NetworkResponse {

	public final int statusCode;
	public final byte[] data;
	public final Map<String, String> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data != null ? data : new byte[0];
		this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
	}
}
