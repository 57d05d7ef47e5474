/*
 * Tests the second challenge page. It has a rewards list paged in twenties with a footer that
 * loads more, and a challenge tab that adds a second page to the frame. Details open only for a
 * logged-in user. The failing helper uses reflection to swap one named Configs address for an
 * unreachable one, runs the given step, settles, restores the address and then expects the failure
 * toast. That lets a test fail a single request while everything else stays reachable.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.ChallengeDetailsActivity;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChallengeSecondFragmentTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void pagesInTheRewardsAndChallengesAndOpensOneLoggedIn() throws Exception {
		TestApp.server();
		FragmentActivity host = Host.activity();
		Host.show(host, new ChallengeSecondFragment(host));
		final XListView rewards = (XListView) host.findViewById(R.id.xl_voicechallengethird);
		// Twenty rows, then 21 after the footer click, show that the second page adds one reward.
		TestApp.until(() -> TuijianFragmentTest.rows(rewards) == 20);
		host.findViewById(R.id.xlistview_footer_content).performClick();
		TestApp.until(() -> TuijianFragmentTest.rows(rewards) == 21);
		// Tapped first without a user, the row only raises the login toast.
		rewards.performItemClick(null, 21, 0);
		TestApp.forToast("请先登录");

		TestApp.loginAs("tester", "test123");
		rewards.performItemClick(null, 21, 0);
		// Once logged in, the same tap opens the details with id 9121 and the reward label in the
		// challenge extra.
		Intent reward = TuijianFragmentTest.opened(host, ChallengeDetailsActivity.class);
		assertEquals("9121", reward.getStringExtra("id"));
		assertEquals("声音悬赏", reward.getStringExtra("challenge"));

		host.findViewById(R.id.rb_challenge).performClick();
		ViewGroup pages = (ViewGroup) host.findViewById(R.id.fl_challenge_second);
		// Choosing the challenge tab adds a second child to the frame, holding the challenge list.
		TestApp.until(() -> pages.getChildCount() == 2);
		final XListView challenges = (XListView) pages.getChildAt(1).findViewById(R.id.xl_voicechallengethird);
		TestApp.until(() -> TuijianFragmentTest.rows(challenges) == 2);
		challenges.performItemClick(null, 1, 0);
		Intent challenge = TuijianFragmentTest.opened(host, ChallengeDetailsActivity.class);
		assertEquals("声音挑战", challenge.getStringExtra("challenge"));
		// The intent is replayed into a real details activity. The title is set once setup
		// returns, while the content text arrives later, so only the content is waited for.
		ChallengeDetailsActivity details = Robolectric.buildActivity(ChallengeDetailsActivity.class, challenge)
				.setup().get();
		assertEquals("声音挑战：模仿火车进站", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
		final TextView content = (TextView) details.findViewById(R.id.tv_content);
		TestApp.until(() -> "模仿火车进站的声音，最像的三位得奖。".equals(content.getText().toString()));
	}

	/** Shows the page while the address of its list (kept in Configs under that name) fails. */
	private static void failing(String name, Runnable show) throws Exception {
		// The original address is read first so that the finally block can always put it back for
		// later steps and tests.
		String url = ReflectionHelpers.getStaticField(Configs.class, name);
		// The two %s slots let the page number and page size still be formatted into the address.
		ReflectionHelpers.setStaticField(Configs.class, name, "http://127.0.0.1:9/?currpage=%s&pageSize=%s");
		// Clearing earlier toasts means the check below can only match one raised during this
		// step.
		ShadowToast.reset();
		try {
			show.run();
			TestApp.settle();
		} finally {
			ReflectionHelpers.setStaticField(Configs.class, name, url);
		}
		TestApp.forToast("获取数据失败");
	}

	@Test
	public void aFailedPageSaysSoAndIsAskedForAgain() throws Exception {
		TestApp.server();
		final FragmentActivity host = Host.activity();
		failing("voiceReward", () -> Host.show(host, new ChallengeSecondFragment(host)));
		// Even a failed first page must take the progress panel down.
		assertEquals(View.GONE, host.findViewById(R.id.rl_pb).getVisibility());
		final XListView rewards = (XListView) host.findViewById(R.id.xl_voicechallengethird);
		final View more = host.findViewById(R.id.xlistview_footer_content);
		// after a failed first page the next pull's page is the first the list shows
		more.performClick();
		TestApp.until(() -> TuijianFragmentTest.rows(rewards) == 1);
		// A pull refresh reloads the first page, so the list is replaced by twenty rows.
		TuijianFragmentTest.pull(rewards);
		TestApp.settle();
		assertEquals(20, TuijianFragmentTest.rows(rewards));
		// A failed next page must not move the page count on: the following click still brings the
		// second page, making 21 rows.
		failing("voiceReward", () -> more.performClick());
		more.performClick();
		TestApp.until(() -> TuijianFragmentTest.rows(rewards) == 21);

		// The challenge tab's first request fails the same way, and that page's own progress panel
		// must be hidden too.
		failing("voiceChallenge", () -> host.findViewById(R.id.rb_challenge).performClick());
		ViewGroup pages = (ViewGroup) host.findViewById(R.id.fl_challenge_second);
		TestApp.until(() -> pages.getChildCount() == 2);
		assertEquals(View.GONE, pages.getChildAt(1).findViewById(R.id.rl_pb).getVisibility());
	}
}
