/*
 * Shows the campus tab of the main screen for a logged-in user and checks its banner and its
 * single community row. It follows and unfollows that row, and checks that the banner and the row
 * each open the community screen with their own bbs id. Finally, an empty first page must clear
 * the list. The opened helper takes the next started intent, checks its target, and reads the id
 * from the serialized commlist bean.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.CommunityActivity;
import com.example.jwzt_.activity.MainActivity;
import com.garvavia.bean.CommunityListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CampusFragmentTest {

	@Rule
	public final Screens screens = new Screens();

	private static String opened(MainActivity host) {
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(CommunityActivity.class.getName(), intent.getComponent().getClassName());
		return ((CommunityListBean) intent.getSerializableExtra("commlist")).getBbs_id();
	}

	@Test
	public void showsBannerAndListFollowsUnfollowsAndOpens() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		MainActivity host = Host.tab(R.id.tab_campus);
		// The campus page is fragment index 2 of the host.
		View page = host.fragments.get(2).getView();
		final Banner banner = (Banner) page.findViewById(R.id.banner);
		final ListView list = (ListView) page.findViewById(R.id.lv);
		TestApp.until(() -> Host.shows(banner, "早间新闻") && list.getAdapter() != null);
		// Advances the main looper by 100 ms before the child rows are read through getChildAt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(true, Host.shows(list.getChildAt(0), "午间访谈"));

		CheckBox follow = (CheckBox) list.getChildAt(0).findViewById(R.id.cb_favorite);
		follow.performClick();
		TestApp.forToast("关注成功");
		// A second click on the same box reverses the first, so the toasts go from followed to
		// unfollowed.
		follow.performClick();
		TestApp.forToast("取消关注");

		// The banner opens community 801 and the list row opens 802.
		banner.performClick();
		assertEquals("801", opened(host));
		list.performItemClick(null, 0, 0);
		assertEquals("802", opened(host));

		// a first page that comes back empty leaves the page empty
		((CampusFragment) host.fragments.get(2)).initRequestOnSuccess("[]", Configs.CommunityAttr, Configs.CommunityAttr);
		// The empty JSON array goes straight to the success handler. Idling the main looper runs
		// the list update it posts before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
	}
}
