/*
 * Row click listener that AppsRefreshListView.setItemListener accepts.
 */
package cn.tormerio.base.views;

import android.widget.AdapterView;

public interface RefreshListItemListener extends AdapterView.OnItemClickListener {
}
