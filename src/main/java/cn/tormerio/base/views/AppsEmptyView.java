package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.tormerio.shell.mingpaihuazhuangpin.R;

/**
 * Text shown in place of an empty or failed list.
 */
public class AppsEmptyView extends TextView {
	public AppsEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showNoData() {
		setText(R.string.no_data);
	}

	public void showLoadFailed() {
		setText(R.string.load_failed);
	}
}
