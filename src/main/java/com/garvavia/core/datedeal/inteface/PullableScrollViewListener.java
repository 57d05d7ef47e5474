/*
 * Scroll callback receiving the PullableScrollView and four ints: x, y, oldx, oldy.
 */
package com.garvavia.core.datedeal.inteface;

import com.garvavia.widget.PullableScrollView;

public interface PullableScrollViewListener {
	public void onScrollChanged(PullableScrollView scrollView,int x, int y, int oldx, int oldy);
}
