/*
 * Exercises the featured tab, the category list, the rank and new-game lists, and search, all
 * under Robolectric against the server from Session.backend. Lists are read through Screen helpers
 * that wait for rows, load the next page and pull to refresh. Error cases are scripted with
 * server.answer before building a screen, and an answer with status 200 and a null body is used to
 * get the normal data back. Offline cases clear the shadow network's active NetworkInfo and
 * restore it afterwards.
 */
package com.ixdevel.games.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.choice.GameTypeActivity;
import com.ixdevel.games.views.choice.SearchResultActivity;
import com.ixdevel.games.views.common.GameDetailsActivity;
import com.ixdevel.games.views.common.KeywordsFlow;
import com.ixdevel.games.views.common.SearchGameActivity;
import com.ixdevel.games.views.common.WebActivity;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The featured tab, categories, the rank and new lists, and search. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceTest {

	/** The progress bar of the app's loading dialog (CHProgressDialog). */
	private static final int LOADING = 1405;

	private BackendServer server;

	@Before
	public void setUp() {
		server = Session.backend();
	}

	/**
	 * Each call builds a new, fully set-up HomeActivity, so tests never share a home screen.
	 */
	private HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Opens a tab of the featured page (0 精选, 1 分类, 2 排行, 3 新游) and returns its page. */
	private View tab(HomeActivity home, int index) {
		((RadioGroup) home.findViewById(R.id.ixdevel_tabs)).getChildAt(index).performClick();
		// Lets the click's tab switch be applied before the visible page is looked up.
		Wait.settle(0);
		// All tabs share one content container, so the page is whichever child is visible.
		return Screen.visibleChild((ViewGroup) home.findViewById(R.id.ixdevel_choice_content));
	}

	@Test
	public void featuredTabShowsBannersHotAndFeaturedGames() {
		HomeActivity home = home();
		ListView featured = (ListView) home.findViewById(R.id.ch_listview2);
		// The adapter is set only after the data arrives; the counts after it are the server's
		// featured data.
		assertTrue(Wait.until(() -> featured.getAdapter() != null));
		assertEquals(12, featured.getAdapter().getCount());
		assertEquals(9, ((GridView) home.findViewById(R.id.ch_gridview1)).getAdapter().getCount());
		assertEquals(4, ((ViewPager) home.findViewById(R.id.ch_ms_viewpager)).getAdapter().getCount());
		// The first banner opens game details for ID 121, and the third opens a web page; the
		// click target depends on the banner.
		home.findViewById(R.id.ch_mcs_ImageView_b_iv1).performClick();
		Intent game = shadowOf(home).getNextStartedActivity();
		assertEquals(GameDetailsActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("121", game.getStringExtra("ID"));
		home.findViewById(R.id.ch_mcs_ImageView_b_iv3).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://switch.api.app.example/Activity/2.html", web.getStringExtra("Link"));
	}

	@Test
	public void categoryOpensItsGamesAndPagesToTheEnd() {
		HomeActivity home = home();
		ListView types = (ListView) tab(home, 1).findViewById(R.id.download_list);
		// The category list is tab 1; its first row is expected to open GameTypeActivity.
		assertTrue(Screen.waitRows(types, 5));
		Screen.row(types, 0).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(GameTypeActivity.class.getName(), intent.getComponent().getClassName());
		GameTypeActivity games = Robolectric.buildActivity(GameTypeActivity.class, intent).setup().get();
		assertEquals("角色扮演", ((TextView) games.findViewById(R.id.ch_my_title_name)).getText().toString());
		XListView list = (XListView) games.findViewById(R.id.ch_home_my_child_gift_listview);
		// At 6 per page the category has 8 games: 6 at first, 8 after one more load, then a second
		// load gives the last-page toast and the count stays at 8.
		assertTrue(Screen.waitRows(list, 6));
		Screen.loadMore(list);
		assertTrue(Screen.waitRows(list, 8));
		Screen.loadMore(list);
		assertTrue(Wait.until(() -> "已加载至最后一页".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Screen.waitRows(list, 8));
	}

	@Test
	public void categoryCopesWithNoNetworkNoGamesAndAFailedFirstLoad() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameTypeActivity.class)
				.putExtra("Text", "角色扮演").putExtra("ID", "1").putExtra("Type", "1");
		// offline: the toast, and the loading dialog does not stay over the screen
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		// The toast is asserted right after setup, so the offline check runs during creation.
		Robolectric.buildActivity(GameTypeActivity.class, intent).setup();
		assertEquals("网络异常，请检查您的网络后重新加载！", ShadowToast.getTextOfLatestToast());
		// Null means no showing view carries the LOADING id, so the dialog closed.
		assertNull(Screen.shown(LOADING));
		shadowOf(network).setActiveNetworkInfo(online);

		// a category without games shows an empty list
		server.answer("/Api/GameTypeList", 200, "[{\"Status\":\"1\",\"Result\":[]}]");
		XListView empty = (XListView) Robolectric.buildActivity(GameTypeActivity.class, intent).setup().get()
				.findViewById(R.id.ch_home_my_child_gift_listview);
		assertTrue(Wait.until(() -> empty.getAdapter() != null));
		// An empty Result must still set an adapter, with zero rows and no loading dialog left.
		assertEquals(0, Screen.rows(empty));
		assertNull(Screen.shown(LOADING));

		// the first load failed: pulling down loads the list
		server.answer("/Api/GameTypeList", 500, "");
		GameTypeActivity games = Robolectric.buildActivity(GameTypeActivity.class, intent).setup().get();
		XListView list = (XListView) games.findViewById(R.id.ch_home_my_child_gift_listview);
		// The network is restored only after the failed load has closed its dialog.
		assertTrue(Wait.until(() -> Screen.shown(LOADING) == null));
		server.answer("/Api/GameTypeList", 200, null);
		Screen.pullDown(list);
		// The refresh must load the full first page of 6.
		assertTrue(Screen.waitRows(list, 6));
	}

	@Test
	public void rankListPagesToItsLastGameAndStops() {
		HomeActivity home = home();
		XListView rank = (XListView) tab(home, 2).findViewById(R.id.tuijian_listView1);
		assertTrue(Screen.waitRows(rank, 6));
		// Pages of 6: loads bring the count to 12, 18 and 24, and the fifth page adds 4 for 28.
		for (int shown = 12; shown <= 24; shown += 6) {
			Screen.loadMore(rank);
			assertTrue(Screen.waitRows(rank, shown));
		}
		Screen.loadMore(rank);
		assertTrue("the last page (four games) is shown", Screen.waitRows(rank, 28));
		// One more load gives only the last-page toast, and the count stays at 28.
		Screen.loadMore(rank);
		assertTrue(Wait.until(() -> "已加载至最后一页".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Screen.waitRows(rank, 28));
		// rows 6 to 9 show the rank number in red and the name in the list's text colour
		TextView name = (TextView) Screen.row(rank, 5).findViewById(R.id.ixdevel_choice_name);
		// The span overlapping characters 1 to 2 is taken as the name's colour span.
		ForegroundColorSpan[] spans = ((Spanned) name.getText()).getSpans(1, 2, ForegroundColorSpan.class);
		assertEquals(home.getResources().getColor(R.color.f_maintext), spans[0].getForegroundColor());
	}

	@Test
	public void newListLoadsMoreAndRefreshes() {
		HomeActivity home = home();
		XListView news = (XListView) tab(home, 3).findViewById(R.id.tuijian_listView1);
		assertTrue(Screen.waitRows(news, 6));
		TextView first = (TextView) Screen.row(news, 0).findViewById(R.id.ixdevel_choice_name);
		// The first new game is fixed server data, which shows the order is kept.
		assertEquals("五子连珠", first.getText().toString());
		Screen.loadMore(news);
		assertTrue(Screen.waitRows(news, 12));
		Screen.pullDown(news);
		// Pulling down resets the list to page one, taking it from 12 rows back to 6.
		assertTrue(Screen.waitRows(news, 6));
	}

	@Test
	public void searchShowsKeywordsAndResults() {
		SearchGameActivity search = Robolectric.buildActivity(SearchGameActivity.class).setup().get();
		KeywordsFlow cloud = (KeywordsFlow) search.findViewById(R.id.ixdevel_keywordsflow);
		// The keyword cloud is filled asynchronously with six keywords.
		assertTrue(Wait.until(() -> cloud.getChildCount() == 6));
		TextView keyword = (TextView) cloud.getChildAt(0);
		keyword.performClick();
		Intent byKeyword = shadowOf(search).getNextStartedActivity();
		// A keyword click passes its own text as the ID extra.
		assertEquals(keyword.getText().toString(), byKeyword.getStringExtra("ID"));
		search.findViewById(R.id.sousuo_button).performClick();
		// The button with an empty field only shows the toast and starts nothing.
		assertEquals("请输入游戏名称！", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.ch_search_edittext)).setText("消消");
		search.findViewById(R.id.sousuo_button).performClick();
		Intent typed = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), typed.getComponent().getClassName());
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, typed).setup().get();
		assertTrue(Screen.waitRows((ListView) results.findViewById(R.id.ch_home_my_child_gift_listview), 1));
		// The same intent is reused with another ID, so a query with no results must show
		// no_data_layout and hide the list.
		typed.putExtra("ID", "没有这个游戏");
		SearchResultActivity none = Robolectric.buildActivity(SearchResultActivity.class, typed).setup().get();
		assertTrue(Wait.until(() -> none.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE));
		assertFalse(none.findViewById(R.id.ch_home_my_child_gift_listview).isShown());
	}
}
