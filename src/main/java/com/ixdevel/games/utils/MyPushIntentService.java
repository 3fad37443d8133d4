/*
 * Push-message receiver for the Umeng SDK. onMessage first hands the intent to the base class. It
 * then parses the "body" extra as JSON into a UMessage, used here only to log the raw message and
 * its custom field. Parsing errors, including a missing body, are caught and logged rather than
 * thrown.
 */
package com.ixdevel.games.utils;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

	private static final String TAG = MyPushIntentService.class.getName();

	@Override
	protected void onMessage(Context context, Intent intent) {
		LogUtils.d("onMessage", "onMessageonMessageonMessageonMessageonMessageonMessageonMessageonMessage");
		super.onMessage(context, intent);
		try {
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			LogUtils.d(TAG, "-----------------------------");
			LogUtils.i("Dragon", "message=----------------------------------");
			LogUtils.d("Dragon", "message=" + message);
			LogUtils.d("Dragon", "custom=" + msg.custom);
			LogUtils.d(TAG, "message=----------------------------------");
			LogUtils.d(TAG, "-----------------------------");
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
		}
	}
}
