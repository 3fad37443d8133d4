/*
 * Holds one game's download metadata as an ActiveAndroid table row, with one column per public
 * field. GameId is marked unique, so each game has at most one row. DownloadHelper reads GameId,
 * FileName and DownloadUrl to look up records, find a saved apk and spot tasks that are already
 * queued.
 */
package com.ixdevel.games.download.modal;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.ixdevel.games.utils.LogUtils;

import java.io.Serializable;

public class DownloadDetail extends Model implements Serializable {
	private static final long serialVersionUID = 1L;
	@Column(name = "Backpage")
	public String Backpage;
	@Column(name = "DownloadUrl")
	public String DownloadUrl;
	@Column(name = "GameId",unique = true)
	public int GameId;
	@Column(name = "FileName")
	public String FileName;
	@Column(name = "HomeIcon")
	public String HomeIcon;
	@Column(name = "Title")
	public String Title;
	@Column(name = "Extension")
	public String Extension;
	@Column(name = "Summary")
	public String Summary;
	
	/**
	 * Logs six of the arguments before assigning them. The icon argument comes before the file
	 * name here, which is the reverse of the seven-argument constructor.
	 */
	public DownloadDetail(int gameId,String backpage, String downloadUrl,String iconUrl,String fileName,String title,String summary,String entension) {
		LogUtils.i("yizhao","GameId==>"+gameId);
		LogUtils.i("yizhao","backpage==>"+backpage);
		LogUtils.i("yizhao","downloadUrl==>"+downloadUrl);
		LogUtils.i("yizhao","iconUrl==>"+iconUrl);
		LogUtils.i("yizhao","fileName==>"+fileName);
		LogUtils.i("yizhao","title==>"+title);
		
		GameId = gameId; 
		Backpage = backpage;
		DownloadUrl = downloadUrl;
		HomeIcon = iconUrl;
		FileName = fileName;
		Title = title;
		Summary=summary;
		Extension=entension;
	}

	/**
	 * Leaves Summary null, since this form takes no summary argument.
	 */
	public DownloadDetail(int gameId,String backpage, String downloadUrl,String fileName,String homeIcon,String title,String extension) {
		GameId = gameId; 
		Backpage = backpage;
		DownloadUrl = downloadUrl;
		FileName = fileName;
		HomeIcon=homeIcon;
		Title = title;
		Extension=extension;
	}
	/**
	 * No-argument form that leaves every field at its default.
	 */
	public DownloadDetail() {
	}
	@Override
	public String toString() {
		return "DownloadDetail [GameId=" + GameId + ", Backpage=" + Backpage + ", DownloadUrl=" + DownloadUrl + ", FileName=" + FileName + ", HomeIcon="
				+ HomeIcon + ", Title=" + Title + ", Extension=" + Extension + ", Summary=" + Summary + "]";
	}
	
}
