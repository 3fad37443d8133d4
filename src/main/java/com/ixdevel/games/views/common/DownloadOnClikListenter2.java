/*
 * Click handler for a game's action button that uses the button's text as its state. After the
 * login check it reveals the optional text view, then picks one action by that text: install the
 * saved APK, launch the game's package, open DownloadActivity, or start a new download. Starting a
 * download also relabels the button as downloading, so a second click opens DownloadActivity
 * instead of downloading again.
 */
package com.ixdevel.games.views.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.MyControl;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.util.DownloadHelper;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.my.DownloadActivity;

import java.io.File;

/**
 * 下载 条目点击事件
 * 
 */
public class DownloadOnClikListenter2 implements View.OnClickListener {
	DownloadDetail detail_games;

	Context ct;
	DownloadHelper mDownloadHelper;

	Button img;
	TextView tv;
	int CODE;

	public DownloadOnClikListenter2(Context ct, DownloadDetail detail_games,
			TextView textView, int CODE, Button img) {
		this.detail_games = detail_games;
		this.ct = ct;
		this.tv = textView;
		this.img = img;
		this.CODE = CODE;
		mDownloadHelper = new DownloadHelper(ct);
	}

	@Override
	public void onClick(View v) {
		if (MyControl.CheckUserLogin(ct)) {
			if (this.tv != null) {
				if (tv.getVisibility() == View.GONE) {
					tv.setVisibility(View.VISIBLE);
				}
			}

			LogUtils.d("test", "CODE===>" + CODE);

			if (img.getText().equals("安装")) {
				// 检测APK文件是否存在
				String savePath = MyTools.getDir() + detail_games.FileName
						+ ".apk";
				if (isFileExist(savePath)) {
					Uri uri = Uri.fromFile(new File(savePath));
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					// FLAG_ACTIVITY_NEW_TASK lets the install screen start from a context that may
					// not be an Activity.
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					ct.startActivity(installIntent);
				}
			} else if (img.getText().equals("打开")) {
				try {
					// 打开游戏
					PackageManager pm = ct.getPackageManager();

					Intent resolveIntent = new Intent();
					// The launch intent comes from the package name stored in Backpage; any
					// exception while starting it is caught and only logged.
					Intent di = pm
							.getLaunchIntentForPackage(detail_games.Backpage);

					ct.startActivity(di);
				} catch (Exception e) {

					LogUtils.d("message", "打开失败");

					e.printStackTrace();
				}
			} else if (img.getText().equals("下载中")) {
				// 进入到下载页面
				Intent intent = new Intent();
				intent.setClass(ct, DownloadActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ct.startActivity(intent);

			} else {
				// Relabelling before the download starts sends the next click to the downloading
				// branch, so it does not start the same download twice.
				img.setText("下载中");
				img.setBackgroundResource(R.color.yellow2);
				mDownloadHelper.startDownload(detail_games);
			}

		}
	}

	/**
	 * Returns true for any existing path, whether it is a file or a directory.
	 */
	public static boolean isFileExist(String path) {
		File f = new File(path);
		if (f.isFile()) {
			return f.exists();

		}
		return f.exists();
	}
}
