/*
 * Covers the text-article detail screen: the title and body from the passed bean, the comment list
 * from the server, posting a comment, tapping a voice comment, and collecting. The static open
 * helper builds the intent the detail screens receive, so the audio and video tests reuse it with
 * their own screen class and media address. Collecting needs a logged-in user; without one a tap
 * starts the login screen.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.PingLunListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ShowDeatilsWenbenActivityTest {

	@Rule
	public final Screens screens = new Screens();

	/** The detail screen for an article as the lists hand it over. */
	static <T extends ShowDeatilsWenbenActivity> T open(Class<T> screen, String id, String name, String media) {
		// Fills the bean with node 102 and a body made from the id, and passes it as the newsbean
		// extra with the isnocollect tag. setup() runs the activity to its resumed state, so its
		// views exist when this returns.
		MainJsonBean bean = new MainJsonBean();
		bean.setId(id);
		bean.setNodeid("102");
		bean.setName(name);
		bean.setCotent("正文 " + id);
		bean.setNewsArgs1(media);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("newsbean", bean)
				.putExtra("tag", "isnocollect");
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String comment(ListView list, int row) {
		// Adds one because position 0 of the list holds no comment, so row 0 reads position 1.
		return ((PingLunListBean) list.getItemAtPosition(row + 1)).getComment_contents();
	}

	@Test
	public void showsTheArticleAndItsCommentsAndTakesANewOne() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		ShowDeatilsWenbenActivity activity = open(ShowDeatilsWenbenActivity.class, "2001", "城市公交开通夜班线路", "");
		assertEquals("城市公交开通夜班线路", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("正文 2001", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
		final ListView list = (ListView) activity.findViewById(R.id.lv_comment);
		// Three entries including that first position means article 2001 arrives with two
		// comments.
		TestApp.until(() -> list.getCount() == 3);
		assertEquals("希望再多开几条", comment(list, 0));

		// Sending an empty box is refused with a toast, which is why text is only entered
		// afterwards.
		activity.findViewById(R.id.tv_send).performClick();
		TestApp.forToast("评论内容不能为空");
		((EditText) activity.findViewById(R.id.et_comment)).setText("末班车几点");
		activity.findViewById(R.id.tv_send).performClick();
		TestApp.forToast("评论成功");
		// The list grows by one and the new comment comes first, with the logged-in user's name as
		// author.
		TestApp.until(() -> list.getCount() == 4);
		assertEquals("末班车几点", comment(list, 0));
		assertEquals("tester", ((PingLunListBean) list.getItemAtPosition(1)).getComment_auth());
	}

	@Test
	public void aTappedVoiceCommentGetsReadyWithoutHoldingTheScreen() throws Exception {
		TestApp.server();
		ShowDeatilsWenbenActivity activity = open(ShowDeatilsWenbenActivity.class, "5501", "直播：城市早高峰", "");
		final ListView list = (ListView) activity.findViewById(R.id.lv_comment);
		// Thirteen entries for article 5501, the first comment being the voice one checked next.
		TestApp.until(() -> list.getCount() == 13);
		PingLunListBean voice = (PingLunListBean) list.getItemAtPosition(1);
		assertEquals("现场路况语音", voice.getComment_contents());
		// the sound takes 2 s to get ready
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getFilePath().trim()),
				new ShadowMediaPlayer.MediaInfo(4000, 2000));
		// Uptime is compared across the click, so the click must return without the two-second
		// preparation being waited out on the main thread.
		long before = SystemClock.uptimeMillis();
		// getView builds the first comment's row afresh, so its voice button can be clicked
		// without the list being scrolled or laid out.
		list.getAdapter().getView(1, null, list).findViewById(R.id.rl_voiceplay).performClick();
		assertEquals(before, SystemClock.uptimeMillis());
	}

	@Test
	public void collectsAndCancelsOnlyForALoggedInUser() throws Exception {
		TestApp.server();
		ShowDeatilsWenbenActivity activity = open(ShowDeatilsWenbenActivity.class, "2004", "早间新闻播报", "");
		// Without a user the tap only toasts and starts the login screen.
		activity.findViewById(R.id.ib_collect).performClick();
		TestApp.forToast("请先登录");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		TestApp.loginAs("tester", "test123");
		// Once logged in, each tap flips the collected state, so the toasts alternate between
		// collected and cancelled.
		activity.findViewById(R.id.ib_collect).performClick();
		TestApp.forToast("收藏成功");
		activity.findViewById(R.id.ib_collect).performClick();
		TestApp.forToast("已取消收藏");
		activity.findViewById(R.id.ib_collect).performClick();
		TestApp.forToast("收藏成功");
	}
}
