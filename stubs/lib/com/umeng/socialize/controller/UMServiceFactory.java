/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.controller.UMServiceFactory): hands out a
 * UMSocialService that answers as a phone without WeChat: sign-in is cancelled, there is no account
 * data (status -101, "not authorised"), and signing out has nothing to remove (status 200). Each
 * answer comes once, on the main thread, after the call has returned.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public final class UMServiceFactory {

	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new NoAccountService();
	}

	private static final class NoAccountService implements UMSocialService {

		private static final int NOT_AUTHORISED = -101;
		private static final int OK = 200;

		@Override
		public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onCancel(platform);
				}
			});
		}

		@Override
		public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(NOT_AUTHORISED, null);
				}
			});
		}

		@Override
		public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(OK, null);
				}
			});
		}

		private static void post(Runnable r) {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
