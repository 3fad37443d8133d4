/*
 * Click handler for a download item. When MyControl.CheckUserLogin passes for the stored context,
 * it reveals the optional text view, logs the item's URL, title and game ID, and hands the
 * DownloadDetail to the DownloadHelper built once in the constructor.
 */
package com.ixdevel.games.views.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.games.controls.MyControl;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.util.DownloadHelper;

/**
 * 下载 条目点击事件
 *
 */
public class DownloadOnClikListenter implements View.OnClickListener {

	DownloadDetail detail_games;
	Context ct;
	DownloadHelper mDownloadHelper;
	TextView tv;

	public DownloadOnClikListenter(Context ct, DownloadDetail detail_games,
			TextView textView) {
		this.detail_games = detail_games;
		this.ct = ct;
		this.tv = textView;
		mDownloadHelper = new DownloadHelper(ct);
	}

	@Override
	public void onClick(View v) {
		if (MyControl.CheckUserLogin(ct)) {
			// The text view is optional: a null one is skipped, and only a GONE one is made
			// visible.
			if (tv != null) {
				if (tv.getVisibility() == View.GONE) {
					tv.setVisibility(View.VISIBLE);
				}
			}
			Log.i("Dragon", "下载地址===》" + detail_games.DownloadUrl);
			Log.i("Dragon", "下载游戏名===》" + detail_games.Title);
			Log.i("Dragon", "下载游戏ID===》" + detail_games.GameId);
			mDownloadHelper.startDownload(detail_games);
		}
	}

}
