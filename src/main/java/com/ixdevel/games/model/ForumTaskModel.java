/*
 * Reads one discovery-page task from JSON, keeping every value as a string through
 * JDataConvert.GetString. It extends BaseModel so it can sit in ForumModel's task list next to
 * other BaseModel entries.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 发现页任务
 */
public class ForumTaskModel extends BaseModel {

	public String Img; //任务图片
	public String Title; //任务名称
	public String Point; //奖励积分
	public String Link; //跳转地址

	public ForumTaskModel(JSONObject jsonObject) {
		this.Img = JDataConvert.GetString(jsonObject, "Img");
		this.Title = JDataConvert.GetString(jsonObject, "Title");
		this.Point = JDataConvert.GetString(jsonObject, "Point");
		this.Link = JDataConvert.GetString(jsonObject, "Link");
	}

}
