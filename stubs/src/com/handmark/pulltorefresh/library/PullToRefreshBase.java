// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, in the variant the app calls:
// getListView()/getGridView(), setRefreshing(Mode)): a frame holding a real list or grid; a drag down at its
// top or up at its end, as the mode allows, asks the listener to refresh until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshBase<T extends AbsListView> extends FrameLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_UP_TO_REFRESH, BOTH
	}

	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final float pullDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener = null;
	private boolean refreshing = false;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inner view takes the element's attributes (numColumns, divider ...) but not its id or visibility.
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		refreshableView.setVisibility(View.VISIBLE);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setShowIndicator(boolean showIndicator) {
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Refreshes from the start (PULL_FROM_START) or the end (PULL_UP_TO_REFRESH), whatever the mode. */
	public void setRefreshing(Mode from) {
		refreshing = true;
		if (listener != null) {
			if (from == Mode.PULL_UP_TO_REFRESH) {
				listener.onPullUpToRefresh(this);
			} else {
				listener.onPullDownToRefresh(this);
			}
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		refreshableView.setOnItemClickListener(l);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
		refreshableView.setOnItemLongClickListener(l);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		refreshableView.setOnScrollListener(l);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing) {
			float dy = ev.getY() - downY;
			if (dy > pullDistance && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isAtStart()) {
				setRefreshing(Mode.PULL_FROM_START);
			} else if (-dy > pullDistance && (mode == Mode.PULL_UP_TO_REFRESH || mode == Mode.BOTH) && isAtEnd()) {
				setRefreshing(Mode.PULL_UP_TO_REFRESH);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtStart() {
		View first = refreshableView.getChildAt(0);
		// position 1 may be the first with a list's header row above it, as in the library
		return first == null || (refreshableView.getFirstVisiblePosition() <= 1
				&& first.getTop() >= refreshableView.getPaddingTop());
	}

	private boolean isAtEnd() {
		int count = refreshableView.getChildCount();
		View last = refreshableView.getChildAt(count - 1);
		return last == null || (refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
				&& last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom());
	}
}
