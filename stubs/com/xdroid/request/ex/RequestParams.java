// Stand-in for the xdroid request library, written for this project.
package com.xdroid.request.ex;

/**
 * Request parameters. Every caller passes an empty one to a GET whose URL already holds the
 * query, so this stand-in carries nothing.
 */
public class RequestParams {

	public RequestParams() {
	}
}
