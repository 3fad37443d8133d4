/*
 * Static helpers for hashing and encoding, timestamps, string trimming and parsing, a device
 * number, screen transitions and rounded bitmaps. Only GetDeviceNo keeps state: a random id saved
 * in its own preferences file.
 */
package com.ixdevel.games.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 通用工具：字符串截取、MD5、Base64、设备号、时间戳、页面切换动画、圆角图片
 */
public class CommUntil {

	private static final String DEVICE_PREFS = "device_info";

	/**
	 * 字符串的MD5值（32位小写十六进制），null按空串处理
	 */
	public static String GetMD5Code(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns the signed byte into 0 to 255, so negative bytes print
				// as two hex digits; 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 字符串转数值，空串或非数字时为0
	 */
	public static float strToDoubleValue(String str) {
		// Null, blank and unparsable input all return 0, so a real 0 cannot be told apart from bad
		// input. Surrounding spaces are trimmed first.
		if (str == null || str.trim().equals("")) {
			return 0;
		}
		try {
			return Float.parseFloat(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 超过len个字符时截取并加"..."，null返回空串
	 */
	public static String MySubString(String str, int len) {
		if (str == null) {
			return "";
		}
		if (str.length() > len) {
			// Example: len 5 on "abcdefg" gives "abcde...", so the result can be len + 3
			// characters long.
			return str.substring(0, len) + "...";
		}
		return str;
	}

	/**
	 * 截取前len个字符（不加省略号），null返回空串
	 */
	public static String MyNullSubString(String str, int len) {
		if (str == null) {
			return "";
		}
		if (str.length() > len) {
			return str.substring(0, len);
		}
		return str;
	}

	/**
	 * 设备号：ANDROID_ID，取不到时用首次生成并保存的随机号
	 */
	public static String GetDeviceNo(Context context) {
		String deviceNo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null or empty; in that case the saved fallback id is used.
		if (deviceNo != null && !deviceNo.equals("")) {
			return deviceNo;
		}
		SharedPreferences sp = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
		deviceNo = sp.getString("DeviceNo", "");
		// Generated once as a UUID without hyphens (32 hex characters). It is committed
		// synchronously, so later calls return the same value.
		if (deviceNo.equals("")) {
			deviceNo = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("DeviceNo", deviceNo).commit();
		}
		return deviceNo;
	}

	/**
	 * 请求时间戳 yyyyMMddHHmmss
	 */
	public static String Time() {
		// Gives fourteen digits in the device's default time zone. A new formatter per call avoids
		// sharing a SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * 字符串的Base64编码（UTF-8，不换行）
	 */
	public static String EnBase64(String str) {
		if (str == null) {
			str = "";
		}
		try {
			// NO_WRAP keeps the result on one line with no trailing newline.
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 进入新页面的切换动画
	 */
	public static void setInActivity(Context context) {
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * 退出页面的切换动画（只设动画，不关闭页面）
	 */
	public static void setOutActivity(Context context) {
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	/**
	 * 圆角图片
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		// Draws a rounded rectangle, then the source with SRC_IN, so only source pixels inside the
		// rectangle remain and the corners become transparent. The input bitmap is not modified.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// Under SRC_IN only this colour's alpha matters; its RGB never shows.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
