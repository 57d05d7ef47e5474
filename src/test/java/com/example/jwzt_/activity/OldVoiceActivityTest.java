/*
 * Checks the old-voice list: a first page of 20 articles, a second page of one, and a refresh back
 * to 20. A repeat of the second page must end at 21, not 22, and a row must open the audio detail
 * screen. It reuses NewsActivityTest's row counting, pull gesture and started-screen helpers.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OldVoiceActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void pagesInRefreshesAndOpensAnAudioArticle() throws Exception {
		TestApp.server();
		OldVoiceActivity activity = Robolectric.setupActivity(OldVoiceActivity.class);
		final XListView list = (XListView) activity.findViewById(R.id.xListView);
		TestApp.until(() -> NewsActivityTest.rows(list) == 20);
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		// The second page adds only one row, so 20 becomes 21.
		TestApp.until(() -> NewsActivityTest.rows(list) == 21);
		NewsActivityTest.pull(list);
		// the refresh's cached answer, then the network's
		TestApp.settle();
		assertEquals(20, NewsActivityTest.rows(list));
		// the second page again: its cached copy must not be added besides the fresh one
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		TestApp.settle();
		// 21 and not 22; a cached second page added beside the network's would count that row
		// twice.
		assertEquals(21, NewsActivityTest.rows(list));

		list.performItemClick(null, 1, 0);
		assertEquals("老声音 第1期", NewsActivityTest.opened(activity, ShowDeatilsAudioActivity.class).getName());
	}
}
