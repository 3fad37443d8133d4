package com.ixdevel.games.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.dialogs.LoginUtilActivity;
import com.ixdevel.games.views.dialogs.ThreedBinder;
import com.ixdevel.games.views.dialogs.UserLoginDialog;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyThirdPartyTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = Session.backend();
	}

	/** The home screen as LoginUtilActivity opens it when the QQ identity is bound to no account, then the bind. */
	private HomeActivity bind(String account, String password) {
		Intent intent = new Intent();
		intent.putExtra("page", 2);
		intent.putExtra("type1", "1");
		intent.putExtra("openid", "QQOPENIDNEW");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		Wait.quiet();
		Dialog binder = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ThreedBinder) {
				binder = d;
			}
		}
		assertNotNull(binder);
		final Dialog shown = binder;
		((EditText) binder.findViewById(R.id.account_number)).setText(account);
		((EditText) binder.findViewById(R.id.et_password)).setText(password);
		binder.findViewById(R.id.btn_update).performClick();
		assertTrue(Wait.until(() -> !shown.isShowing()));
		return home;
	}

	@Test
	public void qqAndWeChatSignInEndCancelledAndBindingJoinsAnAccount() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Wait.quiet();
		String[] types = {"0", "1"};
		int[] icons = {R.id.iv_QQ, R.id.iv_weixin};
		for (int i = 0; i < 2; i++) {
			home.findViewById(R.id.tv_name).performClick();
			ShadowDialog.getLatestDialog().findViewById(icons[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(LoginUtilActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(types[i], started.getStringExtra("type"));
			LoginUtilActivity login = Robolectric.buildActivity(LoginUtilActivity.class, started).setup().get();
			assertTrue(Wait.quiet());
			assertNull(shadowOf(login).getNextStartedActivity());
		}
		assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
		assertFalse(home.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("User_State", false));

		HomeActivity bound = bind("test002", "123456");
		assertEquals("账号:test002", ((TextView) bound.findViewById(R.id.user_account)).getText().toString());
		assertTrue(server.userInfo("test002").contains("QQOPENIDNEW"));
	}

	@Test
	public void automaticReLoginAfterBindingAndAfterAPasswordChange() {
		HomeActivity home = bind("test002", "123456");
		home.findViewById(R.id.iv_user_img).performClick();
		Wait.quiet();
		assertFalse(ShadowDialog.getLatestDialog() instanceof UserLoginDialog);
		assertNull(ShadowToast.getTextOfLatestToast());

		home.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("Pwd", "0123456789abcdef0123456789abcdef").commit();
		home.findViewById(R.id.iv_user_img).performClick();
		Wait.quiet();
		assertTrue(ShadowDialog.getLatestDialog() instanceof UserLoginDialog);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}
}
