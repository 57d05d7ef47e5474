/*
 * Changes only the height spec given to ListView's measuring, so the list reports the height of
 * all its rows and leaves scrolling to its parent.
 */
package com.garvavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a pull-to-refresh screen. It sits inside a PullableScrollView, so it is as tall as
 * all its rows and never scrolls itself; the scroll view is what the PullToRefreshLayout pulls.
 */
public class PullableCommunityListView extends ListView {

	public PullableCommunityListView(Context context) {
		super(context);
	}

	public PullableCommunityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST makes ListView measure every row. Shifting right by two keeps the size clear of
		// the two bits a MeasureSpec uses for its mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
