/*
 * Test helper that puts the app and BackendServer into a known state and logs in through the app's
 * own code. backend must run first in each test. It waits for the previous test's background work,
 * restores the server's data, and then resets the app's static fields, so the screens a test opens
 * see a fresh process. login drives UserHttpBiz.UserLogin and blocks, running the main looper,
 * until its callback arrives.
 */
package com.ixdevel.games;

import android.content.Context;

import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.TimerDelayClickUtil;
import com.ixdevel.games.utils.TimerDelayClickUtilTwo;
import com.ixdevel.games.views.common.AccountByPhoneActivity;
import com.ixdevel.games.views.common.AccountEmailActivity;
import com.ixdevel.games.views.common.AccountSafeByThreeWayActivity;
import com.ixdevel.games.views.common.ChangPhoneNumberActivity;
import com.ixdevel.games.views.common.ChangeEmailActivity;
import com.ixdevel.games.views.common.ChangePhoneActivity;
import com.ixdevel.games.views.common.FindPwdActivity;
import com.ixdevel.games.views.common.NeedTelephoneActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/** Test helper: a fresh backend stand-in, and a login made the way the app makes it (UserHttpBiz.UserLogin keeps the account in "config"). */
public final class Session {

	private Session() {
	}

	/**
	 * Starts the stand-in (once per JVM) with its data as shipped, and returns it. First lets the work the test
	 * before left running end (see Wait.previousTestEnded), and gives the app's statics that carry one test's
	 * state into the next the values a new process starts with, so each test starts as the app does.
	 */
	public static BackendServer backend() {
		BackendServer server = BackendServer.start();
		// Waiting comes before reset, so a late request from the previous test cannot alter the
		// data just restored.
		Wait.previousTestEnded();
		server.reset();
		newProcess();
		return server;
	}

	/** Logs in as the app does; true when the stand-in accepted the account. */
	public static boolean login(String user, String password) {
		Context context = RuntimeEnvironment.getApplication();
		// A one-element array lets the anonymous callback record its outcome. It stays null until
		// a callback runs.
		final String[] answer = new String[1];
		// The password is sent as CommUntil's MD5 code of the plain text, and the two empty
		// strings fill the remaining login arguments.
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
		// A login that got no reply within Wait.until's fifteen seconds leaves answer null and
		// counts as refused.
		return "ok".equals(answer[0]);
	}

	/**
	 * The game of an SDK start (GameInstance), the channel, the loading dialog and screen lists (AppControl)
	 * and the "wait N seconds" click limiters, as a new process has them.
	 */
	private static void newProcess() {
		GameInstance.AppID = 0;
		GameInstance.AppKey = null;
		GameInstance.AppSourceID = 0;
		GameInstance.AppUserID = 0;
		GameInstance.DeviceID = 0;
		GameInstance.appkey1 = null;
		AppControl.DeviceNo = null;
		AppControl.SourceID = 0;
		AppControl.AgentsID = 0;
		AppControl.myContext = null;
		// Private statics are reached through reflection. A renamed field makes getDeclaredField
		// throw, which ends the test with an AssertionError.
		try {
			set(AppControl.class.getDeclaredField("diaglDialog"), null);
			for (String list : new String[] {"list", "list_app"}) {
				((Collection<?>) get(AppControl.class.getDeclaredField(list))).clear();
			}
			((Map<?, ?>) get(TimerDelayClickUtilTwo.class.getDeclaredField("timerBeans"))).clear();
			Class<?>[] limited = {AccountByPhoneActivity.class, AccountEmailActivity.class, AccountSafeByThreeWayActivity.class,
					ChangeEmailActivity.class, ChangePhoneActivity.class, ChangPhoneNumberActivity.class, FindPwdActivity.class,
					NeedTelephoneActivity.class};
			// Each listed screen may keep its limiter in any static ClickBean field. Every such
			// field gets a new ClickBean, so no click wait carries over between tests.
			for (Class<?> screen : limited) {
				for (Field f : screen.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && f.getType() == TimerDelayClickUtil.ClickBean.class) {
						set(f, new TimerDelayClickUtil.ClickBean());
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Object get(Field f) throws IllegalAccessException {
		f.setAccessible(true);
		return f.get(null);
	}

	private static void set(Field f, Object value) throws IllegalAccessException {
		f.setAccessible(true);
		f.set(null, value);
	}
}
