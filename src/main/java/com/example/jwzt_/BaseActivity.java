/*
 * Holds the one static send routine that BaseFragment and BaseFragmentActivity also call, so every
 * screen sends its GET through XRequest in the same way. Each base class keeps one callback field
 * that forwards to its own abstract initRequestOn* methods. code and biaoshi travel unchanged from
 * RequestData to those methods, so one screen can tell several requests apart. The activity
 * variant also owns a single loading dialog that is made on first use.
 */
package com.example.jwzt_;

import android.app.Activity;
import android.content.Context;

import com.garvavia.widget.CustomProgressDialog;
import com.xdroid.request.XRequest;
import com.xdroid.request.base.Request;
import com.xdroid.request.config.RequestCacheConfig;
import com.xdroid.request.config.TimeController;
import com.xdroid.request.ex.RequestParams;
import com.xdroid.request.impl.OnRequestListenerAdapter;
import com.xdroid.request.network.HttpException;

import java.util.Map;

/**
 * Shared request plumbing and loading dialog of the screens. A request's answer comes back through
 * the four callbacks with the request's code and biaoshi, on the main thread: a cached answer
 * through initRequestOnCache, the network's answer once, through initRequestOnSuccess.
 */
public abstract class BaseActivity extends Activity {
	/**
	 * Created by the first showLoadingDialog and reused after that; null until then, which
	 * dismisLoadingDialog checks for.
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * Always reads the cache, so a screen may get initRequestOnCache and then initRequestOnSuccess
	 * for the same code and biaoshi.
	 */
	protected void RequestData(String url, int code, int biaoshi) {
		send(url, code, biaoshi, true, callback);
	}

	/**
	 * Kept in a field so all of this screen's requests share one forwarder; field initialisers run
	 * before any method can be called.
	 */
	private final RequestCallback callback = new RequestCallback() {
		void onStart(String result, int code, int biaoshi) {
			initRequestOnStart(result, code, biaoshi);
		}

		void onSuccess(String result, int code, int biaoshi) {
			initRequestOnSuccess(result, code, biaoshi);
		}

		void onFailure(String failure, int code, int biaoshi) {
			initRequestOnFailure(failure, code, biaoshi);
		}

		void onCache(String result, int code, int biaoshi) {
			initRequestOnCache(result, code, biaoshi);
		}
	};

	protected abstract void initRequestOnStart(String result, int code, int biaoshi);

	protected abstract void initRequestOnSuccess(String result, int code, int biaoshi);

	protected abstract void initRequestOnFailure(String failure, int code, int biaoshi);

	protected abstract void initRequestOnCache(String result, int code, int biaoshi);

	/**
	 * The content is set only when the dialog is first built, so later calls with other text keep
	 * the first message.
	 */
	public void showLoadingDialog(Context context, String title, String content) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage(content);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismisLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/** The four answers of one request, handed on to a screen's initRequestOn* methods. */
	static abstract class RequestCallback {
		abstract void onStart(String result, int code, int biaoshi);

		abstract void onSuccess(String result, int code, int biaoshi);

		abstract void onFailure(String failure, int code, int biaoshi);

		abstract void onCache(String result, int code, int biaoshi);
	}

	/** GETs url; with useCache a stored answer comes first and the new one is stored. */
	static void send(String url, final int code, final int biaoshi, boolean useCache,
			final RequestCallback callback) {
		// With useCache true the library's default config is used; with false, a config with every
		// flag false and a fresh TimeController.
		RequestCacheConfig cacheConfig = useCache ? RequestCacheConfig.buildDefaultCacheConfig()
				: new RequestCacheConfig(false, false, false, false, false, false, false, new TimeController());
		XRequest.getInstance().sendGet(url + "post", url, url, new RequestParams(), cacheConfig,
				new OnRequestListenerAdapter<String>() {
					@Override
					public void onRequestPrepare(Request<?> request) {
						// onStart always gets an empty result; there only code and biaoshi carry
						// meaning.
						callback.onStart("", code, biaoshi);
					}

					@Override
					public void onRequestFailed(Request<?> request, HttpException httpException) {
						// HTTP error code 2 becomes a fixed Chinese message asking the user to
						// check the network; any other failure passes on the exception's message.
						callback.onFailure(httpException.getHttpErrorCode() == 2 ? "网络未连接，请检查"
								: httpException.getMessage(), code, biaoshi);
					}

					@Override
					public void onCacheDataLoadFinish(Request<?> request, Map<String, String> headers,
							String result) {
						callback.onCache(result, code, biaoshi);
					}

					@Override
					public void onRequestFinish(Request<?> request, Map<String, String> headers,
							String result) {
						callback.onSuccess(result, code, biaoshi);
					}
				});
	}
}
