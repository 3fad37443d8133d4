/*
 * Stand-in for ActiveAndroid's util.Log (com.activeandroid): ActiveAndroid's logging is off unless
 * the app turns it on, which this app never does, so nothing is written.
 */
package com.activeandroid.util;

public final class Log {

	private Log() {
	}

	public static int i(String tag, String msg) {
		return 0;
	}
}
