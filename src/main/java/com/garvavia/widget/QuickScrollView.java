/*
 * Passes each change of scroll offset, with this view, to the one ScrollViewListener that is set,
 * or to nobody while it is null.
 */
package com.garvavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.garvavia.core.datedeal.inteface.ScrollViewListener;

/**
 * A ScrollView that reports each scroll to its listener.
 */
public class QuickScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;

	/**
	 * Only constructible from a layout, since there is no Context-only constructor.
	 */
	public QuickScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
