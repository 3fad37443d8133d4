/*
 * Holds one task-hall entry parsed from a server JSON object. Every field, including the level and
 * reward points, is stored as a string under the same name as its JSON key, such as Leavl and
 * StarDate. It is a plain data holder and does not extend BaseModel.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 任务大厅的任务
 */
public class FTaskModel {

	public String Img_1; //任务图标
	public String Name; //任务名称
	public String Memo; //说明
	public String Leavl; //要求等级
	public String Point; //奖励积分
	public String StarDate; //开始时间
	public String EndDate; //结束时间

	public FTaskModel(JSONObject jsonObject) {
		this.Img_1 = JDataConvert.GetString(jsonObject, "Img_1");
		this.Name = JDataConvert.GetString(jsonObject, "Name");
		this.Memo = JDataConvert.GetString(jsonObject, "Memo");
		this.Leavl = JDataConvert.GetString(jsonObject, "Leavl");
		this.Point = JDataConvert.GetString(jsonObject, "Point");
		this.StarDate = JDataConvert.GetString(jsonObject, "StarDate");
		this.EndDate = JDataConvert.GetString(jsonObject, "EndDate");
	}

}
