/*
 * Forwards every change of scroll offset to one optional PullableScrollViewListener. It passes
 * itself along, so one listener can serve several views.
 */
package com.garvavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.garvavia.core.datedeal.inteface.PullableScrollViewListener;

/**
 * A ScrollView inside a pull-to-refresh layout that reports each scroll to its listener.
 */
public class PullableScrollView extends ScrollView {
	private PullableScrollViewListener scrollViewListener;

	/**
	 * Only the XML constructor exists, so the view can be made from a layout but not from a
	 * Context alone.
	 */
	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(PullableScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, it scrolls exactly like a plain ScrollView.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
