/*
 * One game category from JSON: an int id read with GetInt and a display name.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 游戏分类
 */
public class GameTypeModel {

	public int ID; //分类id
	public String TypeName; //分类名称

	public GameTypeModel(JSONObject jsonObject) {
		this.ID = JDataConvert.GetInt(jsonObject, "ID");
		this.TypeName = JDataConvert.GetString(jsonObject, "TypeName");
	}

}
