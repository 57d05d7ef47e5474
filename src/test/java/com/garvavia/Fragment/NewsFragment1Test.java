package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.ShowDeatilsActivity;
import com.example.jwzt_.activity.ShowDeatilsAudioActivity;
import com.example.jwzt_.activity.ShowDeatilsWenbenActivity;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		assertEquals(2, list.getHeaderViewsCount());
		final TextView title = (TextView) activity.findViewById(R.id.title);
		assertEquals("起跑线上的选手", title.getText().toString());
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("跑过江边的半程", title.getText().toString());

		activity.findViewById(R.id.xlistview_footer_content).performClick();
		TestApp.until(() -> TuijianFragmentTest.rows(list) == 20);
		list.performItemClick(null, 2, 0);
		assertEquals("8002", ((MainJsonBean) TuijianFragmentTest.opened(activity, ShowDeatilsAudioActivity.class)
				.getSerializableExtra("newsbean")).getId());
		list.performItemClick(null, 21, 0);
		assertEquals("8021", ((MainJsonBean) TuijianFragmentTest.opened(activity, ShowDeatilsWenbenActivity.class)
				.getSerializableExtra("newsbean")).getId());

		// a pull loads the first page again under the same carousel
		TuijianFragmentTest.pull(list);
		// the refresh's cached answer, then the network's
		TestApp.settle();
		assertEquals(19, TuijianFragmentTest.rows(list));
		assertEquals(2, list.getHeaderViewsCount());
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals("冲过终点", title.getText().toString());
		list.performItemClick(null, 4, 0);
		assertEquals("8004", ((MainJsonBean) TuijianFragmentTest.opened(activity, ShowDeatilsActivity.class)
				.getSerializableExtra("newsbean")).getId());
	}
}
