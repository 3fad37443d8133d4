/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UmengBaseIntentService): the base of a service
 * that receives push messages. Every intent it is started with is passed to onMessage; as nothing
 * registers for push, the stand-in itself never starts it.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			onMessage(this, intent);
		}
	}

	/** Called on the service's worker thread for each message; the message JSON is the "body" extra. */
	protected void onMessage(Context context, Intent intent) {
	}
}
