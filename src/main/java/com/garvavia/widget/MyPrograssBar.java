/*
 * Builds its content in code: a vertical, centred LinearLayout with a spinning ProgressBar above a
 * TextView. The text stays empty until settext is called.
 */
package com.garvavia.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning progress bar with a line of text under it, shown as a dialog's content.
 */
public class MyPrograssBar extends LinearLayout {
	private TextView textView;

	public MyPrograssBar(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		textView = new TextView(context);
		addView(textView);
	}

	public void settext(String text) {
		textView.setText(text);
	}
}
