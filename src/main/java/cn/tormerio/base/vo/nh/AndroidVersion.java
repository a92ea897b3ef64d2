/*
 * Parses a version-check answer's JSON text into a status, download path and upgrade message,
 * readable only through getters.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version-check answer.
 */
public class AndroidVersion {
	private int status;
	private String downloadPath;
	private String upgradeMsg;

	/**
	 * Throws JSONException for text that is not a JSON object or has no integer status; missing
	 * strings become empty.
	 */
	public static AndroidVersion getVersionJson(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		AndroidVersion vo = new AndroidVersion();
		vo.status = object.getInt("status");
		vo.downloadPath = object.optString("downloadPath");
		vo.upgradeMsg = object.optString("upgradeMsg");
		return vo;
	}

	public int getStatus() {
		return status;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public String getUpgradeMsg() {
		return upgradeMsg;
	}
}
