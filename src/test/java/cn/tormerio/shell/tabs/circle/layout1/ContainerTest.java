/*
 * Container activity tests run against the stub server. Each test changes AppsDataInfo settings
 * only through setting(), which records the prior value so that restoreSettings puts it back
 * afterwards, because that settings object is shared across tests.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** The container activity: navigation, version check, exit dialog, language and bar. */
public class ContainerTest extends CircleTestBase {
	private final Map<String, Object> saved = new HashMap<String, Object>();

	private void setting(String key, String value) throws Exception {
		JSONObject settings = AppsDataInfo.getInstance(app).settings;
		// putIfAbsent keeps the first recorded value, so setting language to zh_cn and then to en
		// still restores the original. The key must already exist, because JSONObject.get throws
		// for a missing one.
		saved.putIfAbsent(key, settings.get(key));
		settings.put(key, value);
	}

	@After
	public void restoreSettings() throws Exception {
		for (Map.Entry<String, Object> entry : saved.entrySet()) {
			AppsDataInfo.getInstance(app).settings.put(entry.getKey(), entry.getValue());
		}
	}

	@Test
	public void backGoesBackOnePageAndAtTheRootClosesTheActivity() {
		CircleLayout1ContainerActivity activity = start();
		activity.showLoadingDialog();
		assertTrue(activity.loadingDialog.isShowing());
		activity.hideLoadingDialog();
		// The comment button pushes the editor, which takes the root fragment off its root; the
		// back button then returns to the feed.
		click(activity.findViewById(R.id.comment_setting_Button));
		assertFalse(activity.rootFragment.isRoot());
		click(activity.findViewById(R.id.backButton_layout));
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1Fragment);
		assertFalse(activity.isFinishing());
		// At the root, back finishes the activity and clears the running flag.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertFalse(AppsCommonUtils.isAppRunning);
	}

	@Test
	public void aNewerVersionIsOfferedAndUpgradeNowOpensItsDownload() {
		CircleLayout1ContainerActivity activity = start();
		// The version answer arrives on another thread, so the test waits for the prompt; the stub
		// offers a newer version than the app's own.
		waitFor(() -> activity.dialog != null);
		assertEquals("Version 1.1 is available.", text(activity.dialog, R.id.dialog_message));
		click(activity.dialog.findViewById(R.id.dialog_left_button));
		assertFalse(activity.dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A second activity gives a fresh prompt for testing the right button, which starts a view
		// intent for the download address.
		CircleLayout1ContainerActivity again = start();
		waitFor(() -> again.dialog != null);
		click(again.dialog.findViewById(R.id.dialog_right_button));
		Intent browser = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.com/app.apk", browser.getDataString());
		assertFalse(again.dialog.isShowing());
	}

	@Test
	public void theCurrentVersionGetsNoDialog() throws Exception {
		// With the version setting equal to the offered version, no prompt appears, even after the
		// feed has loaded and the looper has idled again.
		setting("version", "1.1");
		CircleLayout1ContainerActivity activity = start();
		waitFor(() -> list(activity).getCount() == 11);
		idle();
		assertNull(activity.dialog);
	}

	@Test
	public void theExitDialogLeavesOnQuitOnly() {
		CircleLayout1ContainerActivity activity = start();
		// Waiting for the version prompt first keeps it from arriving later and replacing the exit
		// prompt in the shared dialog field.
		waitFor(() -> activity.dialog != null);
		activity.showExitDialog();
		click(activity.dialog.findViewById(R.id.dialog_left_button));
		assertFalse(activity.dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.showExitDialog();
		assertEquals(activity.getString(R.string.quit), text(activity.dialog, R.id.dialog_right_button));
		click(activity.dialog.findViewById(R.id.dialog_right_button));
		assertTrue(activity.isFinishing());
		assertFalse(AppsCommonUtils.isAppRunning);
	}

	@Test
	public void theLanguageSettingPicksTheStringsOnCreateAndOnResume() throws Exception {
		setting("language", "zh_cn");
		CircleLayout1ContainerActivity activity = start();
		assertEquals("退出", activity.getString(R.string.quit));
		assertEquals("返回", activity.backButton.getText().toString());
		setting("language", "en");
		// Pause and resume apply the changed language to the running activity.
		controller.pause().resume();
		assertEquals("Quit", activity.getString(R.string.quit));
	}

	@Test
	public void theBarShowsTheSkinsPicturesAndKeepsItsColourWhenOneIsMissing() throws Exception {
		CircleLayout1ContainerActivity activity = start();
		assertTrue(activity.navigationBarLayout.getBackground() instanceof BitmapDrawable);
		assertTrue(activity.backButton.getBackground() instanceof BitmapDrawable);
		// A skin path without the pictures leaves the bar with its plain colour.
		setting("skinPath", "assets/projectinfo/none");
		CircleLayout1ContainerActivity plain = start();
		assertTrue(plain.navigationBarLayout.getBackground() instanceof ColorDrawable);
	}
}
