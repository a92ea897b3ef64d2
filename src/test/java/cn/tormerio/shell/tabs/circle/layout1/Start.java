package cn.tormerio.shell.tabs.circle.layout1;

import android.widget.ListView;

import org.junit.Test;

/**
 * The start (README): opens the app against the stub server and prints what the screen shows.
 * Stand-in for the larger app's sign-in and location service: it writes the logged-in member,
 * the saved location and OpenCache from the options -DmemberId, -Dlatitude, -Dlongitude, -DopenCache.
 */
public class Start extends CircleTestBase {

	@Test
	public void showScreen() {
		setPref("loginFile", "memberId", System.getProperty("memberId", "1"));
		setPref("cache.data", "UserLocationLatitude", System.getProperty("latitude", "0"));
		setPref("cache.data", "UserLocationLongitude", System.getProperty("longitude", "0"));
		setPref("cache.data", "OpenCache", Boolean.getBoolean("openCache"));
		CircleLayout1ContainerActivity activity = start();
		System.out.println("title: " + activity.titleTextView.getText());
		StringBuilder empty = new StringBuilder();
		collect(activity.findViewById(cn.tormerio.shell.mingpaihuazhuangpin.R.id.cicle_emptyview), empty);
		System.out.println(empty.length() > 0 ? "shows: " + empty : "");
		ListView list = activity.findViewById(cn.tormerio.shell.mingpaihuazhuangpin.R.id.cicle_listView);
		for (int i = 0; list != null && i < list.getCount(); i++) {
			System.out.println("row " + i + ": " + rowText(list, i));
		}
	}
}
