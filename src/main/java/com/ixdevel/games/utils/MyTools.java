/*
 * Path and install checks for downloaded games. isAvilible and isDownLoad accept a null detail and
 * return false.
 */
package com.ixdevel.games.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ixdevel.games.download.modal.DownloadDetail;

import java.io.File;

/**
 * 下载目录与安装/下载状态检查
 */
public class MyTools {

	/**
	 * 游戏安装包的下载目录（以"/"结尾）
	 */
	public static String getDir() {
		// Built from the public external storage root, so reading or writing here needs storage
		// permission.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ixdevel/download/";
	}

	/**
	 * 游戏（包名detail.Backpage）是否已安装
	 */
	public static boolean isAvilible(Context context, DownloadDetail detail) {
		return detail != null && isAvilible2(context, detail.Backpage);
	}

	/**
	 * 包名为packageName的应用是否已安装
	 */
	public static boolean isAvilible2(Context context, String packageName) {
		if (packageName == null || packageName.equals("")) {
			return false;
		}
		try {
			// NameNotFoundException is the not-installed case; flags 0 fetch only basic package
			// info.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 游戏安装包是否已下载到下载目录
	 */
	public static boolean isDownLoad(Context context, DownloadDetail detail) {
		// Only checks that FileName plus .apk exists, so a partly written file at that path also
		// counts as downloaded.
		return detail != null && new File(getDir() + detail.FileName + ".apk").exists();
	}
}
