/*
 * Game-info block of the details screen, read from one JSON object through JDataConvert.GetString.
 * Every value stays a string, including size and version. The five screenshots are held in
 * separate fields, Img1 to Img5, not in a list, so code that shows them must check each field on
 * its own.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 游戏详情->游戏信息
 */
public class GameDetailsGameinfoModel {

	public String Name; //游戏名称
	public String PackName; //包名
	public String Version; //版本
	public String Icon; //游戏图标
	public String Text; //分类
	public String Size; //大小（MB）
	public String Describe; //简介
	public String Img1; //截图
	/**
	 * Img2 to Img5 hold further screenshots.
	 */
	public String Img2;
	public String Img3;
	public String Img4;
	public String Img5;

	public GameDetailsGameinfoModel(JSONObject jsonObject) {
		this.Name = JDataConvert.GetString(jsonObject, "Name");
		this.PackName = JDataConvert.GetString(jsonObject, "PackName");
		this.Version = JDataConvert.GetString(jsonObject, "Version");
		this.Icon = JDataConvert.GetString(jsonObject, "Icon");
		this.Text = JDataConvert.GetString(jsonObject, "Text");
		this.Size = JDataConvert.GetString(jsonObject, "Size");
		this.Describe = JDataConvert.GetString(jsonObject, "Describe");
		this.Img1 = JDataConvert.GetString(jsonObject, "Img1");
		this.Img2 = JDataConvert.GetString(jsonObject, "Img2");
		this.Img3 = JDataConvert.GetString(jsonObject, "Img3");
		this.Img4 = JDataConvert.GetString(jsonObject, "Img4");
		this.Img5 = JDataConvert.GetString(jsonObject, "Img5");
	}

}
