/*
 * Game entry used by the ranking, new-game and home lists, read from JSON through JDataConvert.
 * Unlike the other game models, ID is an int and Size a float, parsed by GetInt and GetFloat. Text
 * and Type both hold a category, and different lists fill each one.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 游戏（排行、新游、首页热门/精品）
 */
public class GameModel {

	public int ID; //游戏id
	public String Name; //游戏名称
	public String Icon; //游戏图标
	public float Size; //大小（MB）
	public String Text; //分类（首页）
	public String Type; //分类（排行/新游）
	public String Describe; //简介
	public String DownUrl; //下载地址
	public String PackName; //包名
	public String TotalPage; //总页数

	public GameModel(JSONObject jsonObject) {
		this.ID = JDataConvert.GetInt(jsonObject, "ID");
		this.Name = JDataConvert.GetString(jsonObject, "Name");
		this.Icon = JDataConvert.GetString(jsonObject, "Icon");
		this.Size = JDataConvert.GetFloat(jsonObject, "Size");
		this.Text = JDataConvert.GetString(jsonObject, "Text");
		this.Type = JDataConvert.GetString(jsonObject, "Type");
		this.Describe = JDataConvert.GetString(jsonObject, "Describe");
		this.DownUrl = JDataConvert.GetString(jsonObject, "DownUrl");
		this.PackName = JDataConvert.GetString(jsonObject, "PackName");
		this.TotalPage = JDataConvert.GetString(jsonObject, "TotalPage");
	}

}
