/*
 * Finds installed companion apps that share the user ID "android.share" and launches each one's
 * MainActivity for a result. findPlugins builds the PluginBean list that attachPlugin consumes,
 * filling in only the label and package name.
 */
package com.ixdevel.games.controls;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixdevel.games.model.PluginBean;

import java.util.ArrayList;
import java.util.List;

public class PluginControl {

	/**
	 * 检索已安装到系统中、sharedUserId 为 android.share 的插件（本应用除外）
	 * 
	 * @return 找到的插件
	 */
	public static List<PluginBean> findPlugins(Context context) {
		List<PluginBean> plugins = new ArrayList<PluginBean>();

		PackageManager pm = context.getPackageManager();

		// GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data
		// directories.
		List<PackageInfo> pkgs = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		for (PackageInfo pkg : pkgs) {
			String packageName = pkg.packageName;
			String shareUserId = pkg.sharedUserId;
			// The host package is excluded by name, so it is not returned as its own plugin.
			if ("android.share".equals(shareUserId) && !"com.ixdevel.games.app".equals(packageName)) {
				String processName = pkg.applicationInfo.processName;
				String label = pm.getApplicationLabel(pkg.applicationInfo).toString();
				PluginBean plug = new PluginBean();
				plug.label = label;
				plug.pakageName = packageName;
				Log.i("cm", "label===1--->" + label);
				Log.i("cm", "pakageName===1--->" + packageName);
				plugins.add(plug);
			}
		}
		Log.i("Dragon", "plugins--->"+plugins.size());
		return plugins;
	}

	/** 打开插件并让插件和activity绑定 */
	public static void attachPlugin(List<PluginBean> plugins, Activity activity, String data, String activityName, int requestCode) {
		Log.i("cm", "plug.size()"+""+plugins.size());
		for (PluginBean plugin : plugins) {
			try {
				// The created context is discarded; a missing package is only logged, and the
				// launch below still goes ahead.
				activity.createPackageContext(plugin.pakageName, Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Intent it = new Intent();
			it.putExtra("ServerProtocol", "1");
			// The target is an activity named MainActivity inside the plugin's own package; for
			// example, package a.b yields a.b.MainActivity.
			it.setComponent(new ComponentName(plugin.pakageName, plugin.pakageName+".MainActivity"));
			Log.i("cm", "pakageName---3>" + plugin.pakageName);
			Log.i("cm", "pakageName---44444>" + it);
			// Every plugin is started with the same requestCode, so the result handler cannot tell
			// them apart by code alone.
			activity.startActivityForResult(it, requestCode);
		}
	}
}
