/*
 * Feeds the records screen a single wallet log entry that has points but no money, and checks that
 * the all tab's row shows those points with the 草花豆 unit. The test logs in and sets the
 * WalletLog.ashx reply before building MessageActivity. It then selects the first tab and finds
 * its list through the tag a FragmentPagerAdapter gives page 0 of the ViewPager.
 */
package com.ixdevel.games.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.common.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows of the records screen's "all" tab (消息记录). */
@RunWith(RobolectricTestRunner.class)
public class MessageRecordAdapterTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	@Test
	public void rewardRecordWithoutMoneyShowsItsPoints() {
		assertTrue(Session.login("test001", "123456"));
		// BMoney is 0 and FMoney is empty, so the row must fall back to Point 10, shown as 10 草花豆.
		Session.backend().answer("/Api/WalletLog.ashx", 200, "{\"Status\":\"1\",\"Result\":[{\"ID\":\"1\",\"User_ID\":\"10001\","
				+ "\"LoginName\":\"test001\",\"BMoney\":0,\"FMoney\":\"\",\"Up\":0,\"Point\":\"10\",\"Type\":\"8\","
				+ "\"DoMen\":\"刮刮卡\",\"Memo\":\"刮刮卡奖励\",\"AddDateTime\":\"2026-12-01 10:00:00\",\"TypeName\":\"刮奖\","
				+ "\"TotalRecord\":1,\"TotalPage\":1}]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
		((RadioGroup) screen.findViewById(R.id.ixdevel_tabs)).getChildAt(0).performClick();
		ListView all = (ListView) screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.ixdevel_tab_pager + ":0").getView().findViewById(R.id.listview);
		// One entry gives exactly one row once the reply has been handled.
		assertTrue(Wait.until(() -> all.getChildCount() == 1));
		assertEquals("10 草花豆", ((TextView) all.getChildAt(0).findViewById(R.id.type_name_tv)).getText().toString());
	}
}
