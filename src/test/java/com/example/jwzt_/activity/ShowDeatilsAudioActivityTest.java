/*
 * Opens the audio detail screen for article 2004 and checks that its play label switches to the
 * pause text once playback begins, and back again on the next tap.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.config.Configs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ShowDeatilsAudioActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void playsAndPausesTheArticlesAudio() throws Exception {
		TestApp.server();
		String url = Configs.ICON_URL + "media/audio/2004.mp3";
		// Registers the audio address with the media player shadow as 60000 ms long with no
		// preparation delay, so the player the screen creates can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShowDeatilsAudioActivity activity = ShowDeatilsWenbenActivityTest.open(ShowDeatilsAudioActivity.class,
				"2004", "早间新闻播报", url);
		final TextView play = (TextView) activity.findViewById(R.id.tv_play);
		assertEquals("播放", play.getText().toString());
		play.performClick();
		// The pause text appears only once playback has started, so the test waits for it. The
		// second tap flips the label back before it returns.
		TestApp.until(() -> "暂停".equals(play.getText().toString()));
		play.performClick();
		assertEquals("播放", play.getText().toString());
	}
}
