/*
 * Holds one gift pack parsed from a server JSON object and is used by both the full gift list and
 * the discover page. The two sources name the game ID differently, so both Game_ID and GameID are
 * read, and callers must use whichever one their source fills. CNum and TotalRecord are read as
 * ints through GetInt, and everything else stays a string. It extends BaseModel so gift packs can
 * share a list with other entities.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 礼包（全部礼包、发现页礼包兑换）
 */
public class FGiftModel extends BaseModel {

	public String ID; //礼包id
	public String Game_ID; //游戏id（全部礼包）
	public String GameID; //游戏id（发现页礼包）
	public String GameName; //游戏名称
	public String Name; //礼包名称
	public String Description; //礼包内容
	public String ListImg; //礼包图标
	public String SalePoint; //兑换所需积分
	public int CNum; //剩余数量，0时只能淘号
	public String IsCmd; //是否推荐
	public String CardNoList; //卡号
	public int TotalRecord; //总条数

	public FGiftModel(JSONObject jsonObject) {
		this.ID = JDataConvert.GetString(jsonObject, "ID");
		this.Game_ID = JDataConvert.GetString(jsonObject, "Game_ID");
		this.GameID = JDataConvert.GetString(jsonObject, "GameID");
		this.GameName = JDataConvert.GetString(jsonObject, "GameName");
		this.Name = JDataConvert.GetString(jsonObject, "Name");
		this.Description = JDataConvert.GetString(jsonObject, "Description");
		this.ListImg = JDataConvert.GetString(jsonObject, "ListImg");
		this.SalePoint = JDataConvert.GetString(jsonObject, "SalePoint");
		this.CNum = JDataConvert.GetInt(jsonObject, "CNum");
		this.IsCmd = JDataConvert.GetString(jsonObject, "IsCmd");
		this.CardNoList = JDataConvert.GetString(jsonObject, "CardNoList");
		this.TotalRecord = JDataConvert.GetInt(jsonObject, "TotalRecord");
	}

}
