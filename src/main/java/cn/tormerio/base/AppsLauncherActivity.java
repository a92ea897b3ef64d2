/*
 * Reads the "tab" object from the app settings, copies its fields into an intent for the circle
 * tab's container activity, starts that activity and closes itself.
 */
package cn.tormerio.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.tabs.circle.layout1.CircleLayout1ContainerActivity;
import cn.tormerio.shell.tabs.circle.layout1.CircleLayout1Fragment;

import org.json.JSONObject;

/**
 * Launcher: opens the circle tab with the tab settings from the settings file.
 */
public class AppsLauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject tab = AppsDataInfo.getInstance(this).settings.optJSONObject("tab");
		Intent intent = new Intent(this, CircleLayout1ContainerActivity.class);
		// The page class name travels as the "fragment" extra, the key AppsRootFragment.setBundle
		// reads as the class name.
		intent.putExtra("fragment", CircleLayout1Fragment.class.getName());
		intent.putExtra("customizedTabId", tab.optString("customizedTabId"));
		intent.putExtra("sysTabName", tab.optString("sysTabName"));
		intent.putExtra("homePage", tab.optString("homePage"));
		intent.putExtra("title", tab.optString("title"));
		intent.putExtra("index", tab.optInt("index"));
		startActivity(intent);
		// Finishing removes the launcher from the back stack, so going back from the tab does not
		// return here.
		finish();
	}
}
