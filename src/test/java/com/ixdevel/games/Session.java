package com.ixdevel.games;

import android.content.Context;

import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.utils.CommUntil;

import org.robolectric.RuntimeEnvironment;

/** Test helper: a fresh backend stand-in, and a login made the way the app makes it (UserHttpBiz.UserLogin keeps the account in "config"). */
public final class Session {

	private Session() {
	}

	/** Starts the stand-in (once per JVM) with its data as shipped, and returns it. */
	public static BackendServer backend() {
		BackendServer server = BackendServer.start();
		server.reset();
		return server;
	}

	/** Logs in as the app does; true when the stand-in accepted the account. */
	public static boolean login(String user, String password) {
		Context context = RuntimeEnvironment.getApplication();
		final String[] answer = new String[1];
		UserHttpBiz.UserLogin(context, user, CommUntil.GetMD5Code(password), "", "", new DResponseCallBack<String>() {
			@Override
			public void Success(String result) {
				answer[0] = "ok";
			}

			@Override
			public void Fail(String errMsg) {
				answer[0] = "fail";
			}
		});
		Wait.until(() -> answer[0] != null);
		return "ok".equals(answer[0]);
	}
}
