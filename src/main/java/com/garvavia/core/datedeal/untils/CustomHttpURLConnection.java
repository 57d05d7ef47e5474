/*
 * Sends form-encoded POST requests over HttpURLConnection. Both public methods go through post,
 * which escapes the URL, writes the body and treats any status but 200 as an error. Failures are
 * printed and turned into null. The first method returns a UTF-8 string; the second returns the
 * raw stream, which the caller then owns and must close.
 */
package com.garvavia.core.datedeal.untils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP POSTs; the user's session travels in the form body.
 */
public class CustomHttpURLConnection {

	/** POSTs sessionId and auth to url and returns the answer's body, or null on failure. */
	public static String PostFromWebByHttpURLConnection1(String url, String sessionId, String auth) {
		try {
			// A null sessionId or auth is sent as an empty value, never as the text null.
			String body = "sessionId=" + URLEncoder.encode(sessionId == null ? "" : sessionId, "utf-8")
					+ "&auth=" + URLEncoder.encode(auth == null ? "" : auth, "utf-8");
			InputStream in = post(url, body.getBytes("utf-8"));
			return new String(HttpUntils.readStream(in), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** POSTs to url with no body and returns the answer's stream, or null on failure. */
	public static InputStream getInputStreamByPostNoMaop(String url) {
		try {
			return post(url, new byte[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static InputStream post(String url, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(15 * 1000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		// The body must be written and closed before getResponseCode, since that call is what
		// sends the request.
		out.write(body);
		out.close();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode() + " from " + url);
		}
		return conn.getInputStream();
	}

	/**
	 * The url with non-ASCII text and the other characters a URL may not hold (spaces, quotes,
	 * braces) percent-encoded as UTF-8, as a device's HTTP stack sends them.
	 */
	static String escape(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("utf-8")) {
			// Java bytes are signed, so every non-ASCII UTF-8 byte is negative, fails b > ' ' and
			// is encoded. Spaces and control characters are encoded too. '%' passes through, so
			// "%20" is not encoded twice. Example: "a b" becomes "a%20b", and "é" (UTF-8 C3 A9)
			// becomes "%C3%A9".
			boolean plain = b > ' ' && b < 0x7f && "\"<>\\^`{|}".indexOf(b) < 0;
			sb.append(plain ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
		}
		return sb.toString();
	}
}
