/*
 * Reads typed values from a JSONObject by key. GetString passes the raw value through
 * CommonUntil.URLDecode, and the numeric getters parse that string with DataConvert. A missing key
 * or a failed decode gives null, which the numeric getters turn into 0. Present but non-numeric
 * text still throws from the parse.
 */
package com.ixdevel.games.utils;

import org.json.JSONObject;

public class JDataConvert {

	public static String GetString(JSONObject jsonObject,String Key){
		String value = null;
		try {
			value = CommonUntil.URLDecode(jsonObject.get(Key).toString());
		} catch (Exception e) {
			value = null;
		}
		return value;
	}
	
	public static long GetLong(JSONObject jsonObject,String Key){
		String value = GetString(jsonObject, Key);;		
		return DataConvert.ToLong(value);
	}
	
	public static int GetInt(JSONObject jsonObject,String Key){
		String value = GetString(jsonObject, Key);;		
		return DataConvert.ToInt(value);
	}
	
	public static float GetFloat(JSONObject jsonObject,String Key){
		String value = GetString(jsonObject, Key);;		
		return DataConvert.ToFloat(value);
	}
	
	public static double GetDouble(JSONObject jsonObject,String Key){
		String value = GetString(jsonObject, Key);;		
		return DataConvert.ToDouble(value);
	}
	
	/**
	 * Takes no JSON and always returns true.
	 */
	public static boolean GetBoolean(){
		return true;
	}
}
