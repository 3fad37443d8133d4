/*
 * Robolectric tests of the account-security screens that bind and change a phone, e-mail, security
 * question, QQ and WeChat, run against BackendServer's shipped accounts. Each test logs in and
 * opens a screen with open, then acts on it. It follows each screen that screen starts, using
 * started and open. It checks toasts, view texts, or the user info stored on the server. The
 * static helpers open, started, text and tap are shared with the other account tests. tap is used
 * where a view's clickability matters, and performClick elsewhere.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.views.common.AccountByPhoneActivity;
import com.ixdevel.games.views.common.AccountEmailActivity;
import com.ixdevel.games.views.common.AccountQQWeiXinActivity;
import com.ixdevel.games.views.common.AccountQuestionAcitivity;
import com.ixdevel.games.views.common.AccountSafeByThreeWayActivity;
import com.ixdevel.games.views.common.ChangPhoneNumberActivity;
import com.ixdevel.games.views.common.ChangeEmailActivity;
import com.ixdevel.games.views.common.ChangePhoneActivity;
import com.ixdevel.games.views.common.ChangeQQWinActivtity;
import com.ixdevel.games.views.common.ChangeQuestionActivity;
import com.ixdevel.games.views.common.ChangeQuestionAswerActivity;
import com.ixdevel.games.views.common.EmailWebviewActivity;
import com.ixdevel.games.views.common.NeedMailActivity;
import com.ixdevel.games.views.dialogs.AccountPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account security, binding side: phone, e-mail, security question, QQ/WeChat. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {

	private BackendServer backend;

	@Before
	public void setUp() {
		// Session.backend comes first, so server data and app statics are fresh before the
		// callbacks below are set.
		backend = Session.backend();
		// TMyPage sets these when the app starts; the screens call them after a bind.
		DResponseCallBack<String> none = new DResponseCallBack<String>() {
			@Override
			public void Success(String result) {
			}

			@Override
			public void Fail(String errMsg) {
			}
		};
		// The three static callbacks get a do-nothing callback, because the screens call them
		// after a bind and TMyPage is not running here.
		AccountByPhoneActivity.callback = none;
		AccountQuestionAcitivity.callback = none;
		AccountPhone.callback = none;
	}

	@Test
	public void bindPhoneThenChangeIt() {
		assertTrue(Session.login("test002", "123456"));
		Activity bind = open(AccountByPhoneActivity.class, new Intent().putExtra("sdk", (String) null));
		// This binds 13911112222; the change screen and the dialog later bind two other numbers.
		sms(bind.getWindow().getDecorView(), R.id.ch_account_edt, R.id.account_code, R.id.code_edt, R.id.tv_next, "13911112222");
		assertTrue(Wait.until(() -> "恭喜手机绑定成功，欢迎！".equals(ShadowToast.getTextOfLatestToast())));

		Activity safe = open(AccountSafeByThreeWayActivity.class, new Intent());
		assertTrue(Wait.until(() -> text(safe, R.id.tv_phone).endsWith("139***2222")));
		safe.findViewById(R.id.sh_phone_ll).performClick();
		Activity change = open(started(safe, ChangePhoneActivity.class));
		// The old number is confirmed with the code the server last sent to it during the bind.
		// The test requests no new code on this screen.
		assertEquals("139****2222", text(change, R.id.tv_number));
		((EditText) change.findViewById(R.id.et_yanzhengma)).setText(backend.lastSmsCode("13911112222"));
		change.findViewById(R.id.next_tv).performClick();
		Activity number = open(started(change, ChangPhoneNumberActivity.class));
		sms(number.getWindow().getDecorView(), R.id.ch_account_edt, R.id.account_code, R.id.code_edt, R.id.tv_next, "13933334444");
		assertTrue(Wait.until(() -> "恭喜您，更换绑定手机成功".equals(ShadowToast.getTextOfLatestToast())));
		// userInfo gives the stored user as text. Matching the JSON fragment checks that the
		// number was saved, not only toasted.
		assertTrue(backend.userInfo("test002").contains("\"Phone\":\"13933334444\""));

		// The bind-phone dialog that registration and game rewards open.
		AccountPhone dialog = new AccountPhone(open(Activity.class, new Intent()), R.style.MyDialog);
		// The dialog is hosted by a plain Activity. Its phone, send, code and submit views have
		// their own ids, so sms is given those.
		dialog.show();
		sms(dialog.getWindow().getDecorView(), R.id.phone_account, R.id.send_code_l, R.id.tv_code, R.id.now_account, "13955556666");
		// The dialog closes itself on success, and the wait keys on that before the toast is read.
		assertTrue(Wait.until(() -> !dialog.isShowing()));
		assertEquals("恭喜手机绑定成功，欢迎！", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.userInfo("test002").contains("\"Phone\":\"13955556666\""));
	}

	@Test
	public void bindEmailThenUnbindOrChange() {
		assertTrue(Session.login("test002", "123456"));
		Activity bind = open(AccountEmailActivity.class, new Intent());
		((EditText) bind.findViewById(R.id.email_edt)).setText("new002@163.com");
		bind.findViewById(R.id.tv_next).performClick();
		// Binding only sends a mail. The NeedMail screen follows, and the server holds a link for
		// the new address.
		Activity mail = open(started(bind, NeedMailActivity.class));
		assertEquals("绑定邮箱", text(mail, R.id.ch_my_title_name));
		assertNotNull(backend.lastMailLink("new002@163.com"));
		mail.findViewById(R.id.next_tv).performClick();
		// The next button passes the address on to EmailWebviewActivity in the email extra.
		assertEquals("new002@163.com", started(mail, EmailWebviewActivity.class).getStringExtra("email"));

		assertTrue(Session.login("test001", "123456"));
		Activity change = open(ChangeEmailActivity.class, new Intent());
		change.findViewById(R.id.cancle_email).performClick();
		Activity unbind = open(started(change, NeedMailActivity.class));
		assertEquals("邮箱解绑", text(unbind, R.id.ch_my_title_name));
		assertEquals("tes****@qq.com", text(unbind, R.id.tv_email));
		assertNotNull(backend.lastMailLink("test001@qq.com"));
	}

	@Test
	public void failedSendsCloseTheDialogAndLeaveTheButtonsUsable() {
		assertTrue(Session.login("test001", "123456"));
		// From here the SMS send is answered with status 500 and an empty body.
		backend.answer("/Api/SendMsg.ashx", 500, "");
		Activity number = open(ChangPhoneNumberActivity.class, new Intent());
		((EditText) number.findViewById(R.id.ch_account_edt)).setText("13933334444");
		number.findViewById(R.id.account_code).performClick();
		// quiet waits until the failed reply has been handled, after which the loading dialog must
		// be closed.
		assertTrue(Wait.quiet());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		backend.answer("/Api/SendEmail.ashx", 500, "");
		Activity change = open(ChangeEmailActivity.class, new Intent());
		// tap sends a real touch, which a view left unclickable by the send would ignore.
		tap(change.findViewById(R.id.change_email));
		assertTrue(Wait.quiet());
		assertTrue(change.findViewById(R.id.change_email).isClickable());
		// Sent once: a second tap within the minute is only told to wait.
		backend.answer("/Api/SendEmail.ashx", 200, null);
		tap(change.findViewById(R.id.cancle_email));
		started(change, NeedMailActivity.class);
		// This runs 1.5 s of looper time between the two taps, still well inside the minute, so
		// the second tap comes as a later, separate tap.
		Wait.settle(1500);
		tap(change.findViewById(R.id.cancle_email));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("“亲，您戳疼我了"));
		assertTrue(change.findViewById(R.id.cancle_email).isClickable());
	}

	@Test
	public void refusedMailIsShownAndLeavesTheButtonUsable() {
		assertTrue(Session.login("test001", "123456"));
		// The body 0|邮件发送失败 counts as a refusal, and the asserted toast is the text after the bar.
		backend.answer("/Api/SendEmail.ashx", 200, "0|邮件发送失败");
		Activity change = open(ChangeEmailActivity.class, new Intent());
		tap(change.findViewById(R.id.change_email));
		assertTrue(Wait.quiet());
		assertEquals("邮件发送失败", ShadowToast.getTextOfLatestToast());
		assertTrue(change.findViewById(R.id.change_email).isClickable());
	}

	@Test
	public void bindQuestionThenChangeIt() {
		assertTrue(Session.login("test002", "123456"));
		Activity bind = open(AccountQuestionAcitivity.class, new Intent());
		// The question arrives asynchronously, so the field is waited on before anything is
		// submitted.
		assertTrue(Wait.until(() -> "您出生的城市是？".equals(text(bind, R.id.ch_question_edt))));
		tap(bind.findViewById(R.id.tv_next));
		// A submit without an answer is stopped on the screen with a prompt.
		assertEquals("请输入密保答案", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.answer_edt)).setText("上海");
		tap(bind.findViewById(R.id.tv_next));
		assertTrue(Wait.until(() -> "绑定密保成功".equals(ShadowToast.getTextOfLatestToast())));
		// QuestionID 1 in the stored user shows the bind reached the server.
		assertTrue(backend.userInfo("test002").contains("\"QuestionID\":\"1\""));

		// With isQuestion set to 1 the screen asks for the current answer, 上海, before the update
		// screen opens.
		Activity check = open(ChangeQuestionActivity.class, new Intent().putExtra("isQuestion", "1"));
		assertTrue(Wait.until(() -> "您出生的城市是？".equals(text(check, R.id.ch_question_edt))));
		((EditText) check.findViewById(R.id.answer_edt)).setText("上海");
		check.findViewById(R.id.tv_next).performClick();
		Activity update = open(started(check, ChangeQuestionAswerActivity.class));
		assertTrue(Wait.until(() -> "您出生的城市是？".equals(text(update, R.id.ch_question_edt))));
		tap(update.findViewById(R.id.tv_update));
		assertEquals("请输入答案", ShadowToast.getTextOfLatestToast());
		((EditText) update.findViewById(R.id.answer_edt)).setText("杭州");
		tap(update.findViewById(R.id.tv_update));
		assertTrue(Wait.until(() -> "修改密保成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void bindQQAndWeChatThenUnbind() {
		assertTrue(Session.login("test002", "123456"));
		int[] rows = {R.id.sh_QQ_ll, R.id.sh_weixin_ll};
		int[] texts = {R.id.tv_qq, R.id.tv_weixin};
		// i 0 covers QQ and i 1 covers WeChat. name, row and text are copied into locals so the
		// lambdas can capture them.
		for (int i = 0; i < 2; i++) {
			String name = i == 0 ? "QQ" : "微信";
			int row = rows[i];
			int text = texts[i];
			Activity safe = open(AccountSafeByThreeWayActivity.class, new Intent());
			assertTrue(Wait.until(() -> ("未绑定" + name).equals(text(safe, text))));
			safe.findViewById(row).performClick();
			Activity bind = open(started(safe, AccountQQWeiXinActivity.class));
			((EditText) bind.findViewById(R.id.code_edt)).setText("123456");
			bind.findViewById(R.id.bt_bind).performClick();
			// Both binding and unbinding ask in an AlertDialog, and confirm accepts it.
			confirm();
			assertTrue(Wait.until(bind::isFinishing));
			assertEquals("恭喜您，绑定" + name + "成功", ShadowToast.getTextOfLatestToast());

			Activity bound = open(AccountSafeByThreeWayActivity.class, new Intent());
			assertTrue(Wait.until(() -> ("当前已绑定" + name).equals(text(bound, text))));
			bound.findViewById(row).performClick();
			Activity unbind = open(started(bound, ChangeQQWinActivtity.class));
			((EditText) unbind.findViewById(R.id.code_edt)).setText("123456");
			unbind.findViewById(R.id.bt_jie).performClick();
			confirm();
			assertTrue(Wait.until(unbind::isFinishing));
			assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
			Activity after = open(AccountSafeByThreeWayActivity.class, new Intent());
			assertTrue(Wait.until(() -> ("未绑定" + name).equals(text(after, text))));
		}
	}

	private void confirm() {
		// The dialog shown last must be an AlertDialog, or the cast fails.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers its button callback through a Handler, so the looper is idled
		// before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a phone, asks for the SMS code, types the code the stand-in sent, and submits. */
	private void sms(View root, int phoneId, int sendId, int codeId, int submitId, String phone) {
		((EditText) root.findViewById(phoneId)).setText(phone);
		View send = root.findViewById(sendId);
		send.performClick();
		// Once the send view is disabled the screen has reacted to the request, so the code is
		// read from the server only after it was sent.
		assertTrue(Wait.until(() -> !send.isEnabled()));
		((EditText) root.findViewById(codeId)).setText(backend.lastSmsCode(phone));
		root.findViewById(submitId).performClick();
	}

	static Activity open(Class<? extends Activity> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the screen an intent names, as the system does for startActivity. */
	static Activity open(Intent intent) {
		// The class is loaded from the intent's component name, so the intent must be explicit.
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return open(type, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen the activity opened last, which must be of the given class. */
	static Intent started(Activity from, Class<?> type) {
		// A screen may start the next one only after a reply, so the start is waited for.
		assertTrue(Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null));
		// getNextStartedActivity removes the intent it returns, so each call sees the next screen
		// started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger tap: unlike performClick it does nothing on a view that is not clickable. */
	static void tap(View v) {
		// A down and an up at (1,1), 50 ms apart, make a click. View posts the resulting
		// performClick, so the looper is idled afterwards.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
