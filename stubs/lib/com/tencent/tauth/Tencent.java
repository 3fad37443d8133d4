/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth.Tencent): answers as a phone whose one QQ user
 * signs in. No session is kept between calls; login asks that user and succeeds: IUiListener.onComplete
 * gets, once, on the main thread, after login has returned, the JSON of the sign-in (ret, openid,
 * access_token, expires_in, nickname, figureurl_qq_1). The openid is this stand-in's own and belongs to
 * no account of the backend stand-in. No activity result ever belongs to a QQ login.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private static final String OPENID = "QQSTANDINOPENID0001";

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	/** Returns 0: the sign-in was started; its answer follows on the main thread. */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
			answer.put("openid", OPENID);
			answer.put("access_token", "QQSTANDINTOKEN0001");
			answer.put("expires_in", 7776000);
			answer.put("nickname", "QQ用户");
			answer.put("figureurl_qq_1", "http://qq.example/figure/" + OPENID + "/40");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
		return 0;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void logout(Context context) {
	}
}
