/*
 * Checks the change-password flow on PassEditActivity and UpdatePwdActivity while logged in as
 * test001. change() fills the three fields and presses confirm. A check made on the screen itself
 * answers with a toast. A reply from the server answers with a new alert dialog whose message is
 * returned. After a successful change, Session.login proves the server now takes only the new
 * password.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.common.UpdatePwdActivity;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.my.AppSettingActivity;
import com.ixdevel.games.views.my.PassEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPasswordTest {

	@Before
	public void setUp() {
		Session.backend();
		// Every test starts logged in, so the screens have a current password to compare against.
		assertTrue(Session.login("test001", "123456"));
	}

	/** Fills the three fields and confirms; returns the toast or, after a reply, the message box text. */
	private static String change(Activity screen, String now, String newPwd, String again) {
		// With the toasts cleared, a null latest toast after the click means the screen's own
		// checks passed and a request went out.
		ShadowToast.reset();
		// The alert that is already showing is remembered, so the wait below can tell a new
		// message box from an old one by identity.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) screen.findViewById(R.id.later__password)).setText(now);
		((EditText) screen.findViewById(R.id.new_password)).setText(newPwd);
		((EditText) screen.findViewById(R.id.again_newpassword)).setText(again);
		screen.findViewById(R.id.bt_queren).performClick();
		if (ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		// If no new alert arrives, this wait gives up and the message of the older alert would be
		// returned, which the caller's assertion would then catch.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void passEditChecksAndChangesThePassword() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Wait.quiet();
		home.findViewById(R.id.iv_setting).performClick();
		// The settings screen is built from the intent the home screen started, so the path from
		// the My tab is exercised rather than skipped.
		AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.yh_linearlayout_two).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(PassEditActivity.class.getName(), intent.getComponent().getClassName());
		PassEditActivity screen = Robolectric.buildActivity(PassEditActivity.class, intent).setup().get();

		// A mismatched repeat is caught on the screen before any request; 654321 versus 654320
		// differ in the last digit.
		assertEquals("对不起，你输入的密码和上一次的不一致！", change(screen, "123456", "654321", "654320"));
		// A five-character new password falls below the 6–20 range and is refused with the length
		// hint.
		assertEquals("密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。", change(screen, "123456", "65432", "65432"));
		assertEquals("恭喜您，修改密码成功", change(screen, "123456", "654321", "654321"));
		assertTrue(Session.login("test001", "654321"));
		// The old password no longer works, so the change replaced it rather than adding a second
		// one.
		assertFalse(Session.login("test001", "123456"));
	}

	@Test
	public void wrongCurrentPasswordIsCaughtOnBothScreens() {
		// PassEditActivity is built with no intent here, so it does not depend on being opened
		// from settings.
		PassEditActivity passEdit = Robolectric.buildActivity(PassEditActivity.class).setup().get();
		assertEquals("当前密码 填写不正确", change(passEdit, "111111", "654321", "654321"));

		// the SDK user centre's "修改密码" cell
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class).putExtra("sdk", "sdk");
		UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class, intent).setup().get();
		// A wrong current password gives the same server text here as on PassEditActivity.
		assertEquals("当前密码 填写不正确", change(update, "111111", "654321", "654321"));
		assertEquals("恭喜您，修改密码成功", change(update, "123456", "654321", "654321"));
		assertTrue(Session.login("test001", "654321"));
	}
}
