/*
 * Adapter over a raw List that subclasses render; setData swaps the list and refreshes the
 * attached views.
 */
package cn.tormerio.base.tabs.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a plain list; subclasses write getView.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected List list;
	protected Context context;

	public BaseListAdapter(List list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void setData(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so a row's id changes when rows shift.
		return position;
	}
}
