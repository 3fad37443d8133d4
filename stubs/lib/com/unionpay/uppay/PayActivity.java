/*
 * Stand-in for the UnionPay payment plugin's screen (com.unionpay.uppay.PayActivity): nothing starts
 * it (see UPPayAssistEx); if started, it closes at once without a result.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
