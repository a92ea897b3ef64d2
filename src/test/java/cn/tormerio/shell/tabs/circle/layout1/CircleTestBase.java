/*
 * Before each test a stub HTTP server is started on the app's configured server port, member 1 is
 * written into the login preferences, and the static flags that tests change are reset; after each
 * test the server stops. start() runs the launcher and builds the container from the intent the
 * launcher started. Answers come back on other threads, so waitFor and idle pump the main looper
 * with short sleeps in between.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.base.AppsLauncherActivity;
import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.mingpaihuazhuangpin.R;
import cn.tormerio.stub.StubServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the stub server with the example data, signs member 1 in and opens the app as its launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class CircleTestBase {
	protected Application app;
	protected StubServer server;
	protected ActivityController<CircleLayout1ContainerActivity> controller;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Uri.getPort gives -1 when the address names no port, so the configured address must
		// include one.
		int port = Uri.parse(AppsDataInfo.getInstance(app).getServer()).getPort();
		// The "data" system property can point at another data file; the default path is relative
		// to the working directory.
		server = new StubServer(port, new File(System.getProperty("data", "stubs/data.json")));
		server.start();
		setPref("loginFile", "memberId", "1");
		// These statics outlive a single test, so they are reset here.
		AppsCommonUtils.noComment = false;
		AppsCommonUtils.city = "";
		AppsCommonUtils.isAppRunning = true;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Booleans are stored as booleans and anything else is cast to String; commit writes at once,
	 * so the app sees the value when it starts.
	 */
	protected void setPref(String file, String key, Object value) {
		if (value instanceof Boolean) {
			app.getSharedPreferences(file, 0).edit().putBoolean(key, (Boolean) value).commit();
		} else {
			app.getSharedPreferences(file, 0).edit().putString(key, (String) value).commit();
		}
	}

	/** The launcher, then the container activity it starts, with the requests answered. */
	protected CircleLayout1ContainerActivity start() {
		Activity launcher = Robolectric.buildActivity(AppsLauncherActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// Building from the launcher's started intent gives the container the same extras it gets
		// in the app.
		controller = Robolectric.buildActivity(CircleLayout1ContainerActivity.class, next).setup();
		idle();
		return controller.get();
	}

	/** Runs the main looper until the condition holds, while answers arrive from other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// Waits up to ten seconds. Each round runs pending main-thread work, checks the condition,
		// then sleeps 20 ms for background answers; past the deadline the assertion fails.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets pending requests finish: idles until the main looper stays empty for a while. */
	protected static void idle() {
		for (int quiet = 0; quiet < 6; ) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Counts consecutive rounds that end idle; any new work resets the count, so the
			// method returns only after six quiet rounds in a row, which takes at least 180 ms.
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
		}
	}

	protected static AppsRefreshListView list(Activity activity) {
		return (AppsRefreshListView) activity.findViewById(R.id.cicle_listView);
	}

	/** Clicks the view and lets the answers arrive. */
	protected static void click(View view) {
		view.performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(android.app.Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The texts of one row of a list, as its adapter draws it. */
	protected static String rowText(ListView list, int position) {
		StringBuilder text = new StringBuilder();
		// The row is built fresh with no convertView, so it shows exactly what getView draws.
		collect(list.getAdapter().getView(position, null, list), text);
		return text.toString().trim();
	}

	protected static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Non-empty texts are joined as "text | ", and invisible views are skipped along with
		// their children; after the trim, a row with one text reads "Name |".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
