/*
 * One recommended game on the details screen, read from JSON by JDataConvert.GetString. It keeps,
 * as strings, the fields needed to show the game, check whether it is installed and download it.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 游戏详情->推荐游戏
 */
public class GameDetailsTuiJianModel {

	public String ID; //游戏id
	public String Name; //游戏名称
	public String Icon; //游戏图标
	public String PackName; //包名
	public String DownUrl; //下载地址

	public GameDetailsTuiJianModel(JSONObject jsonObject) {
		this.ID = JDataConvert.GetString(jsonObject, "ID");
		this.Name = JDataConvert.GetString(jsonObject, "Name");
		this.Icon = JDataConvert.GetString(jsonObject, "Icon");
		this.PackName = JDataConvert.GetString(jsonObject, "PackName");
		this.DownUrl = JDataConvert.GetString(jsonObject, "DownUrl");
	}

}
