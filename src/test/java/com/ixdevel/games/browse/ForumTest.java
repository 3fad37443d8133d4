/*
 * Exercises the community tab and the screens it opens: all activities, all gifts, draws and
 * tasks. It also covers paging on the activity tab of the SDK home screen. Lists are driven
 * through Screen helpers, and failures are scripted with Session.backend().answer. An answer with
 * status 200 and a null body is used to get the normal data back, so a retry can be told apart
 * from the failure before it. Pages hold 4 activities or 6 gifts, and the totals in the messages
 * follow from that.
 */
package com.ixdevel.games.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.common.ToGetgiftActivity;
import com.ixdevel.games.views.common.WebActivity;
import com.ixdevel.games.views.forum.ActiveDefaultActivity;
import com.ixdevel.games.views.forum.DrawActivity;
import com.ixdevel.games.views.forum.EarnPointsActivity;
import com.ixdevel.games.views.forum.GiftActivity;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.main.HomeSdkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community tab, all activities, all gifts, the draw and task lists; and the SDK activity pages' paging. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	@Test
	public void communityTabOpensActivitiesTasksGiftsAndLists() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Switches to the community tab before any of its lists are read.
		home.findViewById(R.id.ch_home_MultitudePage).performClick();
		ListView gifts = (ListView) home.findViewById(R.id.ch_home_m_linearlayout_gift_duihuan_listview);
		assertTrue(Screen.waitRows(gifts, 4));
		GridView activities = (GridView) home.findViewById(R.id.ch_home_multitude_gridview_remen);
		GridView tasks = (GridView) home.findViewById(R.id.ch_home_multitude_gridview_rewu);
		// The grids' counts are read right after the gift rows appear, so the test expects them to
		// be filled by then.
		assertEquals(3, activities.getAdapter().getCount());
		assertEquals(4, tasks.getAdapter().getCount());
		// The cell is built with getView and no convertView so it can be clicked without layout.
		activities.getAdapter().getView(0, null, activities).performClick();
		Intent activity = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), activity.getComponent().getClassName());
		assertTrue(activity.getStringExtra("Link").startsWith("http://switch.api.app.example/Activity/"));
		tasks.getAdapter().getView(0, null, tasks).performClick();
		assertEquals("http://switch.api.app.example/Task/1.html", shadowOf(home).getNextStartedActivity().getStringExtra("Link"));
		// The row's button, not the row itself, opens the gift screen, with giftId "1" for the
		// first gift.
		Screen.row(gifts, 0).findViewById(R.id.ch_mc_r_c_tab).performClick();
		Intent gift = shadowOf(home).getNextStartedActivity();
		assertEquals(ToGetgiftActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals("1", gift.getStringExtra("giftId"));
		home.findViewById(R.id.ch_home_multitude_layout_allaction).performClick();
		assertEquals(ActiveDefaultActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.gift_tab).performClick();
		assertEquals(GiftActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.choujang_tab).performClick();
		// The draw tab only shows this toast and starts nothing.
		assertEquals("技术大大正在赶工中，敬请期待~", ShadowToast.getTextOfLatestToast());
	}

	private XListView list(ActiveDefaultActivity host, int tab) {
		((RadioGroup) host.findViewById(R.id.ixdevel_tabs)).getChildAt(tab).performClick();
		Wait.settle(0);
		// FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and the
		// position, so the tab's page is found without any reference to it.
		Fragment page = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ixdevel_tab_pager + ":" + tab);
		return (XListView) page.getView().findViewById(R.id.tuijian_listView1);
	}

	@Test
	public void allActivitiesPageThroughTheirLists() {
		ActiveDefaultActivity host = Robolectric.buildActivity(ActiveDefaultActivity.class).setup().get();
		// Four activities a page: "all" reaches 12 in three loads, "ongoing" 8 in two, and
		// "recommended" 6 in two, with only 2 on its last page.
		XListView all = list(host, 0);
		assertTrue(Screen.waitRows(all, 4));
		Screen.loadMore(all);
		assertTrue(Screen.waitRows(all, 8));
		Screen.loadMore(all);
		assertTrue("12 activities in 3 pages", Screen.waitRows(all, 12));
		XListView ongoing = list(host, 1);
		assertTrue(Screen.waitRows(ongoing, 4));
		Screen.loadMore(ongoing);
		assertTrue("8 ongoing in 2 pages", Screen.waitRows(ongoing, 8));
		XListView recommended = list(host, 2);
		assertTrue(Screen.waitRows(recommended, 4));
		Screen.loadMore(recommended);
		assertTrue("6 recommended in 2 pages", Screen.waitRows(recommended, 6));
		Screen.row(recommended, 0).performClick();
		assertEquals(WebActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void allGiftsPageToTheLastAndOpenAGift() {
		assertTrue(Session.login("test001", "123456"));
		GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
		XListView list = (XListView) gifts.findViewById(R.id.ch_home_my_child_gift_listview);
		assertTrue(Screen.waitRows(list, 6));
		Screen.loadMore(list);
		assertTrue(Screen.waitRows(list, 12));
		Screen.loadMore(list);
		// Six gifts a page: 6, then 12, then a last page of 3 for 15.
		assertTrue("15 gifts, the last page partial", Screen.waitRows(list, 15));
		Screen.row(list, 6).findViewById(R.id.ch_mc_r_c_tab).performClick();
		Intent gift = shadowOf(gifts).getNextStartedActivity();
		assertEquals(ToGetgiftActivity.class.getName(), gift.getComponent().getClassName());
		// Row 6 is the seventh gift and carries giftId "7", so rows follow gift ids from 1.
		assertEquals("7", gift.getStringExtra("giftId"));
	}

	@Test
	public void drawAndTaskListsShowWhenStarted() {
		DrawActivity draw = Robolectric.buildActivity(DrawActivity.class).setup().get();
		ListView draws = (ListView) draw.findViewById(R.id.ch_home_my_child_gift_listview);
		assertTrue(Screen.waitRows(draws, 2));
		Screen.row(draws, 0).performClick();
		assertEquals(WebActivity.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
		// The login comes after the draw list, so that list is shown without one.
		assertTrue(Session.login("test001", "123456"));
		EarnPointsActivity earn = Robolectric.buildActivity(EarnPointsActivity.class).setup().get();
		ListView tasks = (ListView) earn.findViewById(R.id.ch_multitude_getmoney_listview);
		assertTrue(Screen.waitRows(tasks, 6));
		TextView name = (TextView) Screen.row(tasks, 0).findViewById(R.id.ixdevel_fe_list_name);
		assertEquals("绑定手机", name.getText().toString());
	}

	@Test
	public void sdkActivityTabAddsTheLaterRecommendedPage() {
		// The extras mark the launch as coming from the SDK, carrying the game's app id, key,
		// source and user; page 3 is passed as given.
		Intent game = new Intent(Intent.ACTION_MAIN);
		game.putExtra("sdk", "sdk");
		game.putExtra("sdk_appid", "1001");
		game.putExtra("sdk_appkey", "LSFW4O7T3W41K0Q1");
		game.putExtra("sdk_appsourceid", "1");
		game.putExtra("sdk_appuserid", "0");
		game.putExtra("page", 3);
		HomeSdkActivity sdk = Robolectric.buildActivity(HomeSdkActivity.class, game).setup().get();
		((RadioGroup) sdk.findViewById(R.id.ixdevel_tabs)).getChildAt(2).performClick();
		ViewPager pages = (ViewPager) sdk.findViewById(R.id.ixdevel_tab_pager);
		Wait.quiet();
		ListView recommended = null; // the pager's third page (CActiveCmdPage)
		for (int i = 0; i < pages.getChildCount(); i++) {
			// The pager lays pages side by side, so the third page is the child whose left edge is
			// two widths in; child order is not relied on.
			if (pages.getChildAt(i).getLeft() == 2 * pages.getWidth()) {
				recommended = (ListView) pages.getChildAt(i);
			}
		}
		assertTrue(Screen.waitRows(recommended, 4));
		// Selecting the last of four rows reaches the list's end, which must append the remaining
		// 2 for 6.
		recommended.setSelection(3); // the user scrolls to the end of the list
		assertTrue("6 recommended in 2 pages", Screen.waitRows(recommended, 6));
	}

	@Test
	public void communityGiftRowShownAgainFollowsItsOwnGift() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		home.findViewById(R.id.ch_home_MultitudePage).performClick();
		ListView gifts = (ListView) home.findViewById(R.id.ch_home_m_linearlayout_gift_duihuan_listview);
		assertTrue(Screen.waitRows(gifts, 4));
		View usedUp = Screen.row(gifts, 2); // gift 4 has no codes left
		assertEquals("淘号", ((Button) usedUp.findViewById(R.id.ch_mc_r_c_tab)).getText().toString());
		// the list hands the row back for the next gift, as it does when the user scrolls
		View next = gifts.getAdapter().getView(3 + gifts.getHeaderViewsCount(), usedUp, gifts);
		assertEquals("领取", ((Button) next.findViewById(R.id.ch_mc_r_c_tab)).getText().toString());
	}

	private static boolean loading() {
		// Any showing dialog holding a view with id 1405 counts as the loading dialog.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(1405) != null);
	}

	/**
	 * Status "0" with an empty Result, for a first load that yields nothing.
	 */
	private static final String NO_DATA = "[{\"Status\":\"0\",\"Result\":[]}]";

	@Test
	public void activityListsRefreshAfterAnEmptyFirstLoadAndRetryAFailedPage() {
		Session.backend().answer("/Api/Activity", 200, NO_DATA);
		ActiveDefaultActivity host = Robolectric.buildActivity(ActiveDefaultActivity.class).setup().get();
		XListView all = list(host, 0);
		XListView ongoing = list(host, 1);
		Wait.quiet();
		// Pull-down must still reload even though no rows were ever shown.
		Screen.pullDown(all); // neither list has had rows to show yet
		assertTrue(Wait.quiet());
		Screen.pullDown(ongoing);
		assertTrue(Wait.quiet());
		// After two empty replies no loading dialog may stay showing.
		assertFalse("the loading dialog closes on an empty reply", loading());
		Session.backend().answer("/Api/Activity", 200, null);
		Screen.pullDown(all);
		assertTrue(Screen.waitRows(all, 4));
		Session.backend().answer("/Api/Activity", 500, "");
		// The 500 makes page two fail, and the list stays at 4.
		Screen.loadMore(all);
		assertTrue(Wait.quiet());
		Session.backend().answer("/Api/Activity", 200, null);
		Screen.loadMore(all);
		// The next load must ask for page two again rather than skip to page three, so row 4 is
		// the first activity of page two.
		assertTrue("the failed page is asked for again", Screen.waitRows(all, 8));
		TextView title = (TextView) Screen.row(all, 4).findViewById(R.id.ch_home_ma_textview_title);
		assertEquals("新年福利季：登录领草花豆", title.getText().toString());
	}

	@Test
	public void allGiftsRefreshAfterAFailedFirstLoadAndRetryAFailedPage() {
		// The first load fails, so the list starts empty and a pull-down is the only way to fill
		// it.
		Session.backend().answer("/Api/Gift", 500, "");
		GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
		XListView list = (XListView) gifts.findViewById(R.id.ch_home_my_child_gift_listview);
		assertTrue(Wait.quiet());
		Session.backend().answer("/Api/Gift", 200, null);
		Screen.pullDown(list);
		assertTrue(Screen.waitRows(list, 6));
		Session.backend().answer("/Api/Gift", 500, "");
		Screen.loadMore(list);
		assertTrue(Wait.quiet());
		Session.backend().answer("/Api/Gift", 200, null);
		Screen.loadMore(list);
		// As with activities, the failed page is requested again: 6 becomes 12, not 18.
		assertTrue("the failed page is asked for again", Screen.waitRows(list, 12));
	}

	/**
	 * Same launch as sdkActivityTab's test: the SDK extras, then tab 2, then a wait until requests
	 * settle.
	 */
	private static HomeSdkActivity sdkActivityTab() {
		Intent game = new Intent(Intent.ACTION_MAIN);
		game.putExtra("sdk", "sdk");
		game.putExtra("sdk_appid", "1001");
		game.putExtra("sdk_appkey", "LSFW4O7T3W41K0Q1");
		game.putExtra("sdk_appsourceid", "1");
		game.putExtra("sdk_appuserid", "0");
		game.putExtra("page", 3);
		HomeSdkActivity sdk = Robolectric.buildActivity(HomeSdkActivity.class, game).setup().get();
		((RadioGroup) sdk.findViewById(R.id.ixdevel_tabs)).getChildAt(2).performClick();
		Wait.quiet();
		return sdk;
	}

	/** The list of the SDK activity tab's page (0 all, 1 ongoing, 2 recommended). */
	private static ListView sdkPage(HomeSdkActivity sdk, int page) {
		ViewPager pages = (ViewPager) sdk.findViewById(R.id.ixdevel_tab_pager);
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getLeft() == page * pages.getWidth()) {
				return (ListView) pages.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void sdkActivityPagesAppendEveryPageAndRetryAFailedOne() {
		HomeSdkActivity sdk = sdkActivityTab();
		int[] totals = {12, 8, 6}; // all, ongoing and recommended, 4 a page
		for (int page = 0; page < 3; page++) {
			assertTrue(Screen.waitRows(sdkPage(sdk, page), 4));
		}
		ConnectivityManager network = (ConnectivityManager) sdk.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		// Offline, reaching the end of the list must only raise the toast, and no rows are added.
		sdkPage(sdk, 0).setSelection(3); // reaching the end offline only tells the user so
		assertTrue(Wait.quiet());
		assertEquals("网络异常，请检查您的网络后重新加载！", ShadowToast.getTextOfLatestToast());
		shadowOf(network).setActiveNetworkInfo(online);
		for (int page = 0; page < 3; page++) {
			ListView list = sdkPage(sdk, page);
			// Each page's first load-more attempt fails, so the loop below retries that same page.
			Session.backend().answer("/Api/Activity", 500, "");
			list.setSelection(3); // the user scrolls to the end of the list
			assertTrue(Wait.quiet());
			Session.backend().answer("/Api/Activity", 200, null);
			// At 4 a page, each step selects the last shown row. For "all" (12), selecting 3 gives
			// 8 and selecting 7 gives 12; for "recommended" (6), selecting 3 gives min(8, 6) = 6.
			// (12 + 3) / 4 = 3 pages in the message.
			for (int shown = 4; shown < totals[page]; shown += 4) {
				list.setSelection(shown - 1);
				assertTrue(totals[page] + " in " + (totals[page] + 3) / 4 + " pages",
						Screen.waitRows(list, Math.min(shown + 4, totals[page])));
			}
		}
	}
}
