/*
 * Checks the find tab page. Its banner and list load from the test server, and taps open the right
 * detail, search and section screens with the expected extras. A page made through
 * Fragment.instantiate, or one whose first page is empty, still shows and keeps its rows. next()
 * pops the host's next started intent and asserts its target class, so each click is checked
 * before the next one starts another screen.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.BigKaActivity;
import com.example.jwzt_.activity.MainActivity;
import com.example.jwzt_.activity.NewsActivity;
import com.example.jwzt_.activity.OldVoiceActivity;
import com.example.jwzt_.activity.SearchActivity;
import com.example.jwzt_.activity.ShowDeatilsAudioActivity;
import com.example.jwzt_.activity.ShowDeatilsWenbenActivity;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

	@Rule
	public final Screens screens = new Screens();

	private static Intent next(MainActivity host, Class<?> screen) {
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void showsBannerAndListAndOpensSearchAndEntries() throws Exception {
		TestApp.server();
		MainActivity host = Host.tab(R.id.tab_find);
		// Index 3 of the main screen's five fragments is the find page.
		View page = host.fragments.get(3).getView();
		final Banner banner = (Banner) page.findViewById(R.id.banner);
		final ListView list = (ListView) page.findViewById(R.id.xListView1);
		// The banner and the list load separately, so the poll waits for both.
		TestApp.until(() -> Host.shows(banner, "城市夜景摄影展开幕") && list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());

		// the first slide opens the first banner article
		banner.performClick();
		assertEquals("5001", ((MainJsonBean) next(host, ShowDeatilsWenbenActivity.class).getSerializableExtra("newsbean")).getId());
		// List position 2 is the audio article 5103, opened in the audio detail screen.
		list.performItemClick(null, 2, 0);
		assertEquals("5103", ((MainJsonBean) next(host, ShowDeatilsAudioActivity.class).getSerializableExtra("newsbean")).getId());

		((EditText) page.findViewById(R.id.et_search)).setText("骑行");
		page.findViewById(R.id.tv_search).performClick();
		assertEquals("骑行", next(host, SearchActivity.class).getStringExtra("searchContent"));
		page.findViewById(R.id.ll_news).performClick();
		next(host, NewsActivity.class);
		page.findViewById(R.id.ll_oldVoice).performClick();
		next(host, OldVoiceActivity.class);
		page.findViewById(R.id.ll_bigKa).performClick();
		next(host, BigKaActivity.class);
	}

	@Test
	public void aRemadePageListsAndKeepsItsRowsAndAPageAfterAnEmptyFirstOneIsShown() throws Exception {
		TestApp.server();
		// the system makes the page again through the no-argument constructor
		FragmentActivity host = Host.activity();
		FindFragment page = (FindFragment) Fragment.instantiate(host, FindFragment.class.getName());
		Host.show(host, page);
		final ListView list = (ListView) host.findViewById(R.id.xListView1);
		TestApp.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// a refresh that brings nothing keeps the rows that are shown
		page.dealData("", 10001, 4);
		TestApp.settle();
		list.performItemClick(null, 2, 0);
		assertEquals("5103", ((MainJsonBean) shadowOf(host).getNextStartedActivity().getSerializableExtra("newsbean")).getId());

		// an empty first page, then a load-more that brings rows
		int node = Configs.findListNodeid;
		// Real rows for the normal node are fetched first, before the node id is switched to one
		// the server has no rows for. They are kept to be fed later as a load-more answer.
		String rows = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(String.format(Configs.newsUrl, node, 1, 20), "", "");
		// Configs is static and shared by later tests, so the original node id is restored in
		// finally.
		Configs.findListNodeid = 99999;
		try {
			FragmentActivity other = Host.activity();
			// Built through the constructor that takes the activity, unlike the instantiated page
			// above.
			FindFragment empty = new FindFragment(other);
			Host.show(other, empty);
			TestApp.settle();
			empty.dealData(rows, 10001, 5);
			TestApp.settle();
			assertEquals(3, ((ListView) other.findViewById(R.id.xListView1)).getAdapter().getCount());
		} finally {
			Configs.findListNodeid = node;
		}
	}
}
