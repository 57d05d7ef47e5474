// Stand-in for xUtils 2, written for this project.
package com.lidroid.xutils.http;

/** A successful answer. */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
