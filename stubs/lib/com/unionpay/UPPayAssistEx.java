/*
 * Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx): answers as a phone without
 * the plugin. startPayByJAR starts nothing and returns -1 ("plugin not found"), so no payment screen
 * opens and no payment result ever comes back.
 */
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {

	public static final int PLUGIN_NOT_FOUND = -1;

	private UPPayAssistEx() {
	}

	public static int startPayByJAR(Context context, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		return PLUGIN_NOT_FOUND;
	}
}
