/*
 * Fetches home page, square, activity and discount data from the switch API and turns each JSON
 * reply into model objects for the caller. Every method puts its query parameters in a
 * LinkedHashMap and encodes them with getRequestData. It then sends a GET with xUtils HttpUtils
 * and reports through the DResponseCallBack from inside the asynchronous RequestCallBack. Most
 * replies are read as an array whose first object carries Status and Result. MainADInfo and
 * ForumADInfo keep parsed sections in static fields that outlive a single call and are shared by
 * every caller, so a reply that lacks a section leaves the array from an earlier reply in place.
 */
package com.ixdevel.games.biz.http;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.AdModel;
import com.ixdevel.games.model.BaseModel;
import com.ixdevel.games.model.DisCountModel;
import com.ixdevel.games.model.FGiftModel;
import com.ixdevel.games.model.ForumCJModel;
import com.ixdevel.games.model.ForumModel;
import com.ixdevel.games.model.ForumTaskModel;
import com.ixdevel.games.model.GameModel;
import com.ixdevel.games.model.HomeModel;
import com.ixdevel.games.utils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static request helpers for the switch API. Each one builds a GET URL from its query parameters
 * with getRequestData, sends it with HttpUtils, and hands the parsed models to the
 * DResponseCallBack.
 */
public class InfoHttpBiz extends HttpBizBase {

	/**
	 * Result array from the latest MainADInfo reply that had one; only its first object is read.
	 */
	private static JSONArray jsonArray2;
	/**
	 * Top, Bottom, Hot and Good keep the sections of the last MainADInfo reply that had them, and
	 * each is overwritten only when a new reply holds that key as an array.
	 */
	private static JSONArray Top;
	private static JSONArray Bottom;
	private static JSONArray Hot;
	private static JSONArray Good;
	/**
	 * Result array from the latest ForumADInfo reply that had one.
	 */
	private static JSONArray jsonArray;
	/**
	 * The four square sections work like Top and its siblings: each is replaced only when a reply
	 * holds that key as an array, so a missing key keeps the previous value.
	 */
	private static JSONArray gift_ja;
	private static JSONArray choujiang_ja;
	private static JSONArray huodong_ja;
	private static JSONArray renwu_ja;

	/**
	 * Loads the home page ads and game lists for SourceID. Fail is called on the success path
	 * when the body is no non-empty array, or Top, Bottom, Hot or Good has never been set.
	 */
	public static void MainADInfo(long SourceID,
			final DResponseCallBack<HomeModel> callBack) {
		// LinkedHashMap keeps insertion order, so parameters appear in the URL in the order they
		// are put.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Concatenating with an empty string turns the long into its decimal text, e.g. 42 becomes
		// "42".
		params.put("SourceID", SourceID + "");
		StringBuffer s = getRequestData(params, "UTF-8");
		String ApiUrl = "http://switch.api.example/Api/Ads?" + s;
		
		LogUtils.i("Liter", "json===ApiUrl=11111=================" + ApiUrl);
		// The constructor argument sets a 10000 ms connection timeout for this request.
		HttpUtils http = new HttpUtils(10000);
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONArray json = GetJsonArray(responseInfo.result);
				LogUtils.i("Liter", "json=====================" + json);
				LogUtils.i("Liter", "json ===========================" + json);

				if (json != null && json.length() > 0) {
					try {
						// Status must be the string "1". Any other value skips parsing, and the
						// null checks below then decide the outcome from whatever the static
						// fields already hold.
						if ("1".equals(json.getJSONObject(0)
								.getString("Status"))) {
							JSONObject dataJson = json.getJSONObject(0);

							if (dataJson.has("Result")
									&& dataJson.get("Result") instanceof JSONArray) {
								jsonArray2 = dataJson.getJSONArray("Result");
								// Only the first object of Result carries the four sections;
								// further objects are ignored.
								dataJson = jsonArray2.getJSONObject(0);
								if (dataJson.has("Top")
										&& dataJson.get("Top") instanceof JSONArray) {
									Top = dataJson.getJSONArray("Top");
								}
								if (dataJson.has("Bottom")
										&& dataJson.get("Bottom") instanceof JSONArray) {
									Bottom = dataJson.getJSONArray("Bottom");
								}
								if (dataJson.has("Hot")
										&& dataJson.get("Hot") instanceof JSONArray) {
									Hot = dataJson.getJSONArray("Hot");
								}
								if (dataJson.has("Good")
										&& dataJson.get("Good") instanceof JSONArray) {
									Good = dataJson.getJSONArray("Good");
								}
							}
						}
					} catch (JSONException e) {
						// A parse error part way through leaves the sections read before it
						// updated and the rest as they were. The check below still runs.
						e.printStackTrace();
					}
					// All four sections must be present. For example, a reply with Top, Bottom and
					// Hot but no Good, and no Good from an earlier reply, ends in Fail.
					if (Top != null && Bottom != null && Hot != null && Good != null && !Top.equals("")) {
						// Each array element becomes one model in array order: Top and Bottom as
						// AdModel, Hot and Good as GameModel.
						List<AdModel> top = new ArrayList<AdModel>();
						for (int i = 0; i < Top.length(); i++) {
							top.add(new AdModel(GetJsonObject(Top, i)));
						}
						List<AdModel> buttom = new ArrayList<AdModel>();
						for (int i = 0; i < Bottom.length(); i++) {
							buttom.add(new AdModel(GetJsonObject(Bottom, i)));
						}
						List<GameModel> remen = new ArrayList<GameModel>();
						for (int i = 0; i < Hot.length(); i++) {
							remen.add(new GameModel(GetJsonObject(Hot, i)));
						}
						List<GameModel> jinpin = new ArrayList<GameModel>();
						for (int i = 0; i < Good.length(); i++) {
							jinpin.add(new GameModel(GetJsonObject(Good, i)));
						}
						// HomeModel takes the Good list before the Hot list, so jinpin is passed
						// third and remen fourth.
						callBack.Success(new HomeModel(top, buttom, jinpin,
								remen));
						// Returning here keeps the Fail call below from running after Success.
						return;
					}
				}
				// Reached when the body is empty or any of the four sections is still null.
				callBack.Fail("服务器繁忙~");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network and HTTP errors pass the xUtils message through unchanged.
				callBack.Fail(msg);
			}
		});
	}

	/**
	 * Loads the square page's gifts, draws, activities and tasks and reports them together as one
	 * ForumModel.
	 */
	public static void ForumADInfo(
			final DResponseCallBack<ForumModel> callBack) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// No parameters are put, so the URL carries only what getRequestData makes of an empty
		// map.
		StringBuffer s = getRequestData(params, "UTF-8");
		String ApiUrl = "http://switch.api.example/Api/Square?" + s;
		LogUtils.e("Liter", "ApiUrl==============~~~~~~~~~~~~~~~~~~~~~~"+ApiUrl);
		// No timeout is passed here, so the HttpUtils defaults apply instead of the 10000 ms used
		// by MainADInfo.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONArray json = GetJsonArray(responseInfo.result);
				if (json != null && json.length() > 0) {
					try {
						if("1".equals(json.getJSONObject(0).getString("Status"))){
							JSONObject dataJson = json.getJSONObject(0);
							if(dataJson.has("Result") 
									&& dataJson.get("Result") instanceof JSONArray){
								jsonArray = dataJson.getJSONArray("Result");
								// As in MainADInfo, only the first Result object is read.
								dataJson = jsonArray.getJSONObject(0);
								if(dataJson.has("Gift")
										&& dataJson.get("Gift") instanceof JSONArray){
									gift_ja = dataJson.getJSONArray("Gift");
								}
								
								LogUtils.i("test", "礼包数据："+gift_ja);
								
								if(dataJson.has("Draw")
										&& dataJson.get("Draw") instanceof JSONArray){
									choujiang_ja = dataJson.getJSONArray("Draw");
								}
								if(dataJson.has("Activity")
										&& dataJson.get("Activity") instanceof JSONArray){
									huodong_ja = dataJson.getJSONArray("Activity");
								}
								if(dataJson.has("Task")
										&& dataJson.get("Task") instanceof JSONArray){
									renwu_ja = dataJson.getJSONArray("Task");
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// These loops run whenever the body is non-empty, even if Status is not "1".
					// In that case they read whatever arrays the static fields already hold, and
					// Fail is called if one was never set.
					if (gift_ja == null || choujiang_ja == null || huodong_ja == null || renwu_ja == null) {
						callBack.Fail("服务器繁忙~");
						return;
					}
					// Gift entries become FGiftModel, Draw entries ForumCJModel, Activity entries
					// AdModel and Task entries ForumTaskModel, each list in array order.
					List<BaseModel> gift = new ArrayList<BaseModel>();
					for (int i = 0; i < gift_ja.length(); i++) {
						gift.add(new FGiftModel(GetJsonObject(gift_ja, i)));
					}
					List<ForumCJModel> choujiang = new ArrayList<ForumCJModel>();
					for (int i = 0; i < choujiang_ja.length(); i++) {
						choujiang.add(new ForumCJModel(GetJsonObject(choujiang_ja, i)));
					}
					List<BaseModel> huodong = new ArrayList<BaseModel>();
					for (int i = 0; i < huodong_ja.length(); i++) {
						huodong.add(new AdModel(GetJsonObject(huodong_ja, i)));
					}
					List<BaseModel> renwu = new ArrayList<BaseModel>();
					for (int i = 0; i < renwu_ja.length(); i++) {
						renwu.add(new ForumTaskModel(GetJsonObject(renwu_ja, i)));
					}
					// ForumModel receives the lists in the order tasks, activities, draws, gifts,
					// which is the reverse of the order they were built.
					callBack.Success(new ForumModel(renwu,huodong,choujiang,gift));
				} else {
					callBack.Fail("服务器繁忙~");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("fail-----------------", "msg"+msg);
				callBack.Fail(msg);
			}
		});
	}
	
	/**
	 * Loads the activity list and reports each element of the first object's Result array as an
	 * AdModel.
	 */
	public static void MyADInfo(final DResponseCallBack<List<BaseModel>> callBack){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		StringBuffer s = getRequestData(params, "UTF-8");
		String ApiUrl = "http://switch.api.example/Api/CmdActivity?" + s;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			// These two fields live on the callback instance and only carry values from the try
			// block to the loop below.
			private JSONObject jsonObject;
			private JSONArray jsonO;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONArray json = GetJsonArray(responseInfo.result);
				LogUtils.e("LiterAction", "json======"+json);
				if (json != null && json.length() > 0) {
					try {
						jsonObject = json.getJSONObject(0);
						LogUtils.e("Liter", "jsonObject=============="+jsonObject);
						// getJSONArray throws if Result is missing or is not an array, which leads
						// to Fail. Status is not checked in this method.
						jsonO = jsonObject.getJSONArray("Result");
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.Fail("服务器繁忙~");
						return;
					}
					if (json != null) {
						List<BaseModel> list = new ArrayList<BaseModel>();
						for (int i = 0; i < jsonO.length(); i++) {
							list.add(new AdModel(GetJsonObject(jsonO, i)));
						}
						callBack.Success(list);
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}
	
	/**
	 * 获取折扣返回数据
	 */
	public static void GetDisCount(String PUserName,final DResponseCallBack<List<JSONObject>> callBack){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("PUserName", PUserName);
		StringBuffer s = getRequestData(params, "UTF-8");
		String ApiUrl = "http://switch.api.example/Api/Discount?" + s;
		
		LogUtils.i("yz", "获取折扣返回URL：" + ApiUrl);
		HttpUtils http = new HttpUtils();
		// The connection timeout is 10000 ms and the socket read timeout 8000 ms. GET replies are
		// cached for 10000 ms, so repeating the same URL within 10 seconds can be answered from
		// the cache.
		http.configTimeout(10000);
		http.configSoTimeout(8000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONArray json = GetJsonArray(responseInfo.result);
				LogUtils.i("yz", "获取折扣返回数据：" + json);
				if (json != null) {
					List<JSONObject> list = new ArrayList<JSONObject>();
					// Only a one-element reply is unpacked; a reply of any other length reports an
					// empty list through Success.
					if(json.length() == 1){
						try {
							JSONObject json0 = json.getJSONObject(0);
							// Status "0" returns the status object itself as the only list item,
							// so callers tell the two cases apart by its Status field. Otherwise
							// each object of Result is added, e.g. a Result of three objects gives
							// a three-item list.
							if("0".equals(json0.getString("Status"))){
								list.add(json0);
							}else {
								JSONArray jja = json0.getJSONArray("Result");
								for(int i= 0; i < jja.length(); i++){
									list.add(jja.getJSONObject(i));
								}
							}
						} catch (JSONException e) {
							// On a parse error the list keeps the items added so far and is still
							// passed to Success.
							e.printStackTrace();
						}
					}
					callBack.Success(list);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
			
		});
	
	}
	
	/**
	 * 获取折扣比列
	 */
	public static void GetDisCount(float Money,final DResponseCallBack<List<DisCountModel>> callBack){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Concatenation uses Java float text, e.g. 12.5f becomes "12.5" and 100f becomes "100.0".
		params.put("Money", Money + "");
		StringBuffer s = getRequestData(params, "UTF-8");
		String ApiUrl = "http://switch.api.example/Api/Discount?" + s;
		
		LogUtils.i("yz", "获取折扣返回URL：" + ApiUrl);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONArray json = GetJsonArray(responseInfo.result);
				LogUtils.i("yz", "获取折扣返回数据：" + json);
				if (json != null) {
					List<DisCountModel> list = new ArrayList<DisCountModel>();
					// Every top-level element becomes a DisCountModel; unlike the other overload,
					// this one does not unpack Status and Result.
					for(int i= 0; i < json.length(); i++){
						list.add(new DisCountModel(GetJsonObject(json, i)));
					}
					callBack.Success(list);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
			
		});
	}
	
}
