/*
 * Keeps the single Result string from a reward-claim response, read with JDataConvert.GetString.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 领取首充奖励的结果
 */
public class GetRewardsModels {

	public String Result; //结果说明，空串表示领取成功

	public GetRewardsModels(JSONObject jsonObject) {
		this.Result = JDataConvert.GetString(jsonObject, "Result");
	}

}
