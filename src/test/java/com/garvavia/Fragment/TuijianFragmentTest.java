/*
 * Checks the recommended-news fragment: a list of seven items loads first and a banner follows a
 * second later as an extra header. Clicks on each item kind open their own screen, and the subject
 * and live screens are built from those intents to check that they load. A failed page must hide
 * progress and show a toast, and the list must reload after the activity is recreated. The static
 * helpers rows, pull and opened are shared with NewsFragment1Test.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.LoadWebViewActivity;
import com.example.jwzt_.activity.RecommendLiveShowActivity;
import com.example.jwzt_.activity.ShowDeatilsWenbenActivity;
import com.example.jwzt_.activity.ShowDtailOfNewsTujiActivity;
import com.example.jwzt_.activity.SubjectDetailsActivity;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.widget.XListView;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TuijianFragmentTest {

	@Rule
	public final Screens screens = new Screens();

	/** Data rows of a list, without its headers and footer. */
	static int rows(XListView list) {
		// Subtracts whatever headers and footers the list has at that moment, so the count stays
		// right before and after the banner header arrives.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Back at the top, a finger pulls the list down well past the header's height and lets go. */
	static void pull(XListView list) {
		// Scrolls up a screen height at a time until the first row is visible; the cap of 50 ends
		// the loop if the top is never reached.
		for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
		}
		// The 2000-pixel drag goes far past the refresh header's height, so releasing starts a
		// refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/** The screen started last, after checking which screen it was. */
	static Intent opened(FragmentActivity activity, Class<?> screen) {
		// Takes the next started intent from the shadow's queue, so each call consumes one launch
		// and calls must follow the order of the clicks.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void showsTheBannerAndListAndOpensEachKind() throws Exception {
		TestApp.server();
		FragmentActivity activity = Host.activity();
		Host.show(activity, new TuijianFragment(activity));
		final XListView list = (XListView) activity.findViewById(R.id.xlv_recommendcommon);
		TestApp.until(() -> rows(list) == 7);
		// before the banner has come, the first row is the first item
		list.performItemClick(null, 1, 0);
		assertEquals("6001", ((MainJsonBean) opened(activity, ShowDeatilsWenbenActivity.class)
				.getSerializableExtra("newsbean")).getId());

		// the banner is asked for a second after the list
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TestApp.until(() -> list.getHeaderViewsCount() == 2);
		((Banner) activity.findViewById(R.id.banner)).performClick();
		assertEquals("1801", ((MainJsonBean) opened(activity, ShowDeatilsWenbenActivity.class)
				.getSerializableExtra("newsbean")).getId());

		// With two headers, position 4 is the third data row, a picture gallery item.
		list.performItemClick(null, 4, 0);
		assertEquals("6003", ((MainJsonBean) opened(activity, ShowDtailOfNewsTujiActivity.class)
				.getSerializableExtra("newsbean")).getId());
		// Position 6 is the fifth data row, a subject; its intent carries the id and intro, and
		// the subject screen built from it loads its own two rows.
		list.performItemClick(null, 6, 0);
		Intent subject = opened(activity, SubjectDetailsActivity.class);
		assertEquals("2121", subject.getStringExtra("id"));
		assertEquals("走遍城市的五条绿道。", subject.getStringExtra("prop1"));
		SubjectDetailsActivity subjectScreen = Robolectric.buildActivity(SubjectDetailsActivity.class, subject)
				.setup().get();
		final XListView subjectNews = (XListView) subjectScreen.findViewById(R.id.xListView);
		TestApp.until(() -> rows(subjectNews) == 2);
		// Position 7 opens the live screen, which shows the click count passed in the intent and
		// loads ten chat rows.
		list.performItemClick(null, 7, 0);
		Intent live = opened(activity, RecommendLiveShowActivity.class);
		assertEquals("5501", live.getStringExtra("newsId"));
		assertEquals(128, live.getIntExtra("clickCount", 0));
		RecommendLiveShowActivity liveScreen = Robolectric.buildActivity(RecommendLiveShowActivity.class, live)
				.setup().get();
		assertEquals("128人看过", ((TextView) liveScreen.findViewById(R.id.tv_live_count)).getText().toString());
		final XListView chat = (XListView) liveScreen.findViewById(R.id.lv_list);
		TestApp.until(() -> rows(chat) == 10);
		// Position 8 is the seventh data row; it opens a web page whose address is passed as
		// "loadurl".
		list.performItemClick(null, 8, 0);
		assertEquals("http://www.example.com/weather/6007.html",
				opened(activity, LoadWebViewActivity.class).getStringExtra("loadurl"));

		// a type code padded with spaces binds as the code: 5 shows the live mark
		((MainJsonBean) list.getItemAtPosition(2)).setNewsAttr(" 5 ");
		// getItemAtPosition(2) and the wrapped adapter's position 0 are the same item, so the row
		// built here uses the changed type code.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image_live).getVisibility());
	}

	@Test
	public void aFailedPageSaysSoAndTheListComesBackWithItsScreen() throws Exception {
		TestApp.server();
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		Host.show(controller.get(), new TuijianFragment(controller.get()));
		TestApp.settle();
		String common = Configs.recommendCommon;
		// A local port where the request fails, with the same placeholders as the real template.
		Configs.recommendCommon = "http://127.0.0.1:9/?currpage=%s&pageSize=%s";
		try {
			controller.get().findViewById(R.id.xlistview_footer_content).performClick();
			TestApp.settle();
		} finally {
			// Put back in finally because the field is static and a bad address would break later
			// loads.
			Configs.recommendCommon = common;
		}
		assertEquals(View.GONE, controller.get().findViewById(R.id.rl_pb).getVisibility());
		TestApp.forToast("获取数据失败");

		// the screen is made again, as after a turn of the phone
		controller.recreate();
		// The recreated activity has a fresh list, which loads its first page again from the
		// restored address.
		final XListView list = (XListView) controller.get().findViewById(R.id.xlv_recommendcommon);
		TestApp.until(() -> rows(list) == 7);
	}
}
