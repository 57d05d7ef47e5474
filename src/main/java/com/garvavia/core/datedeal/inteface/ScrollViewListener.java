/*
 * Same shape as PullableScrollViewListener but passes a QuickScrollView instead.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.widget.QuickScrollView;

public interface ScrollViewListener {
	public void onScrollChanged(QuickScrollView scrollView,int x, int y, int oldx, int oldy);
}
