/*
 * Drives GameDetailsActivity under Robolectric against the backend from Session.backend(),
 * checking the page's sections, the activities its rows start, and how it behaves when replies are
 * reduced or empty or the network is gone. Most tests open the page through open(), which returns
 * only after the game name has loaded. The offline test builds the activity itself, because that
 * wait would never succeed there. Logging in, setting the player's level and changing replies all
 * happen before the page is built, because the page asks the server while it is being set up.
 */
package com.ixdevel.games.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.common.ActionInfo;
import com.ixdevel.games.views.common.GameDetailsActivity;
import com.ixdevel.games.views.common.GiftInformationActivity;
import com.ixdevel.games.views.common.WebActivity;
import com.ixdevel.games.views.dialogs.ShowMoreImgDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A game's details (GameDetailsActivity), opened as a list row or banner opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {

	/**
	 * A fresh backend is taken in setUp for every test; tests change its replies or player state
	 * before building any activity.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = Session.backend();
	}

	/**
	 * Opens the page for game 101 with the ID and DownUrl extras and returns only once the name
	 * view shows the name from the reply. Callers can therefore read loaded sections without
	 * waiting for the first reply, and a missing name fails here rather than in the caller.
	 */
	private GameDetailsActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class);
		intent.putExtra("ID", "101");
		intent.putExtra("DownUrl", "http://api.games.example/files/com.ixdevel.game.luanshiqunying.apk");
		GameDetailsActivity details = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
		TextView name = (TextView) details.findViewById(R.id.detils_main_name);
		assertTrue(Wait.until(() -> "乱世群英".equals(name.getText().toString())));
		return details;
	}

	@Test
	public void detailsShowInfoShotsNewsRecommendedAndGifts() {
		GameDetailsActivity details = open();
		LinearLayout shots = (LinearLayout) details.findViewById(R.id.middle_layout);
		// The default reply gives five screenshots. Clicking the third one, not the first, checks
		// that a middle image also opens ShowMoreImgDialog.
		assertEquals(5, shots.getChildCount());
		shots.getChildAt(2).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowMoreImgDialog);
		details.findViewById(R.id.details_main_zixun).performClick();
		// getNextStartedActivity consumes this intent, so the gift check further down reads only
		// the start that follows it.
		Intent news = shadowOf(details).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("http://switch.api.app.example/Article/103.html", news.getStringExtra("Link"));
		// The default reply fills the recommended grid with four games.
		assertEquals(4, ((GridView) details.findViewById(R.id.ch_download_details_gridview)).getAdapter().getCount());
		TextView gifts = (TextView) details.findViewById(R.id.ch_gameid_number);
		// The gift line is waited for on its own, since it may be filled after the name; it joins
		// the gift name with the count, here x 2.
		assertTrue(Wait.until(() -> "乱世群英礼包 x 2".equals(gifts.getText().toString())));
		details.findViewById(R.id.number_layout).performClick();
		Intent giftPage = shadowOf(details).getNextStartedActivity();
		assertEquals(GiftInformationActivity.class.getName(), giftPage.getComponent().getClassName());
		// The gift page receives the same ID that open() passed, 101, under the GameID key.
		assertEquals("101", giftPage.getStringExtra("GameID"));
	}

	@Test
	public void firstRechargeRewardIsClaimedAndItsDetailShown() {
		// Login and level 10 in game 101 must be set before open(), because the first-recharge
		// section is loaded during setup.
		assertTrue(Session.login("test001", "123456"));
		server.setGameLevel("test001", 101, 10);
		GameDetailsActivity details = open();
		TextView task = (TextView) details.findViewById(R.id.sc_game_name_tv);
		assertTrue(Wait.until(() -> "乱世群英首充奖励".equals(task.getText().toString())));
		TextView reward = (TextView) details.findViewById(R.id.get_reward);
		assertEquals("领取奖励", reward.getText().toString());
		// Both the new button text and the toast are read after the wait, so the claim reply has
		// been handled by then.
		reward.performClick();
		assertTrue(Wait.until(() -> "已领取".equals(reward.getText().toString())));
		assertEquals("领取成功,奖励将在5-20分钟内到账，请耐心等待！", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.look_infor).performClick();
		Intent detail = shadowOf(details).getNextStartedActivity();
		assertEquals(ActionInfo.class.getName(), detail.getComponent().getClassName());
		// The started intent is fed straight into ActionInfo, so the detail text loads with
		// exactly the extras the details page put in it.
		ActionInfo info = Robolectric.buildActivity(ActionInfo.class, detail).setup().get();
		TextView text = (TextView) info.findViewById(R.id.ch_action_info);
		assertTrue(Wait.until(() -> text.getText().length() > 0));
		assertEquals("1、新玩家下载乱世群英试玩至10级即可获得65草花币(首充)资格", text.getText().toString());
	}

	@Test
	public void refreshKeepsFiveScreenshots() {
		GameDetailsActivity details = open();
		// This broadcast makes the page load again. If the reload added the shots instead of
		// replacing them, the count would be ten rather than five.
		details.sendBroadcast(new Intent("SHOW_INSTALL_TEXT"));
		Wait.quiet();
		assertEquals(5, ((LinearLayout) details.findViewById(R.id.middle_layout)).getChildCount());
	}

	@Test
	public void oneNewsEntryHidesTheNewsRows() {
		// This reply has a single Activity entry and an empty Cmd list; with only one news item,
		// the news rows must be hidden.
		server.answer("/Api/GameDetial", 200, "[{\"Status\":\"1\",\"Result\":[{\"GameInfo\":[{\"ID\":\"101\",\"Name\":\"乱世群英\","
				+ "\"PackName\":\"com.ixdevel.game.luanshiqunying\"}],\"Activity\":[{\"ID\":\"103\",\"Title\":\"开服公告\","
				+ "\"ArticleClass_ID\":\"22\"}],\"Cmd\":[]}]}]");
		GameDetailsActivity details = open();
		assertEquals(View.GONE, details.findViewById(R.id.details_linear_zixun).getVisibility());
	}

	@Test
	public void emptyEventListLeavesTheDetailPagesUsable() {
		assertTrue(Session.login("test001", "123456"));
		// An empty array of recharge events must leave the first-recharge section hidden.
		// ActionInfo, opened here with hand-built extras, must not leave its loading dialog
		// showing.
		server.answer("/Api/IApp/RechargeIn", 200, "[]");
		GameDetailsActivity details = open();
		assertTrue(Wait.quiet());
		assertEquals(View.GONE, details.findViewById(R.id.shouchong_layout).getVisibility());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInfo.class).putExtra("gname", "乱世群英")
				.putExtra("userID", "10001").putExtra("ID", "101").putExtra("Money", "6.5");
		Robolectric.buildActivity(ActionInfo.class, intent).setup();
		assertTrue(Wait.quiet());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void offlinePageClosesItsLoadingDialog() {
		// With no active network nothing can load, so the activity is built directly and the test
		// only requires that the loading dialog is closed.
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		Robolectric.buildActivity(GameDetailsActivity.class, new Intent().putExtra("ID", "101").putExtra("DownUrl", "")).setup();
		assertTrue(Wait.quiet());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
