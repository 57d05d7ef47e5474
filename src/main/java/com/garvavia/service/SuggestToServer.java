package com.garvavia.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a feedback entry to the feedback URL (Configs.CommitSuggest) as a GET with the
 * parameters title, content, phone and email, UTF-8 URL-encoded; a null value is left out.
 * Blocking: call it off the main thread.
 */
public class SuggestToServer {
	private static final int TIMEOUT_MS = 15000;

	public SuggestToServer() {
	}

	/**
	 * @return the body of the answer (the server says "success" or "fail: reason"), or null when
	 *         the request fails or the answer is not HTTP 2xx.
	 */
	public String doGet(String url, String title, String content, String phone, String email) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			append(query, "title", title);
			append(query, "content", content);
			append(query, "phone", phone);
			append(query, "email", email);
			String full = url;
			if (query.length() > 0) {
				full += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(full).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8").trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void append(StringBuilder query, String name, String value)
			throws UnsupportedEncodingException {
		if (value == null) {
			return;
		}
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}
}
