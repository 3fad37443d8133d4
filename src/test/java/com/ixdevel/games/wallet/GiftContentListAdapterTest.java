/*
 * Builds a game's gift page from a canned gift list and checks that each row's claim button
 * follows its own gift's remaining count, even when the list view reuses a row built for another
 * gift. The backend answer is set before the page starts. The test waits until all three rows
 * exist, then calls the adapter's getView directly, passing each returned row back in as the
 * convertView for the next position.
 */
package com.ixdevel.games.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.common.GiftInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift rows of a game's gift page. */
@RunWith(RobolectricTestRunner.class)
public class GiftContentListAdapterTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	/**
	 * Builds one GiftInfo object as JSON; only BalanceCount changes what the row's button shows,
	 * and the id keeps each gift's name distinct.
	 */
	private static String gift(String id, int left) {
		return "{\"GiftID\":\"" + id + "\",\"GiftName\":\"礼包" + id + "\",\"Content\":\"内容\",\"Icon\":\"\","
				+ "\"BalanceCount\":" + left + ",\"SalePoint\":\"0\",\"GameName\":\"乱世群英\"}";
	}

	private static String label(View row) {
		return ((Button) row.findViewById(R.id.get_gift_btn)).getText().toString();
	}

	@Test
	public void giftRowShownAgainFollowsItsOwnCodesLeft() {
		// Gifts 1 and 3 have 0 codes left and gift 2 has 5, so a reused row must flip from 淘号 to
		// 领取 and back again.
		Session.backend().answer("/Api/GiftSort", 200, "[{\"Status\":\"1\",\"Result\":[{\"GameInfo\":[{\"ID\":\"101\","
				+ "\"Icon\":\"\",\"Img\":\"\",\"PackName\":\"com.ixdevel.game.luanshiqunying\","
				+ "\"DownUrl\":\"http://api.games.example/files/com.ixdevel.game.luanshiqunying.apk\",\"GameName\":\"乱世群英\","
				+ "\"Describe\":\"三国\",\"Content\":\"三国\"}],\"GiftInfo\":[" + gift("1", 0) + "," + gift("2", 5) + "," + gift("3", 0)
				+ "]}]}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftInformationActivity.class);
		intent.putExtra("GameID", "101");
		intent.putExtra("UserID", "10001");
		GiftInformationActivity page = Robolectric.buildActivity(GiftInformationActivity.class, intent).setup().get();
		ListView gifts = (ListView) page.findViewById(R.id.giftlist);
		assertTrue(Wait.until(() -> gifts.getChildCount() == 3));
		// the list hands a row back for another gift, as it does when the user scrolls
		View usedUp = gifts.getAdapter().getView(0, null, gifts);
		assertEquals("淘号", label(usedUp));
		View available = gifts.getAdapter().getView(1, usedUp, gifts);
		assertEquals("领取", label(available));
		assertEquals("淘号", label(gifts.getAdapter().getView(2, available, gifts)));
	}
}
