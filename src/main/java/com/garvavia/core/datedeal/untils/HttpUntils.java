/*
 * Builds a URL-encoded form body from a map and posts it through CustomHttpURLConnection. It also
 * drains any input stream into a byte array. Both calls block the calling thread.
 */
package com.garvavia.core.datedeal.untils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP: a form POST and reading a whole answer.
 */
public class HttpUntils {

	/** POSTs params, encoded in charset, as a form to url and returns the answer's stream. */
	public static InputStream getInputStreamByPost(String url, Map<String, String> params, String charset)
			throws Exception {
		// Pairs are joined as key=value with '&' between them, in the map's iteration order. Only
		// values are encoded; keys go in as given. A null value becomes an empty one, so {a="x y",
		// b=null} in UTF-8 gives a=x+y&b=.
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
		}
		return CustomHttpURLConnection.post(url, body.toString().getBytes(charset));
	}

	/**
	 * Reads to end of stream in 4096-byte chunks, then closes the stream. The whole answer is held
	 * in memory.
	 */
	public static byte[] readStream(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
