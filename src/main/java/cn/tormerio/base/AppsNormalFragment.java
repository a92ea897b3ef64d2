package cn.tormerio.base;

import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.base.views.RefreshListItemListener;

/**
 * A page pushed above the root page.
 */
public class AppsNormalFragment extends AppsFragment implements RefreshListItemListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
