/*
 * Checks that the web page screen shows the "title" extra in its title bar and hands the "loadurl"
 * extra to its WebView, read back from Robolectric's shadow, which records the last URL passed to
 * load.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadWebViewActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void loadsTheLinkUnderItsTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadWebViewActivity.class)
				.putExtra("title", "天气预报专题").putExtra("loadurl", "http://www.example.com/weather/2005.html");
		// buildActivity with this intent is what lets the extras reach onCreate; setupActivity
		// would start the screen without them.
		LoadWebViewActivity activity = Robolectric.buildActivity(LoadWebViewActivity.class, intent).setup().get();
		assertEquals("天气预报专题", ((TextView) activity.findViewById(R.id.iv_TitleName)).getText().toString());
		assertEquals("http://www.example.com/weather/2005.html",
				shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
