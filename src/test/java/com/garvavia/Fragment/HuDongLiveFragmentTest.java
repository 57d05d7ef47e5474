/*
 * Exercises the live-show list page and LiveShowActivity against the test server. Failed page
 * loads must hide the progress panel, and recreation must reload the list. The chat pages and
 * refreshes, playing a voice comment pauses the live stream, a failed chat page is retried, and
 * picture comments open the gallery. openShow() builds the list in a bare FragmentActivity and
 * returns the intent of the first show it opens, which tests feed to buildActivity. Failures are
 * forced by swapping static Configs URLs for local addresses and restoring them in finally,
 * because Configs is shared by later tests.
 */
package com.garvavia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.example.jwzt_.activity.LiveShowActivity;
import com.garvavia.adapter.TalkingContentAdapter;
import com.garvavia.core.datedeal.bean.CommentsBean;
import com.garvavia.core.datedeal.bean.LiveListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.imagezoom.LiveTujiActivity;
import com.garvavia.widget.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuDongLiveFragmentTest {

	@Rule
	public final Screens screens = new Screens();

	/** The live shows' page, and the first show opened from it. */
	private static Intent openShow() throws Exception {
		FragmentActivity host = Host.activity();
		Host.show(host, new HuDongLiveFragment(host));
		final XListView lives = (XListView) host.findViewById(R.id.liveListView);
		// The two live shows arrive asynchronously, so the poll waits for both rows before
		// clicking.
		TestApp.until(() -> TuijianFragmentTest.rows(lives) == 2);
		// Position 1 is the first show.
		lives.performItemClick(null, 1, 0);
		return TuijianFragmentTest.opened(host, LiveShowActivity.class);
	}

	@Test
	public void aFailedPageTakesItsProgressDownAndTheListComesBackWithItsScreen() throws Exception {
		TestApp.server();
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = controller.get();
		Host.show(host, new HuDongLiveFragment(host));
		final XListView lives = (XListView) host.findViewById(R.id.liveListView);
		TestApp.until(() -> TuijianFragmentTest.rows(lives) == 2);
		String url = Configs.liveUrl;
		// The list URL points at a local port that gives no answer, so the next page request
		// fails.
		Configs.liveUrl = "http://127.0.0.1:9/?currpage=%s&pageSize=%s";
		try {
			// The footer asks for the next page, which now fails.
			host.findViewById(R.id.xlistview_footer_content).performClick();
			TestApp.settle();
		} finally {
			Configs.liveUrl = url;
		}
		assertEquals(View.GONE, host.findViewById(R.id.rl_pb).getVisibility());

		// the screen is made again, as after a turn of the phone
		controller.recreate();
		final XListView again = (XListView) controller.get().findViewById(R.id.liveListView);
		TestApp.until(() -> TuijianFragmentTest.rows(again) == 2);
	}

	@Test
	public void opensALiveShowWithItsChatAndPausesItForAVoiceComment() throws Exception {
		TestApp.server();
		Intent intent = openShow();
		LiveListBean bean = (LiveListBean) intent.getSerializableExtra("detialBean");
		assertEquals("5501", bean.getNewsId());

		// Media info for the stream and the clip is registered before the screen is built, so the
		// shadow player can prepare either source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.getPlayUrl()), new ShadowMediaPlayer.MediaInfo(8000, 0));
		String clip = Configs.ICON_URL + "media/vod/morning-news-01.wav";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(4000, 0));
		LiveShowActivity show = Robolectric.buildActivity(LiveShowActivity.class, intent).setup().get();
		final XListView chat = (XListView) show.findViewById(R.id.lv_list);
		// The first chat page holds ten rows, and the footer adds two more; the pull below
		// refreshes back to the first page.
		TestApp.until(() -> TuijianFragmentTest.rows(chat) == 10);
		show.findViewById(R.id.xlistview_footer_content).performClick();
		TestApp.until(() -> TuijianFragmentTest.rows(chat) == 12);
		TuijianFragmentTest.pull(chat);
		// the refresh's cached answer, then the network's
		TestApp.settle();
		assertEquals(10, TuijianFragmentTest.rows(chat));

		CheckBox play = (CheckBox) show.findViewById(R.id.cb_play);
		// Checking the box starts the live stream; idling the main looper runs the posted work.
		play.setChecked(true);
		ShadowLooper.idleMainLooper();
		// The stream player is a private field, so it is read by reflection.
		MediaPlayer stream = ReflectionHelpers.getField(show, "mediaPlayer");
		assertTrue(stream.isPlaying());
		assertTrue(((JNApplication) show.getApplication()).getPlayer() != null);
		// the newest comment is the voice clip: playing it pauses the stream
		chat.getAdapter().getView(1, null, chat).findViewById(R.id.ll_voice_play).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(play.isChecked());
		assertFalse(stream.isPlaying());
		// once the chat stopped its player, the old one is let go and the clip plays again
		TalkingContentAdapter voices = (TalkingContentAdapter) ((HeaderViewListAdapter) chat.getAdapter()).getWrappedAdapter();
		// The chat adapter has its own player, separate from the activity's stream player.
		MediaPlayer first = ReflectionHelpers.getField(voices, "mediaPlayer");
		assertTrue(first.isPlaying());
		// Stopping must release the player, which leaves the shadow in END; the next click then
		// needs a new player.
		voices.stopMediaPlayer();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		chat.getAdapter().getView(1, null, chat).findViewById(R.id.ll_voice_play).performClick();
		ShadowLooper.idleMainLooper();
		MediaPlayer again = ReflectionHelpers.getField(voices, "mediaPlayer");
		assertTrue(again.isPlaying());
		// a refresh builds the chat anew and stops the clip the old list played
		TuijianFragmentTest.pull(chat);
		TestApp.settle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
	}

	@Test
	public void aChatPageThatFailedIsAskedForAgain() throws Exception {
		TestApp.server();
		Intent intent = openShow();
		String talking = Configs.LiveContentTalkingUrl;
		// nothing listens on port 1
		String unreachable = "http://127.0.0.1:1/?%s%s%s";
		try {
			// Nothing answers the first page here, so the screen must drop its progress panel.
			Configs.LiveContentTalkingUrl = unreachable;
			LiveShowActivity failed = Robolectric.buildActivity(LiveShowActivity.class, intent).setup().get();
			TestApp.settle();
			assertEquals(View.GONE, failed.findViewById(R.id.rl_pb).getVisibility());

			Configs.LiveContentTalkingUrl = talking;
			LiveShowActivity show = Robolectric.buildActivity(LiveShowActivity.class, intent).setup().get();
			final XListView chat = (XListView) show.findViewById(R.id.lv_list);
			TestApp.until(() -> TuijianFragmentTest.rows(chat) == 10);
			// Only the next page fails; the following footer click with the working URL must bring
			// 12 rows, so the failed page is not skipped.
			Configs.LiveContentTalkingUrl = unreachable;
			show.findViewById(R.id.xlistview_footer_content).performClick();
			TestApp.settle();
			Configs.LiveContentTalkingUrl = talking;
			show.findViewById(R.id.xlistview_footer_content).performClick();
			TestApp.until(() -> TuijianFragmentTest.rows(chat) == 12);
		} finally {
			Configs.LiveContentTalkingUrl = talking;
		}
	}

	@Test
	public void aPictureInTheChatComesFromTheServerAndOpensTheGallery() throws Exception {
		TestApp.server();
		LiveShowActivity show = Robolectric.buildActivity(LiveShowActivity.class, openShow()).setup().get();
		final XListView chat = (XListView) show.findViewById(R.id.lv_list);
		TestApp.until(() -> TuijianFragmentTest.rows(chat) == 10);
		// the second newest comment is a picture
		final ImageView picture = (ImageView) chat.getAdapter().getView(2, null, chat).findViewById(R.id.iv_live_show_pic);
		// The picture loads asynchronously; the poll waits until the bitmap served for it, 120
		// pixels wide, is shown.
		TestApp.until(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 120);
		picture.performClick();
		Intent gallery = shadowOf(show).getNextStartedActivity();
		assertEquals(LiveTujiActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery receives the picture comments as a list of CommentsBean under "newsbean".
		List<?> pictures = (List<?>) gallery.getSerializableExtra("newsbean");
		assertEquals(Configs.ICON_URL + "media/pic/live5501-1.jpg", ((CommentsBean) pictures.get(0)).getFilePath());
	}
}
