/*
 * Mutable holder for a page's tab identity and title, built either empty or from all five values
 * at once.
 */
package cn.tormerio.base.vo;

/**
 * Tab and title information of a page.
 */
public class AppsFragmentInfo {
	private String customizeTabId;
	private String className;
	private String title;
	private String sysTabName;
	private String homePage;

	/**
	 * Leaves every field null until its setter is called.
	 */
	public AppsFragmentInfo() {
	}

	/**
	 * Stores each argument as given, nulls included; the tab id and title are the two fields that
	 * can be read back through getters.
	 */
	public AppsFragmentInfo(String customizedTabId, String className, String title, String sysTabName,
			String homePage) {
		this.customizeTabId = customizedTabId;
		this.className = className;
		this.title = title;
		this.sysTabName = sysTabName;
		this.homePage = homePage;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSysTabName(String sysTabName) {
		this.sysTabName = sysTabName;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}
}
