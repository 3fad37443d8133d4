/*
 * Shared model for the game-info and gift-info parts of a game's gift page. Both parts are parsed
 * with this same constructor, so each instance reads all ten keys whichever part it came from.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 游戏礼包页：游戏信息（GameInfo）与礼包信息（GiftInfo）共用
 */
public class GiftClassGiftInfoModel {

	public String Icon; //游戏图标
	public String Img; //游戏图片
	public String PackName; //包名
	public String DownUrl; //下载地址
	public String GameName; //游戏名称
	public String Describe; //游戏简介
	public String GiftID; //礼包id
	public String GiftName; //礼包名称
	public String Content; //内容
	public int BalanceCount; //礼包余量，0时只能淘号

	public GiftClassGiftInfoModel(JSONObject jsonObject) {
		this.Icon = JDataConvert.GetString(jsonObject, "Icon");
		this.Img = JDataConvert.GetString(jsonObject, "Img");
		this.PackName = JDataConvert.GetString(jsonObject, "PackName");
		this.DownUrl = JDataConvert.GetString(jsonObject, "DownUrl");
		this.GameName = JDataConvert.GetString(jsonObject, "GameName");
		this.Describe = JDataConvert.GetString(jsonObject, "Describe");
		this.GiftID = JDataConvert.GetString(jsonObject, "GiftID");
		this.GiftName = JDataConvert.GetString(jsonObject, "GiftName");
		this.Content = JDataConvert.GetString(jsonObject, "Content");
		// BalanceCount is the only numeric field. It is read with GetInt so callers can compare it
		// with 0 directly.
		this.BalanceCount = JDataConvert.GetInt(jsonObject, "BalanceCount");
	}

}
