/*
 * Decides what happens when the user asks to download a game, starting from the saved
 * DownloadRecord for that GameId. It may send the user to DownloadActivity, report the game as
 * installed, or go on to a network check. startDownload calls safeDownload, which calls download
 * at once on Wi-Fi, or on another network only after the user confirms a dialog. download skips
 * URLs already held by a ThreadPool task; otherwise it saves a record if none exists, queues a new
 * DownAppTask and broadcasts "add_action".
 */
package com.ixdevel.games.download.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.download.appdown.DownAppTask;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.pool.RunnableTask;
import com.ixdevel.games.pool.ThreadPool;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.my.DownloadActivity;

import java.io.File;
import java.util.List;

public class DownloadHelper {

	private Context mContext;

	public DownloadHelper(Context context) {
		this.mContext = context;
	}

	public void startDownload(DownloadDetail detail) {
		DownloadRecord rec = new Select().from(DownloadRecord.class).where("DownloadId = ?", detail.GameId).executeSingle();
		LogUtils.i("yizhao","record============="+"====>"+rec);
		if (rec != null) {
			// At status 2, if the game is not installed and FileName plus ".apk" is still in
			// MyTools.getDir(), the user is sent to DownloadActivity instead of downloading again.
			// Otherwise the old record is dropped.
			if (rec.Status == 2) {
				//判断应用是否已安装
				if(!MyTools.isAvilible(mContext, detail)){
					File file=new File(MyTools.getDir());
					File[] files=file.listFiles();
					// listFiles yields null when the path is not a readable directory, and then
					// the record is deleted and the download restarts.
					if(files!=null){
						for(int k=0;k<files.length;k++){
							if(files[k].isFile()&&files[k].getName().equals(detail.FileName+".apk")){
								Intent intent=new Intent();
								intent.setClass(mContext, DownloadActivity.class);
								// Needed because mContext need not be an Activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
								return ;
							}
						}
					}
					// Deleting first means download() finds no record and saves a fresh one.
					DownloadRecord.deleteOne(detail);
					safeDownload(detail);
				}else{
					Toast.makeText(mContext, "已安装该游戏，请在游戏管理中打开", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent();
					intent.setClass(mContext, DownloadActivity.class);
					intent.putExtra("open", 1);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			} else {
				safeDownload(detail);
			}
		} else{
			 safeDownload(detail);
		}
			
	}

	private void safeDownload(DownloadDetail detail) {
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			if (NetworkUtils.isWifiConnected(mContext)) {
				download(detail);
			} else {
				new AlertDialog.Builder(mContext)
						.setTitle(R.string.tip)
						.setMessage(R.string.no_wifi_download)
						.setPositiveButton(R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										download(detail);
									}
								}).setNegativeButton(R.string.no, null)
						.create().show();
			}
		} else {
			Toast.makeText(mContext, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	private synchronized void download(final DownloadDetail detail) {
		List<RunnableTask> tasks = ThreadPool.getInstance().getAllTasks();
		boolean queued = false;
		DownloadDetail appInfoBean = null;
		// Matches by DownloadUrl, not GameId. Every pool task must be a DownAppTask for this cast.
		for (int i = 0; i < tasks.size(); i++) {
			appInfoBean = ((DownAppTask) tasks.get(i)).getBean();
			if (!appInfoBean.DownloadUrl.equals(detail.DownloadUrl)) {
				continue;
			} else {
				queued = true;
				break;
			}
		}

		if (!queued) {
			DownAppTask downAppTask = new DownAppTask(mContext, null, null,
					detail, null, 0);
			DownloadRecord downloadRecord = new Select().from(
					DownloadRecord.class).where("DownloadId = ?", detail.GameId)
					.executeSingle();
			// An existing record is reused as it is, for example one whose status is not 2.
			if (downloadRecord == null)
				DownloadRecord.save(detail, downAppTask);
			ThreadPool.getInstance().addTask(downAppTask);
			mContext.sendBroadcast(new Intent("add_action"));
		} else {
			Toast.makeText(mContext, "正在下载...",Toast.LENGTH_SHORT).show();
		}
	}
}
