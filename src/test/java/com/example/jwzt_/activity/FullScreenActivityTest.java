/*
 * Checks the full-screen video screen. It is given a URL, a start position in milliseconds and a
 * position to hand back. The play button must pause and resume, and the screen button must pass
 * both values to a listener set beforehand and finish the screen. Last, the screen's lifecycle is
 * ended and the main looper is run on, to check that no scheduled task remains.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.ExitFullscreenInterface;
import com.garvavia.videosmallfull.FullScreenVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void playsFromTheGivenPositionAndHandsItBack() {
		// Filled by the callback: index 0 receives the current position and index 1 the list
		// position.
		final int[] exit = new int[2];
		// as the small player does before it opens the full screen (MainActivity's floating video)
		new FullScreenActivity().setmessage(new ExitFullscreenInterface() {
			public void setExitFullscreen(int currentPosition, int position) {
				exit[0] = currentPosition;
				exit[1] = position;
			}
		});
		String url = Configs.ICON_URL + "media/video/global-live.wav";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class);
		// The extras are strings: "3000" becomes the start position in milliseconds and "2" the
		// position that is handed back.
		intent.putExtra("url", url).putExtra("current", "3000").putExtra("position", "2");
		ActivityController<FullScreenActivity> screen = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
		FullScreenActivity activity = screen.get();
		FullScreenVideoView video = (FullScreenVideoView) activity.findViewById(R.id.videoview);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals(url, shadow.getVideoURIString());
		// START means playback began at once, and it did so from 3000 ms.
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		assertEquals(3000, video.getCurrentPosition());

		ImageView play = (ImageView) activity.findViewById(R.id.play_btn);
		// The first click pauses playback and switches the button to video_btn_on01; the second
		// click starts playback again.
		play.performClick();
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		assertEquals(R.drawable.video_btn_on01, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		// Exiting passes 3000 and 2 to the listener and finishes the screen.
		activity.findViewById(R.id.screen_btn).performClick();
		assertEquals(3000, exit[0]);
		assertEquals(2, exit[1]);
		assertTrue(activity.isFinishing());
		// the buffering check stops with the screen
		screen.pause().stop().destroy();
		// Two seconds of main-looper time let any pending check run; a next task time of
		// Duration.ZERO afterwards means nothing scheduled itself again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
