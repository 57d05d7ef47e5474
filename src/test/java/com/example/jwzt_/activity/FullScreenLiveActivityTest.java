/*
 * Checks that the full-screen live player plays the URL from its intent extras and that its play
 * button toggles between playing and paused. It also checks that the screen button reports the
 * passed position through the exit callback and finishes the activity. The callback is registered
 * on a separately constructed instance before the activity is built, so the final assertion only
 * holds if setmessage keeps the callback beyond that instance.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.ExitFullscreenInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FullScreenLiveActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void playsTheLiveVideoAndHandsThePositionBack() {
		// Two slots for the callback to fill, the current position first and then the position; an
		// array lets the anonymous class store results the test can read afterwards.
		final int[] exit = new int[2];
		// MainActivity's full-screen button: the extras and the exit callback it sets
		new FullScreenLiveActivity().setmessage(new ExitFullscreenInterface() {
			public void setExitFullscreen(int currentPosition, int position) {
				exit[0] = currentPosition;
				exit[1] = position;
			}
		});
		String url = Configs.ICON_URL + "media/video/global-live.wav";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenLiveActivity.class);
		// Positions go in as strings, and the test expects the "position" extra of "1000" to come
		// back as the int 1000 in the callback's second argument.
		intent.putExtra("url", url).putExtra("current", "0").putExtra("position", "1000");
		FullScreenLiveActivity activity = Robolectric.buildActivity(FullScreenLiveActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoview));
		assertEquals(url, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Each tap flips the video state, from START to PAUSE and then back to START.
		activity.findViewById(R.id.play_btn).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		activity.findViewById(R.id.play_btn).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		activity.findViewById(R.id.screen_btn).performClick();
		assertEquals(1000, exit[1]);
		assertTrue(activity.isFinishing());
	}
}
