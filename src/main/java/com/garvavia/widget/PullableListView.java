/*
 * Adds nothing to ListView; PullToRefreshLayout decides when to pull by calling
 * canScrollVertically on this list.
 */
package com.garvavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView placed directly in a PullToRefreshLayout: the layout pulls it down once its first
 * row shows in full, and up once its last row does.
 */
public class PullableListView extends ListView {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
