/*
 * End-to-end tests of the circle feed as the app's root page, driven through the stub server and
 * its data file. They cover the banner and first page, row distances, paging and pull-to-refresh,
 * navigation from rows and buttons, the prompt for a member who may not post, and a newly sent
 * post.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.ConfirmDialog;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import cn.tormerio.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The circle feed, the root page of the tab. */
public class FeedTest extends CircleTestBase {

	@Test
	public void showsTheMemberThenTheFirstPageNewestFirst() {
		CircleLayout1ContainerActivity activity = start();
		AppsRefreshListView list = list(activity);
		// Eleven rows: the banner plus a first page of ten posts.
		waitFor(() -> list.getCount() == 11);
		assertEquals("Circle", activity.titleTextView.getText().toString());
		assertEquals("Alice |", rowText(list, 0));
		// rowText follows layout order, so these checks also pin where each field sits; the reply
		// count is the last visible text.
		assertTrue(rowText(list, 1).startsWith("Alice | posted | Hello circle | First post from the new phone. | 12-12"));
		assertTrue(rowText(list, 1).endsWith("| 1 |"));
		assertTrue(rowText(list, 10).contains("Coffee near People's Square"));
	}

	@Test
	public void rowsShowTheDistanceFromTheSavedLocationAndItsCity() {
		// From the saved location, the first post is a few hundred metres away and the second more
		// than 160 km away, so both unit branches of the adapter are used.
		setPref("cache.data", "UserLocationLatitude", "31.2304");
		setPref("cache.data", "UserLocationLongitude", "121.4737");
		CircleLayout1ContainerActivity activity = start();
		AppsRefreshListView list = list(activity);
		waitFor(() -> list.getCount() == 11);
		assertTrue(rowText(list, 1), rowText(list, 1).matches(".* \\| 3\\d\\dm \\| Shanghai \\| 1 \\|"));
		assertTrue(rowText(list, 2), rowText(list, 2).matches(".* \\| 16\\dkm \\| Shanghai \\| 0 \\|"));
		// a search that fails keeps the city
		CircleLayout1Fragment feed = (CircleLayout1Fragment) activity.getCurrentFragment();
		// A failed address search with a null result must leave the city that was already found.
		feed.new MyMKSearchListener(feed).onGetAddrResult(null, 100);
		assertEquals("Shanghai", AppsCommonUtils.city);
	}

	@Test
	public void pagesUntilAllAreShownAndPullingDownReloadsPageOne() throws Exception {
		// eleven posts: one more than a page
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
		// Dropping one post leaves eleven, and the stub restarts on the same port with the edited
		// copy.
		data.getJSONArray("comments").remove(2);
		File file = File.createTempFile("data", ".json");
		Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
		server.stop();
		server = new StubServer(server.port(), file);
		server.start();
		CircleLayout1ContainerActivity activity = start();
		AppsRefreshListView list = list(activity);
		waitFor(() -> list.getCount() == 11);
		CircleLayout1Fragment feed = (CircleLayout1Fragment) activity.getCurrentFragment();
		// A full first page cannot show the end, so the flag is set only once page two brings back
		// a single post.
		assertFalse(feed.noMoreComments);
		list.setSelection(10);
		waitFor(() -> list.getCount() == 12);
		assertTrue(feed.noMoreComments);
		list.setSelection(0);
		idle();
		// Back at the end once all posts are shown, a forced layout runs the scroll callback, but
		// no request may start, so the progress dialog stays hidden.
		list.setSelection(11);
		list.layout(0, 0, list.getWidth(), list.getHeight());
		assertFalse(feed.progressDialog.isShowing());
		list.setSelection(0);
		idle();
		// A 290 px pull from the top reloads page one, which drops page two and leaves eleven
		// rows.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));
		waitFor(() -> list.getCount() == 11);
	}

	@Test
	public void headerOpensTheUserHomeAndAPostItsDetail() {
		CircleLayout1ContainerActivity activity = start();
		AppsRefreshListView list = list(activity);
		waitFor(() -> list.getCount() == 11);
		// Row 1 is the first post; its detail loads the body asynchronously, hence the wait.
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1Fragment_tabs_Comment_Detail_layout1);
		waitFor(() -> text(activity, R.id.circle_comment_detail_body).equals("First post from the new phone."));
		activity.onBackPressed();
		idle();
		// After going back, the banner's head portrait opens the member's own home page.
		click(list(activity).getChildAt(0).findViewById(R.id.cicle_main_people));
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1UserHomeFragment);
	}

	@Test
	public void commentButtonOpensTheEditor() {
		CircleLayout1ContainerActivity activity = start();
		click(activity.findViewById(R.id.comment_setting_Button));
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1Fragment_tabs_Comment_layout1);
	}

	@Test
	public void aMemberWhoMayNotPostGetsADialogInsteadOfTheEditor() {
		// In the stub data member 3 may not post; loading the feed sets the shared noComment flag.
		setPref("loginFile", "memberId", "3");
		CircleLayout1ContainerActivity activity = start();
		waitFor(() -> list(activity).getCount() == 11);
		assertTrue(AppsCommonUtils.noComment);
		click(activity.findViewById(R.id.comment_setting_Button));
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.issue_can_not_comment), ((android.widget.TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		click(dialog.findViewById(R.id.dialog_left_button));
		assertFalse(dialog.isShowing());
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1Fragment);
	}

	@Test
	public void aNewPostShowsAtTheTopWhenTheFeedShowsAgain() {
		CircleLayout1ContainerActivity activity = start();
		waitFor(() -> list(activity).getCount() == 11);
		click(activity.findViewById(R.id.comment_setting_Button));
		((EditText) activity.findViewById(R.id.circle_comment_edit_title)).setText("Snow today");
		((EditText) activity.findViewById(R.id.circle_comment_edit_text)).setText("First snow of the year.");
		// Sending returns to the feed, and the wait covers both that return and the reload that
		// puts the new post directly below the banner.
		click(activity.findViewById(R.id.circle_comment_edit_send));
		waitFor(() -> activity.getCurrentFragment() instanceof CircleLayout1Fragment && list(activity) != null
				&& list(activity).getCount() > 1 && rowText(list(activity), 1).contains("Snow today"));
	}
}
