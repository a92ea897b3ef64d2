/*
 * Robolectric tests that pin three shared behaviours without a stub server: parsing of
 * callback-wrapped and bare JSON answers, when AppsRefreshListView calls its refresh and load-more
 * listener, and replacement of cached answers in AppsCacheDatabase.
 */
package cn.tormerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import cn.tormerio.base.database.AppsCacheDatabase;
import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.RefreshListViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the pages rest on: answers, the list's paging and the cache. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void jsonpAnswersAreUnwrappedAndAnythingElseGivesNull() {
		assertEquals(2, AppsCommonUtils.parseJson("apps123callback({\"id\":2})").optInt("id"));
		assertEquals(2, AppsCommonUtils.parseJson("{\"id\":2}").optInt("id"));
		assertNull(AppsCommonUtils.parseJson("<html>error</html>"));
	}

	/**
	 * A down event followed by an up event the given distance lower, with no moves in between,
	 * stands for one pull.
	 */
	private static void pull(AppsRefreshListView list, float distance) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
	}

	@Test
	public void theListAsksOnceUntilStoppedAndNotWhenThereIsNoMore() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AppsRefreshListView list = new AppsRefreshListView(activity, null);
		final int[] calls = new int[2];
		list.setRefreshListener(new RefreshListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		list.setPullLoadEnable(true);
		// With all three items visible the end of the list is showing, so the first scroll asks
		// for more; the second scroll, while still loading, must not ask again.
		list.onScroll(list, 0, 3, 3);
		list.onScroll(list, 0, 3, 3);
		assertEquals(1, calls[1]);
		list.stopLoadMore();
		// After stopLoadMore, the no-more-data flag alone keeps a further scroll from asking.
		list.setNoMoreData(true);
		list.onScroll(list, 0, 3, 3);
		assertEquals(1, calls[1]);
		// A 30 px pull is too short to refresh; a 200 px pull refreshes once, and a repeat is
		// ignored until stopRefresh.
		pull(list, 30);
		assertEquals(0, calls[0]);
		pull(list, 200);
		pull(list, 200);
		assertEquals(1, calls[0]);
		list.stopRefresh();
		pull(list, 200);
		assertEquals(2, calls[0]);
	}

	@Test
	public void theCacheKeepsTheLastAnswerPerUrlAndKey() {
		Context context = RuntimeEnvironment.getApplication();
		AppsCacheDatabase.saveCache(context, "url", "1", "apps123callback({\"id\":\"1\",\"surname\":\"Old\"})");
		// The second save under the same url and key replaces the first; another key or another
		// url reads as null.
		AppsCacheDatabase.saveCache(context, "url", "1", "apps123callback({\"id\":\"1\",\"surname\":\"New\"})");
		assertEquals("New", AppsCacheDatabase.readMember(context, "url", "1").getSurname());
		assertNull(AppsCacheDatabase.readMember(context, "url", "2"));
		assertNull(AppsCacheDatabase.readCirclePages(context, "other", "1"));
	}
}
