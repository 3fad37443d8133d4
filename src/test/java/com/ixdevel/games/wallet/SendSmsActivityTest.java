/*
 * Opens SendSmsActivity straight from an intent, submits a code and lets the backend's QueryOrder
 * replies decide the outcome. setUp makes the code check answer with a one-element list, so each
 * test reaches the result query. Each test then sets that query's reply before or during the wait.
 */
package com.ixdevel.games.wallet;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.my.SendSmsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The card payment's SMS screen polling the payment result (server replies played by the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SendSmsActivityTest {

	private BackendServer backend;

	@Before
	public void setUp() {
		backend = Session.backend();
		backend.answer("/Api/PaySuccess.ashx", 200, "[{\"Status\":\"1\",\"Result\":\"\"}]");
	}

	/** The SMS screen as the debit card screen opens it, with a code entered and submitted. */
	private static SendSmsActivity submitCode() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendSmsActivity.class)
				.putExtra("type", "1").putExtra("OrderNo", "20240101000001").putExtra("inputPhone", "13800138000");
		SendSmsActivity sms = Robolectric.buildActivity(SendSmsActivity.class, intent).setup().get();
		// Lets the screen's start-up work finish before the code is typed and next_tv is pressed.
		assertTrue(Wait.quiet());
		((EditText) sms.findViewById(R.id.et_yanzhengma)).setText("123456");
		sms.findViewById(R.id.next_tv).performClick();
		return sms;
	}

	/** A pending result is asked again later without holding the screen; a refusal shows its reason until confirmed. */
	@Test
	public void pendingPaymentWaitsAndARefusalShowsItsReason() {
		backend.answer("/Api/QueryOrder.ashx", 200, "[{\"Status\":\"2\",\"Result\":\"支付处理中\"}]");
		SendSmsActivity sms = submitCode();
		Dialog waiting = ShadowDialog.getLatestDialog();
		// Wait.quiet must return within 5 s while the reply stays at status "2". The pending
		// result is asked again later without keeping the app busy, and the wait dialog stays up
		// meanwhile.
		long start = System.nanoTime();
		assertTrue(Wait.quiet());
		assertTrue(System.nanoTime() - start < SECONDS.toNanos(5));
		assertTrue(waiting.isShowing());

		// Changing the reply mid-test lets the next poll see a refusal. Its Result is shown after
		// "原因：", so 余额不足 becomes 原因：余额不足.
		backend.answer("/Api/QueryOrder.ashx", 200, "[{\"Status\":\"0\",\"Result\":\"余额不足\"}]");
		assertTrue(Wait.until(() -> "原因：余额不足".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(waiting.isShowing());
		// Even after quiet, the reason dialog is still up and the screen still open. Only the
		// positive button finishes the screen.
		assertTrue(Wait.quiet());
		assertTrue(reason.isShowing());
		assertFalse(sms.isFinishing());
		reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Wait.until(sms::isFinishing));
	}

	/** A result reply that is no list ends the wait with a message. */
	@Test
	public void resultReplyThatIsNoListEndsTheWait() {
		backend.answer("/Api/QueryOrder.ashx", 200, "系统维护中");
		SendSmsActivity sms = submitCode();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(Wait.until(() -> "返回解析异常，请联系客服确认充值结果".equals(ShadowToast.getTextOfLatestToast())));
		// Here the screen finishes on its own, unlike the refusal case, which waits for the
		// button.
		assertFalse(waiting.isShowing());
		assertTrue(sms.isFinishing());
	}
}
