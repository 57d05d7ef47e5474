/*
 * Checks the news list screen: paging by the footer, pull-to-refresh, the focus banner, and how
 * each kind of article row opens its own detail screen. It also checks the failure path when the
 * first load cannot reach the server. rows(), pull() and opened() are shared with the tests of
 * other screens built on the same XListView.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	@Rule
	public final Screens screens = new Screens();

	/** Article rows of a list, without its headers (refresh, banner) and load-more footer. */
	static int rows(XListView list) {
		// For example, 20 articles with a refresh header, a banner header and a footer give an
		// adapter count of 23 and 20 rows. A null adapter counts as 0, so waits can begin before
		// the list is filled.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Back at the top, a finger pulls the list down well past the header's height and lets go. */
	static void pull(XListView list) {
		// Scrolls up one list height at a time until the first row is showing, at most 50 times,
		// so a list that never reaches the top cannot loop forever.
		for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
		}
		// Down at y 0, then a move and an up at y 2000: a 2000-pixel drag that ends the gesture,
		// so the widget starts its refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/** The article the screen started last, after checking which screen it was. */
	static MainJsonBean opened(Activity activity, Class<?> screen) {
		// getNextStartedActivity also takes the intent off the queue, so each call sees the next
		// started screen.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return (MainJsonBean) intent.getSerializableExtra("newsbean");
	}

	@Test
	public void pagesInByClicksRefreshesAndOpensEachKind() throws Exception {
		TestApp.server();
		NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
		final XListView list = (XListView) activity.findViewById(R.id.xListView);
		TestApp.until(() -> rows(list) == 20);
		// the focus articles' banner comes as a second header; a tap opens the page shown
		TestApp.until(() -> list.getHeaderViewsCount() == 2);
		// Adapter position 1 is the banner header, after the refresh header at 0.
		list.getAdapter().getView(1, null, list).findViewById(R.id.banner).performClick();
		assertEquals("1801", opened(activity, ShowDeatilsWenbenActivity.class).getId());
		// Position 2 is the first article row after both headers.
		assertEquals("城市公交开通夜班线路", ((MainJsonBean) list.getItemAtPosition(2)).getName());
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		TestApp.until(() -> rows(list) == 40);
		pull(list);
		// the refresh's cached answer, then the network's
		TestApp.settle();
		// The refresh replaces the 40 rows with a single page of 20 instead of adding to them.
		assertEquals(20, rows(list));

		// Positions 2 to 5 hold four kinds of article, and each opens a different detail screen.
		list.performItemClick(null, 2, 0);
		assertEquals("2001", opened(activity, ShowDeatilsWenbenActivity.class).getId());
		list.performItemClick(null, 3, 0);
		assertEquals("2002", opened(activity, ShowDeatilsActivity.class).getId());
		list.performItemClick(null, 4, 0);
		assertEquals("2003", opened(activity, ShowDtailOfNewsTujiActivity.class).getId());
		list.performItemClick(null, 5, 0);
		assertEquals("2004", opened(activity, ShowDeatilsAudioActivity.class).getId());
		// a web link opens from its picture
		list.getAdapter().getView(6, null, list).findViewById(R.id.iv_image_6).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.com/weather/2005.html", web.getStringExtra("loadurl"));
	}

	@Test
	public void aFailedFirstLoadSaysSoAndHidesTheProgress() throws Exception {
		TestApp.server();
		String url = Configs.findPaihang;
		// Only the port part of the static URL changes, so the path stays the same and the
		// connection fails.
		Configs.findPaihang = url.replace(":8787", ":1");
		try {
			NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
			TestApp.forToast("获取数据失败");
			assertEquals(View.GONE, activity.findViewById(R.id.rl_pb).getVisibility());
		} finally {
			// The static URL is put back even if the test fails, since other tests read it.
			Configs.findPaihang = url;
		}
	}
}
