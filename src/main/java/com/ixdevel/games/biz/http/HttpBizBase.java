/*
 * Shared helpers for the HTTP callers: they build query strings that end in a signature, and they
 * unwrap response text into org.json objects. Each builder adds its own fixed fields (device
 * number, time, agent or app id) to the caller's map. It then walks the map once to write
 * key=value pairs and hashes the joined values plus a key or fixed suffix through
 * CommUntil.GetMD5Code to form the trailing Sign. The query text and the signed text come from the
 * same pass, so their value order always matches. The JSON helpers swallow parse errors and return
 * null, so callers test for null rather than catch.
 */
package com.ixdevel.games.biz.http;

import android.content.Context;

import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.model.ResultModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpBizBase {

	/**
	 * 获取参数
	 * @return
	 */
	public static HashMap<String, String> GetParamsTable() {
		// Base table of AppID, UserID and SourceID taken from GameInstance; callers add request
		// fields, then pass it to GetParams or GetParamsNew.
		HashMap<String, String> list = new HashMap<String, String>();
		list.put("AppID", String.valueOf(GameInstance.AppID));
		list.put("UserID", String.valueOf(GameInstance.AppUserID));
		list.put("SourceID", String.valueOf(GameInstance.AppSourceID));
		return list;
	}
	
	protected static HashMap<String, String> GetParamsTable2() {
		HashMap<String, String> list = new HashMap<String, String>();
		list.put("AppID", String.valueOf(GameInstance.AppID));
		return list;
	}
	
	
	public static String GetParamsNew(HashMap<String, String> parms,
			Context context) {
		// Mutates the caller's map. DeviceNo and Times are added before the loop, so they appear
		// in both the query and the signed text.
		parms.put("DeviceNo", CommUntil.GetDeviceNo(context));
		parms.put("Times", CommUntil.Time());
			
		String UrlParms = "";
		String Sgin = "";
		// HashMap order is unspecified, but the pairs and the signature come from one pass and so
		// stay in step. For {A=1, B=2} this gives "A=1&B=2&" and "12" in the same order. Values
		// are not URL-encoded here.
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			UrlParms += Key + "=" + Value + "&";
			Sgin += Value;
		}
		LogUtils.i("Americe", "Sign=tester=="+Sgin);
		LogUtils.i("Americe", "Sign=tester=="+Sgin);

		// appkey1 goes after all values; the whole string is hashed and appended last as
		// Sign=<hash>.
		Sgin +=GameInstance.appkey1;

		Sgin = CommUntil.GetMD5Code(Sgin);

		LogUtils.i("Americe", "Sign=加密的=="+Sgin);
		return UrlParms + "Sign=" + Sgin;
	}
	
	
	

	/**
	 * 
	 * @Title: GetParams @Description:加密参数
	 * @param parms
	 * @param context
	 * @return String
	 */
	public static String GetParams(HashMap<String, String> parms, Context context) {
		parms.put("DeviceNo", CommUntil.GetDeviceNo(context));
		parms.put("Times", CommUntil.Time());
		String UrlParms = "";
		String Sgin = "";
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			UrlParms += Key + "=" + Value + "&";
			Sgin += Value;
		}
		// Unlike GetParamsNew, this uses AppKey and trims the joined string before hashing.
		Sgin = CommUntil.GetMD5Code((Sgin + GameInstance.AppKey).trim());
		// Spaces are stripped from the query text only after the signature was computed from the
		// unstripped values.
		UrlParms = UrlParms.replaceAll(" ", "");
		return UrlParms + "Sign=" + Sgin;
	}
	
	/**
	 * Adds no DeviceNo or Times; it signs exactly the caller's entries plus AppKey.
	 */
	protected static String GetParams2(HashMap<String, String> parms,
			Context context) {
		String UrlParms = "";
		String Sgin = "";
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			UrlParms += Key + "=" + Value + "&";
			Sgin += Value;
		}
		Sgin=CommUntil.GetMD5Code(Sgin+GameInstance.AppKey);
		UrlParms +="Sign="+Sgin;
		LogUtils.i("Americe", "Sign=============================>>>"+UrlParms);
		return UrlParms ;
	}
	
	  public static StringBuffer getRequestData(LinkedHashMap<String, String> params, String encode) {  
	        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息    
	      // Mutates the caller's LinkedHashMap. AgentsID and Times go at the end, or replace an
	      // existing key in place. Insertion order fixes both the query order and the signature
	      // order.
	      params.put("AgentsID", AppControl.AgentsID+"");
	      params.put("Times", CommUntil.Time());
	        try {    
	            for(Map.Entry<String, String> entry : params.entrySet()) {    
	                stringBuffer.append(entry.getKey())    
	                    .append("=")    
	                    .append(URLEncoder.encode(entry.getValue(), encode))    
	                    .append("&");  
	            }  
	               // Example: {GameID=7, SourceID=2} becomes
	               // "GameID=7&SourceID=2&AgentsID=a&Times=t&Sign=" followed by the hash of "72" +
	               // a + t + the fixed suffix.
	               stringBuffer.append("Sign="+getSgin(params));  
	        } catch (Exception e) {    
	            e.printStackTrace();    
	        }    
	          
	        return stringBuffer;  
	    }
	  
	  public static StringBuffer getRequestData2(LinkedHashMap<String, String> params, String encode) {  
	        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息    
	      params.put("AgentsID", AppControl.AgentsID+"");
	      params.put("Times", CommUntil.Time());
	        try {    
	            for(Map.Entry<String, String> entry : params.entrySet()) {    
	                stringBuffer.append(entry.getKey())    
	                    .append("=")    
	                    .append(URLEncoder.encode(entry.getValue(), encode))    
	                    .append("&");  
	            }    
	            // Same as getRequestData, except that the unsigned query is logged before Sign is
	            // appended.
	            LogUtils.i("Dragon", "加密参数======"+stringBuffer);
	            stringBuffer.append("Sign="+getSgin(params));  
	        } catch (Exception e) {    
	            e.printStackTrace();    
	        }    
	          
	        return stringBuffer;  
	    }
	  
	  public static StringBuffer getRequestData3(LinkedHashMap<String, String> params, String encode) {  
	        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息    
	      // Adds AppID instead of AgentsID and Times, and signs through getSgin2.
	      params.put("AppID",  GameInstance.AppID+"");
	        try {    
	            for(Map.Entry<String, String> entry : params.entrySet()) {    
	                stringBuffer.append(entry.getKey())    
	                    .append("=")    
	                    .append(URLEncoder.encode(entry.getValue(), encode))    
	                    .append("&");  
	            }   
	               // For {MemberID=9, Page=1} the query is "MemberID=9&Page=1&AppID=5&Sign=…"
	               // (with AppID 5), and the signed text is "15" plus the fixed suffix.
	               stringBuffer.append("Sign="+getSgin2(params));  
	        } catch (Exception e) {    
	            e.printStackTrace();    
	        }    
	          
	        return stringBuffer;  
	    }
	  
	  public static StringBuffer getRequestData4(LinkedHashMap<String, String> params, String encode) {  
	        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息    
	       // Adds only Times, with no AgentsID; signing otherwise matches getRequestData.
	       params.put("Times", CommUntil.Time());
	        try {    
	            for(Map.Entry<String, String> entry : params.entrySet()) {    
	                stringBuffer.append(entry.getKey())    
	                    .append("=")    
	                    .append(URLEncoder.encode(entry.getValue(), encode))    
	                    .append("&");  
	            }  
	               stringBuffer.append("Sign="+getSgin(params));  
	        } catch (Exception e) {    
	            e.printStackTrace();    
	        }    
	          
	        return stringBuffer;  
	    }

	/**
	 * 
	 * @Title: GetJsonObject @Description:解析json
	 * @param json
	 * @return ResultModel
	 */
	protected static ResultModel GetJsonObject(String json) {
		// Wraps the first element of a JSON array text in a ResultModel. Malformed text, an empty
		// array or a non-object first element all give null.
		ResultModel model = null;
		try {
			JSONArray jsonArray = new JSONArray(json);
			model = new ResultModel(jsonArray.getJSONObject(0));
		} catch (Exception e) {
		}
		return model;
	}

	/**
	 * 
	 * @Title: GetFristJsonObject @Description:获取第一个json对象
	 * @param json
	 * @return JSONObject
	 */
	protected static JSONObject GetFristJsonObject(String json) {
		JSONObject object = null;
		try {
			// Returns the first element as a raw JSONObject, with the same null cases as the
			// ResultModel variant above.
			object = new JSONArray(json).getJSONObject(0);
		} catch (Exception e) {
		}
		return object;
	}

	/**
	 * 
	 * @Title: GetJsonArray @Description:获取json数组
	 * @param json
	 * @return JSONArray
	 */
	public static JSONArray GetJsonArray(String json) {
		JSONArray array = null;
		try {
			array = new JSONArray(json);
		} catch (Exception e) {
			// Unlike the other parsers, this one logs the exception; null still means the text was
			// not a JSON array.
			LogUtils.e("yz", "Exception=====>"+e);
		}
		return array;
	}

	protected static JSONArray GetJsonArrayForTag(JSONObject json, String Tag) {
		JSONArray array = null;
		try {
			// null when Tag is missing or its value is not an array.
			array = json.getJSONArray(Tag);
		} catch (Exception e) {
		}
		return array;
	}

	protected static JSONObject GetJsonObject(JSONArray json, int index) {
		JSONObject object = null;
		try {
			// null for an out-of-range index or a non-object element, so loops over an array can
			// hand null to model constructors.
			object = json.getJSONObject(index);
		} catch (Exception e) {
		}
		return object;
	}

	protected static JSONObject GetJsonObjectForString(String json) {
		JSONObject object = null;
		try {
			// null when the text is not a single JSON object.
			object = new JSONObject(json);
		} catch (Exception e) {
		}
		return object;
	}

	public static String getSgin(Map<String, String> params) {    
        try {    
          String sign = "";    
          // Values are joined without separators in map order, so {A="1", B="23"} and {A="12",
          // B="3"} produce the same text "123".
          for(Map.Entry<String, String> entry : params.entrySet()) {    
            sign = sign+entry.getValue();    
          }   
          LogUtils.e("test","S==："+sign);
          // The fixed suffix is appended before hashing. Any exception returns null, and string
          // concatenation in the builders then writes "Sign=null".
          sign = CommUntil.GetMD5Code(sign+"ABCD");
          return sign;
        } catch (Exception exception) {    
        }    
              
        return null;    
   }
	public static String getSgin2(Map<String, String> params) {    
        try {    
          String sign = "";  
          int i=0;
          // the first entry is left out of the signature
          for(Map.Entry<String, String> entry : params.entrySet()) {  
          	if (i != 0) {
				sign = sign+entry.getValue(); 
			}  
          	i++;
          } 
          // Uses the same fixed suffix and the same null-on-exception return as getSgin.
          sign=CommUntil.GetMD5Code(sign+"ABCD");   
          return sign;    
        } catch (Exception exception) {    
        }    
              
        return null;    
   }
}
