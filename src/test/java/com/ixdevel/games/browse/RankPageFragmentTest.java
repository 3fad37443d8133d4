/*
 * Exercises the featured page's rank and new-games lists through three cases: a failed first load
 * followed by pull-to-refresh, a failed load-more followed by a second tap, and paging to the end
 * followed by a refresh. list() and refreshAndRetry() are package-visible so that
 * NewsPageFragmentTest can run the same scenario on its own tab. Pages hold six games, so counts
 * of 6, 12 and so on mark each page.
 */
package com.ixdevel.games.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rank list (排行) of the home tab when the server fails it. */
@RunWith(RobolectricTestRunner.class)
public class RankPageFragmentTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	/** Opens a tab of the featured page (2 排行, 3 新游) and returns its list. */
	static XListView list(HomeActivity home, int index) {
		((RadioGroup) home.findViewById(R.id.ixdevel_tabs)).getChildAt(index).performClick();
		// Settling lets the tapped tab's page become the visible child before its list is looked
		// up.
		Wait.settle(0);
		return (XListView) Screen.visibleChild((ViewGroup) home.findViewById(R.id.ixdevel_choice_content))
				.findViewById(R.id.tuijian_listView1);
	}

	/** A failed first load, then a pull; a failed load-more, then another tap, which shows the second page's first game. */
	static void refreshAndRetry(int tab, String seventh) {
		// The first load gets a 500; the list is pulled only after the reply is set back.
		Session.backend().answer("/Api/Rank", 500, "");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		XListView list = list(home, tab);
		assertTrue(Wait.quiet());
		// A null body here is followed by the normal six-row load.
		Session.backend().answer("/Api/Rank", 200, null);
		Screen.pullDown(list);
		assertTrue(Screen.waitRows(list, 6));
		Session.backend().answer("/Api/Rank", 500, "");
		Screen.loadMore(list);
		assertTrue(Wait.quiet());
		Session.backend().answer("/Api/Rank", 200, null);
		// This tap must ask for page two again, so the list grows from 6 to 12 rows. Row 6, the
		// first game of page two, must end with the expected name; if the failed page had been
		// skipped, row 6 would hold page three's first game.
		Screen.loadMore(list);
		assertTrue(Screen.waitRows(list, 12));
		String name = ((TextView) Screen.row(list, 6).findViewById(R.id.ixdevel_choice_name)).getText().toString();
		assertTrue("the failed page is asked for again: " + name, name.endsWith(seventh));
	}

	@Test
	public void rankRefreshesAfterAFailedFirstLoadAndRetriesAFailedPage() {
		refreshAndRetry(2, "麻将大师");
	}

	@Test
	public void rankLoadsMoreAgainAfterARefreshAtItsEnd() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		XListView rank = list(home, 2);
		assertTrue(Screen.waitRows(rank, 6));
		// The expected counts run 12, 18, 24, 30 and 36, capped at 28, which gives 12, 18, 24, 28,
		// 28. The fifth tap adds nothing, so the end-of-list toast is the latest one.
		for (int shown = 12; shown <= 36; shown += 6) { // 28 games, then the end
			Screen.loadMore(rank);
			assertTrue(Screen.waitRows(rank, Math.min(shown, 28)));
		}
		assertEquals("已加载至最后一页", ShadowToast.getTextOfLatestToast());
		// A refresh at the end must start over at six rows and let load-more fetch page two again.
		Screen.pullDown(rank);
		assertTrue(Screen.waitRows(rank, 6));
		Screen.loadMore(rank);
		assertTrue(Screen.waitRows(rank, 12));
	}
}
