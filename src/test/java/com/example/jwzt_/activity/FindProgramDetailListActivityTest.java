/*
 * Exercises the programme detail screen for programme 301 and its three episodes. It covers
 * listing, sorting, playback through the mini-player and the full player, likes, favourites and
 * sharing, a programme with no episodes, and danmaku sent over a socket. open() and programme()
 * are static so that other tests can reach this screen the same way. adapter(), row(), name() and
 * text() read the expandable list as it draws itself. After each action that reaches playback,
 * services.run() is called before the loaded URL or the playing state is read, and tearDown stops
 * the services so that playback does not carry into the next test.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.adapter.FindDetailListAdapter;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;
import com.garvavia.service.DanMuBackService;
import com.garvavia.service.StartedServices;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.onekeyshare.OnekeyShare;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

@RunWith(RobolectricTestRunner.class)
public class FindProgramDetailListActivityTest {

	@Rule
	public final Screens screens = new Screens();
	/**
	 * Kept per test instance; stop() in tearDown ends whatever this test's screens started.
	 */
	private final StartedServices services = new StartedServices();

	@After
	public void tearDown() {
		services.stop();
	}

	/** A programme of a category as the server lists it (the find lists hand it over so). */
	public static FindListBean programme(String sortId, String nodeId) {
		// Posts to Configs.DemandLanmu with the sort id appended and empty parameters, then parses
		// the body as a JSON array of FindListBean.
		String json = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(Configs.DemandLanmu + sortId, "", "");
		for (FindListBean b : JSON.parseArray(json, FindListBean.class)) {
			if (b.getNodeId().equals(nodeId)) {
				return b;
			}
		}
		// The first bean with a matching node id is returned; an unknown id fails the test here
		// instead of returning null.
		throw new AssertionError("no programme " + nodeId);
	}

	/** The programme screen of 早间新闻 once its episodes are listed; the player knows their files. */
	public static FindProgramDetailListActivity open() throws Exception {
		// The network type and nowPlayUrl are static state that other tests change, so both are
		// reset before the screen is built.
		JNApplication.setNetType(1);
		Configs.nowPlayUrl = null;
		// The result is discarded; the call is made only for what it sets up before the screen
		// opens.
		RadioPlayActivityTest.episodes();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindProgramDetailListActivity.class);
		// Sort id 2 is the category that lists 早间新闻 as node 301, so the bean is the same one the
		// find list hands over.
		intent.putExtra("findbean", programme("2", "301"));
		final FindProgramDetailListActivity activity = Robolectric.buildActivity(FindProgramDetailListActivity.class, intent)
				.setup().get();
		// A group count of three means all episodes have arrived, and callers rely on that.
		TestApp.until(() -> adapter(activity) != null && adapter(activity).getGroupCount() == 3);
		return activity;
	}

	/**
	 * Looked up on every call, so it always returns whatever adapter the list holds at that
	 * moment.
	 */
	static ExpandableListAdapter adapter(FindProgramDetailListActivity activity) {
		return ((ExpandableListView) activity.findViewById(R.id.expandableListView1)).getExpandableListAdapter();
	}

	/** The row of episode i, as the list draws it. */
	static View row(FindProgramDetailListActivity activity, int i) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView1);
		// With a null convertView every call builds a new row, so a view returned earlier is a
		// separate object from one returned later.
		return adapter(activity).getGroupView(i, false, null, list);
	}

	static String name(FindProgramDetailListActivity activity, int i) {
		// Each group is a FindDetailBean episode, so the order of the names shows the current
		// sort.
		return ((FindDetailBean) adapter(activity).getGroup(i)).getName();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listsSortsAndPlaysInTheMiniPlayerAndThePlayer() throws Exception {
		TestApp.server();
		FindProgramDetailListActivity activity = open();
		ArrayList<FindDetailBean> files = RadioPlayActivityTest.episodes();
		// The default order is oldest first, so group 0 is 第1期; its duration is drawn as mm:ss,
		// 00:04, and the header counts three episodes.
		assertEquals("早间新闻 第1期", name(activity, 0));
		assertEquals("00:04", text(row(activity, 0), R.id.tv_shichang));
		assertEquals("节目3", text(activity.getWindow().getDecorView(), R.id.tv_jiemuNum));
		// opening the programme plays its first episode in the mini-player
		services.run();
		assertTrue(services.loaded(files.get(0).getPlayURL()) && services.player().isPlaying());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_play).getVisibility());
		assertEquals("早间新闻 第1期", text(activity.getWindow().getDecorView(), R.id.textView5_bofangmingcheng));

		// Clicking the group area of the third row plays that episode, and run() is needed again
		// before the new URL counts as loaded.
		row(activity, 2).findViewById(R.id.rl_group).performClick();
		services.run();
		assertTrue(services.loaded(files.get(2).getPlayURL()));
		assertEquals("早间新闻 第3期", text(activity.getWindow().getDecorView(), R.id.textView5_bofangmingcheng));

		// newest first: the playing episode moves to the top, "next" goes on to 第2期
		activity.findViewById(R.id.ll_paixu).performClick();
		assertEquals("早间新闻 第3期", name(activity, 0));
		JNApplication app = (JNApplication) activity.getApplication();
		// The application's play list is reordered together with the screen, and the play position
		// moves with it so that it still names 第3期.
		assertEquals("早间新闻 第3期", app.getDemendplaylist().get(app.getPlayposition()).getName());
		// imageView6 steps to the next episode; in the newest-first order 第2期 follows 第3期, which
		// is files index 1.
		activity.findViewById(R.id.imageView6).performClick();
		services.run();
		assertTrue(services.loaded(files.get(1).getPlayURL()));
		// ll_paixufuceng sorts back to oldest first, so 第1期 is on top again.
		activity.findViewById(R.id.ll_paixufuceng).performClick();
		assertEquals("早间新闻 第1期", name(activity, 0));

		// cb_play toggles playback: the first click pauses and the second resumes, each one taking
		// effect after run().
		activity.findViewById(R.id.cb_play).performClick();
		services.run();
		assertFalse(services.player().isPlaying());
		activity.findViewById(R.id.cb_play).performClick();
		services.run();
		assertTrue(services.player().isPlaying());

		// the mini-player opens the player on the same episode
		activity.findViewById(R.id.rl_play).performClick();
		// The player intent is the next one the screen started; RadioPlayActivity built from it
		// must show the episode last played, 第2期, under the programme name.
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(RadioPlayActivity.class.getName(), player.getComponent().getClassName());
		RadioPlayActivity radio = Robolectric.buildActivity(RadioPlayActivity.class, player).setup().get();
		assertEquals("早间新闻 第2期", ((TextView) radio.findViewById(R.id.title)).getText().toString());
		assertEquals("早间新闻", ((TextView) radio.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void likesCollectsAndShares() throws Exception {
		TestApp.server();
		// The test logs in before opening the screen, so likes and favourites are sent as that
		// user.
		TestApp.loginAs("tester", "test123");
		final FindProgramDetailListActivity activity = open();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView1);

		View first = row(activity, 0);
		// Episode 1 starts with three likes; the click raises the count in the same row view at
		// once, before the adapter's bean shows it.
		assertEquals("3", text(first, R.id.tv_personnum));
		first.findViewById(R.id.relativeLayout1).performClick();
		TestApp.forToast("点赞成功");
		assertEquals("4", text(first, R.id.tv_personnum));
		// the list is read again: the server counts the like
		TestApp.until(() -> "4".equals(((FindDetailBean) adapter(activity).getGroup(0)).getPraiseNum()));
		// A fresh row for the same episode: a second like only brings the 已点赞 toast.
		row(activity, 0).findViewById(R.id.relativeLayout1).performClick();
		TestApp.forToast("已点赞");

		// img_kaiguan expands group 1, whose child row holds the favourite box and the share
		// button.
		row(activity, 1).findViewById(R.id.img_kaiguan).performClick();
		assertTrue(list.isGroupExpanded(1));
		// Each read builds a new child view, so after every click the checked state is read from a
		// new row instead of from the box that was clicked.
		CheckBox collect = (CheckBox) adapter(activity).getChildView(1, 0, true, null, list).findViewById(R.id.cb_favorite);
		assertFalse(collect.isChecked());
		collect.performClick();
		TestApp.forToast("收藏成功");
		collect = (CheckBox) adapter(activity).getChildView(1, 0, true, null, list).findViewById(R.id.cb_favorite);
		assertTrue(collect.isChecked());
		collect.performClick();
		TestApp.forToast("取消收藏");
		assertFalse(((CheckBox) adapter(activity).getChildView(1, 0, true, null, list).findViewById(R.id.cb_favorite)).isChecked());

		// Sharing from the child row uses the episode title and its share URL; the header share
		// below uses the programme name with its own URL in the text.
		adapter(activity).getChildView(1, 0, true, null, list).findViewById(R.id.ft_share).performClick();
		assertEquals("早间新闻 第2期", OnekeyShare.lastShown().getTitle());
		assertEquals("http://share.example/ep/30102", OnekeyShare.lastShown().getUrl());
		activity.findViewById(R.id.ll_share).performClick();
		assertEquals("早间新闻，查看原文，请点击http://share.example/vod/301", OnekeyShare.lastShown().getText());
	}

	@Test
	public void sortsAProgrammeWithNoEpisodesYet() throws Exception {
		TestApp.server();
		JNApplication.setNetType(1);
		FindListBean bean = programme("2", "301");
		// Node 399 is a copy of programme 301 under an id for which the server lists no episodes,
		// so the screen starts with an empty list.
		bean.setNodeId("399");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindProgramDetailListActivity.class);
		FindProgramDetailListActivity activity = Robolectric.buildActivity(FindProgramDetailListActivity.class,
				intent.putExtra("findbean", bean)).setup().get();
		// The empty load is allowed to finish first, so that the sort then runs on an empty list.
		TestApp.settle();
		// Sorting an empty list must leave zero groups without failing.
		activity.findViewById(R.id.ll_paixu).performClick();
		assertEquals(0, adapter(activity).getGroupCount());
		// a list handed to the adapter later is the one it shows
		FindDetailListAdapter episodes = (FindDetailListAdapter) adapter(activity);
		// setList replaces the data the adapter shows; each episode has one child row, so group 2
		// reports one child.
		episodes.setList(RadioPlayActivityTest.episodes());
		assertEquals(3, episodes.getGroupCount());
		assertEquals(1, episodes.getChildrenCount(2));
	}

	static boolean shows(FindProgramDetailListActivity activity, String text) {
		// Scans the danmaku the view holds now, turning each CharSequence text into a String
		// before comparing.
		for (BaseDanmaku d : ((DanmakuView) activity.findViewById(R.id.sv_danmaku)).getDanmakus()) {
			if (text.equals(String.valueOf(d.text))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void danmakuComeOverTheSocketAndReachTheOtherViewers() throws Exception {
		TestApp.server();
		// The property is set for this test only and is cleared in finally, so it never reaches
		// other tests.
		System.setProperty("robolectric.bindRealServices", "true");
		Socket other = null;
		try {
			final FindProgramDetailListActivity activity = open();
			// the screen's danmaku service joins the programme with its first heartbeat
			TestApp.until(() -> {
				// Each poll moves the main looper on by one second so that a scheduled heartbeat
				// can fire, then looks for a broadcast with HEART_BEAT_ACTION.
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
					if (DanMuBackService.HEART_BEAT_ACTION.equals(i.getAction())) {
						return true;
					}
				}
				return false;
			});
			// Once the screen has joined, the greeting 欢迎收听 is among its danmaku.
			assertTrue(shows(activity, "欢迎收听"));
			// another viewer of the programme, on a socket of its own
			String login = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(
					String.format(Configs.danmuRegirstUrl, "y_2", "301", "", "", "", ""), "", "");
			// The second viewer registers through danmuRegirstUrl for programme 301, then sends
			// the returned token as one JSON line on its own socket, and the server answers "ok".
			other = new Socket(Configs.HOST, DanMuBackService.PORT);
			// A ten-second read timeout makes a missing line fail the test instead of leaving it
			// hanging.
			other.setSoTimeout(10000);
			// Autoflush makes each println go out at once, and UTF-8 on both streams keeps the
			// Chinese text intact.
			PrintStream out = new PrintStream(other.getOutputStream(), true, "UTF-8");
			BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), "UTF-8"));
			out.println("{\"token\":\"" + JSON.parseObject(login).getString("token") + "\"}");
			assertEquals("ok", in.readLine());

			// img_danmu and img_input bring up the danmaku input before the text is typed and
			// sent.
			activity.findViewById(R.id.img_danmu).performClick();
			activity.findViewById(R.id.img_input).performClick();
			((EditText) activity.findViewById(R.id.editText_danmucontents)).setText("大家早上好");
			activity.findViewById(R.id.tv_send).performClick();
			TestApp.forToast("成功");
			// The other viewer receives the danmaku as JSON whose danmuJson field is itself a JSON
			// string, with the text under "m".
			String line = in.readLine();
			assertEquals("大家早上好", JSON.parseObject(JSON.parseObject(line).getString("danmuJson")).getString("m"));
			TestApp.until(() -> shows(activity, "大家早上好"));

			// A line in the same c and m shape, sent by the other viewer, must reach this screen's
			// view.
			out.println("{\"c\":\"0,16777215,1,25\",\"m\":\"新闻很及时\"}");
			TestApp.until(() -> shows(activity, "新闻很及时"));

			// closing the screen lets its danmaku receiver and service go
			Instrumentation screen = ShadowInstrumentation.getInstrumentation();
			// Pause, stop and destroy are called in lifecycle order so that the screen's teardown
			// runs as it would on a device.
			screen.callActivityOnPause(activity);
			screen.callActivityOnStop(activity);
			screen.callActivityOnDestroy(activity);
			// No receiver for MESSAGE_ACTION may remain, and the connDanmu connection, read by
			// reflection, must be among the unbound ones.
			for (ShadowApplication.Wrapper w : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
				assertFalse(w.getIntentFilter().hasAction(DanMuBackService.MESSAGE_ACTION));
			}
			assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections()
					.contains(ReflectionHelpers.getField(activity, "connDanmu")));
		} finally {
			// The property is cleared and the socket closed even when an assertion fails, so
			// nothing from this test carries over.
			System.clearProperty("robolectric.bindRealServices");
			if (other != null) {
				other.close();
			}
		}
	}
}
