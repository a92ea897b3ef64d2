/*
 * Implemented by the hosting activity. Pages set titles, bar and back-button visibility, loading
 * dialogs and listeners through it. AppsFragment.onResume and AppsRootFragment.pop both call
 * setCurrentFragment and then onFragmentChanged when the visible page changes.
 */
package cn.tormerio.base;

import android.view.View;
import android.widget.Button;

/**
 * What a page asks of the activity that hosts the fragment stack and its navigation bar.
 */
public interface NavigationController {
	void goBack();

	void showExitDialog();

	void setTitle(String title);

	void setTitleText(String title);

	void setBackButtonVisible(boolean isVisible);

	void setNavigationBarShown(boolean isVisible);

	void setNavigationBarVisible(boolean navigationBarVisible);

	View getNavigationBar();

	Button getBackButton();

	View getContainerView();

	void refreshTitle();

	void updateNavigationState();

	void onFragmentChanged();

	/**
	 * The callers in these files follow this call with onFragmentChanged.
	 */
	void setCurrentFragment(AppsFragment fragment);

	AppsFragment getCurrentFragment();

	AppsFragment getActiveFragment();

	void showLoadingDialog();

	void hideLoadingDialog();

	void setTabInfo(String customizedTabId, String className, String title, String sysTabName, String homePage);

	void setLoadingListener(LoadingListener listener);

	void setPageListener(PageListener listener);

	void setOwnerListener(OwnerListener listener);
}
