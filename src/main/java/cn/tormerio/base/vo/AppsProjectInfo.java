/*
 * Process-wide singleton holding the app id, read once from the appID entry of AppsDataInfo's
 * settings; getInstance is synchronized so racing first calls build one instance, and later
 * contexts are ignored.
 */
package cn.tormerio.base.vo;

import android.content.Context;

/**
 * Project identity taken from the same settings as AppsDataInfo.
 */
public class AppsProjectInfo {
	private static AppsProjectInfo instance;

	public String appID;

	private AppsProjectInfo(Context context) {
		appID = AppsDataInfo.getInstance(context).settings.optString("appID");
	}

	public static synchronized AppsProjectInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AppsProjectInfo(context);
		}
		return instance;
	}
}
