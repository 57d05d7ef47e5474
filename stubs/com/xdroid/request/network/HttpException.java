// Stand-in for the xdroid request library, written for this project.
package com.xdroid.request.network;

/** A failed request, with an error code telling what went wrong. */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The server answered with a status outside 2xx. */
	public static final int ERROR_SERVER = 1;
	/** No connection: the host is unknown or refused the connection. */
	public static final int ERROR_NOT_NETWORK = 2;
	/** Connecting or reading took too long. */
	public static final int ERROR_TIMEOUT = 3;
	/** Any other input/output failure. */
	public static final int ERROR_IO = 4;

	private final int httpErrorCode;

	public HttpException(String message, int httpErrorCode) {
		super(message);
		this.httpErrorCode = httpErrorCode;
	}

	public HttpException(String message, int httpErrorCode, Throwable cause) {
		super(message, cause);
		this.httpErrorCode = httpErrorCode;
	}

	public int getHttpErrorCode() {
		return httpErrorCode;
	}
}
