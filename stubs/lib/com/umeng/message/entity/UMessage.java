/*
 * Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage): a push message read from its
 * JSON. Only the custom text is kept, taken from the message's "body" object (or from the top level
 * when there is no "body").
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

	public String custom;

	public UMessage(JSONObject json) {
		JSONObject body = json.optJSONObject("body");
		custom = (body != null ? body : json).optString("custom", null);
	}
}
