/*
 * Holds one recharge discount tier parsed from a server JSON object. Every field is kept as the
 * string JDataConvert returns, so callers must parse amounts and rates themselves. Unlike the list
 * models, it does not extend BaseModel.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 充值折扣
 */
public class DisCountModel {

	public String LowMoney; //金额下限
	public String HighMoney; //金额上限
	public String Discount; //折扣
	public String Type; //类型
	public String Status; //状态

	public DisCountModel(JSONObject jsonObject) {
		this.LowMoney = JDataConvert.GetString(jsonObject, "LowMoney");
		this.HighMoney = JDataConvert.GetString(jsonObject, "HighMoney");
		this.Discount = JDataConvert.GetString(jsonObject, "Discount");
		this.Type = JDataConvert.GetString(jsonObject, "Type");
		this.Status = JDataConvert.GetString(jsonObject, "Status");
	}

}
