// Stand-in for the xdroid request library, written for this project.
package com.xdroid.request.interfaces;

import java.io.File;
import java.util.Map;

import com.xdroid.request.base.Request;
import com.xdroid.request.config.DataType;
import com.xdroid.request.network.HttpException;
import com.xdroid.request.response.NetworkResponse;

/**
 * Request callbacks. All run on the main thread except onParseNetworkResponse, which runs on
 * the network thread; its return value says whether the answer goes into the disk cache.
 */
public interface OnRequestListener<T> {

	void onRequestPrepare(Request<?> request);

	void onRequestFailed(Request<?> request, HttpException httpException);

	void onRequestRetry(Request<?> request, int currentRetryCount, HttpException previousError);

	void onRequestDownloadProgress(Request<?> request, long transferredBytesSize, long totalSize);

	void onRequestUploadProgress(Request<?> request, long transferredBytesSize, long totalSize,
			int currentFileIndex, File currentFile);

	void onRequestFinish(Request<?> request, Map<String, String> headers, T result);

	void onCacheDataLoadFinish(Request<?> request, Map<String, String> headers, T result);

	boolean onParseNetworkResponse(Request<?> request, NetworkResponse networkResponse, T result);

	void onDone(Request<?> request, Map<String, String> headers, T result, DataType dataType);
}
