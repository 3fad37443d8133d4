/*
 * Reads the current time as text and this app's own version code and name from PackageManager. It
 * falls back to 0 or an empty string if the package lookup fails.
 */
package com.ixdevel.games.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间与版本信息
 */
public class Common {

	/**
	 * 当前时间，用于"最近更新"
	 */
	public static String getDate() {
		// Formats in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 本应用的版本号，取不到时为0
	 */
	public static int getVerCode(Context context) {
		try {
			// versionCode is the integer version, suited to numeric comparison.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 本应用的版本名，取不到时为空串
	 */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
