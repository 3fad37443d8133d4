/*
 * Holds one first-recharge activity entry parsed from a server JSON object, each field copied as a
 * string by JDataConvert under the same key name. MainStatus and DoStatus keep their numeric codes
 * as strings, so callers must compare them with string values such as "0". The amounts and dates
 * are likewise left unparsed.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 首充活动
 */
public class FirstPayModel {

	public String ID; //活动id（领取时的workId）
	public String Name; //游戏名称
	public String Num; //数量
	public String Money; //奖励金额
	public String MainStatus; //主游条件：0不符合，1符合
	public String DoStatus; //0可领取，1已领取，3未完成
	public String Leavl; //要求等级
	public String StarDate; //开始时间
	public String EndDate; //结束时间

	public FirstPayModel(JSONObject jsonObject) {
		this.ID = JDataConvert.GetString(jsonObject, "ID");
		this.Name = JDataConvert.GetString(jsonObject, "Name");
		this.Num = JDataConvert.GetString(jsonObject, "Num");
		this.Money = JDataConvert.GetString(jsonObject, "Money");
		this.MainStatus = JDataConvert.GetString(jsonObject, "MainStatus");
		this.DoStatus = JDataConvert.GetString(jsonObject, "DoStatus");
		this.Leavl = JDataConvert.GetString(jsonObject, "Leavl");
		this.StarDate = JDataConvert.GetString(jsonObject, "StarDate");
		this.EndDate = JDataConvert.GetString(jsonObject, "EndDate");
	}

}
