/*
 * Gift-aware variant of the download button handler. After the login check it branches on the
 * button text: it installs the saved APK, sends message 1 or 2 to the supplied Handler for the two
 * gift states, opens DownloadActivity while downloading, or else marks the button as downloading
 * and starts the download. Whatever owns the Handler decides what the messages do.
 */
package com.ixdevel.games.views.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.MyControl;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.util.DownloadHelper;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.my.DownloadActivity;

import java.io.File;

/**
 * 下载 条目点击事件
 * 
 */
public class DownloadOnClikListenter3 implements View.OnClickListener {
	DownloadDetail detail_games;

	Context ct;
	DownloadHelper mDownloadHelper;

	Button img;
	Handler hd;
	TextView tv;

	public DownloadOnClikListenter3(Context ct, DownloadDetail detail_games,
			TextView textView, Handler hd, Button img) {
		this.detail_games = detail_games;
		this.ct = ct;
		this.tv = textView;
		this.img = img;
		this.hd = hd;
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

			if (img.getText().equals("安装游戏后领取")) {
				// 检测APK文件是否存在
				String savePath = MyTools.getDir() + detail_games.FileName
						+ ".apk";
				if (isFileExist(savePath)) {
					Uri uri = Uri.fromFile(new File(savePath));
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					ct.startActivity(installIntent);
				}
			} else if (img.getText().equals("已领完")) {
				// Message 1 is sent for the already-claimed label and message 2 for the claim
				// label; the Handler must be non-null for these branches to run.
				hd.sendEmptyMessage(1);
			} else if (img.getText().equals("下载中")) {
				// 进入到下载页面
				Intent intent = new Intent();
				intent.setClass(ct, DownloadActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ct.startActivity(intent);

			} else if (img.getText().equals("领取礼包")) {
				/** 通知领取礼包 */
				hd.sendEmptyMessage(2);
			} else {
				/** 下载 */
				img.setText("下载中");
				img.setBackgroundResource(R.color.yellow2);
				mDownloadHelper.startDownload(detail_games);
			}

		}
	}

	public static boolean isFileExist(String path) {
		File f = new File(path);
		if (f.isFile()) {
			return f.exists();

		}
		return f.exists();
	}
}
