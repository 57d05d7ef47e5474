/*
 * Opens the video detail screen for article 2002 through the shared open helper with a video
 * address. It checks the title, and that the first child of the media frame is a VideoView on that
 * address. START is the shadow's record of start() having been called, so the video must begin on
 * creation without any tap.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.config.Configs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowDeatilsActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void playsTheArticlesVideoAboveItsText() throws Exception {
		TestApp.server();
		ShowDeatilsActivity activity = ShowDeatilsWenbenActivityTest.open(ShowDeatilsActivity.class, "2002",
				"春季运动会开幕", Configs.ICON_URL + "media/video/2002.mp4");
		assertEquals("春季运动会开幕", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		VideoView video = (VideoView) ((FrameLayout) activity.findViewById(R.id.fl_media)).getChildAt(0);
		assertEquals(Configs.ICON_URL + "media/video/2002.mp4", shadowOf(video).getVideoPath());
		assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}
}
