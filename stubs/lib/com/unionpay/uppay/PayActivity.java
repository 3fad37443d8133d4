/*
 * Stand-in for the UnionPay payment plugin's screen (com.unionpay.uppay.PayActivity): there is no
 * UnionPay service to pay with, so it closes at once and reports the payment as failed
 * ("pay_result" = "fail"); it never reports "success".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		finish();
	}
}
