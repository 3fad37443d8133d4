/*
 * Builds the random string, second-based timestamp and MD5 signature that a WeChat Pay client call
 * needs.
 */
package com.ixdevel.games.utils;

import org.apache.http.NameValuePair;

import java.util.List;
import java.util.Random;

/**
 * 微信支付调起参数：随机串、时间戳、签名
 */
public class WeiXinUtil {

	/** 商户平台的API密钥 */
	private static final String WX_API_KEY = "WX_API_KEY_PLACEHOLDER";

	public static String genWxNonceStr() {
		Random random = new Random();
		// Hashing a number below 10000 together with nanoTime gives a 32-character hex string.
		return CommUntil.GetMD5Code(String.valueOf(random.nextInt(10000)) + System.nanoTime());
	}

	/**
	 * 秒级时间戳
	 */
	public static long genWxTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 签名：参数按给定顺序（已按参数名排序）拼成 k=v&...&key=API密钥，取MD5并转大写
	 */
	public static String genWxAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair param : params) {
			sb.append(param.getName()).append('=').append(param.getValue()).append('&');
		}
		sb.append("key=").append(WX_API_KEY);
		// Params are not sorted here, so the caller must pass them in parameter-name order.
		return CommUntil.GetMD5Code(sb.toString()).toUpperCase();
	}
}
