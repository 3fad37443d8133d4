/*
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): the device never registers with a
 * push service, so no message ever arrives.
 */
package com.umeng.message;

import android.content.Context;

public final class PushAgent {

	private static final PushAgent INSTANCE = new PushAgent();

	private PushAgent() {
	}

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppStart() {
	}

	public void enable() {
	}
}
