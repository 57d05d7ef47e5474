// Stand-in for xUtils 2, written for this project.
package com.lidroid.xutils.http.client;

/** Holds the request method names. */
public final class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		POST
	}
}
