/*
 * Holds one tab's root page and the pages pushed above it. pushRoot places the root into a
 * container, and pushNext replaces the visible page and records it on the back stack. pop undoes
 * the last push and tells the NavigationController which page is now current. The pages list stays
 * in step with the fragment back stack only when pushes and pops go through this class.
 */
package cn.tormerio.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The root page of a tab and the stack of pages pushed above it.
 */
public class AppsRootFragment extends AppsFragment {
	private AppsFragmentActivity fragmentActivity;
	private int containerId;
	/**
	 * Pages pushed above the root, oldest first; an empty list means the root is showing.
	 */
	private final ArrayList<AppsFragment> pages = new ArrayList<AppsFragment>();

	public void setCurrentFragmentActivity(AppsFragmentActivity activity) {
		fragmentActivity = activity;
	}

	/**
	 * Copies the launch extras into fragmentInfo and keeps the bundle as the fragment's arguments.
	 */
	public void setBundle(Bundle bundle) {
		fragmentInfo.setCustomizeTabId(bundle.getString("customizedTabId"));
		fragmentInfo.setClassName(bundle.getString("fragment"));
		fragmentInfo.setTitle(bundle.getString("title"));
		fragmentInfo.setSysTabName(bundle.getString("sysTabName"));
		fragmentInfo.setHomePage(bundle.getString("homePage"));
		setArguments(bundle);
	}

	public void pushRoot(int containerId, boolean animate, Bundle bundle) {
		this.containerId = containerId;
		navigationFragment = this;
		// The root gets no back-stack entry, so popBackStack never removes it.
		manager().beginTransaction().replace(containerId, this, getUniqueTag()).commit();
	}

	public void pushNext(AppsFragment fragment, boolean animate) {
		fragment.navigationFragment = this;
		pages.add(fragment);
		manager().beginTransaction().replace(containerId, fragment, fragment.getUniqueTag())
				.addToBackStack(null).commit();
	}

	public void pop() {
		if (pages.isEmpty()) {
			return;
		}
		pages.remove(pages.size() - 1);
		manager().popBackStack();
		Activity activity = host();
		if (activity instanceof NavigationController) {
			NavigationController nc = (NavigationController) activity;
			// After the last pushed page is popped, the root becomes current again.
			nc.setCurrentFragment(pages.isEmpty() ? this : pages.get(pages.size() - 1));
			nc.onFragmentChanged();
		}
	}

	public boolean isRoot() {
		return pages.isEmpty();
	}

	// before attachment only the activity given by setCurrentFragmentActivity is known
	private Activity host() {
		Activity activity = getActivity();
		return activity != null ? activity : fragmentActivity;
	}

	private FragmentManager manager() {
		return host().getFragmentManager();
	}
}
