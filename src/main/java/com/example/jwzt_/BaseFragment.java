/*
 * Forwards requests through BaseActivity.send with its own callback, so the page handles answers
 * in its own initRequestOn* methods. It adds a no-cache variant that the activity lacks. It also
 * overrides two Fragment accessors to return the hosting activity and that activity's fragment
 * manager.
 */
package com.example.jwzt_;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The request plumbing of BaseActivity, for the tab pages. A request may start before the page
 * is attached.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Reads the cache first, as BaseActivity does.
	 */
	protected void RequestData(String url, int code, int biaoshi) {
		BaseActivity.send(url, code, biaoshi, true, callback);
	}

	/** As RequestData, but neither reads nor stores the cache. */
	protected void RequestNoDateCache(String url, int code, int biaoshi) {
		BaseActivity.send(url, code, biaoshi, false, callback);
	}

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

	/**
	 * Returns the hosting activity, so this is null while the page is detached.
	 */
	public Context getContext() {
		return getActivity();
	}

	/**
	 * support-v4 r7 has no fragments inside fragments: a page's pages go to the activity's
	 * manager, in a container of this page's view.
	 */
	public FragmentManager getChildFragmentManager() {
		// Pages added through this manager belong to the activity, so the activity keeps and
		// restores them, not this page.
		return getFragmentManager();
	}

	protected abstract void initRequestOnStart(String result, int code, int biaoshi);

	protected abstract void initRequestOnSuccess(String result, int code, int biaoshi);

	protected abstract void initRequestOnFailure(String failure, int code, int biaoshi);

	protected abstract void initRequestOnCache(String result, int code, int biaoshi);
}
