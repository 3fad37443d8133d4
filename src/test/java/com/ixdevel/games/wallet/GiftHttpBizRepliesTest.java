/*
 * Drives the gift screens through malformed or empty server replies and checks that each ends in
 * the 服务器繁忙~ toast or a closed dialog, without leaving an earlier game's data on screen. Each step
 * replaces one endpoint's reply with backend.answer before opening the screen that calls it. It
 * reads the toast count just before, so only a toast shown afterwards counts.
 */
package com.ixdevel.games.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.common.ActionInfo;
import com.ixdevel.games.views.common.GameDetailsActivity;
import com.ixdevel.games.views.common.GiftInformationActivity;
import com.ixdevel.games.views.common.ToGetgiftActivity;
import com.ixdevel.games.views.main.HomeSdkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Faulty replies of the gift server (GiftHttpBiz): reported as failed, never an earlier game's gifts. */
@RunWith(RobolectricTestRunner.class)
public class GiftHttpBizRepliesTest {

	private BackendServer backend;

	@Before
	public void setUp() {
		backend = Session.backend();
		assertTrue(Session.login("test001", "123456"));
	}

	/** Waits for the failure toast shown after the given count of toasts. */
	private static boolean reported(int before) {
		// Both conditions are needed: a count above before excludes an identical toast left from
		// an earlier step, and the text check excludes unrelated toasts.
		return Wait.until(() -> ShadowToast.shownToastCount() > before && "服务器繁忙~".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The game's gift page as a game's SDK user centre opens it; returns its game name view. */
	private static TextView sdkGiftPage() {
		// The sdk extras plus page 1 make HomeSdkActivity start on its gift page, so its
		// game_name_tv is the view handed back.
		Intent sdk = new Intent(Intent.ACTION_MAIN).putExtra("sdk", "sdk").putExtra("sdk_appid", "1001")
				.putExtra("sdk_appkey", "LSFW4O7T3W41K0Q1").putExtra("sdk_appsourceid", "1").putExtra("sdk_appuserid", "0")
				.putExtra("page", 1);
		return (TextView) Robolectric.buildActivity(HomeSdkActivity.class, sdk).setup().get().findViewById(R.id.game_name_tv);
	}

	/** After a game's gifts have come, a gift list reply without gifts is reported, not shown with that game's gifts. */
	@Test
	public void giftListWithoutGiftsIsReportedNotTheLastGamesGifts() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftInformationActivity.class).putExtra("GameID", "101")
				.putExtra("UserID", "10001");
		TextView name = (TextView) Robolectric.buildActivity(GiftInformationActivity.class, intent).setup().get()
				.findViewById(R.id.game_name_tv);
		// Waiting for game 101's name makes sure a full gift list has been shown before the faulty
		// replies begin.
		assertTrue(Wait.until(() -> "乱世群英".equals(name.getText().toString())));
		// A Result with GameInfo but no GiftInfo list must be reported rather than showing the
		// gifts already loaded.
		backend.answer("/Api/GiftSort", 200, "[{\"Status\":\"1\",\"Result\":[{\"GameInfo\":[{\"GameName\":\"乱世群英\"}]}]}]");
		int shown = ShadowToast.shownToastCount();
		sdkGiftPage();
		assertTrue(reported(shown));

		backend.answer("/Api/GiftSort", 200, null);
		TextView sdkName = sdkGiftPage();
		// The SDK page must show a game name before the Status 0 reply is set, so there is a name
		// on screen that the next page must not copy.
		assertTrue(Wait.until(() -> sdkName.length() > 0));
		backend.answer("/Api/GiftSort", 200, "[{\"Status\":\"0\",\"Result\":\"无数据\"}]");
		shown = ShadowToast.shownToastCount();
		// The same intent is reused; putExtra replaces GameID, so the new page asks for game 102
		// with UserID unchanged.
		intent.putExtra("GameID", "102");
		TextView other = (TextView) Robolectric.buildActivity(GiftInformationActivity.class, intent).setup().get()
				.findViewById(R.id.game_name_tv);
		assertTrue(reported(shown));
		// An empty name shows that the Status 0 reply left the page blank instead of carrying over
		// a loaded game's name.
		assertEquals("", other.getText().toString());
	}

	/** A reward claim answered with nothing, a gift's details without Result and an unreadable first-recharge reply end their wait. */
	@Test
	public void claimDetailsAndRechargeRepliesEndTheirWait() {
		// The wait below confirms that with this level the details page offers the first-recharge
		// reward through its 领取奖励 button.
		backend.setGameLevel("test001", 101, 10);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class).putExtra("ID", "101")
				.putExtra("DownUrl", "http://api.games.example/files/com.ixdevel.game.luanshiqunying.apk");
		GameDetailsActivity details = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
		TextView task = (TextView) details.findViewById(R.id.sc_game_name_tv);
		TextView reward = (TextView) details.findViewById(R.id.get_reward);
		assertTrue(Wait.until(() -> "乱世群英首充奖励".equals(task.getText().toString()) && "领取奖励".equals(reward.getText().toString())));
		// An empty JSON array has no first element to read, and the click must still end with the
		// failure toast.
		backend.answer("/Api/IApp/GainIn", 200, "[]");
		int shown = ShadowToast.shownToastCount();
		reward.performClick();
		assertTrue(reported(shown));
		backend.answer("/Api/IApp/GainIn", 200, "busy"); // no list at all
		shown = ShadowToast.shownToastCount();
		reward.performClick();
		assertTrue(reported(shown));

		backend.answer("/Api/GiftDetial", 200, "[{\"Status\":\"0\"}]");
		shown = ShadowToast.shownToastCount();
		Robolectric.buildActivity(ToGetgiftActivity.class, new Intent(RuntimeEnvironment.getApplication(), ToGetgiftActivity.class)
				.putExtra("GameID", "101").putExtra("giftId", "1")).setup();
		assertTrue(reported(shown));

		backend.answer("/Api/IApp/RechargeIn", 200, "busy");
		Robolectric.buildActivity(ActionInfo.class, new Intent(RuntimeEnvironment.getApplication(), ActionInfo.class)
				.putExtra("gname", "乱世群英").putExtra("userID", "10001").putExtra("ID", "101").putExtra("Money", "6.5")).setup();
		// No toast is expected for this reply, so the test waits for all work to finish and then
		// checks that the latest dialog is no longer showing.
		assertTrue(Wait.quiet());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
