/*
 * Reads card and amount details from the starting intent, then shows the bank info and the amount
 * to pay. On Next it validates expiry, CVV2 and phone in a fixed order, with one toast for the
 * first failure. When everything passes, including the network check, it shows a loading dialog
 * and calls PayHttpBiz.YiBaoCreditPay. Both callback branches close that dialog; Success opens
 * SendSmsActivity and finishes, while Fail shows the error.
 */
package com.ixdevel.games.views.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.PayHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.ValidateUtilImpl;
import com.umeng.message.PushAgent;

/**
 * 信用卡（易宝）支付：填写有效期、卡背面三位数字和银行预留手机号后下单，
 * 成功后进入 SendSmsActivity（type "0"，订单号放在 "order"）输入短信验证码。
 */
public class CreditCardAvtivity extends Activity {
	private TextView ch_my_title_name, tv_bankinfo, tv_money;
	private EditText et_validthru, et_cvv2, et_phone;
	private Button next;
	private String bankinfo, cardno, username, userID;
	/**
	 * money and trueMoney default to 0 when the extras are missing. trueMoney is shown as the
	 * amount to pay, and both are sent with the order.
	 */
	private float money, trueMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppControl.addActivityApp(this);
		setContentView(R.layout.ixdevel_bankcard_credit);
		PushAgent.getInstance(this).onAppStart();
		// initGetIntent must run before inItView, because inItView writes bankinfo and trueMoney
		// into the views.
		initGetIntent();
		inItView();
	}

	public void initGetIntent() {
		bankinfo = getIntent().getStringExtra("bankinfo");
		cardno = getIntent().getStringExtra("cardno");
		money = getIntent().getFloatExtra("money", 0);
		trueMoney = getIntent().getFloatExtra("trueMoney", 0);
		username = getIntent().getStringExtra("username");
		userID = getIntent().getStringExtra("userID");
	}

	private void inItView() {
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("信用卡支付");
		tv_bankinfo = (TextView) findViewById(R.id.tv_bankinfo);
		tv_bankinfo.setText(bankinfo);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText("应付金额：￥" + trueMoney);
		et_validthru = (EditText) findViewById(R.id.et_validthru);
		et_cvv2 = (EditText) findViewById(R.id.et_cvv2);
		et_phone = (EditText) findViewById(R.id.et_phone);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String validthru = et_validthru.getText().toString().trim();
				String cvv2 = et_cvv2.getText().toString().trim();
				final String phone = et_phone.getText().toString().trim();
				// Each field is checked for emptiness before its format, so an empty field gets
				// the please-enter message rather than the format error. Only the first failing
				// check is reported.
				if (ValidateUtilImpl.isEmpty(validthru)) {
					Toast.makeText(CreditCardAvtivity.this, "请输入信用卡有效期", Toast.LENGTH_SHORT).show();
				} else if (!ValidateUtilImpl.matchValidateCardTime(validthru)) {
					Toast.makeText(CreditCardAvtivity.this, "有效期不正确，请按月年四位数字填写", Toast.LENGTH_SHORT).show();
				} else if (ValidateUtilImpl.isEmpty(cvv2)) {
					Toast.makeText(CreditCardAvtivity.this, "请输入卡背面三位数字", Toast.LENGTH_SHORT).show();
				} else if (!ValidateUtilImpl.matchCheckCode(cvv2)) {
					Toast.makeText(CreditCardAvtivity.this, "卡背面三位数字不正确", Toast.LENGTH_SHORT).show();
				} else if (ValidateUtilImpl.isEmpty(phone)) {
					Toast.makeText(CreditCardAvtivity.this, "请输入银行预留手机号", Toast.LENGTH_SHORT).show();
				} else if (!ValidateUtilImpl.matchMobilePhone(phone)) {
					Toast.makeText(CreditCardAvtivity.this, "手机号码不正确!", Toast.LENGTH_SHORT).show();
				} else if (!NetworkUtils.isNetworkAvailable(CreditCardAvtivity.this)) {
					Toast.makeText(CreditCardAvtivity.this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
				} else {
					AppControl.LoadDialogShow(CreditCardAvtivity.this, "正在提交支付...");
					PayHttpBiz.YiBaoCreditPay(CreditCardAvtivity.this, money, trueMoney, username, userID, cardno,
							cvv2, userID, phone, validthru, new DResponseCallBack<String>() {
								@Override
								public void Success(String Result) {
									// 成功时 Result 即订单号
									AppControl.LoadDialogDimiss();
									LogUtils.i("易宝", "信用卡下单===" + Result);
									Intent intent = new Intent(CreditCardAvtivity.this, SendSmsActivity.class);
									intent.putExtra("type", "0");
									intent.putExtra("order", Result);
									intent.putExtra("inputPhone", phone);
									startActivity(intent);
									// Finishing here means going back from the SMS screen skips
									// this form.
									finish();
								}

								@Override
								public void Fail(String ErrMsg) {
									AppControl.LoadDialogDimiss();
									// An error message of exactly "0" is replaced by a generic
									// busy message; any other text is shown as given.
									Toast.makeText(CreditCardAvtivity.this, "0".equals(ErrMsg) ? "系统繁忙~" : ErrMsg,
											Toast.LENGTH_LONG).show();
								}
							});
				}
			}
		});
	}

	public void retrun_onclic(View v) {
		finish();
	}
}
