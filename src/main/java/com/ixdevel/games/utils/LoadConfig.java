/*
 * Loads SourceID and AgentsID from a raw properties resource into AppControl, then sets DeviceNo
 * from CommUntil.GetDeviceNo. It does nothing if myContext is still null.
 */
package com.ixdevel.games.utils;

import android.content.Context;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取随应用发布的渠道配置（res/raw/config.properties），设置 AppControl.SourceID、AgentsID 和 DeviceNo。
 * 需在 AppControl.AppInit 设置 myContext 之后调用。
 */
public class LoadConfig {

	public static void Init() {
		Context context = AppControl.myContext;
		if (context == null) {
			LogUtils.e("LoadConfig", "AppControl.myContext未设置，无法读取配置");
			return;
		}
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(R.raw.config);
			props.load(in);
			// A missing key becomes 0. A non-numeric value throws and is logged; if SourceID fails
			// this way, AgentsID is left unset.
			AppControl.SourceID = Long.parseLong(props.getProperty("SourceID", "0").trim());
			AppControl.AgentsID = Long.parseLong(props.getProperty("AgentsID", "0").trim());
		} catch (Exception e) {
			LogUtils.e("LoadConfig", "读取配置失败：" + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		// Runs even when reading the file failed, so DeviceNo is always set once myContext exists.
		AppControl.DeviceNo = CommUntil.GetDeviceNo(context);
		LogUtils.i("LoadConfig", "SourceID=" + AppControl.SourceID + " AgentsID=" + AppControl.AgentsID + " DeviceNo=" + AppControl.DeviceNo);
	}
}
