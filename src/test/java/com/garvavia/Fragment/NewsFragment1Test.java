/*
 * Drives the news page fragment for node argument "105" against the test server and checks its
 * list. The first page fills a swipeable carousel of titles and 19 rows, and a second page adds
 * one row. Clicks open detail screens chosen by each item's kind. The test also covers a failed
 * page load, a pull to refresh, the view being rebuilt after detach and attach, and the activity
 * being recreated. Row counts come from TuijianFragmentTest.rows, which leaves out headers and
 * footers.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.ShowDeatilsActivity;
import com.example.jwzt_.activity.ShowDeatilsAudioActivity;
import com.example.jwzt_.activity.ShowDeatilsWenbenActivity;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsFragment1Test {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void showsTheCarouselPagesInAndOpensAnArticle() throws Exception {
		TestApp.server();
		FragmentActivity activity = Host.activity();
		NewsFragment1 news = new NewsFragment1(activity, true);
		Bundle args = new Bundle();
		args.putString("arg", "105");
		news.setArguments(args);
		Host.show(activity, news);
		final XListView list = (XListView) activity.findViewById(R.id.xListView);
		// the first page's gallery becomes the carousel above the other 19
		TestApp.until(() -> TuijianFragmentTest.rows(list) == 19);
		// Two headers, the list's refresh header and the carousel, so data row n is at click
		// position n + 2.
		assertEquals(2, list.getHeaderViewsCount());
		// The shared title view follows the pager: it shows the caption of whichever carousel page
		// is current.
		final TextView title = (TextView) activity.findViewById(R.id.title);
		assertEquals("起跑线上的选手", title.getText().toString());
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("跑过江边的半程", title.getText().toString());

		// a page that fails takes its progress down, and the next pull asks for it again
		String url = Configs.newsUrl;
		// The address template keeps the three placeholders the fragment fills (node, page, page
		// size) but points at a local port where the request fails.
		Configs.newsUrl = "http://127.0.0.1:9/?nodeId=%s&currpage=%s&pageSize=%s";
		try {
			activity.findViewById(R.id.xlistview_footer_content).performClick();
			TestApp.settle();
		} finally {
			// Restored in finally because the field is static: a bad address left behind would
			// break every later request in this run.
			Configs.newsUrl = url;
		}
		assertEquals(View.GONE, activity.findViewById(R.id.rl_pb).getVisibility());
		TestApp.forToast("网络未连接，请检查");
		// The failed page did not advance the page number, so this click asks for page two again,
		// and its reply adds the twentieth row.
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		TestApp.until(() -> TuijianFragmentTest.rows(list) == 20);
		// Position 2 is the first data row; its item kind sends it to the audio detail screen,
		// with the bean as the "newsbean" extra.
		list.performItemClick(null, 2, 0);
		assertEquals("8002", ((MainJsonBean) TuijianFragmentTest.opened(activity, ShowDeatilsAudioActivity.class)
				.getSerializableExtra("newsbean")).getId());
		// Position 21 is the twentieth data row, the one the retried second page brought.
		list.performItemClick(null, 21, 0);
		assertEquals("8021", ((MainJsonBean) TuijianFragmentTest.opened(activity, ShowDeatilsWenbenActivity.class)
				.getSerializableExtra("newsbean")).getId());

		// a pull loads the first page again under the same carousel
		TuijianFragmentTest.pull(list);
		// the refresh's cached answer, then the network's
		TestApp.settle();
		// The refresh replaces the rows rather than appending, and the carousel is not added a
		// second time.
		assertEquals(19, TuijianFragmentTest.rows(list));
		assertEquals(2, list.getHeaderViewsCount());
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals("冲过终点", title.getText().toString());
		// Position 4 is the third data row, which opens the plain detail screen.
		list.performItemClick(null, 4, 0);
		assertEquals("8004", ((MainJsonBean) TuijianFragmentTest.opened(activity, ShowDeatilsActivity.class)
				.getSerializableExtra("newsbean")).getId());

		// paged away and back, the page makes its view again, the carousel above its list
		activity.getSupportFragmentManager().beginTransaction().detach(news).commit();
		// Detach drops the fragment's view and attach builds a new one, so the list is looked up
		// again rather than reusing the old reference.
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.getSupportFragmentManager().beginTransaction().attach(news).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		TestApp.settle();
		XListView again = (XListView) activity.findViewById(R.id.xListView);
		assertEquals(19, TuijianFragmentTest.rows(again));
		assertEquals(2, again.getHeaderViewsCount());
		again.performItemClick(null, 2, 0);
		assertEquals("8002", ((MainJsonBean) TuijianFragmentTest.opened(activity, ShowDeatilsAudioActivity.class)
				.getSerializableExtra("newsbean")).getId());
	}

	@Test
	public void comesBackWithItsScreen() throws Exception {
		TestApp.server();
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		NewsFragment1 news = new NewsFragment1(controller.get(), true);
		Bundle args = new Bundle();
		args.putString("arg", "105");
		news.setArguments(args);
		Host.show(controller.get(), news);
		TestApp.settle();
		// the screen is made again, as after a turn of the phone
		controller.recreate();
		TestApp.settle();
		// recreate builds a new activity, so the list is looked up in that activity, not the one
		// the fragment was first shown in.
		XListView list = (XListView) controller.get().findViewById(R.id.xListView);
		assertEquals(19, TuijianFragmentTest.rows(list));
		assertEquals(2, list.getHeaderViewsCount());
	}
}
