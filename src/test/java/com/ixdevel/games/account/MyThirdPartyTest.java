/*
 * Checks sign-in with QQ and WeChat from the logged-out My tab. signIn() taps an icon in the login
 * dialog, follows the started LoginUtilActivity and then the HomeActivity that it starts, and
 * returns that new home screen. For an id linked to no account, bind() finds the showing
 * ThreedBinder dialog, submits a wrong password once and then the right one. logout() confirms 注销
 * from settings. The tests show that a bound id later logs straight into its account, and that
 * re-login fails once the stored password no longer matches.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.dialogs.LoginUtilActivity;
import com.ixdevel.games.views.dialogs.ThreedBinder;
import com.ixdevel.games.views.dialogs.UserLoginDialog;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.my.AppSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyThirdPartyTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	/** My tab → "请立即登录~~" → the login dialog's QQ or WeChat icon; the home screen LoginUtilActivity opens then. */
	private static HomeActivity signIn(Activity home, int icon) {
		home.findViewById(R.id.tv_name).performClick();
		ShadowDialog.getLatestDialog().findViewById(icon).performClick();
		// Both hops go through BindAccountTest's helpers, and the second one yields a new
		// HomeActivity that replaces the caller's screen.
		Activity login = BindAccountTest.open(BindAccountTest.started(home, LoginUtilActivity.class));
		HomeActivity next = (HomeActivity) BindAccountTest.open(BindAccountTest.started(login, HomeActivity.class));
		// Once the new home screen settles, the binder dialog it opens for an unbound id is
		// showing.
		Wait.quiet();
		return next;
	}

	/** Signs in with an id bound to no account: the My tab's bind prompt, refused once with a wrong password. */
	private static HomeActivity bind(int icon, String account, String password) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Wait.quiet();
		home = signIn(home, icon);
		Dialog binder = null;
		// Several dialogs may have been shown by now, so the last ThreedBinder that is still
		// showing is the one used; if none is found, the next lines fail on a null.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ThreedBinder && d.isShowing()) {
				binder = d;
			}
		}
		// A final copy lets the lambda below read the dialog.
		final Dialog shown = binder;
		((EditText) binder.findViewById(R.id.account_number)).setText(account);
		((EditText) binder.findViewById(R.id.et_password)).setText("654321");
		binder.findViewById(R.id.btn_update).performClick();
		assertTrue(Wait.quiet());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) binder.findViewById(R.id.et_password)).setText(password);
		binder.findViewById(R.id.btn_update).performClick();
		// The binder closes only after the correct password is accepted.
		assertTrue(Wait.until(() -> !shown.isShowing()));
		return home;
	}

	/** Settings → 注销 → 是. */
	private static void logout(Activity home) {
		home.findViewById(R.id.iv_setting).performClick();
		Activity settings = BindAccountTest.open(BindAccountTest.started(home, AppSettingActivity.class));
		Wait.quiet(); // the re-login that opening settings starts has come back
		settings.findViewById(R.id.W_tuichu).performClick();
		// The negative button confirms the logout, as in the settings test.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.quiet();
	}

	@Test
	public void qqAndWeChatSignInBindOnceThenLogIn() {
		// Each round ends with logout, so the WeChat round starts logged out just like the QQ
		// round.
		for (int icon : new int[] {R.id.iv_QQ, R.id.iv_weixin}) {
			HomeActivity bound = bind(icon, "test002", "123456");
			assertEquals("账号:test002", ((TextView) bound.findViewById(R.id.user_account)).getText().toString());
			logout(bound);
			// The second sign-in with the same icon lands on test002 without showing the binder,
			// so the bind was stored.
			HomeActivity again = signIn(bound, icon);
			assertEquals("账号:test002", ((TextView) again.findViewById(R.id.user_account)).getText().toString());
			ShadowToast.reset();
			again.findViewById(R.id.iv_user_img).performClick(); // the re-login goes with the QQ/WeChat id, having no password
			Wait.quiet();
			// No toast means the automatic re-login raised no error.
			assertNull(ShadowToast.getTextOfLatestToast());
			logout(again);
		}
	}

	@Test
	public void automaticReLoginAfterBindingAndAfterAPasswordChange() {
		HomeActivity home = bind(R.id.iv_QQ, "test002", "123456");
		ShadowToast.reset();
		// Tapping the avatar starts the automatic re-login, which must neither open the login
		// dialog nor show a toast.
		home.findViewById(R.id.iv_user_img).performClick();
		Wait.quiet();
		assertFalse(ShadowDialog.getLatestDialog() instanceof UserLoginDialog);
		assertNull(ShadowToast.getTextOfLatestToast());

		// The stored password is replaced by a value that does not match test002, so the next
		// re-login is refused.
		home.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("Pwd", "0123456789abcdef0123456789abcdef").commit();
		home.findViewById(R.id.iv_user_img).performClick();
		Wait.quiet();
		// A refused re-login falls back to the login dialog together with the wrong-password
		// toast.
		assertTrue(ShadowDialog.getLatestDialog() instanceof UserLoginDialog);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}
}
