/*
 * Runs the recharge flow of PayActionActivity under Robolectric. payScreen opens the screen and
 * waits for the discounted price, submit picks a channel and presses pay, and next follows each
 * started intent to the screen it names. cardScreen and smsScreen chain the bank-card screens up
 * to an entered SMS code. Results are read from shadow toasts and dialogs and from the backend
 * setUp takes from Session, which the tests also query, mark paid or give set replies. setUp logs
 * in as test001, the user whose orders lastOrder reads.
 */
package com.ixdevel.games.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.utils.TenPayUtil;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.my.CardBankActivity;
import com.ixdevel.games.views.my.CreditCardAvtivity;
import com.ixdevel.games.views.my.DepositCardAvtivity;
import com.ixdevel.games.views.my.PayActionActivity;
import com.ixdevel.games.views.my.SendSmsActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge (充值草花币, from the My tab): every channel leaves the order unpaid; a paid order is reported. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	private static final String PHONE = "13800138000";
	private BackendServer backend;

	@Before
	public void setUp() {
		backend = Session.backend();
		assertTrue(Session.login("test001", "123456"));
	}

	private static Intent payIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), PayActionActivity.class);
	}

	/** The recharge screen as TMyPage opens it, with 100 元 picked once the discounts have come. */
	private static PayActionActivity payScreen(Intent intent) {
		PayActionActivity pay = Robolectric.buildActivity(PayActionActivity.class, intent).setup().get();
		TextView due = (TextView) pay.findViewById(R.id.pay_now_money);
		// The click is repeated inside the wait because a pick made before the discounts arrive
		// does not show the discounted price. At 9.8折, 100 元 × 0.98 = 98, which is the text waited
		// for.
		assertTrue(Wait.until(() -> {
			pay.findViewById(R.id.textView_pay4).performClick();
			return due.getText().toString().equals("应付 : ￥98(9.8折)");
		}));
		return pay;
	}

	private static PayActionActivity submit(PayActionActivity pay, int channel) {
		pay.findViewById(channel).performClick();
		pay.findViewById(R.id.pay_sumbit).performClick();
		return pay;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// followed only once. When nothing was started it gives null, and the next line then fails
		// with a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Bank card → card number → the debit or credit screen it leads to. */
	private static <T extends Activity> T cardScreen(PayActionActivity pay, String cardNo, Class<T> type) {
		// In these tests 6222021234567894 leads to DepositCardAvtivity and 6225881234567898 to
		// CreditCardAvtivity. next fails if a different screen starts.
		CardBankActivity card = next(submit(pay, R.id.ll_yinhangka), CardBankActivity.class);
		((EditText) card.findViewById(R.id.edit)).setText(cardNo);
		card.findViewById(R.id.next).performClick();
		assertTrue(Wait.until(card::isFinishing));
		return next(card, type);
	}

	/** The SMS screen the card screen opens, with the code the bank "sent" entered. */
	private SendSmsActivity smsScreen(Activity cardScreen) {
		// Both card screens use R.id.next for this step, so one helper serves them. The code is
		// waited for in the backend under PHONE and typed in; pressing next_tv is left to the
		// caller.
		cardScreen.findViewById(R.id.next).performClick();
		assertTrue(Wait.until(cardScreen::isFinishing));
		SendSmsActivity sms = next(cardScreen, SendSmsActivity.class);
		assertTrue(Wait.until(() -> backend.lastSmsCode(PHONE) != null));
		((EditText) sms.findViewById(R.id.et_yanzhengma)).setText(backend.lastSmsCode(PHONE));
		return sms;
	}

	/** The message of the latest alert dialog, or null. */
	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null message into the text "null", so comparing it with a real
		// message fails instead of throwing.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private String lastOrder() {
		// Takes the last comma-separated id as the newest order. An empty list splits to one empty
		// element, so the result is an empty id rather than an exception.
		String[] orders = backend.orders("test001").split(",");
		return orders[orders.length - 1];
	}

	@Test
	public void everyChannelEndsUnpaidWithItsMessage() {
		// lastOrder is read right after each wait, before the next screen can add a newer order.
		submit(payScreen(payIntent()), R.id.ll_zhifubao);
		assertTrue(Wait.until(() -> "暂不支持支付宝支付，订单未支付，请选择其他支付方式".equals(alert())));
		String alipay = lastOrder();

		submit(payScreen(payIntent()), R.id.ll_qqqianbao);
		assertTrue(Wait.until(() -> "取消安装将不能正常使用财付通支付功能！".equals(ShadowToast.getTextOfLatestToast())));
		String tenpay = lastOrder();

		submit(payScreen(payIntent()), R.id.ll_weixin);
		// The WeChat message is checked at once, without a wait. This step's order id is never
		// taken, so only three orders are checked below.
		assertEquals("您还未安装微信，不能进行微信支付~", ShadowToast.getTextOfLatestToast());

		PayActionActivity pay = submit(payScreen(payIntent()), R.id.ll_yinlian);
		// The UnionPay plugin activity is built from the intent the pay screen started for a
		// result. Its result is then handed back with receiveResult, because Robolectric does not
		// deliver it between the two activities by itself.
		assertTrue(Wait.until(() -> shadowOf(pay).peekNextStartedActivityForResult() != null));
		Intent plugin = shadowOf(pay).getNextStartedActivityForResult().intent;
		PayActivity unionPay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
		shadowOf(pay).receiveResult(plugin, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());

		for (String order : new String[] {alipay, tenpay, lastOrder()}) {
			assertEquals("1", backend.orderStatus(order));
		}
	}

	/** Tenpay staying under maintenance: the order is sent again (each send asks to install Tenpay) until 30 s from the payment's start, then no more. */
	@Test
	public void tenpayUnderMaintenanceIsResentOnlyWithinThirtySeconds() {
		PayActionActivity pay = Robolectric.buildActivity(PayActionActivity.class, payIntent()).setup().get();
		assertTrue(Wait.quiet());
		long start = System.currentTimeMillis();
		// var keeps the anonymous type, so answerUnderMaintenance can be called on it and can
		// reach the inherited mHandler.
		var tenpay = new TenPayUtil(pay, "T1", "1") {
			void answerUnderMaintenance() { // as the Tenpay service answers on the handler it is given (MSG_PAY_RESULT)
				mHandler.obtainMessage(100, "系统正在维护中").sendToTarget();
			}
		};
		int sends;
		// Each round counts toasts, answers "under maintenance" once and waits for quiet. The loop
		// ends at the first round that adds no toast, or after 40 s so that endless resends cannot
		// hang the test. The two asserts then require that last round to have added nothing and to
		// come at or after 30 s.
		do {
			sends = ShadowToast.shownToastCount();
			tenpay.answerUnderMaintenance();
			assertTrue(Wait.quiet());
		} while (ShadowToast.shownToastCount() > sends && System.currentTimeMillis() - start < 40000);
		assertEquals(sends, ShadowToast.shownToastCount());
		assertTrue(System.currentTimeMillis() - start >= 30000);
	}

	@Test
	public void bankCardOrderPaidByTheTestIsReportedAndMoneyRefreshed() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("page", 2))
				.setup().get();
		TextView money = (TextView) home.findViewById(R.id.ixdevel_num);
		assertTrue(Wait.until(() -> money.getText().toString().equals("500")));
		GridView grid = (GridView) home.findViewById(R.id.gv_view);
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		PayActionActivity pay = payScreen(shadowOf(home).getNextStartedActivity());
		// textView_pay1 is the 10 元 pick that the discount test also uses. At 10 草花币 per 元
		// (RecordsTest shows 1.5 元 as 15), that is 100, so the balance goes from 500 to 600.
		pay.findViewById(R.id.textView_pay1).performClick();
		DepositCardAvtivity debit = cardScreen(pay, "6222021234567894", DepositCardAvtivity.class);
		((EditText) debit.findViewById(R.id.et_owner)).setText("张三");
		((EditText) debit.findViewById(R.id.et_idcard)).setText("110101199001011234");
		((EditText) debit.findViewById(R.id.et_phone)).setText(PHONE);
		SendSmsActivity sms = smsScreen(debit);

		// The order is marked paid in the backend before the code is submitted, so the result the
		// app then asks for is already paid.
		assertTrue(backend.markPaid(lastOrder()));
		sms.findViewById(R.id.next_tv).performClick();
		assertTrue(Wait.until(() -> "支付成功，祝您游戏愉快!".equals(alert())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Wait.until(sms::isFinishing));

		home.findViewById(R.id.iv_refresh).performClick();
		assertTrue(Wait.until(() -> money.getText().toString().equals("600")));
	}

	/** The app polls an unpaid card order for 30 s, then closes its wait dialog with the server's word. */
	@Test
	public void bankCardOrderLeftUnpaidEndsAfterPolling() {
		CreditCardAvtivity credit = cardScreen(payScreen(payIntent()), "6225881234567898", CreditCardAvtivity.class);
		((EditText) credit.findViewById(R.id.et_validthru)).setText("1228");
		((EditText) credit.findViewById(R.id.et_cvv2)).setText("123");
		((EditText) credit.findViewById(R.id.et_phone)).setText(PHONE);
		SendSmsActivity sms = smsScreen(credit);

		sms.findViewById(R.id.next_tv).performClick();
		// The wait dialog is captured right after the submit, while it is still the latest dialog,
		// so its closing can be checked after the toast.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		assertTrue(Wait.until(() -> "支付处理中".equals(ShadowToast.getTextOfLatestToast()), 60));
		assertFalse(waiting.isShowing());
		assertEquals("1", backend.orderStatus(lastOrder()));
	}

	/** The latest dialog (the screen's wait) closes, with the given toast. */
	private static void waitEndsWith(String toast) {
		// Call this right after the click that opens the wait. The dialog is taken as the latest
		// one, so any later dialog would be checked instead.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(Wait.until(() -> !waiting.isShowing()));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Credit card replies that are no list (card info, order, code check): each wait ends with a message. */
	@Test
	public void creditCardRepliesThatAreNoListEndTheWait() {
		// An empty JSON list for the card lookup makes the first next end with the busy message.
		// The card screen stays open, which the retry below relies on.
		backend.answer("/Api/BankInfo.ashx", 200, "[]");
		CardBankActivity card = next(submit(payScreen(payIntent()), R.id.ll_yinhangka), CardBankActivity.class);
		((EditText) card.findViewById(R.id.edit)).setText("6225881234567898");
		card.findViewById(R.id.next).performClick();
		waitEndsWith("系统繁忙~");

		backend.answer("/Api/BankInfo.ashx", 200, null);
		card.findViewById(R.id.next).performClick();
		assertTrue(Wait.until(card::isFinishing));
		CreditCardAvtivity credit = next(card, CreditCardAvtivity.class);
		((EditText) credit.findViewById(R.id.et_validthru)).setText("1228");
		((EditText) credit.findViewById(R.id.et_cvv2)).setText("123");
		((EditText) credit.findViewById(R.id.et_phone)).setText(PHONE);
		// A plain-text body, not a JSON list, answers the credit order.
		backend.answer("/Api/CreditPay.ashx", 200, "系统维护中");
		credit.findViewById(R.id.next).performClick();
		waitEndsWith("系统繁忙~");

		backend.answer("/Api/CreditPay.ashx", 200, null);
		SendSmsActivity sms = smsScreen(credit);
		// The code check gets the same kind of plain-text reply, but it ends with 服务器繁忙~ rather
		// than the 系统繁忙~ of the two steps before.
		backend.answer("/Api/PaySuccess.ashx", 200, "系统维护中");
		sms.findViewById(R.id.next_tv).performClick();
		waitEndsWith("服务器繁忙~");
	}

	/** A debit card order whose reply is empty: the wait ends with a message. */
	@Test
	public void debitCardOrderReplyThatIsEmptyEndsTheWait() {
		DepositCardAvtivity debit = cardScreen(payScreen(payIntent()), "6222021234567894", DepositCardAvtivity.class);
		((EditText) debit.findViewById(R.id.et_owner)).setText("张三");
		((EditText) debit.findViewById(R.id.et_idcard)).setText("110101199001011234");
		((EditText) debit.findViewById(R.id.et_phone)).setText(PHONE);
		backend.answer("/Api/DebitPay.ashx", 200, "");
		debit.findViewById(R.id.next).performClick();
		waitEndsWith("系统繁忙~");
	}

	/** The discount lookup fails after 10 元 was picked: paying then shows why. */
	@Test
	public void discountLookupFailureIsTheMessageOnPay() {
		// With the backend stopped, the discount lookup cannot succeed, so its failure is the
		// first and only toast before pay.
		backend.stop();
		try {
			ActivityController<PayActionActivity> controller = Robolectric.buildActivity(PayActionActivity.class, payIntent()).create();
			PayActionActivity pay = controller.get();
			pay.findViewById(R.id.textView_pay1).performClick();
			controller.start().resume().visible();
			assertTrue(Wait.until(() -> ShadowToast.shownToastCount() == 1));
			String failure = ShadowToast.getTextOfLatestToast();
			// Pay is pressed without waiting, and it must raise exactly one more toast with the
			// same text as the lookup failure.
			pay.findViewById(R.id.pay_sumbit).performClick();
			assertEquals(2, ShadowToast.shownToastCount());
			assertEquals(failure, ShadowToast.getTextOfLatestToast());
		} finally {
			Session.backend();
		}
	}
}
