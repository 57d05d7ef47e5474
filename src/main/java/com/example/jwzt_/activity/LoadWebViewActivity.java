/*
 * Sets the title bar from the extras and loads one URL into the screen's WebView; the back button
 * finishes the screen.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.jwzt_.R;

/**
 * An external-link article: the page at extra "loadurl" in a WebView, under a title bar showing
 * extra "title". Links followed on the page open here too.
 */
public class LoadWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.load_webview);
		((TextView) findViewById(R.id.iv_TitleName)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webview = (WebView) findViewById(R.id.webview);
		// With no client set, a tapped link would be handed to an outside browser app.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("loadurl"));
	}
}
