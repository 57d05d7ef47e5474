/*
 * Opens CommunityActivity the way its list screen does, with a CommunityListBean extra, against
 * ContentServer. It checks messages, votes, following, posting text, voice and photos, replies,
 * playback and logged-out handling. The recording shadow makes a voice post produce a real
 * two-second file. Every test restarts the server, and open clears the local followed-communities
 * row for the bean, so following always starts from unfollowed. The talk-gesture and picture
 * helpers come from PrivateLetterActivityTest.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.RecordingMediaRecorder;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.bean.ActivityHuoDongBean;
import com.garvavia.bean.CommunityListBean;
import com.garvavia.bean.HuoDongListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.dao.SheQuDBuser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * Swaps in RecordingMediaRecorder so MediaRecorder.start writes a file the voice upload can send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMediaRecorder.class)
public class CommunityActivityTest {

	@Rule
	public final Screens screens = new Screens();
	/**
	 * Kept so a test can pause and resume the same screen.
	 */
	private ActivityController<CommunityActivity> screen;
	private CommunityActivity activity;
	private ListView messages;

	/** Opens a community as the community list hands it over, and waits for its messages. */
	private void open(String bbsId, String nodeId, String name, final int rows) throws Exception {
		CommunityListBean bean = new CommunityListBean();
		bean.setBbs_id(bbsId);
		bean.setNodeId(nodeId);
		bean.setName(name);
		bean.setViewNum("12");
		bean.setCollectNum("3");
		// a fresh install: the app's table of followed communities holds nothing yet
		new SheQuDBuser(RuntimeEnvironment.getApplication()).detel(bean);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class).putExtra("commlist", bean);
		screen = Robolectric.buildActivity(CommunityActivity.class, intent).setup();
		activity = screen.get();
		messages = (ListView) activity.findViewById(R.id.lv_interaction);
		TestApp.until(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == rows);
	}

	private HuoDongListBean message(int position) {
		// Adapter positions are used directly, so position 0 is the top row, which after a post is
		// the new message.
		return (HuoDongListBean) messages.getAdapter().getItem(position);
	}

	private void follow() throws Exception {
		// Waits for the follow toast, so the follow request has answered before the test goes on.
		activity.findViewById(R.id.cb_like).performClick();
		TestApp.forToast("关注成功");
	}

	private void send(String text) {
		((TextView) activity.findViewById(R.id.et_input)).setText(text);
		activity.findViewById(R.id.ftv_send).performClick();
	}

	/** At the bottom of the page, a finger pulls the page up past the load-more footer and lets go. */
	private void pullUp() {
		// Scrolls the outer scroll view far past its content so it rests at the bottom. It then
		// sends down at y 400, a move to y 0 and an up to the pull layout, a 400 px upward drag.
		activity.findViewById(R.id.qsv).scrollTo(0, 100000);
		View layout = activity.findViewById(R.id.prf_community);
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 0, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 0, 0));
	}

	@Test
	public void messagesPageIn() throws Exception {
		TestApp.server();
		// In the seed data, board 801 with node 301 holds three messages.
		open("801", "301", "早间新闻", 3);
		assertEquals("共3条", ((TextView) activity.findViewById(R.id.ft_communit_num)).getText().toString());
		// The counter shows the bean's viewNum of 12 followed by two spaces.
		assertEquals("12  ", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());
		assertEquals("同感，天天收听", message(0).getCommentContent());
		View reply = messages.getAdapter().getView(0, null, messages);
		// A reply row shows the reply prefix with the author and then the message it answers.
		assertEquals("回复@listener：今天的早间新闻很及时",
				((TextView) reply.findViewById(R.id.tv_reply_content)).getText().toString());
		// Type 3 is a voice message, as the voice post below confirms, and its row shows the play
		// icon.
		assertEquals("3", message(1).getCommentType());
		assertEquals(View.VISIBLE, messages.getAdapter().getView(1, null, messages).findViewById(R.id.img_play).getVisibility());
	}

	@Test
	public void activitiesAndVotesStillRunningAreListed() throws Exception {
		TestApp.server();
		open("801", "301", "早间新闻", 3);
		final ListView votes = (ListView) activity.findViewById(R.id.lv);
		// The votes list fills from its own request, so it gets its own wait for two rows.
		TestApp.until(() -> votes.getAdapter() != null && votes.getAdapter().getCount() == 2);
		View row = votes.getAdapter().getView(0, null, votes);
		assertEquals("最受欢迎栏目投票", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("05-01 10:00:00", ((TextView) row.findViewById(R.id.times)).getText().toString());
		// The tag background is compared by the drawable resource it was created from.
		assertEquals(R.drawable.mark_tou, shadowOf(row.findViewById(R.id.tv_username).getBackground()).getCreatedFromResId());
	}

	@Test
	public void followAndUnfollow() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		open("801", "301", "早间新闻", 3);
		CheckBox like = (CheckBox) activity.findViewById(R.id.cb_like);
		follow();
		assertTrue(like.isChecked());
		SheQuDBuser followed = new SheQuDBuser(activity);
		// Following writes one row to the local table for board 801, and unfollowing removes it
		// again.
		assertEquals(1, followed.listByUserId("801").size());
		like.performClick();
		TestApp.forToast("取消关注");
		assertFalse(like.isChecked());
		assertTrue(followed.listByUserId("801").isEmpty());
	}

	@Test
	public void loggedInUserPostsTextVoiceAndPhotosAndSeesThem() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		open("801", "301", "早间新闻", 3);
		follow();
		// nothing older comes from a pull-up, and the page count moves on all the same
		pullUp();
		// Advances the main looper's clock by 2 s, so delayed results of the pull-up have run
		// before the state label is read.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals("加载成功", ((TextView) activity.findViewById(R.id.ptr_load_state)).getText().toString());
		send("早上好");
		// The count goes from 3 to 4 when the post comes back, with the new message on top.
		TestApp.until(() -> messages.getAdapter().getCount() == 4);
		assertEquals("早上好", message(0).getCommentContent());
		assertEquals("tester", message(0).getCommentUserNickname());

		activity.findViewById(R.id.riv_input).performClick();
		// Holding the talk button records through RecordingMediaRecorder, whose two-second clip
		// gives the duration checked below.
		PrivateLetterActivityTest.holdToTalk(activity.findViewById(R.id.tv_input));
		TestApp.until(() -> messages.getAdapter().getCount() == 5);
		assertEquals("3", message(0).getCommentType());
		assertEquals(String.valueOf(RecordingMediaRecorder.SECONDS), message(0).getDuration());

		// Two pictures add two messages, taking the count from 5 to 7, both of type 2.
		PrivateLetterActivityTest.sendPictures(activity, 2);
		TestApp.until(() -> messages.getAdapter().getCount() == 7);
		assertEquals("2", message(0).getCommentType());
		assertEquals("2", message(1).getCommentType());
		assertEquals("40", message(0).getWidth());
		assertEquals(View.VISIBLE, messages.getAdapter().getView(0, null, messages).findViewById(R.id.iv_image).getVisibility());
		// The upload progress bar is gone again once both uploads have finished.
		assertEquals(View.GONE, activity.findViewById(R.id.pb_upload).getVisibility());
	}

	@Test
	public void aLostTalkGestureSendsNothing() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		open("801", "301", "早间新闻", 3);
		follow();
		activity.findViewById(R.id.riv_input).performClick();
		// A talk gesture lost before its release records nothing, so after settling the count
		// stays at 3.
		PrivateLetterActivityTest.tapPressAndLoseTheGesture((TextView) activity.findViewById(R.id.tv_input));
		TestApp.settle();
		assertEquals(3, messages.getAdapter().getCount());
	}

	@Test
	public void aRefusedPostSaysSo() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		open("801", "301", "早间新闻", 3);
		// A whitespace-only post is refused with a toast, and the input is left empty.
		send("   ");
		TestApp.forToast("消息发送失败！");
		assertEquals("", ((TextView) activity.findViewById(R.id.et_input)).getText().toString());
	}

	@Test
	public void onMobileDataPlayingOnceStartsTheStream() throws Exception {
		TestApp.server();
		open("801", "301", "早间新闻", 3);
		// setNetType(0) puts the app in the state where playing first asks for confirmation;
		// settle lets any work started by the change finish before the tap.
		JNApplication.setNetType(0);
		TestApp.settle();
		activity.findViewById(R.id.cb_play).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirms).performClick();
		// The started service intent carries the play state and the stream URL of the seed clip,
		// and Configs.BBSID now holds the board.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("play", play.getStringExtra("Play_State"));
		assertTrue(play.getStringExtra("url"), play.getStringExtra("url").endsWith("/media/vod/morning-news-01.wav"));
		assertEquals("801", Configs.BBSID);
	}

	@Test
	public void repliesToAMessage() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		open("801", "301", "早间新闻", 3);
		// Tapping reply on row 2 sets the input hint to answer that message's author; the posted
		// reply then carries that message's id and content.
		messages.getAdapter().getView(2, null, messages).findViewById(R.id.tv_reply).performClick();
		assertEquals("回复@listener", ((TextView) activity.findViewById(R.id.et_input)).getHint().toString());
		send("谢谢收听");
		TestApp.until(() -> messages.getAdapter().getCount() == 4);
		assertEquals("谢谢收听", message(0).getCommentContent());
		assertEquals("9001", message(0).getReplyCommentId());
		assertEquals("今天的早间新闻很及时", message(0).getReplyCommentContent());
	}

	@Test
	public void aVoiceClipPlaysToItsEnd() throws Exception {
		TestApp.server();
		open("801", "301", "早间新闻", 3);
		// Registers a 3000 ms clip with a 50 ms preparation delay for the voice message's URL, so
		// ShadowMediaPlayer can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(message(1).getCommentContent()),
				new ShadowMediaPlayer.MediaInfo(3000, 50));
		View row = messages.getAdapter().getView(1, null, messages);
		// The row view is passed in so the screen animates the icon in this very view, which the
		// test then reads.
		messages.performItemClick(row, 1, 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		View icon = row.findViewById(R.id.img_play);
		assertTrue(((AnimationDrawable) icon.getBackground()).isRunning());
		// Another 3 s lets the clip complete, after which the icon's background is the
		// playanimation4 drawable.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.playanimation4, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	private int loginsAsked() {
		// Runs pending main-looper work, then drains and counts every activity start queued on
		// this screen, taking each one as a login request without checking its class.
		ShadowLooper.idleMainLooper();
		int logins = 0;
		while (shadowOf(activity).getNextStartedActivity() != null) {
			logins++;
		}
		return logins;
	}

	@Test
	public void notLoggedInLeadsToLogin() throws Exception {
		TestApp.server();
		open("801", "301", "早间新闻", 3);
		// a keystroke asks as often after the screen came back as before
		((TextView) activity.findViewById(R.id.et_input)).setText("早");
		// The keystroke before a pause and resume and the keystroke after it must queue the same
		// number of starts, so the assertion catches a screen that asks more often once resumed.
		int logins = loginsAsked();
		screen.pause().resume();
		((TextView) activity.findViewById(R.id.et_input)).setText("早上");
		assertEquals(logins, loginsAsked());
		activity.findViewById(R.id.cb_like).performClick();
		// Following while logged out is refused: the box stays unchecked and LoginActivity is
		// started.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) activity.findViewById(R.id.cb_like)).isChecked());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The photo button also leads to LoginActivity once the looper has run.
		activity.findViewById(R.id.riv_select_photo).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void postsWaitForReviewWhereTheBoardChecksAndAMutedUserIsStopped() throws Exception {
		TestApp.server();
		TestApp.loginAs("tester", "test123");
		// Board 802 holds one message; a post there returns the review toast, and after 1 s of
		// looper time the count is still 1.
		open("802", "302", "午间访谈", 1);
		send("请嘉宾再讲讲");
		TestApp.forToast("发送成功，等待审核");
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(1, messages.getAdapter().getCount());

		// The other seed user is muted on board 801, so tapping the voice button toasts at once
		// and the talk button stays invisible.
		TestApp.loginAs("listener", "listen456");
		open("801", "301", "早间新闻", 3);
		follow();
		activity.findViewById(R.id.riv_input).performClick();
		assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_input).getVisibility());
	}
}
