// Stand-in for xUtils 2, written for this project.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Callbacks of HttpUtils.send, all called on the main thread. */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** Upload progress in bytes of the request body (total is never 0). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
