/*
 * Calls onRefresh on a downward drag that starts and ends with the first row at the top. Calls
 * onLoadMore when scrolling reaches the last row. The refreshing and loadingMore flags block
 * repeat calls until stopRefresh or stopLoadMore clears them.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for a refresh when pulled down at the top and for more rows when its end
 * shows. No header or footer views, so positions equal adapter positions.
 */
public class AppsRefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Pixels, because MotionEvent coordinates are in pixels.
	 */
	private static final int PULL_DISTANCE = 60;

	private RefreshListViewListener refreshListener;
	private boolean pullLoadEnable;
	private boolean noMoreData;
	private boolean refreshing;
	private boolean loadingMore;
	private float downY;
	private boolean downAtTop;

	public AppsRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called for onScroll, and so load-more, to run.
	 */
	public void initListView() {
		setOnScrollListener(this);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setRefreshListener(RefreshListViewListener listener) {
		refreshListener = listener;
	}

	public void setItemListener(RefreshListItemListener listener) {
		setOnItemClickListener(listener);
	}

	public void setNoMoreData(boolean noMore) {
		noMoreData = noMore;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loadingMore = false;
	}

	// first row fully visible (or no rows)
	private boolean isAtTop() {
		// Comparing against the list padding keeps a first row that is partly scrolled away from
		// counting as top.
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downAtTop = isAtTop();
			break;
		case MotionEvent.ACTION_UP:
			// Down at y 100 and up at y 170, with the list at top both times, gives a pull of 70 >
			// 60, so refresh fires.
			if (downAtTop && isAtTop() && ev.getY() - downY > PULL_DISTANCE && !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			downAtTop = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			downAtTop = false;
			break;
		default:
			break;
		}
		// The event continues to ListView in every case, so taps and scrolling still work.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && pullLoadEnable
				&& !noMoreData && !loadingMore && refreshListener != null) {
			loadingMore = true;
			refreshListener.onLoadMore();
		}
	}
}
