/*
 * A network check that also shows a toast, and a UTF-8 URL decoder.
 */
package com.ixdevel.games.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixdevel.games.download.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 网络检查与URL解码
 */
public class CommonUntil {

	/**
	 * 没有网络时返回true（并提示），有网络时返回false
	 */
	public static boolean getNetUil(Context context) {
		// The result is inverted, so callers return early on true.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/**
	 * URL解码（UTF-8）
	 */
	public static String URLDecode(String str) throws UnsupportedEncodingException {
		// Throws on malformed escapes and turns '+' into a space.
		return URLDecoder.decode(str, "UTF-8");
	}
}
