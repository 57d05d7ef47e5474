/*
 * Submits the feedback form. An empty suggestion is refused with an alert dialog rather than a
 * toast. A filled one with a phone number reaches the server, which records the content, and then
 * the screen closes.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void feedbackReachesTheServerOrEmptyIsRefused() throws Exception {
		TestApp.server();
		SuggestionActivity activity = Robolectric.setupActivity(SuggestionActivity.class);
		activity.findViewById(R.id.ib_submit).performClick();
		assertEquals("建议内容不能为空",
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) activity.findViewById(R.id.et_suggest_content)).setText("声音太小");
		((EditText) activity.findViewById(R.id.et_tel)).setText("13800000000");
		// The submit request is asynchronous. The thank-you toast marks its answer, and by then
		// the server's first recorded feedback must hold the content.
		activity.findViewById(R.id.ib_submit).performClick();
		TestApp.forToast("您的建议已经提交，感谢您的关注");
		assertEquals("声音太小", ContentServer.feedbackReceived().get(0).get("content"));
		assertTrue(activity.isFinishing());
	}
}
