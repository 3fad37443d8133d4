/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UmengRegistrar): the device has no push
 * registration, so its id is empty.
 */
package com.umeng.message;

import android.content.Context;

public final class UmengRegistrar {

	private UmengRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}
}
