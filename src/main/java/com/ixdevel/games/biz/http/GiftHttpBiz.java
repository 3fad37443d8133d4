/*
 * Sends GET requests for gift sort lists, recharge info, reward claims and gift details. Each
 * method builds its query and signature through HttpBizBase.getRequestData and parses the response
 * with the JSON helpers there. Every method returns at once; results arrive later in an xUtils
 * RequestCallBack, which turns the body into model objects and reports through
 * DResponseCallBack.Success or Fail. A transport failure passes the library's message straight to
 * Fail. The two gift sort methods share the static arrays below as scratch space, clearing them at
 * the start of each response.
 */
package com.ixdevel.games.biz.http;

import android.util.Log;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.FirstPayModel;
import com.ixdevel.games.model.GetRewardsModels;
import com.ixdevel.games.model.GiftClassGiftInfoModel;
import com.ixdevel.games.model.GiftDetailsGiftinfoModel;
import com.ixdevel.games.model.GiftSortsModel;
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

public class GiftHttpBiz extends HttpBizBase {
	

	/**
	 * Scratch holders for the Result, GameInfo and GiftInfo arrays of a gift sort response.
	 * GiftSortsSDK and GiftSorts both write them and read them back within the same onSuccess.
	 * Each onSuccess nulls them first, so a response never reuses arrays left by an earlier one.
	 */
	private static JSONArray jsonLists;
	private static JSONArray GameInfo;
	private static JSONArray GiftInfo;
	/**
	 * 
	 * @Title: GiftSortsSDK @Description:礼包数据列表信息
	 * @param gameid 游戏id
	 * @param sourceID 设备源id
	 * @param callBack 回调
	 */
	public static void GiftSortsSDK(String gameid, final long sourceID,
			final DResponseCallBack<GiftSortsModel> callBack) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The game id is sent under the key AppID here, while GiftSorts sends the same argument as
		// GameID; both go to the same endpoint.
		params.put("AppID", gameid + "");
		params.put("SourceID", sourceID + "");
		// getRequestData appends AgentsID and Times to this map and signs all values in insertion
		// order. For gameid "7" and sourceID 2 the query becomes
		// "AppID=7&SourceID=2&AgentsID=…&Times=…&Sign=…".
		StringBuffer s = getRequestData(params, "UTF-8");
		String ApiUrl = "http://api.example/Api/GiftSort?" + s;
		Log.i("kkkkk", "礼包信息ApiUrl" + ApiUrl);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {

			private List<GiftClassGiftInfoModel> dataList;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONArray jsonList = GetJsonArray(responseInfo.result);
				LogUtils.i("kkkkk", "加载礼包名称：" + jsonList);
				// Clearing first matters: any branch below that finds no array leaves its field
				// null, which steers the final check into Fail.
				jsonLists = null; GameInfo = null; GiftInfo = null;
				try {
					if (jsonList != null&&jsonList.length()>0) {
						LogUtils.i("kkkkk", "加载礼包名称111111：");
						final JSONObject json0 = jsonList.getJSONObject(0);
						// getString throws JSONException when Result is missing. The catch below
						// then leaves every array null, and the callback ends in Fail.
						LogUtils.i("kkkkk", "加载礼包名称5555：" + json0.getString("Result"));
						if (json0.has("Result")
								&& json0.get("Result") instanceof JSONArray) {
							jsonLists = json0.getJSONArray("Result");
						}
						// When Result is not a non-empty array, for example a plain string, the
						// else branch runs. Success then receives a model with both lists null, so
						// callers must treat null lists as the no-gift case.
						if (jsonLists != null&&jsonLists.length()>0&&!json0.getString("Result").equals("无数据")) {
							LogUtils.i("kkkkk", "加载礼包名称44444：" + json0.toString().equals("无数据"));
							// Only the first element of Result is read. GameInfo and GiftInfo each
							// stay null unless that element holds them as arrays.
							final JSONObject json = jsonLists.getJSONObject(0);
							if (json.has("GameInfo")
									&& json.get("GameInfo") instanceof JSONArray) {
								GameInfo = json.getJSONArray("GameInfo");
							}
							if (json.has("GiftInfo")
									&& json.get("GiftInfo") instanceof JSONArray) {
								GiftInfo = json.getJSONArray("GiftInfo");
							}
						}
						else{
							LogUtils.i("kkkkk", "加载礼包名称：" + jsonLists);
							callBack.Success(new GiftSortsModel(null, null));
							return;
						}
					} 
					else{
						// An empty or unparsable body falls through with the arrays null and
						// reaches Fail below.
						LogUtils.i("kkkkk", "加载礼包名称22222：");
					}
				} catch (JSONException e) {
					LogUtils.i("kkkkk", "加载礼包名称333333：");
					e.printStackTrace();
				}
				// Both arrays are required; if only one is present, the result is still Fail.
				if (GameInfo != null && GiftInfo != null && !GameInfo.equals("") ) {
					List<GiftClassGiftInfoModel> gameinfor = new ArrayList<GiftClassGiftInfoModel>();
					// Each element becomes a GiftClassGiftInfoModel. GetJsonObject returns null
					// for an element that is not an object, so the model is then built from null.
					for (int i = 0; i < GameInfo.length(); i++) {
						gameinfor.add(new GiftClassGiftInfoModel(GetJsonObject(
								GameInfo, i)));
					}
					List<GiftClassGiftInfoModel> giftinfor = new ArrayList<GiftClassGiftInfoModel>();
					for (int i = 0; i < GiftInfo.length(); i++) {
						giftinfor.add(new GiftClassGiftInfoModel(GetJsonObject(
								GiftInfo, i)));
					}
					callBack.Success(new GiftSortsModel(gameinfor, giftinfor));
				} else {
					callBack.Fail("服务器繁忙~");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}

	/**
	 * 
	 * @Title: GiftSorts 
 	 * @Description:礼包列表信息
	 * @param gameid 游戏id
	 * @param sourceID 设备源id 
	 * @param callBack 回调
	 */
	public static void GiftSorts(String gameid, final long sourceID,
			final DResponseCallBack<GiftSortsModel> callBack) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Same flow as GiftSortsSDK but keyed GameID. Here an empty or non-array Result leaves the
		// arrays null and ends in Fail, not a Success with null lists.
		params.put("GameID", gameid + "");
		params.put("SourceID", sourceID + "");
		StringBuffer s = getRequestData(params, "UTF-8");
		String ApiUrl = "http://api.example/Api/GiftSort?" + s;
		LogUtils.e("kkkkk", "礼包信息ApiUrl" + ApiUrl);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {

			private List<GiftClassGiftInfoModel> dataList;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONArray jsonList = GetJsonArray(responseInfo.result);
				LogUtils.i("test", "加载礼包名称：" + jsonList);
				jsonLists = null; GameInfo = null; GiftInfo = null;
				try {
					if (jsonList!=null&&jsonList.length()>0) {
						JSONObject json0 = jsonList.getJSONObject(0);
						if (json0.has("Result")
								&& json0.get("Result") instanceof JSONArray) {
							jsonLists = json0.getJSONArray("Result");
						}
						if (jsonLists!=null&&jsonLists.length()>0) {
							JSONObject json = jsonLists.getJSONObject(0);
							if (json.has("GameInfo")
									&& json.get("GameInfo") instanceof JSONArray) {
								GameInfo = json.getJSONArray("GameInfo");

							}
							if (json.has("GiftInfo")
									&& json.get("GiftInfo") instanceof JSONArray) {
								GiftInfo = json.getJSONArray("GiftInfo");

							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (GameInfo != null && GiftInfo != null && !GameInfo.equals("")) {
					List<GiftClassGiftInfoModel> gameinfor = new ArrayList<GiftClassGiftInfoModel>();
					for (int i = 0; i < GameInfo.length(); i++) {
						gameinfor.add(new GiftClassGiftInfoModel(GetJsonObject(
								GameInfo, i)));
					}
					List<GiftClassGiftInfoModel> giftinfor = new ArrayList<GiftClassGiftInfoModel>();
					for (int i = 0; i < GiftInfo.length(); i++) {
						giftinfor.add(new GiftClassGiftInfoModel(GetJsonObject(
								GiftInfo, i)));
					}
					callBack.Success(new GiftSortsModel(gameinfor, giftinfor));
				} else {
					callBack.Fail("服务器繁忙~");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}
	
	
	/**
	 * 
	 * @Title: RechargeIn 
 	 * @Description:请求充值信息
	 * @param memberID
	 * @param gameID
	 * @param callBack 
	 */
	public static void RechargeIn(String memberID,
			String gameID,
			final DResponseCallBack<List<FirstPayModel>> callBack) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("memberID", memberID);
		params.put("gameID", gameID);
		StringBuffer s = getRequestData(params, "UTF-8");
		String ApiUrl = "http://api.example/Api/IApp/RechargeIn?" + s;
		LogUtils.i("TAG", "Apiurl" + ApiUrl);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			private JSONArray jsonArray;
			private JSONArray jsonarr;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("test", "responseInfo.result========>>>>>>"
						+ responseInfo.result);
				JSONArray jsonarray = HttpBizBase.GetJsonArray(responseInfo.result);
				LogUtils.i("test", "jsonarray========" + jsonarray);
				// Every element of the top-level array becomes one FirstPayModel, in order. An
				// empty array gives Success with an empty list; only a body that does not parse as
				// an array gives Fail.
				if (jsonarray != null) {

					List<FirstPayModel> models = new ArrayList<FirstPayModel>();
					for (int i = 0; i < jsonarray.length(); i++) {
						models.add(new FirstPayModel(GetJsonObject(jsonarray, i)));
					}
					callBack.Success(models);
				} else {
					callBack.Fail("服务器繁忙~");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}
	/**
	 * 
	 * @Title: GetRewards 
 	 * @Description:领取礼包
	 * @param memberID
	 * @param workId
	 * @param callBack 
	 */
	public static void GetRewards(String memberID,
			String workId,
			final DResponseCallBack<List<GetRewardsModels>> callBack) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("memberID", memberID);
		params.put("workId", workId);

		StringBuffer s = getRequestData(params, "UTF-8");
		String ApiUrl = "http://api.example/Api/IApp/GainIn?" + s;
		LogUtils.i("TAG", "Apiurl" + ApiUrl);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			private JSONArray jsonArray;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("test", "responseInfo.result========>>>>>>"
						+ responseInfo.result);
				JSONArray jsonarray = HttpBizBase
						.GetJsonArray(responseInfo.result);
				LogUtils.i("TAG", "jsonarray========" + jsonarray);
				if (jsonarray != null) {
					try {
						// Only the first element is used, wrapped in a one-item list. An empty
						// array makes getJSONObject(0) throw, which is reported as Fail.
						JSONObject jo = jsonarray.getJSONObject(0);
						List<GetRewardsModels> models = new ArrayList<GetRewardsModels>();
						models.add(new GetRewardsModels(jo));
						callBack.Success(models);
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.Fail("服务器繁忙~");
					}

				} else {
					callBack.Fail("服务器繁忙~");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}

	/**
	 * 
	 * @Title: GiftDetials 
 	 * @Description:获取礼包信息
	 * @param giftid 礼包id
	 * @param sourceID 设备源id
	 * @param callBack
	 */
	public static void GiftDetials(int giftid, final long sourceID,
			final DResponseCallBack<List<GiftDetailsGiftinfoModel>> callBack) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The numeric gift id becomes text by concatenation, so 15 is sent as "15".
		params.put("GiftID", giftid + "");
		params.put("SourceID", sourceID + "");
		StringBuffer s = getRequestData(params, "UTF-8");
		String ApiUrl = "http://api.example/Api/GiftDetial?" + s;
		LogUtils.i("Liter", "ApiUrl" + ApiUrl);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			private JSONArray jsonArray;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONArray jsonarray = HttpBizBase
						.GetJsonArray(responseInfo.result);
				LogUtils.i("TAG", "jsonarray========" + jsonarray);
				try {
					if (jsonarray != null) {
						// The body must be an array whose first object holds a Result array. A
						// missing or non-array Result throws JSONException and becomes Fail; an
						// empty Result gives Success with an empty list.
						JSONObject jo = jsonarray.getJSONObject(0);
						LogUtils.i("giftlog", "jsonObj========" + jo);
						jsonArray = jo.getJSONArray("Result");
						LogUtils.i("giftlog", "jsonArray========" + jsonArray);
						List<GiftDetailsGiftinfoModel> models = new ArrayList<GiftDetailsGiftinfoModel>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = GetJsonObject(jsonArray, i);
							LogUtils.i("giftlog",
									"NAME========" + json.optString("GameName"));
							models.add(new GiftDetailsGiftinfoModel(json));
						}
						callBack.Success(models);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.Fail("服务器繁忙~");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}
}
