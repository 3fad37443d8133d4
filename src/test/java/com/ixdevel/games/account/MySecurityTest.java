/*
 * Checks the account-security screen reached from the My tab's grid. open() logs in, builds a
 * HomeActivity, taps grid cell 4 and builds AccountSafeByThreeWayActivity from the started intent.
 * opens() and text() then read the row labels and follow each row's tap. test001 has a phone, an
 * email and QQ bound, so its rows lead to change screens. test002 has nothing bound, so its rows
 * lead to bind or setup screens.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.common.AccountByPhoneActivity;
import com.ixdevel.games.views.common.AccountQQWeiXinActivity;
import com.ixdevel.games.views.common.AccountQuestionAcitivity;
import com.ixdevel.games.views.common.AccountSafeByThreeWayActivity;
import com.ixdevel.games.views.common.ChangeEmailActivity;
import com.ixdevel.games.views.common.ChangeQQWinActivtity;
import com.ixdevel.games.views.common.ChangeQuestionActivity;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySecurityTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	/** My tab → "账号安全", once the stand-in has answered. */
	private static AccountSafeByThreeWayActivity open(String account) {
		// Both accounts used here share the password 123456.
		assertTrue(Session.login(account, "123456"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Wait.quiet();
		((GridView) home.findViewById(R.id.gv_view)).performItemClick(null, 4, 4);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(AccountSafeByThreeWayActivity.class.getName(), intent.getComponent().getClassName());
		AccountSafeByThreeWayActivity safe = Robolectric.buildActivity(AccountSafeByThreeWayActivity.class, intent).setup().get();
		// The screen fetches the binding state after it is created, so its labels are read only
		// once pending replies have arrived.
		Wait.quiet();
		return safe;
	}

	private static void opens(AccountSafeByThreeWayActivity safe, int row, Class<?> screen) {
		safe.findViewById(row).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only what the
		// latest tap started.
		assertEquals(screen.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
	}

	private static String text(AccountSafeByThreeWayActivity safe, int id) {
		return ((TextView) safe.findViewById(id)).getText().toString();
	}

	@Test
	public void showsWhatIsBoundAndOpensBindOrChange() {
		AccountSafeByThreeWayActivity safe = open("test001");
		// The bound phone and email are shown masked, keeping only their first and last
		// characters.
		assertEquals("当前绑定的手机号:138***8000", text(safe, R.id.tv_phone));
		assertEquals("当前绑定的邮箱:tes***.com", text(safe, R.id.tv_emial));
		assertEquals("当前已绑定QQ", text(safe, R.id.tv_qq));
		assertEquals("未绑定微信", text(safe, R.id.tv_weixin));
		opens(safe, R.id.sh_maill_ll, ChangeEmailActivity.class);
		opens(safe, R.id.sh_security_ll, ChangeQuestionActivity.class);
		opens(safe, R.id.sh_QQ_ll, ChangeQQWinActivtity.class);
		// WeChat is unbound for test001, so its row opens the bind screen, while the bound QQ row
		// opens the change screen.
		opens(safe, R.id.sh_weixin_ll, AccountQQWeiXinActivity.class);

		AccountSafeByThreeWayActivity bare = open("test002");
		assertEquals("未绑定手机号", text(bare, R.id.tv_phone));
		assertEquals("未绑定QQ", text(bare, R.id.tv_qq));
		// With no phone bound, the phone row opens the bind-by-phone screen.
		opens(bare, R.id.sh_phone_ll, AccountByPhoneActivity.class);
		// With no security question set, the same row opens the question setup screen instead of
		// the change screen.
		opens(bare, R.id.sh_security_ll, AccountQuestionAcitivity.class);
	}
}
