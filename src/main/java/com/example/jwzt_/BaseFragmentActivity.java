/*
 * Repeats BaseActivity's forwarding for a FragmentActivity host: RequestData goes through
 * BaseActivity.send with the cache on, and every answer reaches this class's initRequestOn*
 * methods with its code and biaoshi.
 */
package com.example.jwzt_;

import android.support.v4.app.FragmentActivity;

/**
 * The request plumbing of BaseActivity, for the screen that hosts the tabs.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected void RequestData(String url, int code, int biaoshi) {
		BaseActivity.send(url, code, biaoshi, true, callback);
	}

	/**
	 * One forwarder serves all of this screen's requests; the code and biaoshi given to
	 * RequestData tell them apart.
	 */
	private final BaseActivity.RequestCallback callback = new BaseActivity.RequestCallback() {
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
}
