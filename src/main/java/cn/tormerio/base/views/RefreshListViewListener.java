/*
 * Pull-to-refresh and load-more requests from AppsRefreshListView.
 */
package cn.tormerio.base.views;

public interface RefreshListViewListener {
	void onRefresh();

	void onLoadMore();
}
