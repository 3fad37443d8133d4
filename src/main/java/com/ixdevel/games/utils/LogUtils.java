/*
 * Logging wrappers that print only when BuildConfig.DEBUG is true. String.valueOf turns a null
 * message into the text "null" instead of failing.
 */
package com.ixdevel.games.utils;

import android.util.Log;

import com.ixdevel.games.apps.BuildConfig;

/**
 * 日志工具：只在调试版输出日志
 */
public class LogUtils {

	private static final boolean isDebug = BuildConfig.DEBUG;

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
