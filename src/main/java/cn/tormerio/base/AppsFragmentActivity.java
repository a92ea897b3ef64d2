/*
 * Abstract base for activities that host the page stack. Subclasses supply setup, views, listeners
 * and the current page. Activity results are routed back to the page whose tag matches the request
 * code.
 */
package cn.tormerio.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

/**
 * Base of the activities that host an AppsRootFragment stack.
 */
public abstract class AppsFragmentActivity extends Activity {
	public LoadingDialog loadingDialog;

	public abstract void setupActivity(Bundle savedInstanceState);

	public abstract void applyNavigationBarBackground(RelativeLayout navigationBar);

	public abstract void initViews();

	public abstract void setListeners();

	public abstract AppsFragment getCurrentFragment();

	public View getRootLayout() {
		return findViewById(R.id.root_layout);
	}

	public View getBottomLayout() {
		return findViewById(R.id.bottom_layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request codes are <fragment tag> * 10 + n
		Fragment fragment = getFragmentManager().findFragmentByTag(String.valueOf(requestCode / 10));
		// Request code 123 looks up tag "12"; when no fragment carries that tag, the result is
		// dropped.
		if (fragment != null) {
			// The full request code is passed on, so the page can still read its own n.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
