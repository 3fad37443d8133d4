/*
 * Drives the password-recovery screens under Robolectric against the server from Session.backend,
 * and checks that each route ends in a password Session.login accepts. Screens are chained with
 * open and started from BindAccountTest: each step opens the intent the previous activity started.
 * In resetByPhoneOrQuestionOrMail the steps must run in order, because each route changes the
 * password the next login checks. Failures are forced by backend.answer overriding one endpoint,
 * or by swapping the static GameInstance.AppKey, which is restored in a finally block.
 */
package com.ixdevel.games.account;

import static com.ixdevel.games.account.BindAccountTest.open;
import static com.ixdevel.games.account.BindAccountTest.started;
import static com.ixdevel.games.account.BindAccountTest.tap;
import static com.ixdevel.games.account.BindAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.utils.Code;
import com.ixdevel.games.views.common.AccountQuestionAcitivity;
import com.ixdevel.games.views.common.ChangeQuestionAswerActivity;
import com.ixdevel.games.views.common.FindPwdActivity;
import com.ixdevel.games.views.common.MailNextActivity;
import com.ixdevel.games.views.common.NeedAnswerQuestionsActivity;
import com.ixdevel.games.views.common.NeedMailActivity;
import com.ixdevel.games.views.common.NeedTelephoneActivity;
import com.ixdevel.games.views.common.ResetActivity;
import com.ixdevel.games.views.common.RetrievePwdActivity;
import com.ixdevel.games.views.common.SecurityActivity;
import com.ixdevel.games.views.common.UserWriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordTest {

	/**
	 * Kept so steps can read the SMS code or mail link the server recorded, and can script error
	 * replies.
	 */
	private BackendServer backend;

	@Before
	public void setUp() {
		backend = Session.backend();
	}

	@Test
	public void resetByPhoneOrQuestionOrMail() {
		// The expected verification code is read from Code's singleton, so this screen's code
		// check passes.
		Activity write = open(UserWriteActivity.class, new Intent());
		type(write, R.id.ch_account_edt, "test001");
		type(write, R.id.code_edt, Code.getInstance().getCode());
		write.findViewById(R.id.next_tv).performClick();
		// Kept and opened twice below, so the phone route and the question route start from the
		// same extras.
		Intent choice = started(write, FindPwdActivity.class);

		Activity find = open(choice);
		// The option is not shown as soon as the screen opens, so the click waits until it is.
		assertTrue(Wait.until(() -> find.findViewById(R.id.ch_phone_ll).isShown()));
		find.findViewById(R.id.ch_phone_ll).performClick();
		Activity phone = open(started(find, NeedTelephoneActivity.class));
		// Uses the latest code the server recorded for the bound number, so a code must already
		// have been sent for it.
		type(phone, R.id.et_yanzhengma, backend.lastSmsCode("13800138000"));
		phone.findViewById(R.id.next_tv).performClick();
		// reset waits for ResetActivity to finish before the login below checks the new password.
		reset(started(phone, ResetActivity.class), "654321");
		assertTrue(Session.login("test001", "654321"));

		// Same choice intent again; the current password is now the one the phone route set.
		Activity again = open(choice);
		assertTrue(Wait.until(() -> again.findViewById(R.id.ch_security_ll).isShown()));
		again.findViewById(R.id.ch_security_ll).performClick();
		Activity question = open(started(again, NeedAnswerQuestionsActivity.class));
		assertTrue(Wait.until(() -> "您出生的城市是？".equals(text(question, R.id.ch_question_edt))));
		// Submitting with no answer must only raise the toast asserted next.
		tap(question.findViewById(R.id.tv_next));
		assertEquals("请输入密保答案", ShadowToast.getTextOfLatestToast());
		type(question, R.id.answer_edt, "北京");
		tap(question.findViewById(R.id.tv_next));
		// A different password shows this route changes it on its own, apart from the phone route.
		reset(started(question, ResetActivity.class), "777777");
		assertTrue(Session.login("test001", "777777"));

		again.findViewById(R.id.ch_maill_ll).performClick();
		// The mail route is followed only as far as NeedMailActivity, which must receive flag "4",
		// plus a link recorded for the account's mail.
		assertEquals("4", started(again, NeedMailActivity.class).getStringExtra("flag"));
		assertNotNull(backend.lastMailLink("test001@qq.com"));
	}

	@Test
	public void olderRecoveryScreensOpenResetWithItsFlag() {
		// Opened with an empty intent, so no account reaches ResetActivity through either older
		// route.
		Activity retrieve = open(RetrievePwdActivity.class, new Intent());
		assertTrue(retrieve.findViewById(R.id.ch_maill_ll).isShown());
		retrieve.findViewById(R.id.ch_maill_ll).performClick();
		Activity mail = open(started(retrieve, MailNextActivity.class));
		mail.findViewById(R.id.next_tv).performClick();
		// Uses submit rather than reset, because with no account the screen is not expected to
		// finish.
		submit(open(started(mail, ResetActivity.class)), "654321");

		retrieve.findViewById(R.id.ch_security_ll).performClick();
		Activity security = open(started(retrieve, SecurityActivity.class));
		security.findViewById(R.id.next_tv).performClick();
		submit(open(started(security, ResetActivity.class)), "654321");
		// No account travels through these older screens, so the stand-in knows no such user.
		assertTrue(Wait.until(() -> "用户信息不存在".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void failedAnswerCheckOrResetIsShown() {
		// Only the reset-by-secret endpoint answers 500, so the question still loads and the error
		// appears only after the answer is sent.
		backend.answer("/Api/UpdatePwdBySecret.ashx", 500, "");
		Activity question = open(NeedAnswerQuestionsActivity.class, new Intent().putExtra("account", "test001"));
		assertTrue(Wait.until(() -> "您出生的城市是？".equals(text(question, R.id.ch_question_edt))));
		type(question, R.id.answer_edt, "北京");
		tap(question.findViewById(R.id.tv_next));
		assertTrue(Wait.until(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast())));

		// Cleared so the next wait cannot pass on the toast left by the question screen.
		ShadowToast.reset();
		// ResetActivity is opened directly with question-route extras, so the same 500 must
		// surface from the reset screen itself.
		Activity reset = open(ResetActivity.class, new Intent().putExtra("flag", "question").putExtra("userName", "test001")
				.putExtra("position", "1").putExtra("answer", "北京"));
		submit(reset, "654321");
		assertTrue(Wait.until(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void refusedQuestionListLeavesTheScreensUsable() {
		assertTrue(Session.login("test001", "123456"));
		// AppKey is static; the saved value is put back in finally, otherwise every later test in
		// the run would sign with the wrong key.
		String key = GameInstance.AppKey;
		// A request signed with a key the stand-in does not know is refused: Status 0, no questions.
		GameInstance.AppKey = "UNKNOWNKEY";
		try {
			Activity bind = open(AccountQuestionAcitivity.class, new Intent());
			Activity change = open(ChangeQuestionAswerActivity.class, new Intent());
			Activity find = open(NeedAnswerQuestionsActivity.class, new Intent().putExtra("account", "test001"));
			// All requests must settle before the fields are read; otherwise an empty field could
			// only mean no reply had arrived yet.
			assertTrue(Wait.quiet());
			for (Activity a : new Activity[] {bind, change, find}) {
				assertEquals("", text(a, R.id.ch_question_edt));
			}
		} finally {
			GameInstance.AppKey = key;
		}
	}

	/**
	 * The cast fails at once if the id does not name an EditText.
	 */
	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/**
	 * Both fields get the same value so they match; the click is not waited on, which leaves each
	 * caller to choose what to assert.
	 */
	private static void submit(Activity reset, String pwd) {
		type(reset, R.id.reset_psw, pwd);
		type(reset, R.id.adgain_reset_psw, pwd);
		reset.findViewById(R.id.next_tv).performClick();
	}

	/**
	 * A successful reset is recognised by the screen finishing.
	 */
	private static void reset(Intent intent, String pwd) {
		Activity reset = open(intent);
		submit(reset, pwd);
		assertTrue(Wait.until(reset::isFinishing));
	}
}
