/*
 * Holds app-wide static state and helpers: server address constants, a context captured at
 * startup, one shared loading dialog, and two activity registries used to close screens or the
 * whole process. Every member is static, so all callers share the same dialog and lists. A dialog
 * must be dismissed through LoadDialogDimiss before LoadDialogShow can display another.
 */
package com.ixdevel.games.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixdevel.games.utils.LoadConfig;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.dialogs.CHProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AppControl {

	public static String DeviceNo;
	public static long SourceID;
	public static long AgentsID;

	public static final String SdkBaseUrl = "http://192.168.0.32";
	public static final String AppBaseUrl = "http://switch.api.app.example";
	public static final String AppBaseUrl111 = "http://192.168.0.32:7182";
	public static final String BaseUrl2 = "http://switch.api.example/";
	public static final String ImgURL = "http://switch.api.app.example";
	public static final String FirstUrl = ImgURL + "/Api/IApp";
	public static final String updateUrl = ImgURL + "/API/Version.aspx";
	public static final String BaseUrl3 = "http://switch.api.app.example";
	public static final String ApiUrl2 = ImgURL + "/API/Android.ashx";
	public static final String ApiUrl6 = ApiUrl2 + "?act=GetVersion&";
	public static final String ApiUrl = ImgURL + "/Api";
	public static final String PayApiUrl = ImgURL + "/Api";

	public static final String AppBaseUrl123 = "http://192.168.0.32:7182";
	public static final String ApiUrl123 = AppBaseUrl123 + "/Api";
	public static final String zhengshi = "http://switch.api.example";
	public static final  String SDKApiUrl = "http://test.api.example/";
	public static final String ApiUrl3 = "http://switch.api.example/Api/";
	public static final String ApiUrlGonglue = "http://switch.api.example/SDK/";  

	public static final String ApiUrl4 = "http://switch.api.example/Api/";

	public static final String AppKey = "ABCD";



	public static final int ACTION_MOVE_GUAGUA = 1;
	public static final int IS_ACTIVITY_EXIST_GUAGUA = 2;
	public static final int ACTION_MOVE_GUAGUAS = 3;
	/**
	 * Set by AppInit and null until it has run.
	 */
	public static Context myContext;



	/**
	 * Must run before any code that reads myContext. The context is stored before the config load
	 * starts.
	 */
	public static void AppInit(Context c) {
		myContext = c;
		LoadConfig.Init();

	}

	/**
	 * Shows a one-button alert whose confirm button dismisses it and then finishes the given
	 * activity, so the screen closes only after the user acknowledges the message.
	 */
	public static void MsgBoxShowFinish(String title, String msg, final Activity content) {
		AlertDialog.Builder rBuilder = new AlertDialog.Builder(content);
		rBuilder.setTitle(title);
		rBuilder.setMessage(msg);
		rBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				content.finish();
			}
		});
		rBuilder.show();
	}

	/**
	 * Shows a one-button alert that only dismisses itself; the activity stays open.
	 */
	public static void MsgBoxShow(String title, String msg, final Activity content, final String fail) {

		AlertDialog.Builder rBuilder = new AlertDialog.Builder(content);
		rBuilder.setTitle(title);
		rBuilder.setMessage(msg);
		rBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		rBuilder.show();	
	}

	/**
	 * Shared loading dialog. A non-null value means one is already tracked, whether or not it was
	 * shown.
	 */
	private static CHProgressDialog diaglDialog = null;

	/**
	 * Does nothing while a dialog is tracked, so nested calls keep the first title. A null context
	 * skips showDialog, yet the instance is still kept and blocks later calls until
	 * LoadDialogDimiss runs.
	 */
	public static void LoadDialogShow(Context c, String title) {
		if (diaglDialog == null) {
			diaglDialog = new CHProgressDialog(c, "  " + title + "  ");
			if (c != null)
				diaglDialog.showDialog();
		}
	}

	/**
	 * Clearing the reference lets the next LoadDialogShow create a fresh dialog. Repeated calls do
	 * nothing once it is cleared.
	 */
	public static void LoadDialogDimiss() {
		if (diaglDialog != null) {
			diaglDialog.dismiss();
			diaglDialog = null;
		}
	}

	/** 存储所有启动的activity,可以退出该activity */
	private static ArrayList<Activity> list = new ArrayList<Activity>();

	/**
	 * 添加一个 activity
	 */
	public static void addActivity(Activity activity) {
		list.add(activity);
	}

	/**
	 * 退出所有已添加的activity
	 */
	public static void finishAllActivity() {
		// Asks every non-null registered activity to finish; the list itself is not emptied here.
		LogUtils.i("listlist", "list" + list.size());
		if (list.size() > 0) {
			for (Activity a : list) {
				if (a != null) {
					LogUtils.i("listlist", a.getPackageName());
					a.finish();
				}
			}
		}
	}

	/** 存储所有启动的activity,可以退出该activity */
	private static ArrayList<Activity> list_app = new ArrayList<Activity>();

	/**
	 * 添加一个 activity
	 */
	public static void addActivityApp(Activity activity) {
		list_app.add(activity);
	}

	/**
	 * 退出所有已添加的activity并结束进程
	 */
	public static void finishAllActivityApp() {

		if (list_app.size() > 0) {
			for (Activity a : list_app) {
				if (a != null) {
					a.finish();
				}
			}
		}
		// Terminates the VM right after the finish requests are queued.
		System.exit(0);
	}

	public static void Eixt(Activity v) {

		// The analytics agent is told about the kill first, because nothing runs after killProcess
		// on the app's own pid.
		MobclickAgent.onKillProcess(v);
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);

	}


}
