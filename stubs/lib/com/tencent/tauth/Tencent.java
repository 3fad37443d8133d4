/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth.Tencent): answers as a phone without QQ. There
 * is never a session; login is cancelled (IUiListener.onCancel, once, on the main thread, after
 * login has returned); no activity result ever belongs to a QQ login.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	/** Returns -1: no QQ login screen was started. */
	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
		return -1;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void logout(Context context) {
	}
}
