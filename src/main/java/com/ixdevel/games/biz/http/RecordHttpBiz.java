/*
 * Fetches three paged wallet histories for one user: all wallet log entries, recharge orders and
 * consumption orders. Each method puts PUserID, PageIndex and PageSize into the table from
 * GetParamsTable, turns it into a query string with GetParams and the context, and sends a GET
 * with the same timeouts. The callback reads Status from the JSON object. "1" hands a list of
 * models built from the Result array to Success, and "0" hands null. Any other or missing Status,
 * or a body that fails to parse, ends without calling the callback, while onFailure passes the
 * library's message to Fail.
 */
package com.ixdevel.games.biz.http;

import android.content.Context;
import android.util.Log;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.OrderListModel;
import com.ixdevel.games.model.PlatformModel;
import com.ixdevel.games.model.WalletLogModel;
import com.ixdevel.games.utils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordHttpBiz extends HttpBizBase{
	/**
	 * 全部记录
	 */
	public static void AllRecord(final Context context,String userId,String page,String pagesize,final DResponseCallBack<List<WalletLogModel>> callBack){
		String ApiUrl;
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", userId);
		parms.put("PageIndex", page);
		parms.put("PageSize", pagesize);
		String Params = GetParams(parms, context);
		ApiUrl = "http://switch.api.games.example/Api/WalletLog.ashx?" + Params;
		LogUtils.i("Americe", "ApiUrl====其他====>>>>" + ApiUrl);
		HttpUtils http = new HttpUtils();
		// Connect timeout is 10 s and socket read timeout 8 s; the cache expiry lets xUtils answer
		// a repeated identical GET from its cache for up to 10 s.
		http.configTimeout(10000);
		http.configSoTimeout(8000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.GET, ApiUrl,new RequestCallBack<String>() {
			// These fields live in a new callback object per request, so status and resultModel
			// are never shared between calls; status stays null until a Status key is read.
			private JSONArray jsonArray;
			private String status;
			JSONObject resultModel;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (responseInfo != null) {
						resultModel = new JSONObject(responseInfo.result);
						if (resultModel.has("Status")) {
							status = resultModel.getString("Status");
						}
					}
					Log.i("Liter", "状态======》》》》" + status);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Status is compared as text, so a JSON number 1 and a string "1" both match
				// because getString converts numbers to strings.
				if ("1".equals(status)) {
					List<WalletLogModel> models = new ArrayList<WalletLogModel>();
					try {
						// If Result is absent or not an array, the loop is skipped and Success
						// still receives an empty list, not null.
						if (resultModel.has("Result") && resultModel.get("Result") instanceof JSONArray) {
							jsonArray = resultModel.getJSONArray("Result");
							for (int i = 0; i < jsonArray.length(); i++) {
								
								JSONObject jsonObject = (JSONObject) jsonArray.get(i);
								// entries of Type 1 and 2 are left out
								if(jsonObject.has("Type")){
									// Rows without a Type key are skipped too; toString makes
									// numeric and string types compare alike, e.g. Type 3 or "3"
									// is kept while 1 or "1" is dropped.
									if(!jsonObject.get("Type").toString().equals("1") && !jsonObject.get("Type").toString().equals("2")){
										JSONObject json = GetJsonObject(jsonArray, i);
										models.add(new WalletLogModel(json));
									}
								}
							}
						}
						callBack.Success(models);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if ("0".equals(status)) {
					// Callers must tell null (Status "0") apart from an empty list (Status "1"
					// with no usable rows).
					callBack.Success(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}
	/**
	 * 充值记录
	 */
	public static void PayRecord(final Context context,String userId,String page,String pagesize,final DResponseCallBack<List<PlatformModel>> callBack){
		String ApiUrl;
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", userId);
		parms.put("PageIndex", page);
		parms.put("PageSize", pagesize);
		String Params = GetParams(parms, context);
		// Same request shape as AllRecord, only the endpoint path differs; every Result row is
		// kept, with no Type filter.
		ApiUrl = "http://switch.api.games.example/Api/PlatformOrder.ashx?" + Params;
		LogUtils.i("Americe", "ApiUrl=P充值=======>>>>" + ApiUrl);
		HttpUtils http = new HttpUtils();
		http.configTimeout(10000);
		http.configSoTimeout(8000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.GET, ApiUrl,
				new RequestCallBack<String>() {
					private JSONArray jsonArray;
					private String status;
					 JSONObject resultModel;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo!=null) {
							try {
								 resultModel = new JSONObject(
										responseInfo.result);
								if (resultModel.has("Status")) {
									status = resultModel.getString("Status");
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if ("1".equals(status)) {
							List<PlatformModel> models = new ArrayList<PlatformModel>();
							try {
								if (resultModel.has("Result")
										&& resultModel.get("Result") instanceof JSONArray) {
									jsonArray = resultModel
											.getJSONArray("Result");
									Log.i("Liter","jsonArray=====>>>>>"+jsonArray);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject json = GetJsonObject(jsonArray, i);
										// Every row must carry Money: getString throws for a
										// missing key, and the catch below then ends the handler
										// without calling the callback.
										String money = json.getString("Money");
										Log.i("Liter", "money===="+"钱"+money);
										models.add(new PlatformModel(json));
									}
								}
								callBack.Success(models);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if ("0".equals(status)) {
							callBack.Success(null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.Fail(msg);
					}
				});
	}
	/**
	 * 消耗记录
	 */
	public static void PlatformRecord(final Context context,String userId,String page,String pagesize,final DResponseCallBack<List<OrderListModel>> callBack){
		String ApiUrl;
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", userId);
		parms.put("PageIndex", page);
		parms.put("PageSize", pagesize);
		String Params = GetParams(parms, context);
		// Consumption orders follow the same flow as PayRecord, with each Result row turned into
		// an OrderListModel unfiltered.
		ApiUrl = "http://switch.api.games.example/Api/OrderList.ashx?" + Params;
		LogUtils.i("Americe", "ApiUrl===消耗=====>>>>" + ApiUrl);
		HttpUtils http = new HttpUtils();
		http.configTimeout(10000);
		http.configSoTimeout(8000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.GET, ApiUrl,
				new RequestCallBack<String>() {
					private JSONArray jsonArray;
					private String status;
					JSONObject resultModel;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo!=null){
							try {
								resultModel = new JSONObject(responseInfo.result);
								if (resultModel.has("Status")) {
									status = resultModel.getString("Status");
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if ("1".equals(status)) {
							List<OrderListModel> models = new ArrayList<OrderListModel>();
							try {
								if (resultModel.has("Result")
										&& resultModel.get("Result") instanceof JSONArray) {
									jsonArray = resultModel.getJSONArray("Result");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject json = GetJsonObject(jsonArray, i);
										models.add(new OrderListModel(json));
									}
								}
								// A JSONException anywhere in this block skips this call, so the
								// caller gets no response for that page.
								callBack.Success(models);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if ("0".equals(status)) {
							callBack.Success(null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.Fail(msg);
					}
				});
	}
}
