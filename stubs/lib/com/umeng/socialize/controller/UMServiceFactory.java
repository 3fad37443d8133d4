/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.controller.UMServiceFactory): hands out a
 * UMSocialService that answers as a phone whose one WeChat user signs in. doOauthVerify starts
 * (onStart) and completes (onComplete, with the user's uid); getPlatformInfo then answers status 200
 * with the user's data (unionid, openid, nickName, headimgurl), and before a sign-in or after
 * deleteOauth status -101 ("not authorised"); deleteOauth ends the sign-in (status 200). Each answer
 * comes once, on the main thread, after the call has returned. The unionid is this stand-in's own
 * and belongs to no account of the backend stand-in.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public final class UMServiceFactory {

	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new WeChatUserService();
	}

	private static final class WeChatUserService implements UMSocialService {

		private static final int NOT_AUTHORISED = -101;
		private static final int OK = 200;
		private static final String UNIONID = "WXSTANDINUNIONID0001";
		private static final String OPENID = "WXSTANDINOPENID0001";

		private boolean authorised;

		@Override
		public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onStart(platform);
					authorised = true;
					Bundle value = new Bundle();
					value.putString("uid", UNIONID);
					value.putString("openid", OPENID);
					listener.onComplete(value, platform);
				}
			});
		}

		@Override
		public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onStart();
					if (!authorised) {
						listener.onComplete(NOT_AUTHORISED, null);
						return;
					}
					Map<String, Object> info = new HashMap<String, Object>();
					info.put("unionid", UNIONID);
					info.put("openid", OPENID);
					info.put("nickName", "微信用户");
					info.put("headimgurl", "http://wx.example/head/" + OPENID);
					listener.onComplete(OK, info);
				}
			});
		}

		@Override
		public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onStart();
					authorised = false;
					listener.onComplete(OK, null);
				}
			});
		}

		private static void post(Runnable r) {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
