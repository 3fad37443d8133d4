/*
 * Confirmation popup that deletes a downloaded or still-downloading package from DownloadActivity.
 * One constructor takes a finished DownloadDetail. The other takes a running RunnableTask, whose
 * DownAppTask bean supplies the detail, together with a Handler that updates the list. Both
 * inflate the same layout and wire its buttons. Confirm dismisses the popup and then runs
 * deletePackage, which stops the task if there is one, deletes the file and the download record,
 * and broadcasts the deletion.
 */
package com.ixdevel.games.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.download.appdown.DownAppTask;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.pool.RunnableTask;
import com.ixdevel.games.pool.ThreadPool;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.my.DownloadActivity;

/**
 * 游戏管理里删除安装包的确认弹窗。确认后删除安装包文件和下载记录（下载中的任务先停止并移出线程池），
 * 再发送delete_package_action广播通知各界面刷新下载状态。
 */
public class MyPop extends BasePopupWindow {

	private DownloadActivity activity;
	private DownloadDetail detail;
	private RunnableTask task;
	private Handler handler;

	/** 已下载完成的安装包 */
	public MyPop(DownloadActivity activity, DownloadDetail detail, View anchor) {
		super(anchor, LayoutInflater.from(activity).inflate(
				R.layout.ixdevel_widget_delete_pop, null), activity);
		this.activity = activity;
		this.detail = detail;
		initButtons();
	}

	/** 下载中的任务；删除后用handler的消息5移除该任务所在的行（消息obj为anchor） */
	public MyPop(DownloadActivity activity, RunnableTask task, View anchor, Handler handler) {
		super(anchor, LayoutInflater.from(activity).inflate(
				R.layout.ixdevel_widget_delete_pop, null), activity);
		this.activity = activity;
		this.task = task;
		// The cast requires every task passed to this constructor to be a DownAppTask.
		this.detail = ((DownAppTask) task).getBean();
		this.handler = handler;
		initButtons();
	}

	private void initButtons() {
		root.findViewById(R.id.widget_pop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.findViewById(R.id.widget_pop_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				deletePackage();
			}
		});
	}

	public void showPopupWindow() {
		hasClick = true;
		window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	private void deletePackage() {
		if (task != null) {
			// 停止下载：退出读写循环，暂停中的也放行，使其结束；排队中的不再启动
			DownAppTask downTask = (DownAppTask) task;
			downTask.exit();
			downTask.reStart();
			ThreadPool.getInstance().removeTask(task);
		}
		// Without a recorded Extension the file is taken to end in apk; for example, FileName game
		// gives game.apk under MyTools.getDir().
		String extension = detail.Extension != null ? detail.Extension : "apk";
		activity.delFile(MyTools.getDir() + detail.FileName + "." + extension);
		DownloadRecord.deleteOne(detail);
		// Only the downloading-task constructor sets handler, so deleting a finished package sends
		// no message 5.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = anchor;
			handler.sendMessage(msg);
		}
		activity.sendBroadcast(new Intent("delete_package_action"));
	}
}
