/*
 * Stand-in for the Tenpay SDK (com.tenpay.android.service.TenpayServiceHelper): answers as a phone
 * without the Tenpay service. It is not installed and cannot be installed (the install is reported as
 * cancelled, once, on the main thread), and pay never starts a payment and never posts a result.
 */
package com.tenpay.android.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class TenpayServiceHelper {

	public TenpayServiceHelper(Context context) {
	}

	public void setLogEnabled(boolean enabled) {
	}

	public boolean isTenpayServiceInstalled(int minVersion) {
		return false;
	}

	/** No install dialog is shown; the listener hears the install was cancelled (its dialog is null). */
	public void installTenpayService(final DialogInterface.OnCancelListener cancelListener, String downloadDir) {
		if (cancelListener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cancelListener.onCancel(null);
			}
		});
	}

	public void pay(Map<String, String> payInfo, Handler handler, int what) {
	}
}
