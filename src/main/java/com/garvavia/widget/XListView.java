/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView, with all pull state kept in
 * the header container's layout height and two busy flags. onTouchEvent grows that height by half
 * the finger's travel while the list sits at its top. On release it either calls startRefresh or
 * collapses the header. onScrollStateChanged and the footer's click listener call startLoadMore.
 * pullRefreshing and pullLoading stay true until the host calls stopRefresh or stopLoadMore, and
 * updateHeader and updateFooter redraw hint text and progress from those flags after every change.
 */
package com.garvavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.jwzt_.R;

/**
 * A ListView with a pull-down refresh header and a load-more footer.
 * <p>
 * The refresh header is the list's first header view, so the first adapter row sits at
 * position 1. Pulling the top of the list down past the header's height and letting go calls
 * {@link IXListViewListener#onRefresh()}; a tap on the footer, or a scroll that comes to rest at
 * the bottom of the list, calls {@link IXListViewListener#onLoadMore()}. Each stays busy until
 * {@link #stopRefresh()} / {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/** A pull moves the header by this fraction of the finger's travel. */
	private static final float PULL_RATIO = 0.5f;

	/**
	 * Receives the scroll callbacks passed on by onScroll and onScrollStateChanged, because the
	 * list itself holds ListView's real OnScrollListener slot.
	 */
	private OnScrollListener userScrollListener;
	private IXListViewListener xListViewListener;

	private View headerView;
	/**
	 * Its layout height is the header's visible height and the only record of how far a pull has
	 * gone; getVisibleHeaderHeight reads it back.
	 */
	private View headerContainer;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private ProgressBar headerProgress;
	/**
	 * Full header height in pixels from the dimension resource: the visible height must reach it
	 * on ACTION_UP to start a refresh, and a running refresh holds the header at it.
	 */
	private int headerHeight;

	private View footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;

	/**
	 * The enable flags switch a feature on or off; the two busy flags are set by startRefresh or
	 * startLoadMore, cleared by the matching stop call, and block a second start meanwhile.
	 */
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;

	/**
	 * Raw screen Y of the previous touch event, or -1 between gestures, so a move arriving without
	 * a down measures from its own position.
	 */
	private float lastY = -1;
	/** Whether the current gesture has moved the header, so it is not also a tap on a row. */
	private boolean pulling = false;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Goes to the superclass because this class overrides setOnScrollListener to store the
		// caller's listener; the list must stay the real listener to see scroll-idle events.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated with the list as root but not attached, so the root's layout params come from
		// the list, and addHeaderView adds it once.
		headerView = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContainer = headerView.findViewById(R.id.xlistview_header_container);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		// Added in the constructor before any other header and as not selectable, so it is list
		// position 0 and the first adapter row is position 1.
		addHeaderView(headerView, null, false);

		footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		// A tap on the footer goes through startLoadMore, which ignores it while loading is
		// disabled or already running.
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		// Loading more starts disabled, until setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// Disabling also drops a running refresh without telling the listener and collapses the
		// header to 0.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable) {
			pullRefreshing = false;
			setVisibleHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Disabling drops a running load-more; updateFooter then shows the normal hint again.
		if (!enable) {
			pullLoading = false;
		}
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener listener) {
		xListViewListener = listener;
	}

	/** Ends a refresh: the header hides again. */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so a repeated stopRefresh leaves the header as
		// it is.
		if (pullRefreshing) {
			pullRefreshing = false;
			setVisibleHeaderHeight(0);
		}
	}

	/** Ends a load-more: the footer shows its hint again. */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			updateFooter();
		}
	}

	/** Shows when the list was last refreshed, under the header's hint. */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener instead of replacing the list as ListView's listener;
		// scroll events still reach the caller through onScroll and onScrollStateChanged.
		userScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The action is compared unmasked, so multi-touch pointer actions fall to the default
		// branch and reach ListView unchanged.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// After ACTION_UP or ACTION_CANCEL reset lastY, a move with no down measures from
			// itself, so its delta is 0.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A pull runs only at the top of the list with no refresh in progress, and only while
			// the header is already partly open or the finger moves down; an upward move with the
			// header closed scrolls normally.
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
				// Example: a 40 px downward move adds 20 px; an upward move subtracts half its
				// travel, and setVisibleHeaderHeight clamps the result at 0.
				setVisibleHeaderHeight(getVisibleHeaderHeight() + (int) (deltaY * PULL_RATIO));
				// Keeps position 0 at the top while the header changes size, so the pull does not
				// also scroll the list.
				setSelection(0);
				if (!pulling) {
					pulling = true;
					// The list keeps no part of a pull: no tap, long press or scroll.
					cancelListTouch(ev);
				}
				// Consuming the move keeps it from ListView's own scrolling.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// On release, a partly open header either refreshes or collapses; ACTION_CANCEL never
			// refreshes. Example: with headerHeight 60, 65 px on ACTION_UP refreshes and
			// startRefresh sets it back to 60, while 59 px collapses to 0.
			if (enablePullRefresh && !pullRefreshing && getVisibleHeaderHeight() > 0) {
				if (getVisibleHeaderHeight() >= headerHeight
						&& ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					setVisibleHeaderHeight(0);
				}
			}
			// The up of a pull is consumed so ListView cannot take it as a tap on the row under
			// the finger; the list already received a cancel when the pull began.
			if (pulling) {
				pulling = false;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void cancelListTouch(MotionEvent ev) {
		// Copies the current event with its action set to CANCEL and hands it straight to
		// ListView's handler, so the list drops the press it was tracking; the copy is recycled
		// afterwards.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Coming to rest with the last position visible starts a load-more. getCount includes the
		// header and footer, so the last position is the footer row itself.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		// Forwarded after this list's own handling, so the caller sees a scroll that triggered a
		// load-more only after onLoadMore has run.
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void startRefresh() {
		// A refresh starts once until stopRefresh; the flag is set before the resize so
		// updateHeader shows the loading hint rather than the ready one.
		if (!enablePullRefresh || pullRefreshing) {
			return;
		}
		pullRefreshing = true;
		setVisibleHeaderHeight(headerHeight);
		if (xListViewListener != null) {
			xListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// A load-more starts once until stopLoadMore, and never while disabled, which also covers
		// the footer tap.
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		updateFooter();
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	private int getVisibleHeaderHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setVisibleHeaderHeight(int height) {
		// Negative heights from upward pulls are clamped, so the header never collapses below 0.
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		lp.height = height;
		// Reassigning the params requests a new layout so the header row resizes; updateHeader
		// follows because the hint depends on the new height.
		headerContainer.setLayoutParams(lp);
		updateHeader();
	}

	private void updateHeader() {
		if (pullRefreshing) {
			headerHint.setText(R.string.xlistview_header_hint_loading);
			headerProgress.setVisibility(View.VISIBLE);
		} else {
			// Before a refresh starts, the hint switches to the ready text once the visible height
			// reaches headerHeight, the same threshold that ACTION_UP uses.
			headerHint.setText(getVisibleHeaderHeight() >= headerHeight
					? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
			headerProgress.setVisibility(View.INVISIBLE);
		}
	}

	private void updateFooter() {
		if (pullLoading) {
			footerHint.setText(R.string.xlistview_footer_hint_loading);
			footerProgress.setVisibility(View.VISIBLE);
		} else {
			footerHint.setText(R.string.xlistview_footer_hint_normal);
			footerProgress.setVisibility(View.INVISIBLE);
		}
	}
}
