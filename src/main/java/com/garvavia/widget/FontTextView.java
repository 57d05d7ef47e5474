/*
 * Adds nothing to TextView; it declares only the code and XML constructors, so it behaves exactly
 * like a TextView.
 */
package com.garvavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the screens' labels and icon buttons are declared with.
 */
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
