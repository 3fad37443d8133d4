/*
 * Stores one ActiveAndroid row per game download, keyed by the unique DownloadId, and converts
 * between rows and DownloadDetail. save merges a detail with a DownAppTask's progress to insert or
 * update the row and derives Status from the task's state. The query helpers fetch rows by game ID
 * or by finished status, and getDownloadDetail rebuilds a detail from a row. The static methods
 * that touch the table are synchronized on the class, so saves, deletes and queries run one at a
 * time.
 */
package com.ixdevel.games.download.modal;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.ixdevel.games.download.appdown.DownAppTask;

import java.util.List;

/**
 * 一个游戏的下载记录（每个DownloadId即游戏ID一行）。
 * Status：0 下载中/排队中，5 已暂停，4 未完成即停止，2 已下载完成。
 * 0和4的记录在打开游戏管理时重新加入下载。
 */
@Table(name = "DownloadRecord")
public class DownloadRecord extends Model {

	private static final int STATUS_DOWNLOADING = 0;
	private static final int STATUS_FINISHED = 2;
	private static final int STATUS_STOPPED = 4;
	private static final int STATUS_PAUSED = 5;

	/**
	 * Unique column; save looks the game up by it first, so save never writes a second row for the
	 * same game.
	 */
	@Column(name = "DownloadId", unique = true)
	public int DownloadId;
	@Column(name = "Status")
	public int Status;
	@Column(name = "Backpage")
	public String Backpage;
	@Column(name = "DownloadUrl")
	public String DownloadUrl;
	@Column(name = "HomeIcon")
	public String HomeIcon;
	@Column(name = "FileName")
	public String FileName;
	@Column(name = "Title")
	public String Title;
	@Column(name = "Summary")
	public String Summary;
	@Column(name = "Extension")
	public String Extension;
	/** 下载目录中的文件名：FileName.Extension */
	@Column(name = "SaveFileName")
	public String SaveFileName;
	@Column(name = "DownloadedSize")
	public long DownloadedSize;
	@Column(name = "FileSize")
	public long FileSize;

	public DownloadRecord() {
	}

	/**
	 * 按任务当前状态保存游戏detail的下载记录（没有则新建，已被要求退出的任务不再新建）
	 */
	public static synchronized void save(DownloadDetail detail, DownAppTask task) {
		// executeSingle returns the first match, or null when there is none.
		DownloadRecord record = new Select().from(DownloadRecord.class)
				.where("DownloadId = ?", detail.GameId).executeSingle();
		if (record == null) {
			// A task already told to exit does not create a new row, but an existing row is still
			// updated.
			if (task.getExit()) {
				return;
			}
			record = new DownloadRecord();
			record.DownloadId = detail.GameId;
		}
		record.Backpage = detail.Backpage;
		record.DownloadUrl = detail.DownloadUrl;
		record.HomeIcon = detail.HomeIcon;
		record.FileName = detail.FileName;
		record.Title = detail.Title;
		record.Summary = detail.Summary;
		record.Extension = detail.Extension;
		// Built from FileName and Extension; "game" and "apk" give "game.apk".
		record.SaveFileName = detail.FileName + "." + detail.Extension;
		record.DownloadedSize = task.downSize;
		record.FileSize = task.size;
		// A running task that is waiting is stored as paused. A task that is not running counts as
		// finished only when its progress reached 100, so one stopped at 99 is stored as 4.
		if (task.isRunning()) {
			record.Status = task.isWaiting() ? STATUS_PAUSED : STATUS_DOWNLOADING;
		} else {
			record.Status = task.downProgress >= 100 ? STATUS_FINISHED : STATUS_STOPPED;
		}
		record.save();
	}

	/**
	 * 删除游戏detail的下载记录
	 */
	public static synchronized void deleteOne(DownloadDetail detail) {
		// Reuses the per-game query and deletes every row with this ID.
		List<DownloadRecord> records = getDownloadSize(detail);
		for (DownloadRecord record : records) {
			record.delete();
		}
	}

	/**
	 * 已下载完成的记录
	 */
	public static synchronized List<DownloadRecord> getAllDownloaded() {
		return new Select().from(DownloadRecord.class)
				.where("Status = ?", STATUS_FINISHED).execute();
	}

	/**
	 * 由记录还原下载信息
	 */
	public static DownloadDetail getDownloadDetail(DownloadRecord record) {
		// Reads only the record's fields, so it takes no lock; a null Extension falls back to
		// "apk".
		return new DownloadDetail(record.DownloadId, record.Backpage, record.DownloadUrl, record.HomeIcon,
				record.FileName, record.Title, record.Summary, record.Extension != null ? record.Extension : "apk");
	}

	/**
	 * 游戏detail的下载记录（含文件大小FileSize）
	 */
	public static synchronized List<DownloadRecord> getDownloadSize(DownloadDetail detail) {
		return new Select().from(DownloadRecord.class)
				.where("DownloadId = ?", detail.GameId).execute();
	}
}
