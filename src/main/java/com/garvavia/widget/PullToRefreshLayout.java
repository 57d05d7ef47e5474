/*
 * Keeps one vertical offset, pullDownY or pullUpY, which onLayout applies to a stack of header,
 * content and footer. dispatchTouchEvent turns finger travel into that offset and steps through
 * INIT, RELEASE_TO_REFRESH/RELEASE_TO_LOAD, REFRESHING/LOADING and DONE, calling the listener on
 * release. changeState rewrites the labels on each transition. The listener's work must end with
 * refreshFinish or loadmoreFinish, because the header or footer stays out until finish clears the
 * offsets.
 */
package com.garvavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jwzt_.R;

/**
 * Holds one content view (its first child in the layout XML), with a refresh header above it and
 * a load-more footer below it.
 * <p>
 * When the content cannot scroll further up, dragging down pulls the header into view; let go
 * once the header shows in full and {@link OnRefreshListener#onRefresh} is called. Likewise, when
 * the content cannot scroll further down, dragging up pulls the footer in and calls
 * {@link OnRefreshListener#onLoadMore}. The header or footer stays until
 * {@link #refreshFinish(int)} / {@link #loadmoreFinish(int)}, which show the result for a moment
 * and then hide it. A gesture that pulled is not also a tap or scroll on the content.
 */
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * These values are passed to refreshFinish and loadmoreFinish; any value other than SUCCEED
	 * shows the failure text.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	/** The header or footer moves by this fraction of the finger's travel. */
	private static final float PULL_RATIO = 0.5f;
	/** How long the result stays in view, in ms. */
	private static final long RESULT_TIME = 1000;

	/**
	 * Moves are taken only in INIT and the two RELEASE states. In REFRESHING, LOADING and DONE, a
	 * drag goes to the content without moving the header or footer.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;
	private int state = INIT;

	private OnRefreshListener mListener;
	private View pullableView;
	private View refreshView;
	private View loadmoreView;
	private TextView refreshStateText;
	private TextView loadStateText;
	/**
	 * Holds the Y of the previous event, so each move adds only its own step.
	 */
	private float lastY;
	/** How far the header is pulled in, in px (0 or more). */
	private float pullDownY = 0;
	/** How far the footer is pulled in, in px (0 or less). */
	private float pullUpY = 0;
	/** Whether the current gesture has pulled the header or footer. */
	private boolean pulled = false;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be the first and only child in the XML. It is read before the header
		// and footer are added as children 1 and 2, and a missing child makes onLayout fail.
		pullableView = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with this view as root, without attaching, gives the header RelativeLayout
		// params from its XML before addView.
		refreshView = inflater.inflate(R.layout.pull_to_refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.pull_to_refresh_load_more, this, false);
		refreshStateText = (TextView) refreshView.findViewById(R.id.ptr_refresh_state);
		loadStateText = (TextView) loadmoreView.findViewById(R.id.ptr_load_state);
		addView(refreshView);
		addView(loadmoreView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// RelativeLayout's placing rules are ignored: the header sits right above the content and
		// the footer right below, all shifted by the offset. With a 120 px header pulled 60 px,
		// the header spans -60 to 60 and the content starts at 60.
		int width = r - l;
		int top = (int) (pullDownY + pullUpY);
		int bottom = top + pullableView.getMeasuredHeight();
		refreshView.layout(0, top - refreshView.getMeasuredHeight(), width, top);
		pullableView.layout(0, top, width, bottom);
		loadmoreView.layout(0, bottom, width, bottom + loadmoreView.getMeasuredHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger travel is halved, so a 240 px drag moves the header 120 px.
			float dy = (ev.getY() - lastY) * PULL_RATIO;
			lastY = ev.getY();
			if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
				// Keeps pulling once the header is out. A new pull starts only when the footer is
				// in, the finger moves down and the content cannot scroll further up.
				if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && !pullableView.canScrollVertically(-1))) {
					// Clamping at 0 stops a reverse drag from passing through into the footer
					// side.
					pullDownY = Math.max(0, pullDownY + dy);
					// The threshold is checked on every move, so dragging back below the header's
					// height returns to INIT before release.
					changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
					pulled = true;
					requestLayout();
				} else if (pullUpY < 0 || (dy < 0 && !pullableView.canScrollVertically(1))) {
					pullUpY = Math.min(0, pullUpY + dy);
					changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
					pulled = true;
					requestLayout();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing past the threshold snaps the header to exactly its height, so it stays
			// fully in view while the listener works.
			if (state == RELEASE_TO_REFRESH) {
				pullDownY = refreshView.getMeasuredHeight();
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				pullUpY = -loadmoreView.getMeasuredHeight();
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else if (state == INIT) {
				pullDownY = 0;
				pullUpY = 0;
			}
			requestLayout();
			break;
		}
		if (pulled) {
			// Once pulled, the content gets ACTION_CANCEL instead, so it drops its pressed state,
			// click and scroll for this gesture.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		super.dispatchTouchEvent(ev);
		// Always returns true, so this layout keeps receiving the gesture even if nothing below
		// takes ACTION_DOWN.
		return true;
	}

	/**
	 * Ends a refresh: shows the result (SUCCEED or FAIL) for RESULT_TIME ms, then hides the
	 * header.
	 */
	public void refreshFinish(int refreshResult) {
		refreshStateText.setText(refreshResult == SUCCEED ? R.string.ptr_refresh_succeed : R.string.ptr_refresh_fail);
		finish();
	}

	/**
	 * Ends a load: shows the result (SUCCEED or FAIL) for RESULT_TIME ms, then hides the footer.
	 */
	public void loadmoreFinish(int refreshResult) {
		loadStateText.setText(refreshResult == SUCCEED ? R.string.ptr_load_succeed : R.string.ptr_load_fail);
		finish();
	}

	private void finish() {
		// DONE is set directly, bypassing changeState, so the result text just written stays.
		// Moves are ignored until the delayed reset.
		state = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				pullDownY = 0;
				pullUpY = 0;
				// INIT resets both labels, clearing the result text before the next pull.
				changeState(INIT);
				requestLayout();
			}
		}, RESULT_TIME);
	}

	private void changeState(int to) {
		// Moves call this on every event; the early return rewrites labels only on real
		// transitions.
		if (state == to) {
			return;
		}
		state = to;
		switch (state) {
		case INIT:
			refreshStateText.setText(R.string.ptr_pull_to_refresh);
			loadStateText.setText(R.string.ptr_pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateText.setText(R.string.ptr_release_to_refresh);
			break;
		case REFRESHING:
			refreshStateText.setText(R.string.ptr_refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateText.setText(R.string.ptr_release_to_load);
			break;
		case LOADING:
			loadStateText.setText(R.string.ptr_loading);
			break;
		}
	}
}
