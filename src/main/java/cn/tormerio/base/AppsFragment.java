/*
 * Each page gets a distinct numeric tag when constructed, which serves as its fragment-manager
 * tag. On resume it reports itself to a hosting NavigationController as the current page.
 */
package cn.tormerio.base;

import android.app.Activity;
import android.app.Fragment;

import cn.tormerio.base.vo.AppsFragmentInfo;

/**
 * A page of the fragment stack; tells its activity when it becomes the current page.
 */
public class AppsFragment extends Fragment {
	/**
	 * Counts every page built in this process; the first page gets tag "1".
	 */
	private static int tagCounter = 0;

	public AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
	public AppsRootFragment navigationFragment;
	private final String uniqueTag;

	public AppsFragment() {
		// Locking on the class keeps two pages built at once from reading the same counter value.
		synchronized (AppsFragment.class) {
			uniqueTag = String.valueOf(++tagCounter);
		}
	}

	public String getUniqueTag() {
		return uniqueTag;
	}

	public void setTitle(String title) {
		fragmentInfo.setTitle(title);
		Activity activity = getActivity();
		if (activity instanceof NavigationController) {
			((NavigationController) activity).setTitleText(title);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity activity = getActivity();
		if (activity instanceof NavigationController) {
			NavigationController nc = (NavigationController) activity;
			nc.setCurrentFragment(this);
			nc.onFragmentChanged();
		}
	}
}
