/*
 * Exercises BigKaActivity's XListView paging: a first page of 20 rows, a failed load-more, a retry
 * that adds 3 rows, a pull-down refresh back to 20, and a row click that opens a detail screen.
 * Rows are counted, the pull is made and the opened screen is read through NewsActivityTest's
 * helpers.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BigKaActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void pagesInTheNodesUnderItRefreshesAndOpensAVideo() throws Exception {
		TestApp.server();
		BigKaActivity activity = Robolectric.setupActivity(BigKaActivity.class);
		final XListView list = (XListView) activity.findViewById(R.id.xListView);
		TestApp.until(() -> NewsActivityTest.rows(list) == 20);
		// a load-more that fails says so, and the next one asks the same page again
		String url = Configs.findPaihang;
		// Port 1 makes the request fail; finally restores the shared static URL even if the toast
		// never comes, so later steps and tests use the working one.
		Configs.findPaihang = url.replace(":8787", ":1");
		try {
			activity.findViewById(R.id.xlistview_footer_content).performClick();
			TestApp.forToast("获取数据失败");
		} finally {
			Configs.findPaihang = url;
		}
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		TestApp.until(() -> NewsActivityTest.rows(list) == 23);
		NewsActivityTest.pull(list);
		// the refresh's cached answer, then the network's
		TestApp.settle();
		assertEquals(20, NewsActivityTest.rows(list));

		// With the refresh header at position 0, position 3 is the third data row.
		list.performItemClick(null, 3, 0);
		assertEquals("4003", NewsActivityTest.opened(activity, ShowDeatilsActivity.class).getId());
	}
}
