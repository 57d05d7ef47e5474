/*
 * Opens the search screen with a keyword passed as the searchContent extra and checks the result
 * list. Results come in pages of twenty, and the footer loads more. A tapped row opens its detail
 * screen, a new keyword replaces the old results, and an empty keyword is refused with a toast. A
 * second test swaps the search address's port so the request fails, then checks that the progress
 * panel ends up hidden.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void listsTheMatchesOpensOneAndRefusesAnEmptyKeyword() throws Exception {
		TestApp.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("searchContent", "老声音");
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.searchXlistView);
		// The first page fills twenty rows. The footer click asks for the next page, which adds
		// one row, making 21.
		TestApp.until(() -> NewsActivityTest.rows(list) == 20);
		activity.findViewById(R.id.xlistview_footer_content).performClick();
		TestApp.until(() -> NewsActivityTest.rows(list) == 21);
		// The row at position 1 must open article 3001 in the audio detail screen.
		list.performItemClick(null, 1, 0);
		assertEquals("3001", NewsActivityTest.opened(activity, ShowDeatilsAudioActivity.class).getId());

		// a new search starts again from its first page
		EditText keyword = (EditText) activity.findViewById(R.id.et_search);
		keyword.setText("夜班");
		activity.findViewById(R.id.tv_search).performClick();
		// A single row means the list was cleared rather than appended to, so the new keyword's
		// paging starts over.
		TestApp.until(() -> NewsActivityTest.rows(list) == 1);
		list.performItemClick(null, 1, 0);
		assertEquals("2001", NewsActivityTest.opened(activity, ShowDeatilsWenbenActivity.class).getId());

		keyword.setText("");
		activity.findViewById(R.id.tv_search).performClick();
		// An empty keyword gives the prompt toast instead of results.
		TestApp.forToast("请输入搜索关键字");
	}

	@Test
	public void aFailedSearchHidesTheProgress() throws Exception {
		TestApp.server();
		String url = Configs.getSearchUrl;
		// Only the port changes, so the rest of the address stays as the screen expects. Configs
		// is shared static state, hence the restore in finally.
		Configs.getSearchUrl = url.replace(":8787", ":1");
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
					.putExtra("searchContent", "老声音");
			SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
			// settle lets the failed request finish before the panel is checked.
			TestApp.settle();
			assertEquals(View.GONE, activity.findViewById(R.id.rl_pb).getVisibility());
		} finally {
			Configs.getSearchUrl = url;
		}
	}
}
