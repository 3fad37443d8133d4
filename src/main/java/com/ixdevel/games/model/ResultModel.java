/*
 * Reads a response's Status and Result keys from JSON as strings and leaves any meaning of their
 * values to the caller.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

public class ResultModel extends BaseModel {

	public String Status;
	public String Result;

	public ResultModel(JSONObject jsonObject) {
		this.Status = JDataConvert.GetString(jsonObject, "Status");
		this.Result = JDataConvert.GetString(jsonObject, "Result");
	}
}
