/*
 * Static state describing the host game, shared across the whole process. CH_SDKInit fills
 * DeviceID from the local database.
 */
package com.ixdevel.games.model;

import android.app.Activity;

import com.ixdevel.games.utils.DBUtilImpl;

/**
 * 当前游戏（SDK接入方）的信息。由SDK启动时从Intent参数设置，应用自身启动时保持默认值。
 */
public class GameInstance {

	public static int AppID; // 游戏id
	public static String AppKey; // 游戏签名密钥
	public static int AppSourceID; // 渠道id
	public static int AppUserID; // 用户id
	public static long DeviceID; // 本机设备id
	public static String appkey1; // 备用签名密钥

	/**
	 * 初始化本机设备id：取本地数据库中保存的，没有时生成一个并保存
	 */
	public static void CH_SDKInit(Activity activity) {
		DBUtilImpl db = new DBUtilImpl(activity);
		long deviceId = db.findDeviceId();
		// A stored id of zero or less counts as missing. The current millisecond time becomes the
		// new id and is saved, so later starts reuse it.
		if (deviceId <= 0) {
			deviceId = System.currentTimeMillis();
			db.inertDeviceId(deviceId);
		}
		DeviceID = deviceId;
	}
}
