/*
 * Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx): no UnionPay payment service
 * is reachable here. startPayByJAR opens the plugin's screen (uppay.PayActivity, for result, as the
 * JAR plugin does) and that screen answers at once that the payment failed; nothing is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class UPPayAssistEx {

	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_FOUND = -1;

	/** The request code the plugin's result comes back with (onActivityResult). */
	static final int REQUEST_CODE = 10;

	private UPPayAssistEx() {
	}

	public static int startPayByJAR(Context context, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		if (!(context instanceof Activity) || payActivity == null) {
			return PLUGIN_NOT_FOUND;
		}
		Intent intent = new Intent(context, payActivity);
		intent.putExtra("paydata", orderInfo);
		intent.putExtra("mode", mode);
		((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		return PLUGIN_VALID;
	}
}
