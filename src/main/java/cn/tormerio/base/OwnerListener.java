/*
 * Callbacks for a page appearing, being hidden, reset or refreshed.
 */
package cn.tormerio.base;

public interface OwnerListener {
	void onPageAppeared();

	void onPageHidden();

	void onPageReset();

	void onPageRefresh();
}
