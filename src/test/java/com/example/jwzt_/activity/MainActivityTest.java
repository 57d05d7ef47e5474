/*
 * Exercises the main screen: its five tabs and their fragments, the login prompt, the two-press
 * back exit, and automatic login from saved preferences. It also covers the floating live video
 * window and a push notification that opens an article. Floating windows are read from
 * Robolectric's window manager shadow. windows() lists them, and overlay() picks the newest window
 * holding the video that was not in a snapshot taken beforehand, so windows other tests left
 * behind are ignored. Each test starts the test server and waits for the channel data before
 * checking later state.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.VideoView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public final Screens screens = new Screens();

	private static void saveLogin(String name, String pass) {
		// Writes the "userinfo" preferences the automatic login uses; commit writes at once, so
		// the values are in place before the activity is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("name", name).putString("pass", pass).commit();
	}

	/** The floating windows added so far, oldest first. */
	private static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** The floating live video window added last and not among earlier, or null. */
	private static View overlay(List<View> earlier) {
		// found is overwritten on each match, so with the oldest-first order the newest matching
		// window wins; it stays null when none matches.
		View found = null;
		for (View view : windows()) {
			if (view.findViewById(R.id.rl_video) != null && !earlier.contains(view)) {
				found = view;
			}
		}
		return found;
	}

	@Test
	public void startsOnTheTabsSaysToLogInAndExitsOnTheSecondBack() throws Exception {
		TestApp.server();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TestApp.forToast("注册登录享受更多!");
		TestApp.untilChannels(activity);
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.tabs_rg);
		// Five tabs matching activity.fragments indices 0 to 4; tab_find shows index 3 and tab_my
		// shows index 4.
		assertEquals(5, tabs.getChildCount());
		assertEquals(R.id.tab_index, tabs.getCheckedRadioButtonId());
		activity.findViewById(R.id.tab_find).performClick();
		// Tab switches are fragment transactions, and running them now makes isVisible and
		// isHidden reflect the click.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertTrue(activity.fragments.get(3).isVisible());
		assertTrue(activity.fragments.get(0).isHidden());
		activity.findViewById(R.id.tab_my).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertTrue(activity.fragments.get(4).isVisible());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_login).getVisibility());

		// The snapshot is taken before idling, so overlay() ignores windows that were already
		// present.
		List<View> earlier = new ArrayList<View>(windows());
		// Advances the main looper's clock by 3 s, past the 2 s delay, so the delayed live video
		// request gets posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// 2 s after the start the screen asks for the live video, and shows it
		TestApp.until(() -> overlay(earlier) != null);
		// The first back press only warns with the press-again toast and leaves the screen open.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestApp.forToast("再按一次退出程序");
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Reached only if the second back press returned normally instead of exiting.
			fail("the app went on");
		} catch (SecurityException exited) {
			// Screens makes the app's System.exit throw
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void logsInByItselfWithASavedLogin() throws Exception {
		TestApp.server();
		saveLogin("tester", "test123");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TestApp.until(() -> GJTApplicationManager.getClientUser() != null && activity.fragments.size() == 5);
		TestApp.untilChannels(activity);
		assertEquals("tester", GJTApplicationManager.getClientUser().getName());
	}

	@Test
	public void aFailedAutoLoginSaysSoAndLeavesTheTabsUsable() throws Exception {
		TestApp.server();
		saveLogin("tester", "wrong");
		// A copy-on-write list, because the handler may run on other threads while the test thread
		// reads the list.
		final List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Swaps the process-wide handler to collect uncaught exceptions; it is restored in finally
		// so later tests get the original back.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			// the main screen's, not those of the players that earlier tests' services left behind
			for (StackTraceElement at : e.getStackTrace()) {
				if (at.getClassName().startsWith(MainActivity.class.getName())) {
					thrown.add(e);
					return;
				}
			}
		});
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			TestApp.forToast("自动登录失败，请检查网络");
			TestApp.until(() -> activity.fragments.size() == 5);
			TestApp.untilChannels(activity);
			TestApp.settle();
			activity.findViewById(R.id.tab_my).performClick();
			activity.getSupportFragmentManager().executePendingTransactions();
			assertTrue(activity.fragments.get(4).isVisible());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Comparing with the string "[]" prints any collected exceptions in the failure message
		// instead of only a size mismatch.
		assertEquals("[]", thrown.toString());
	}

	@Test
	public void showsTheLiveVideoWhenOpenAndClosesOpensAndGoesFullScreen() throws Exception {
		TestApp.server();
		final List<View> earlier = new ArrayList<View>(windows());
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TestApp.untilChannels(activity);
		// Two seconds of looper time for the delayed live video request, after which the wait
		// polls for the new overlay window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestApp.until(() -> overlay(earlier) != null);
		View overlay = overlay(earlier);
		View video = overlay.findViewById(R.id.rl_video);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals(Configs.ICON_URL + "media/live/city-tv.m3u8",
				shadowOf((VideoView) overlay.findViewById(R.id.videoview)).getVideoURIString());

		// Closing hides the video and shows the open button; opening shows the video again.
		overlay.findViewById(R.id.img_videoclose).performClick();
		assertEquals(View.GONE, video.getVisibility());
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.img_videoopen).getVisibility());
		overlay.findViewById(R.id.img_videoopen).performClick();
		assertEquals(View.VISIBLE, video.getVisibility());

		// The full-screen button starts FullScreenLiveActivity with the same stream URL and
		// removes the floating window.
		overlay.findViewById(R.id.screen_btn).performClick();
		Intent full = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreenLiveActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(Configs.ICON_URL + "media/live/city-tv.m3u8", full.getStringExtra("url"));
		assertFalse(windows().contains(overlay));
	}

	@Test
	public void aPushOpensItsArticle() throws Exception {
		TestApp.server();
		// The controller is kept so the activity can be paused and resumed later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TestApp.untilChannels(controller.get());
		// Article 2001 is the same article NewsActivityTest opens as a text article, named in the
		// final assertion.
		JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "{\"node_id\":\"102\",\"news_id\":\"2001\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the notification first starts MainActivity through the application context.
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// the main screen comes back to the front
		controller.pause().resume();
		final MainActivity activity = controller.get();
		// The article is only started after the resume, so the test waits for it instead of
		// reading it at once.
		TestApp.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowDeatilsWenbenActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("城市公交开通夜班线路", ((MainJsonBean) article.getSerializableExtra("newsbean")).getName());
	}
}
