/*
 * Works like the credit-card form but collects holder name, ID card number and phone, and also
 * reads keyValue from the intent. Fields are validated in order with one toast for the first
 * failure, then a network check runs. PayHttpBiz.YiBaoDebitPay is called behind a loading dialog.
 * Here Success receives JSON, and the order number must be parsed out of it before SendSmsActivity
 * opens and this screen finishes.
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

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 储蓄卡（易宝）支付：填写持卡人姓名、身份证号和银行预留手机号后下单，
 * 成功后进入 SendSmsActivity（type "1"，订单号放在 "OrderNo"）输入短信验证码。
 */
public class DepositCardAvtivity extends Activity {
	private TextView ch_my_title_name, tv_bankinfo, tv_money;
	private EditText et_owner, et_idcard, et_phone;
	private Button next;
	private String bankinfo, cardno, username, keyValue, userID;
	/**
	 * money and trueMoney default to 0 when the extras are missing. trueMoney is the amount shown,
	 * and both are sent with the order.
	 */
	private float money, trueMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppControl.addActivityApp(this);
		setContentView(R.layout.ixdevel_bankcard_deposit);
		PushAgent.getInstance(this).onAppStart();
		initGetIntent();
		// initGetIntent must run before inItView, because inItView writes bankinfo and trueMoney
		// into the views.
		inItView();
	}

	public void initGetIntent() {
		bankinfo = getIntent().getStringExtra("bankinfo");
		cardno = getIntent().getStringExtra("cardno");
		money = getIntent().getFloatExtra("money", 0);
		trueMoney = getIntent().getFloatExtra("trueMoney", 0);
		username = getIntent().getStringExtra("username");
		keyValue = getIntent().getStringExtra("keyValue");
		userID = getIntent().getStringExtra("userID");
	}

	private void inItView() {
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("储蓄卡支付");
		tv_bankinfo = (TextView) findViewById(R.id.tv_bankinfo);
		tv_bankinfo.setText(bankinfo);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText("应付金额：￥" + trueMoney);
		et_owner = (EditText) findViewById(R.id.et_owner);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_phone = (EditText) findViewById(R.id.et_phone);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String owner = et_owner.getText().toString().trim();
				final String idcard = et_idcard.getText().toString().trim();
				final String phone = et_phone.getText().toString().trim();
				// Each field is checked for emptiness before its format, and only the first
				// failure is reported. The network check runs last, so no request starts while
				// offline.
				if (ValidateUtilImpl.isEmpty(owner)) {
					Toast.makeText(DepositCardAvtivity.this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
				} else if (!ValidateUtilImpl.matchChineseName(owner)) {
					Toast.makeText(DepositCardAvtivity.this, "持卡人姓名不正确", Toast.LENGTH_SHORT).show();
				} else if (ValidateUtilImpl.isEmpty(idcard)) {
					Toast.makeText(DepositCardAvtivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
				} else if (!ValidateUtilImpl.matchIdCard(idcard)) {
					Toast.makeText(DepositCardAvtivity.this, "身份证号不正确", Toast.LENGTH_SHORT).show();
				} else if (ValidateUtilImpl.isEmpty(phone)) {
					Toast.makeText(DepositCardAvtivity.this, "请输入银行预留手机号", Toast.LENGTH_SHORT).show();
				} else if (!ValidateUtilImpl.matchMobilePhone(phone)) {
					Toast.makeText(DepositCardAvtivity.this, "手机号码不正确!", Toast.LENGTH_SHORT).show();
				} else if (!NetworkUtils.isNetworkAvailable(DepositCardAvtivity.this)) {
					Toast.makeText(DepositCardAvtivity.this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
				} else {
					AppControl.LoadDialogShow(DepositCardAvtivity.this, "正在提交支付...");
					PayHttpBiz.YiBaoDebitPay(DepositCardAvtivity.this, money, trueMoney, username, keyValue, userID,
							cardno, userID, phone, idcard, owner, new DResponseCallBack<String>() {
								@Override
								public void Success(String Result) {
									AppControl.LoadDialogDimiss();
									LogUtils.i("易宝", "储蓄卡下单===" + Result);
									try {
										// 返回 [{"Status":"2","Result":[{"OrderNo":..}]}]
										String orderNo = new JSONArray(Result).getJSONObject(0).getJSONArray("Result")
												.getJSONObject(0).getString("OrderNo");
										Intent intent = new Intent(DepositCardAvtivity.this, SendSmsActivity.class);
										intent.putExtra("type", "1");
										intent.putExtra("OrderNo", orderNo);
										intent.putExtra("inputPhone", phone);
										startActivity(intent);
										// Finishing here means going back from the SMS screen
										// skips this form.
										finish();
									} catch (JSONException e) {
										Toast.makeText(DepositCardAvtivity.this, "返回解析异常，请联系客服确认充值结果", Toast.LENGTH_LONG).show();
									}
								}

								@Override
								public void Fail(String ErrMsg) {
									AppControl.LoadDialogDimiss();
									// An error message of exactly "0" is replaced by a generic
									// busy message; any other text is shown as given.
									Toast.makeText(DepositCardAvtivity.this, "0".equals(ErrMsg) ? "系统繁忙~" : ErrMsg,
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
