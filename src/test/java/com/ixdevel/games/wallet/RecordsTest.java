/*
 * Opens the wallet screens of the My tab under Robolectric and checks what they show for two
 * accounts: test001, which has records and 草花豆, and test002, which has none. tab switches
 * MessageActivity's pager by clicking a radio button and returns the matching page's view. text
 * reads one cell of a list row.
 */
package com.ixdevel.games.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.common.IxdeVelDouActivity;
import com.ixdevel.games.views.common.MessageActivity;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallet screens of the My tab: records (消息记录: all, recharge, consumption, or their empty views) and 草花豆. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Before
	public void setUp() {
		// Each test logs in by itself, so only the backend is prepared here.
		Session.backend();
	}

	/** Opens the screen as TMyPage does and returns the root view of the given tab. */
	private static View tab(MessageActivity screen, int index) {
		((RadioGroup) screen.findViewById(R.id.ixdevel_tabs)).getChildAt(index).performClick();
		Wait.quiet();
		// FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + item id, so
		// the radio index must equal the page's item id. A page that has not been created yet
		// gives a null fragment and a NullPointerException.
		return screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.ixdevel_tab_pager + ":" + index).getView();
	}

	private static String text(ListView list, int row, int id) {
		// row is an index among the list's child views, not an adapter position. Each test first
		// waits for the full child count, so every row checked is a child.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void recordsListEachKindOrTheirEmptyView() {
		assertTrue(Session.login("test001", "123456"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();

		ListView all = (ListView) tab(screen, 0).findViewById(R.id.listview);
		// The all tab holds the one recharge entry and the three consumption entries of the other
		// tabs: 1 + 3 = 4.
		assertTrue(Wait.until(() -> all.getChildCount() == 4));
		// The newest entry has no date: its row says so and shows that entry's DoMen
		assertEquals(" 暂  缺", text(all, 0, R.id.ch_time2_tv));
		assertEquals("每日签到奖励", text(all, 0, R.id.content_memo_tv));
		assertEquals("-300 草花币", text(all, 1, R.id.type_name_tv));

		ListView recharge = (ListView) tab(screen, 1).findViewById(R.id.listview);
		assertTrue(Wait.until(() -> recharge.getChildCount() == 1));
		assertEquals("+500 草花币", text(recharge, 0, R.id.type_name_tv));

		ListView spent = (ListView) tab(screen, 2).findViewById(R.id.listview);
		assertTrue(Wait.until(() -> spent.getChildCount() == 3));
		// 1.5 元 spent in a game is 15 草花币
		assertEquals("-15 草花币", text(spent, 0, R.id.type_name_tv));
		assertEquals("-300 草花币", text(spent, 1, R.id.type_name_tv));

		// Logging in as test002 and reusing the same intent gives the empty view on all three
		// tabs.
		assertTrue(Session.login("test002", "123456"));
		MessageActivity empty = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
		for (int i = 0; i < 3; i++) {
			View page = tab(empty, i);
			assertTrue(Wait.until(() -> page.findViewById(R.id.no_app_show).getVisibility() == View.VISIBLE));
		}
		assertEquals("主人，您还木有任何记录呢~", ((TextView) tab(empty, 0).findViewById(R.id.task_NoDataText)).getText().toString());
	}

	@Test
	public void douScreenShowsThePointsOfTheMyTab() {
		assertTrue(Session.login("test001", "123456"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("page", 2))
				.setup().get();
		TextView points = (TextView) home.findViewById(R.id.ixdevel_score);
		// The My tab must show the loaded points before the dou screen opens, since both are
		// expected to show the same 1200.
		assertTrue(Wait.until(() -> points.getText().toString().equals("1200")));
		home.findViewById(R.id.iv_caohudou).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		IxdeVelDouActivity dou = Robolectric.buildActivity(IxdeVelDouActivity.class, intent).setup().get();
		assertEquals("草花豆", ((TextView) dou.findViewById(R.id.ch_my_title_name)).getText().toString());
		assertEquals("我的草花豆：1200", ((TextView) dou.findViewById(R.id.ixdevel_dou_num)).getText().toString());
	}
}
