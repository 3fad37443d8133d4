/*
 * Checks that the game-list screens show the failure toast instead of crashing or misbehaving when
 * a reply has Status 0 and no Result, or when the body is not JSON. One test walks through the
 * categories tab, a further rank page, the search keyword screen and search results in turn. Each
 * path's reply is set just before the screen that asks for it. The toast count is taken before
 * each step, so every check sees only toasts shown after it.
 */
package com.ixdevel.games.browse;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.choice.SearchResultActivity;
import com.ixdevel.games.views.common.SearchGameActivity;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Replies of the game lists (GameHttpBiz) without their Result list, or no list at all. */
@RunWith(RobolectricTestRunner.class)
public class GameHttpBizRepliesTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = Session.backend();
	}

	/** Waits for the failure toast shown after the given count of toasts. */
	private static boolean reported(int before) {
		// The count must grow past the value taken beforehand, because otherwise an earlier
		// failure toast would satisfy the wait at once.
		return Wait.until(() -> ShadowToast.shownToastCount() > before && "服务器繁忙~".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Categories, a further rank page and the search keywords are reported as failed; search results don't crash. */
	@Test
	public void repliesWithoutTheirListAreReported() {
		server.answer("/Api/GameType", 200, "[{\"Status\":\"0\"}]");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.ixdevel_tabs);
		// Tab 1 asks for the categories, whose reply was set to Status 0 above, so the first toast
		// of the test must be the failure.
		tabs.getChildAt(1).performClick();
		assertTrue(reported(0));

		tabs.getChildAt(2).performClick();
		Wait.settle(0);
		XListView rank = (XListView) Screen.visibleChild((ViewGroup) home.findViewById(R.id.ixdevel_choice_content))
				.findViewById(R.id.tuijian_listView1);
		// The rank list first loads its six rows from the normal reply; only then is its next page
		// made to fail.
		assertTrue(Screen.waitRows(rank, 6));
		server.answer("/Api/Rank", 200, "[{\"Status\":\"0\"}]");
		int shown = ShadowToast.shownToastCount();
		Screen.loadMore(rank);
		assertTrue(reported(shown));
		// After the failed page the list must still hold exactly the first six rows.
		assertTrue("not the first page again", Screen.waitRows(rank, 6));

		server.answer("/Api/GameName", 200, "[{\"Status\":\"0\"}]");
		shown = ShadowToast.shownToastCount();
		Robolectric.buildActivity(SearchGameActivity.class).setup();
		assertTrue(reported(shown));

		// A body that is not JSON. Search results only have to settle without an exception, so no
		// toast is checked.
		server.answer("/Api/GameTypeList", 200, "busy");
		Robolectric.buildActivity(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SearchResultActivity.class).putExtra("Text", "消消").putExtra("ID", "消消").putExtra("Type", "3")).setup();
		assertTrue(Wait.quiet());
	}
}
