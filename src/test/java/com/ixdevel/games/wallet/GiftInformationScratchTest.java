/*
 * Checks game 101's scratch card on its gift page: the event time range shown on the event details
 * screen, and the card's failure text when the prize list reply lacks its prize entries. Each test
 * logs in, opens the gift page and waits for the 3-chances text, so the card's data has arrived
 * before the test acts.
 */
package com.ixdevel.games.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.choice.GuaGuaKa;
import com.ixdevel.games.views.common.ActionInforActivity;
import com.ixdevel.games.views.common.GiftInformationActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game's scratch card on its gift page: the event's times, and prize lists the server gets wrong. */
@RunWith(RobolectricTestRunner.class)
public class GiftInformationScratchTest {

	private BackendServer backend;

	@Before
	public void setUp() {
		backend = Session.backend();
		assertTrue(Session.login("test001", "123456"));
	}

	/** Game 101's gift page as GameDetailsActivity opens it, once its scratch card has come. */
	private static GiftInformationActivity giftPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftInformationActivity.class);
		intent.putExtra("GameID", "101");
		intent.putExtra("UserID", "10001");
		GiftInformationActivity page = Robolectric.buildActivity(GiftInformationActivity.class, intent).setup().get();
		TextView chances = (TextView) page.findViewById(R.id.ch_tv1);
		assertTrue(Wait.until(() -> chances.getText().toString().equals("您今天还有3次刮奖机会哦~")));
		return page;
	}

	/** What the card shows under its cover once it is opened. */
	private static String cardText(GiftInformationActivity page) throws Exception {
		// Clicking ch_ablow_tv_btn opens the card. Its text is then read from the private mText
		// field by reflection and polled until it is no longer empty, which means the prize reply
		// has been handled.
		page.findViewById(R.id.ch_ablow_tv_btn).performClick();
		GuaGuaKa card = (GuaGuaKa) page.findViewById(R.id.guagua_area);
		Field text = GuaGuaKa.class.getDeclaredField("mText");
		text.setAccessible(true);
		Wait.until(() -> {
			try {
				return !"".equals(text.get(card));
			} catch (IllegalAccessException e) {
				// The lambda must handle IllegalAccessException itself; it is rethrown as an
				// AssertionError so a reflection failure fails the test instead of reading as
				// false.
				throw new AssertionError(e);
			}
		});
		return (String) text.get(card);
	}

	@Test
	public void eventTimesKeepTheirAfternoonHours() {
		GiftInformationActivity page = giftPage();
		page.findViewById(R.id.ch_act_tv).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		Activity info = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
		// The end time must read 23:59, not 11:59, so the displayed format has to keep 24-hour
		// hours.
		assertEquals("2026/01/01 00:00 - 2030/12/31 23:59",
				((TextView) info.findViewById(R.id.ixdevel_action_infor_time_tv)).getText().toString());
	}

	@Test
	public void prizeListWithoutItsPartsFailsTheCard() throws Exception {
		// Here Result holds an object without GiftInfos while IsHave is still present; the second
		// reply has an empty Result and no IsHave element at all. Both must give 获取奖品失败.
		backend.answer("/Api/IApp/GetGiftsIn", 200, "[{\"Status\":\"1\",\"Result\":[{}]},{\"IsHave\":\"0\"}]");
		assertEquals("获取奖品失败", cardText(giftPage()));
		backend.answer("/Api/IApp/GetGiftsIn", 200, "[{\"Status\":\"1\",\"Result\":[]}]");
		assertEquals("获取奖品失败", cardText(giftPage()));
	}
}
