/*
 * Builds a title-less dialog from the customprogressdialog layout in its constructor and keeps the
 * message TextView for setMessage. createDialog only calls that constructor.
 */
package com.garvavia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.example.jwzt_.R;

/**
 * A loading dialog: a spinner with one line of text under it.
 */
public class CustomProgressDialog extends Dialog {
	private TextView tv_message;

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customprogressdialog);
		Window window = getWindow();
		if (window != null) {
			// A transparent window background leaves only the layout's own shape visible.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Touches outside do not dismiss it, but the back key still cancels, as a Dialog is
		// cancelable by default.
		setCanceledOnTouchOutside(false);
		tv_message = (TextView) findViewById(R.id.customprogressdialog_message);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	/**
	 * Sets the text under the spinner; an empty or null message keeps the default text.
	 */
	public void setMessage(String message) {
		if (message != null && message.length() > 0) {
			tv_message.setText(message);
		}
	}
}
