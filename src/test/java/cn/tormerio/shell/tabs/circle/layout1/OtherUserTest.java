/*
 * Tests of another member's page, opened by pushing CircleLayout1ShowOtherUserFragment directly
 * over the feed. They also cover the empty-view texts both pages show for an unknown member or a
 * stopped server, and the cached answers shown when caching is on.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.ConfirmDialog;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Another member's page, and the failure paths it shares with the feed. */
public class OtherUserTest extends CircleTestBase {

	/** Opens the member's page the way the detail page's author link does. */
	static void openMember(CircleLayout1ContainerActivity activity, String memberId) {
		CircleLayout1ShowOtherUserFragment page = new CircleLayout1ShowOtherUserFragment();
		Bundle args = new Bundle();
		args.putString("showTitle", "Circle");
		args.putString("memberId", memberId);
		args.putString("customizeTabId", "tab1");
		page.setArguments(args);
		// pushNext puts the page over the current one, and idle lets its first request finish.
		activity.rootFragment.pushNext(page, true);
		idle();
	}

	private static String emptyText(CircleLayout1ContainerActivity activity) {
		// The empty view becomes visible only when the load has ended, so the text is read after
		// waiting for it.
		waitFor(() -> activity.findViewById(R.id.cicle_emptyview).getVisibility() == View.VISIBLE);
		return text(activity, R.id.cicle_emptyview);
	}

	@Test
	public void showsTheMembersPostsAndRepliesAndARowOpensItsDetail() {
		CircleLayout1ContainerActivity activity = start();
		openMember(activity, "2");
		AppsRefreshListView list = list(activity);
		// Seven rows: the banner plus six of that member's posts and comments from the stub data.
		waitFor(() -> list.getCount() == 7);
		assertEquals("Bob |", rowText(list, 0));
		assertTrue(rowText(list, 1).startsWith("Bob | commented | Hello circle | Welcome!"));
		assertTrue(rowText(list, 2).startsWith("Bob | posted | Lights over the lake."));
		// Clicking the banner row leaves the page in place, while a post row opens its detail.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1ShowOtherUserFragment);
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1Fragment_tabs_Comment_Detail_layout1);
	}

	@Test
	public void commentButtonOpensTheEditorUnlessTheMemberMayNotPost() {
		CircleLayout1ContainerActivity activity = start();
		openMember(activity, "2");
		waitFor(() -> list(activity).getCount() == 7);
		// The shared flag is set directly so that both branches of the comment button are tried on
		// one page.
		AppsCommonUtils.noComment = true;
		click(activity.findViewById(R.id.comment_setting_Button));
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.dialog_left_button));
		assertFalse(dialog.isShowing());
		AppsCommonUtils.noComment = false;
		click(activity.findViewById(R.id.comment_setting_Button));
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1Fragment_tabs_Comment_layout1);
	}

	@Test
	public void anUnknownMemberShowsNoData() {
		// Neither member 99 nor member 98 is in the stub data, so both pages show the no-data
		// text.
		setPref("loginFile", "memberId", "99");
		CircleLayout1ContainerActivity activity = start();
		assertEquals(activity.getString(R.string.no_data), emptyText(activity));
		openMember(activity, "98");
		assertEquals(activity.getString(R.string.no_data), emptyText(activity));
	}

	@Test
	public void withoutTheServerTheLoadFails() {
		// With the server stopped, both pages show the load-failed text instead.
		server.stop();
		CircleLayout1ContainerActivity activity = start();
		assertEquals(activity.getString(R.string.load_failed), emptyText(activity));
		openMember(activity, "2");
		assertEquals(activity.getString(R.string.load_failed), emptyText(activity));
	}

	@Test
	public void withOpenCacheTheLastAnswersShowWithoutTheServer() {
		// The first activity, online, stores the feed's and member 2's answers; after the server
		// stops, a new activity shows the same rows from the cache.
		setPref("cache.data", "OpenCache", true);
		CircleLayout1ContainerActivity online = start();
		openMember(online, "2");
		waitFor(() -> list(online).getCount() == 7);
		server.stop();
		CircleLayout1ContainerActivity activity = start();
		waitFor(() -> list(activity).getCount() == 11);
		assertEquals("Alice |", rowText(list(activity), 0));
		openMember(activity, "2");
		waitFor(() -> list(activity).getCount() == 7);
		assertEquals("Bob |", rowText(list(activity), 0));
	}
}
