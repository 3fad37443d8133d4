/*
 * Checks the My tab card and its eight-cell grid. The test starts logged out: the card shows the
 * login prompt and zeros, and the security cell opens the login dialog. It then logs in as test002
 * through Session and presses refresh, and waits for the score and the security badge, which come
 * in separate replies. Finally it taps each cell and checks which activity starts, or, for the QQ
 * cell, the toast shown when no activity can start.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.common.AccountSafeByThreeWayActivity;
import com.ixdevel.games.views.common.MessageActivity;
import com.ixdevel.games.views.dialogs.UserLoginDialog;
import com.ixdevel.games.views.main.H5WebViewActivity;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.main.WebViewActivity;
import com.ixdevel.games.views.my.DownloadActivity;
import com.ixdevel.games.views.my.MyGiftActivity;
import com.ixdevel.games.views.my.PayActionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAccountRefreshesAndOpensEachCell() {
		// No login happened, so the card starts in its logged-out state.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Wait.quiet();
		assertEquals("请立即登录~~", text(home, R.id.tv_name));
		assertEquals("0", text(home, R.id.ixdevel_num));
		assertEquals("0", text(home, R.id.ixdevel_score));
		GridView grid = home.findViewById(R.id.gv_view);
		assertEquals(8, grid.getAdapter().getCount());
		// While logged out, the security cell opens the login dialog instead of its screen, and
		// the dialog is dismissed so it does not affect the later checks.
		grid.performItemClick(null, 4, 4);
		assertTrue(ShadowDialog.getLatestDialog() instanceof UserLoginDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// logged in elsewhere; the refresh button reloads the card (test002 has nothing bound: badge on)
		assertTrue(Session.login("test002", "123456"));
		home.findViewById(R.id.iv_refresh).performClick();
		// The card reloads asynchronously, so the wait ends only when test002's score of 50 is
		// shown.
		assertTrue(Wait.until(() -> "50".equals(text(home, R.id.ixdevel_score))));
		// the badge comes with the security check's own reply
		assertTrue(Wait.until(() -> home.findViewById(R.id.red).getVisibility() == View.VISIBLE));
		// Only the score and the badge are polled, so the remaining fields are read once the score
		// has appeared.
		assertEquals("0", text(home, R.id.ixdevel_num));
		assertEquals("账号:test002", text(home, R.id.user_account));
		assertEquals("游戏玩家", text(home, R.id.tv_name));

		// The array follows grid order, and the null at index 6 marks the QQ cell, which starts no
		// activity.
		Class<?>[] screens = {PayActionActivity.class, MessageActivity.class, MyGiftActivity.class, DownloadActivity.class,
				AccountSafeByThreeWayActivity.class, H5WebViewActivity.class, null, WebViewActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// Position and id are both passed as i, so cell i is tapped.
			grid.performItemClick(null, i, i);
			Intent started = shadowOf(home).getNextStartedActivity();
			if (screens[i] == null) {
				assertNull(started);
				assertEquals("您还没安装QQ~", ShadowToast.getTextOfLatestToast());
			} else {
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
			}
		}
	}
}
