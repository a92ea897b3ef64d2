/*
 * Drives the circle feed's post detail page and the pages reached from it, with each test starting
 * the app and waiting on views as they load. openPost waits for the feed, taps a row and returns
 * only once the detail content is visible, so the tests that use it begin on a loaded detail page.
 * The tests check four things: a sent reply is listed under its post, a failed send keeps the
 * typed text and shows a failure status, the author's name opens that member's list whose picture
 * opens the zoom page, and the author's name does nothing when the detail was opened from that
 * member's list.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import org.junit.Test;

/** The detail page, the editor for a reply and the pages opened from them. */
public class PagesTest extends CircleTestBase {

	/** Opens the detail page of the feed's row. */
	private CircleLayout1ContainerActivity openPost(int row) {
		CircleLayout1ContainerActivity activity = start();
		AppsRefreshListView list = list(activity);
		// The feed fills in after start returns, so tapping before the count reaches 11 could hit
		// a row that is not there yet.
		waitFor(() -> list.getCount() == 11);
		// The row index serves as both the position and the id of the click.
		list.performItemClick(list.getChildAt(row), row, row);
		// The detail page loads after the tap, so the content view may be missing or hidden for a
		// while; both checks are needed.
		waitFor(() -> activity.findViewById(R.id.circle_comment_detail_content) != null
				&& activity.findViewById(R.id.circle_comment_detail_content).getVisibility() == View.VISIBLE);
		return activity;
	}

	@Test
	public void aReplyShowsOnThePostWhenItShowsAgain() {
		CircleLayout1ContainerActivity activity = openPost(1);
		LinearLayout replies = activity.findViewById(R.id.circle_comment_detail_replies);
		// Replies are shown as "name: text", oldest first, so the existing reply sits at index 0.
		assertEquals("Bob: Welcome!", ((TextView) replies.getChildAt(0)).getText().toString());
		click(activity.findViewById(R.id.circle_comment_detail_reply));
		// A reply opened from the detail page has no title field of its own, unlike a new post.
		assertEquals(View.GONE, activity.findViewById(R.id.circle_comment_edit_title).getVisibility());
		((EditText) activity.findViewById(R.id.circle_comment_edit_text)).setText("Thanks!");
		click(activity.findViewById(R.id.circle_comment_edit_send));
		// The detail page is shown again after the send, so the container is looked up afresh
		// inside the wait rather than through the earlier reference.
		waitFor(() -> activity.findViewById(R.id.circle_comment_detail_replies) != null
				&& ((LinearLayout) activity.findViewById(R.id.circle_comment_detail_replies)).getChildCount() == 2);
		LinearLayout shown = activity.findViewById(R.id.circle_comment_detail_replies);
		// The new reply comes after the existing one and is credited to the signed-in member,
		// shown as Alice.
		assertEquals("Alice: Thanks!", ((TextView) shown.getChildAt(1)).getText().toString());
	}

	@Test
	public void aFailedSendKeepsTheTextAndSaysSo() {
		CircleLayout1ContainerActivity activity = start();
		// This button opens the editor straight from the feed, so the send is a new post rather
		// than a reply.
		click(activity.findViewById(R.id.comment_setting_Button));
		((EditText) activity.findViewById(R.id.circle_comment_edit_text)).setText("Lost?");
		// With the server stopped, the send request cannot succeed, which is the failure under
		// test.
		server.stop();
		click(activity.findViewById(R.id.circle_comment_edit_send));
		waitFor(() -> activity.findViewById(R.id.circle_comment_edit_status).getVisibility() == View.VISIBLE);
		// The status view carries the send_failed text and the edit box still holds what was
		// typed.
		assertEquals(activity.getString(R.string.send_failed), text(activity, R.id.circle_comment_edit_status));
		assertEquals("Lost?", text(activity, R.id.circle_comment_edit_text));
		// After a failure the editor stays the current fragment instead of going back.
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1Fragment_tabs_Comment_layout1);
	}

	@Test
	public void theAuthorOpensTheMembersPageWhosePictureZooms() {
		CircleLayout1ContainerActivity activity = openPost(4);
		click(activity.findViewById(R.id.circle_comment_detail_author));
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1ShowOtherUserFragment);
		AppsRefreshListView list = list(activity);
		waitFor(() -> list.getCount() == 7);
		// Row 0 of the member's list is the header, which names the author of the post at row 4.
		assertEquals("Alice |", rowText(list, 0));
		// Row 2 holds a post with a picture; tapping the picture opens the zoom page.
		click(list.getChildAt(2).findViewById(R.id.comment_cell_image));
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1Fragment_tabs_Comment_Zoom_layout1);
		// The zoom page keeps the circle title.
		assertEquals("Circle", activity.titleTextView.getText().toString());
	}

	@Test
	public void fromTheMembersOwnListTheAuthorOpensNothing() {
		CircleLayout1ContainerActivity activity = openPost(1);
		click(activity.findViewById(R.id.circle_comment_detail_author));
		AppsRefreshListView list = list(activity);
		waitFor(() -> list.getCount() == 7);
		// Opening a post from the member's own list brings back the detail page, now reached from
		// that list.
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> activity.getCurrentFragment() instanceof CircleLayout1Fragment_tabs_Comment_Detail_layout1
				&& activity.findViewById(R.id.circle_comment_detail_content).getVisibility() == View.VISIBLE);
		click(activity.findViewById(R.id.circle_comment_detail_author));
		// Tapping the author here leaves the detail page as the current fragment instead of
		// opening the member's list again.
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1Fragment_tabs_Comment_Detail_layout1);
	}
}
