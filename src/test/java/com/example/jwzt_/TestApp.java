/*
 * Test helpers around shared static state: they reset ContentServer and the request cache, log in
 * directly over HTTP, and wait. Each wait runs the main looper, checks a condition and sleeps 50
 * ms, up to 200 times, about 10 s, before failing. settle counts pending XRequest and HttpUtils
 * requests plus AsyncTasks, which countTasks routes through one background thread with a counter.
 * Screens calls countTasks before every test.
 */
package com.example.jwzt_;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;
import com.lidroid.xutils.HttpUtils;
import com.xdroid.request.XRequest;
import com.xdroid.request.cache.RequestCacheManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import contentserver.ContentServer;

/** The stand-in server with its seed data, a logged-in user, and waits for the app's background work. */
public class TestApp {
	/**
	 * A single thread, so tasks run one at a time in the order they were submitted.
	 */
	private static final ExecutorService TASK_THREAD = Executors.newSingleThreadExecutor();
	/** The app's AsyncTasks started and not yet done. */
	private static final AtomicInteger TASKS = new AtomicInteger();

	/** Runs the app's AsyncTasks one after another, as AsyncTask.execute does, and counts them. */
	static void countTasks() {
		// Counted on submission rather than on start, so a queued task already counts as pending.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			TASKS.incrementAndGet();
			TASK_THREAD.execute(() -> {
				try {
					task.run();
				} finally {
					// Decremented in finally, so a task that throws does not leave settle waiting
					// until it times out.
					TASKS.decrementAndGet();
				}
			});
		});
	}

	/** Starts the server afresh, with MainActivity's hand-over of the context and nobody logged in. */
	public static void server() {
		ContentServer.start();
		ContentServer.reset();
		// answers cached by earlier runs would come before the server's
		RequestCacheManager.getInstance().deleteAllDiskCacheData();
		// Gives the app manager the context and signs out the current user, so every test begins
		// logged out.
		GJTApplicationManager.setContext(RuntimeEnvironment.getApplication());
		GJTApplicationManager.quitClientUser();
	}

	/** Logs the seed user in at the server and keeps him as the current user. */
	public static LoginBean loginAs(String name, String password) {
		// Posts to the login URL with an empty session and auth, parses the JSON reply into a
		// LoginBean, stores it as the client user and returns what was stored.
		String result = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(
				Configs.Login_url + "&username=" + name + "&password=" + password, "", "");
		GJTApplicationManager.setClientUser(JSON.parseObject(result, LoginBean.class));
		return GJTApplicationManager.getClientUser();
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting");
	}

	/**
	 * Waits until every request, upload and AsyncTask the screens started is done and its answer
	 * handed over.
	 */
	public static void settle() throws Exception {
		until(() -> {
			// The count is checked on both sides of a looper run because delivering an answer on
			// the main thread may start another request; only a count still at zero ends the wait.
			if (pending() > 0) {
				return false;
			}
			// an answer may ask for more
			ShadowLooper.idleMainLooper();
			return pending() == 0;
		});
	}

	private static int pending() {
		return XRequest.pendingRequests() + HttpUtils.pendingRequests() + TASKS.get();
	}

	/**
	 * Waits until the main screen's home tab shows its channels. The tab keeps them in a static
	 * list, so an answer that came after the test would reach the next test's home tab.
	 */
	public static void untilChannels(final Activity main) throws Exception {
		until(() -> {
			// Null before the layout holds the group, which counts as not yet.
			RadioGroup channels = (RadioGroup) main.findViewById(R.id.rg_nav_content);
			return channels != null && channels.getChildCount() > 0;
		});
	}

	public static void forToast(final String text) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Compares only with the latest toast, so a matching toast is missed once another
				// follows it; equals on text also copes with no toast at all.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
