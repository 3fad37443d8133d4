/*
 * One scratch-card prize read from JSON, plus a won flag that the caller passes in rather than
 * reading it from the same object. Every value, including type and weight, remains a string.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 刮刮卡奖品信息
 */
public class GetGiftsInModel {

	public String IsHave; //是否已刮中
	public String ID; //奖品ID（刮中后领奖时的giftID）
	public String Name; //奖品名称
	public String Type; //奖品类型：0未中奖 1、2、3 奖励 4礼包码 5实物
	public String Probability; //中奖概率（相对权重）

	public GetGiftsInModel(JSONObject jsonObject, String isHave) {
		this.IsHave = isHave;
		this.ID = JDataConvert.GetString(jsonObject, "ID");
		this.Name = JDataConvert.GetString(jsonObject, "Name");
		this.Type = JDataConvert.GetString(jsonObject, "Type");
		this.Probability = JDataConvert.GetString(jsonObject, "Probability");
	}

}
