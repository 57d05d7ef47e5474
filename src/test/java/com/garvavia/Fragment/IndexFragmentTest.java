/*
 * Checks the index page's channel tabs. The tabs come from the server and are stored in SQLite
 * through ChannelManage. Each tab's ViewPager page has the expected fragment class, and the tabs
 * follow the channel manager's new order or a single remaining channel. The 老声音 page lists its
 * programmes and retries a failed page. page() taps a tab and returns the pager's fragment for it,
 * so tests read pages only after the tabs exist.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.ChannelActivity;
import com.garvavia.bean.ChannelItem;
import com.garvavia.bean.ChannelManage;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.dao.SQLHelper;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

	@Rule
	public final Screens screens = new Screens();

	/** The page the tab shows, after tapping it. */
	static Fragment page(FragmentActivity activity, int tab) {
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_nav_content);
		((RadioButton) tabs.getChildAt(tab)).performClick();
		// The tab click posts the pager change, so the looper is idled before the current item is
		// checked.
		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager_1);
		assertEquals(tab, pager.getCurrentItem());
		// For a position it already holds, FragmentStatePagerAdapter.instantiateItem returns the
		// existing fragment instead of making a new one.
		return (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, tab);
	}

	@Test
	public void showsTheServersChannelsAndFollowsTheirNewOrder() throws Exception {
		TestApp.server();
		final FragmentActivity activity = Host.activity();
		Host.show(activity, new IndexFragment(activity));
		final RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_nav_content);
		// Seven channels come from the server; the tabs are built asynchronously.
		TestApp.until(() -> tabs.getChildCount() == 7);
		List<ChannelItem> saved = ChannelManage.getManage(new SQLHelper(activity)).getUserChannel();
		assertEquals("新闻", saved.get(0).getName());
		assertEquals("广播", saved.get(6).getName());

		Class<?>[] pages = { TuijianFragment.class, NewsFragment1.class, HuDongLiveFragment.class,
				BigKaFragment1.class, ChallengeSecondFragment.class, OldVoiceFragment1.class, DemandFragment.class };
		for (int i = 0; i < pages.length; i++) {
			assertEquals(pages[i], page(activity, i).getClass());
		}

		// the channel manager moves 体育 up to the first place; the tabs and pages follow
		activity.findViewById(R.id.ll_more_columns).performClick();
		Intent manage = shadowOf(activity).getNextStartedActivity();
		ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, manage).setup().get();
		((ListView) channels.findViewById(R.id.lv_channel)).performItemClick(null, 1, 0);
		channels.finish();
		// The manager's result code is handed back to the index activity as if the manager had
		// finished, so the index rebuilds its tabs.
		shadowOf(activity).receiveResult(manage, shadowOf(channels).getResultCode(), null);
		ShadowLooper.idleMainLooper();
		assertEquals("体育", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals(NewsFragment1.class, page(activity, 0).getClass());
		assertEquals(TuijianFragment.class, page(activity, 1).getClass());
	}

	@Test
	public void aSingleChannelShowsItsTab() throws Exception {
		TestApp.server();
		final FragmentActivity activity = Host.activity();
		IndexFragment index = new IndexFragment(activity);
		Host.show(activity, index);
		final RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_nav_content);
		TestApp.until(() -> tabs.getChildCount() == 7);
		TestApp.settle();
		// the stored channels are down to 体育 alone when the channel manager returns
		ChannelManage manage = ChannelManage.getManage(new SQLHelper(activity));
		// subList(1, 2) keeps only the second stored channel, 体育, which then shows NewsFragment1.
		List<ChannelItem> one = manage.getUserChannel().subList(1, 2);
		manage.deleteAllChannel();
		manage.saveUserChannel(one);
		// The fragment's result handler is called directly, with CHANNELRESULT as both request and
		// result code.
		index.onActivityResult(IndexFragment.CHANNELRESULT, IndexFragment.CHANNELRESULT, null);
		assertEquals(1, tabs.getChildCount());
		assertEquals(NewsFragment1.class, page(activity, 0).getClass());
	}

	@Test
	public void theOldVoicePageListsItsProgrammesArticlesAndPagesInMore() throws Exception {
		TestApp.server();
		final FragmentActivity activity = Host.activity();
		Host.show(activity, new IndexFragment(activity));
		final RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_nav_content);
		TestApp.until(() -> tabs.getChildCount() == 7);
		// the page is built once the 老声音 programmes have come
		TestApp.settle();
		View page = page(activity, 5).getView();
		final XListView list = (XListView) page.findViewById(R.id.xListView);
		// The first page brings 20 programmes; position 1 holds the first one.
		TestApp.until(() -> TuijianFragmentTest.rows(list) == 20);
		assertEquals("老声音 第1期", ((MainJsonBean) list.getItemAtPosition(1)).getName());
		// a page that fails takes its progress down, and the next pull asks for it again
		String news = Configs.newsUrl;
		// A local port that gives no answer makes the next page request fail.
		Configs.newsUrl = "http://127.0.0.1:9/?nodeId=%s&currpage=%s&pageSize=%s";
		try {
			page.findViewById(R.id.xlistview_footer_content).performClick();
			TestApp.settle();
		} finally {
			Configs.newsUrl = news;
		}
		assertEquals(View.GONE, page.findViewById(R.id.rl_pb).getVisibility());
		TestApp.forToast("获取数据失败");
		page.findViewById(R.id.xlistview_footer_content).performClick();
		// The retry brings the page that failed, so one more row appears: 21.
		TestApp.until(() -> TuijianFragmentTest.rows(list) == 21);
	}
}
