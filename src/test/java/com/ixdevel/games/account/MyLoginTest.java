/*
 * Drives the My tab's login dialog on a HomeActivity built with Robolectric, against the backend
 * that Session.backend() prepares before each test. submit() reuses a UserLoginDialog that is
 * still showing, or opens one by tapping the name. It then types the account and password, presses
 * enter and waits for pending work. One test checks that a successful login fills the card and
 * that the next dialog offers the saved account. The other checks that empty fields and a wrong
 * password are refused while the dialog stays open.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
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
public class MyLoginTest {

	private HomeActivity home;

	@Before
	public void setUp() {
		// The backend has to exist before the activity is built, because building the activity
		// starts requests that Wait.quiet() then lets finish.
		Session.backend();
		home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Wait.quiet();
	}

	/** Taps the name on the My tab (logged out: the login dialog), types and submits. */
	private Dialog submit(String account, String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Reusing the open dialog matters after a refused submit: the dialog stays open, and
		// tapping the name again would stack a second dialog over it.
		if (!(dialog instanceof UserLoginDialog) || !dialog.isShowing()) {
			home.findViewById(R.id.tv_name).performClick();
			dialog = ShadowDialog.getLatestDialog();
		}
		((EditText) dialog.findViewById(R.id.account_number)).setText(account);
		((EditText) dialog.findViewById(R.id.et_password)).setText(password);
		dialog.findViewById(R.id.enter_game).performClick();
		Wait.quiet();
		return dialog;
	}

	@Test
	public void logsInAndRemembersTheAccount() {
		Dialog dialog = submit("test001", "123456");
		final TextView account = home.findViewById(R.id.user_account);
		// The balance is filled in by a later reply, so it is polled with Wait.until rather than
		// read once.
		assertTrue(Wait.until(() -> "500".equals(((TextView) home.findViewById(R.id.ixdevel_num)).getText().toString())));
		assertFalse(dialog.isShowing());
		assertEquals("账号:test001", account.getText().toString());
		assertEquals("测试玩家", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());

		// the next login dialog offers the saved account with its stored password
		UserLoginDialog again = new UserLoginDialog(home, R.style.MyDialog);
		again.show();
		assertEquals("test001", ((EditText) again.findViewById(R.id.account_number)).getText().toString());
		// The remembered password is shown as a fixed mask, not as the typed text.
		assertEquals("######", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
		// Pressing the spinner button has to show the second spinner view; the test checks only
		// that visibility.
		again.findViewById(R.id.bt_spinner).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.bt_spinner2).getVisibility());
		// Submitting the prefilled dialog logs in again with the remembered account and closes it.
		again.findViewById(R.id.enter_game).performClick();
		assertTrue(Wait.until(() -> !again.isShowing()));
	}

	@Test
	public void emptyFieldsAndWrongPasswordFail() {
		// Each refusal is checked through the latest toast, and the same still-open dialog is
		// reused by the next submit().
		submit("", "123456");
		assertEquals("账号提示：账号不能为空。", ShadowToast.getTextOfLatestToast());
		submit("test001", "");
		assertEquals("密码提示：密码不能为空。", ShadowToast.getTextOfLatestToast());
		Dialog dialog = submit("test001", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// After the wrong password the name label still shows the logged-out prompt, so a refused
		// login leaves nothing behind on the card.
		assertEquals("请立即登录~~", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
	}
}
