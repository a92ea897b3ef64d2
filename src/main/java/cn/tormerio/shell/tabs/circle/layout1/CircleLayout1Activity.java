/*
 * Hosts one tab's fragment stack under a navigation bar with a back button, and asks the server
 * whether a newer app version exists. setupActivity sets the content view, reads the optional
 * "homePage" extra, binds the views, wires the back listener and then posts the version request.
 * The reply arrives in httpRequestDidFinish, which may open an upgrade ConfirmDialog. Back presses
 * go through goBack, which pops rootFragment until it reports root and then finishes. The bar's
 * title and visibility follow rootFragment and currentFragment, which outside code supplies
 * through the NavigationController setters.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.LoadingListener;
import cn.tormerio.base.NavigationController;
import cn.tormerio.base.OwnerListener;
import cn.tormerio.base.PageListener;
import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.IHttpRequestEvents;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.ResourceUtil;
import cn.tormerio.base.views.ConfirmDialog;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.AndroidVersion;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CircleLayout1Activity extends AppsFragmentActivity
		implements
			View.OnClickListener,
			NavigationController,
			OwnerListener,
			IHttpRequestEvents,
			LoadingDialogListener {
	ConfirmDialog dialog;
	public String homePage;
	public AppsRootFragment rootFragment = null;

	// View
	protected RelativeLayout navigationBarLayout;
	protected Button backButton;
	protected LinearLayout backButtonLayout;
	protected TextView titleTextView;
	protected RelativeLayout containerLayout;
	protected OwnerListener listener;
	protected int index;
	protected AppsFragmentInfo fragmentInfo;
	protected AppsFragment currentFragment;

	// Check version
	private String server;
	AndroidVersion androidVersion;
	String versionUrl;

	/**
	 * Passes 0 only when the stored language is exactly "zh_cn" and 1 for any other value; it runs
	 * at creation and again before each resume, so a changed setting takes effect on return.
	 */
	private void applyLocale() {
		AppsCommonUtils.setLanguage(this, AppsDataInfo.getInstance(this)
				.getLanguage().equals("zh_cn") ? 0 : 1);
	}

	@Override
	public final void onFragmentChanged() {
		updateNavigationState();
	}

	@Override
	public final void setupActivity(final Bundle savedInstanceState) {
		// Calls the platform onCreate directly, not this class's onCreate, so a subclass that
		// calls setupActivity from its own onCreate gets exactly one creation pass.
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		server = AppsDataInfo.getInstance(this).getServer();
		applyLocale();
		this.setContentView(R.layout.activity_base_container);
		if (this.getIntent().getExtras() != null) {
			if (this.getIntent().getExtras().getString("homePage") != null) {
				this.homePage = this.getIntent().getExtras()
						.getString("homePage");
			}
		}
		// initViews finds views by id, so it needs the content view above; setListeners uses
		// backButtonLayout, which initViews assigns.
		initViews();
		setListeners();
		// The version check; httpRequestDidFinish shows the upgrade prompt.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", AppsProjectInfo.getInstance(this).appID);
		params.put("version", AppsDataInfo.getInstance(this).settings.optString("version"));
		params.put("jsoncallback", "apps123callback");
		new AppsHttpRequest(this).post(this, server + "/Apps123/tabs_getVersion.action", params);
	}

	@Override
	public final void applyNavigationBarBackground(
			final RelativeLayout navigationBar) {
		// A null or "default" setting uses the skin's blue bar image; any other value is taken as
		// a file name in the project's navBar asset folder. A bitmap that fails to load leaves the
		// background unchanged.
		String navBack = AppsDataInfo.getInstance(this)
				.getNavigationBarBackground();
		Bitmap back;
		if (navBack == null || navBack.equals("default")) {
			back = ImageLoader.getInstance().loadBitmap(
					this,
					AppsDataInfo.getInstance(this).getSkinPath()
							+ "/images/nav-blue-bg.png");
			if (back != null) {
				navigationBar.setBackgroundDrawable(new BitmapDrawable(back));
			}
		} else {
			back = ImageLoader.getInstance().loadBitmap(this,
					"assets/projectinfo/www/homepage/navBar/" + navBack);
			if (back != null) {
				navigationBar.setBackgroundDrawable(new BitmapDrawable(back));
			}
		}
		// The back icon file name comes from the data settings and is resolved under the skin's
		// images folder.
		Bitmap backImage = ImageLoader.getInstance().loadBitmap(
				this,
				AppsDataInfo.getInstance(this).getSkinPath() + "/images/"
						+ AppsDataInfo.getInstance(this).getBackIcon());
		if (backImage != null) {
			backButton.setBackgroundDrawable(new BitmapDrawable(backImage));
		}
		ImageLoader.getInstance().loadBitmap(
				this,
				"assets/projectinfo/www/css/btn-layout-share.png");
	}

	@Override
	public final void setCurrentFragment(final AppsFragment fragment) {
		currentFragment = fragment;
	}

	@Override
	public final void setLoadingListener(final LoadingListener listener) {
	}

	@Override
	public final void setPageListener(final PageListener listener) {
	}

	@Override
	public final void setOwnerListener(final OwnerListener listener) {
		this.listener = listener;
	}

	@Override
	public final void setTitle(final String title) {
		titleTextView.setText(title);
	}

	@Override
	public final void setTabInfo(final String customizedTabId,
			final String className, final String title,
			final String sysTabName, final String homePage) {
		// The first call creates the info object; later calls overwrite the same instance field by
		// field, so holders of that reference see the new values.
		if (fragmentInfo == null) {
			fragmentInfo = new AppsFragmentInfo(customizedTabId, className,
					title, sysTabName, homePage);
		} else {
			fragmentInfo.setCustomizeTabId(customizedTabId);
			fragmentInfo.setClassName(className);
			fragmentInfo.setTitle(title);
			fragmentInfo.setSysTabName(sysTabName);
			fragmentInfo.setHomePage(homePage);
		}
	}

	@Override
	public final void setNavigationBarVisible(final boolean navigationBarVisible) {
		setNavigationBarShown(navigationBarVisible);
	}

	@Override
	public final View getNavigationBar() {
		return navigationBarLayout;
	}

	@Override
	public final void setTitleText(final String title) {
		titleTextView.setText(title);
	}

	@Override
	public final void setBackButtonVisible(final boolean isVisible) {
		backButtonLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public final AppsFragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public final void setNavigationBarShown(final boolean isVisible) {
		navigationBarLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onPageAppeared() {
	}

	@Override
	public final void onPageHidden() {
	}

	@Override
	public final void onPageReset() {
	}

	@Override
	public final void onPageRefresh() {
	}

	@Override
	public void finish() {
		// Dismisses a still-showing loading dialog before the activity goes away, so its window is
		// not left attached.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		super.finish();
	}

	@Override
	public final Button getBackButton() {
		return null;
	}

	@Override
	public void httpRequestDidFail(final AppsHttpRequest httpRequest, final String reqTag) {
	}

	@Override
	public void httpRequestDidFinish(final AppsHttpRequest httpRequest,
			final String reqTag, String result) {
		// The loading dialog is closed first, whatever the reply holds.
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(result)) {
			try {
				// The reply is decoded before parsing; a JSONException is printed and no prompt
				// appears.
				result = AppsCommonUtils.decodeResponse(result);
				androidVersion = AndroidVersion.getVersionJson(result);
				// A prompt appears only when the status is nonzero, the download path is non-empty
				// and versionUrl, taken from the download path, is non-empty.
				if (androidVersion.getStatus() != 0) {
					if (!TextUtils
							.isEmpty(androidVersion.getDownloadPath())) {
						versionUrl = androidVersion.getDownloadPath();
						String upgradeMsg = androidVersion.getUpgradeMsg()
								.toString();
						if (!TextUtils.isEmpty(versionUrl)) {
							if (!versionUrl.contains("http://") && !versionUrl.contains("https://")) {
								StringBuffer buffer = new StringBuffer();
								buffer.append("http://").append(versionUrl);
								versionUrl = buffer.toString();
							}
							dialog = new ConfirmDialog(this, 2);
							dialog.show();
							dialog.setMessage(upgradeMsg);
							dialog.setLeftButtonText(R.string.next_time);
							dialog.setRightButtonText(R.string.upgrade_now);
							dialog.setOnButtonClickListener(new UpgradeClickListener(this));
						}
					}
				}
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final View getContainerView() {
		return containerLayout;
	}

	@Override
	public final void initViews() {
		backButton = (Button) super.findViewById(R.id.backButton);
		// The button itself is disabled while its enclosing layout stays enabled, so taps are
		// handled by the layout's listener, which onClick matches against backButtonLayout.
		backButton.setEnabled(false);
		backButtonLayout = (LinearLayout) super.findViewById(R.id.backButton_layout);
		backButtonLayout.setEnabled(true);
		titleTextView = (TextView) super.findViewById(R.id.titleTextView);
		navigationBarLayout = (RelativeLayout) super.findViewById(R.id.navigationBarLayout);
		// Runs after backButton is assigned, because this method also sets the back button's
		// image.
		applyNavigationBarBackground(navigationBarLayout);
		containerLayout = (RelativeLayout) super.findViewById(R.id.containerRelativeLayout);
	}

	@Override
	public final void setListeners() {
		backButtonLayout.setOnClickListener(this);

	}

	@Override
	public void onCancelLoadingDialog() {
		// Any exception from dismissing is printed and swallowed, so the HTTP callback that calls
		// this continues.
		try {
			if (loadingDialog != null)
				loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View v) {
		if (v == backButtonLayout) {
			goBack();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// This creation path sets no content view and binds no views; the container subclass
		// overrides it and calls setupActivity instead.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		server = AppsDataInfo.getInstance(this).getServer();
		if (this.getIntent().getExtras() != null) {
			if (this.getIntent().getExtras().getString("homePage") != null) {
				this.homePage = this.getIntent().getExtras()
						.getString("homePage");
			}
		}
		applyLocale();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The locale is reapplied before the platform resume runs.
		applyLocale();
		super.onResume();
	}

	@Override
	public final void showExitDialog() {
		dialog = new ConfirmDialog(this, 2);
		dialog.show();
		dialog.setMessageResource(R.string.str_exit);
		dialog.setLeftButtonText(R.string.sure);
		dialog.setRightButtonText(R.string.quit);
		dialog.setOnButtonClickListener(new ExitClickListener(this));
	}

	@Override
	public final void showLoadingDialog() {
		// Each call creates a new dialog and replaces the field, with this activity as its
		// listener.
		loadingDialog = new LoadingDialog(this, this);
		loadingDialog.setLoadingText(ResourceUtil.getString(this, R.string.str_loading));
		loadingDialog.show();
	}

	@Override
	public final void hideLoadingDialog() {
		// Expects showLoadingDialog to have run first, since loadingDialog is only assigned there.
		loadingDialog.dismiss();
	}

	@Override
	public final void refreshTitle() {
		// Shows an empty title until setTabInfo has created fragmentInfo.
		titleTextView
				.setText(fragmentInfo != null
						? fragmentInfo.getTitle()
						: "");
	}

	@Override
	public final void goBack() {
		// Does nothing while rootFragment is null; at the root it clears the running flag and
		// finishes instead of popping.
		if (rootFragment != null) {
			if (!rootFragment.isRoot()) {
				rootFragment.pop();
			} else {
				AppsCommonUtils.isAppRunning = false;
				finish();
			}
		}
	}

	@Override
	public final void updateNavigationState() {
		// In both branches the bar gets the current fragment's title; a non-root page shows the
		// bar even when currentFragment is null, while a root page shows it only once a fragment
		// is set.
		if (rootFragment != null) {
			setBackButtonVisible(true);
			
			// 针对二级页面情况
			if (!rootFragment.isRoot()) {
				setNavigationBarShown(true);
				if (currentFragment != null) {
					setTitleText(currentFragment.fragmentInfo.getTitle());
				}
			} else {// 一级页面情况
				if (currentFragment != null) {
					setTitleText(currentFragment.fragmentInfo.getTitle());
					setNavigationBarShown(true);
					
				}
			}
		}
	}

	@Override
	public final AppsFragment getActiveFragment() {
		return currentFragment;
	}

}
