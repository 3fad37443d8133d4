/*
 * Covers registration from the logged-out My tab: quick registration with a generated account,
 * phone registration with an SMS code, and binding a phone afterwards. openQuickRegistration()
 * goes from the name through the login dialog to UserRegSMSDialog. openPhoneRegistration()
 * continues to PhoneRegister, requests a code and types the code the server last issued for that
 * number. Later tests push the main looper past the 60-second countdown, race a direct
 * registration against the dialog, or clear the dialogs' static callbacks to check that failures
 * and successes still surface as toasts.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.views.dialogs.AccountPhone;
import com.ixdevel.games.views.dialogs.PhoneRegister;
import com.ixdevel.games.views.dialogs.UserRegSMSDialog;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Native graphics: quick registration saves a screenshot of itself into the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyRegisterTest {

	private BackendServer server;
	private HomeActivity home;

	@Before
	public void setUp() {
		// The server is kept so tests can read the SMS codes it issued.
		server = Session.backend();
		home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Wait.quiet();
	}

	/** My tab (logged out) → login dialog → "快速注册". */
	private Dialog openQuickRegistration() {
		home.findViewById(R.id.tv_name).performClick();
		// The login dialog that the tap opened is the latest one, and its quick-registration
		// button opens UserRegSMSDialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.fast_register).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UserRegSMSDialog);
		return dialog;
	}

	/** Quick registration → "手机注册", then a code is asked for the phone. */
	private Dialog openPhoneRegistration(String phone) {
		openQuickRegistration().findViewById(R.id.phone_register).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PhoneRegister);
		((EditText) dialog.findViewById(R.id.phone_number)).setText(phone);
		dialog.findViewById(R.id.send_code).performClick();
		// The code exists only after the server has received the request, so the test polls for it
		// before typing it in.
		assertTrue(Wait.until(() -> server.lastSmsCode(phone) != null));
		Wait.quiet();
		((EditText) dialog.findViewById(R.id.code_password)).setText(server.lastSmsCode(phone));
		return dialog;
	}

	@Test
	public void quickRegistration() {
		Dialog dialog = openQuickRegistration();
		// The quick-registration dialog arrives prefilled with a generated account and password,
		// whose lengths of 9 and 6 are checked next.
		String account = ((EditText) dialog.findViewById(R.id.account_num)).getText().toString();
		String password = ((EditText) dialog.findViewById(R.id.fast_password)).getText().toString();
		assertEquals(9, account.length());
		assertEquals(6, password.length());
		dialog.findViewById(R.id.fast_login).performClick();
		// A successful quick registration is followed by the AccountPhone bind dialog.
		assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AccountPhone));
		assertEquals("您的账号密码的截图以保存到您的手机相册中", ShadowToast.getTextOfLatestToast());
		assertEquals("账号:" + account, ((TextView) home.findViewById(R.id.user_account)).getText().toString());
		// The generated pair must really log in, not only appear on the card.
		assertTrue(Session.login(account, password));
	}

	@Test
	public void phoneRegistration() {
		Dialog dialog = openPhoneRegistration("13900000001");
		dialog.findViewById(R.id.fast_login_l).performClick();
		assertTrue(Wait.until(() -> !dialog.isShowing()));
		assertEquals("注册成功，欢迎！", ShadowToast.getTextOfLatestToast());
		assertEquals("账号:13900000001", ((TextView) home.findViewById(R.id.user_account)).getText().toString());
		// The account created from the phone logs in with the SMS code as its password.
		assertTrue(Session.login("13900000001", server.lastSmsCode("13900000001")));
	}

	@Test
	public void phoneTakenMeanwhileShowsTheServersReason() {
		Dialog dialog = openPhoneRegistration("13900000002");
		// A one-element array lets the anonymous callback record completion, since a captured
		// local must be effectively final.
		final boolean[] done = new boolean[1];
		// The same phone is registered directly through UserHttpBiz, so that when the dialog
		// submits, the number is already taken.
		UserHttpBiz.UserPhoneReg(home, "13900000002", "", "", new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				done[0] = true;
			}

			@Override
			public void Fail(String ErrMsg) {
			}
		});
		assertTrue(Wait.until(() -> done[0]));
		dialog.findViewById(R.id.fast_login_l).performClick();
		// The refusal toast carries the server's reason, and the dialog stays open.
		assertTrue(Wait.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(dialog.isShowing());
	}

	/** A code typed before one is live is refused; after the 60 s countdown a new code registers. */
	@Test
	public void phoneRegistrationWithANewCodeAfterTheOldOneExpired() {
		Dialog dialog = openPhoneRegistration("13900000003");
		// Advancing the main looper by 61 seconds runs past the 60-second countdown, so the code
		// from openPhoneRegistration is no longer usable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		((EditText) dialog.findViewById(R.id.code_password)).setText("-----");
		dialog.findViewById(R.id.fast_login_l).performClick();
		assertEquals("验证码校验失败!", ShadowToast.getTextOfLatestToast());
		// Wait.quiet() must return true, meaning the pending work settled before the next step.
		assertTrue(Wait.quiet());
		assertTrue(dialog.isShowing());

		// After the countdown the send button works again and a new code is issued.
		dialog.findViewById(R.id.send_code).performClick();
		assertTrue(Wait.quiet());
		((EditText) dialog.findViewById(R.id.code_password)).setText(server.lastSmsCode("13900000003"));
		// Typing the new code is enough to enable the submit button again.
		assertTrue(dialog.findViewById(R.id.fast_login_l).isEnabled());
		dialog.findViewById(R.id.fast_login_l).performClick();
		assertTrue(Wait.until(() -> !dialog.isShowing()));
		assertEquals("注册成功，欢迎！", ShadowToast.getTextOfLatestToast());
	}

	/** The bind dialog after quick registration: after the countdown a new code binds (also where nothing set its callback). */
	@Test
	public void bindingPhoneWithANewCodeAfterTheOldOneExpired() {
		// The prefilled quick registration is submitted without changes to reach the bind dialog.
		openQuickRegistration().findViewById(R.id.fast_login).performClick();
		assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AccountPhone));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.phone_account)).setText("13900000004");
		dialog.findViewById(R.id.send_code_l).performClick();
		assertTrue(Wait.quiet());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// When the countdown runs out, the bind dialog itself shows the timeout toast.
		assertEquals("验证超时，请重新获取", ShadowToast.getTextOfLatestToast());

		dialog.findViewById(R.id.send_code_l).performClick();
		assertTrue(Wait.quiet());
		((EditText) dialog.findViewById(R.id.tv_code)).setText(server.lastSmsCode("13900000004"));
		// With a fresh code typed, the bind button is enabled again.
		assertTrue(dialog.findViewById(R.id.now_account).isEnabled());
		AccountPhone.callback = null; // as when the My page was set up offline: TMyPage sets it only online
		dialog.findViewById(R.id.now_account).performClick();
		assertTrue(Wait.until(() -> !dialog.isShowing()));
		assertEquals("恭喜手机绑定成功，欢迎！", ShadowToast.getTextOfLatestToast());
	}

	/** A refused quick registration shows the server's reason, also where nothing set the dialog's callbacks. */
	@Test
	public void quickRegistrationRefusedWithoutCallbacks() {
		Dialog dialog = openQuickRegistration();
		((EditText) dialog.findViewById(R.id.account_num)).setText("test001");
		((EditText) dialog.findViewById(R.id.fast_password)).setText("123456"); // a new account name clears it
		UserRegSMSDialog.callback = null; // as when the My page was set up offline: TMyPage sets them only online
		UserRegSMSDialog.callback1 = null;
		dialog.findViewById(R.id.fast_login).performClick();
		// The server's reason still reaches the user as a toast with both callbacks null, and the
		// dialog stays open.
		assertTrue(Wait.until(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Wait.quiet());
		assertTrue(dialog.isShowing());
	}
}
