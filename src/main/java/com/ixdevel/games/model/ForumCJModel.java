/*
 * Wraps one draw entry's image, read from the JSON key Img through JDataConvert.GetString.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 发现页抽奖
 */
public class ForumCJModel {

	public String Img; //抽奖图片

	public ForumCJModel(JSONObject jsonObject) {
		this.Img = JDataConvert.GetString(jsonObject, "Img");
	}

}
