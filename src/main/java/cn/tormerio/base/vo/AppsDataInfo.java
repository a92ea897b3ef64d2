/*
 * Lazily builds one shared settings object from an asset JSON file and exposes its keys through
 * getters.
 */
package cn.tormerio.base.vo;

import android.content.Context;

import cn.tormerio.base.utilities.AppsHttpRequest;

import org.json.JSONObject;

/**
 * App settings read once from assets/projectinfo/settings.json.
 */
public class AppsDataInfo {
	private static AppsDataInfo instance;

	public final JSONObject settings;

	private AppsDataInfo(Context context) {
		JSONObject json;
		try {
			json = new JSONObject(readAsset(context, "projectinfo/settings.json"));
		} catch (Exception e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		settings = json;
	}

	/**
	 * Only the first caller's context is used to read the file.
	 */
	public static synchronized AppsDataInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AppsDataInfo(context);
		}
		return instance;
	}

	private static String readAsset(Context context, String name) throws Exception {
		return new String(AppsHttpRequest.readAll(context.getAssets().open(name)), "UTF-8");
	}

	public String getServer() {
		return settings.optString("server");
	}

	public String getLanguage() {
		return settings.optString("language");
	}

	public String getNavigationBarBackground() {
		// Returns null when unset, where the other getters give empty text.
		return settings.optString("navigationBarBackground", null);
	}

	public String getSkinPath() {
		return settings.optString("skinPath");
	}

	public String getBackIcon() {
		return settings.optString("backIcon");
	}
}
