/*
 * Queries the same Api endpoint for two lists, choosing the operation with the act parameter:
 * QueryTask with a UserID for the user's tasks and ChouJiang for draw entries. Both send a GET
 * with default HttpUtils settings, turn every element of the array returned by GetJsonArray into a
 * model, and pass the list to Success. A null array becomes Fail with a busy message, and a
 * transport failure passes the library's message on.
 */
package com.ixdevel.games.biz.http;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.AdModel;
import com.ixdevel.games.model.FTaskModel;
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
import org.json.JSONObject;

public class TaskHttpBiz extends HttpBizBase{
	/*
	 * 任务 UserID 用户ID
	 */
	public static void AllTask(String UserID,final DResponseCallBack<List<FTaskModel>> callBack){
		LinkedHashMap<String, String> params=new LinkedHashMap<>();
		params.put("act", "QueryTask");
		params.put("UserID", UserID);
		StringBuffer s=getRequestData(params, "UTF-8");
		String ApiUrl="http://switch.api.app.games.example/Api?"+s;
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("kkkk", "kk100::"+responseInfo.result);
				JSONArray jsonarray=GetJsonArray(responseInfo.result);
				// Only null fails here; an empty array still gives Success with an empty list, so
				// callers see no items rather than an error.
				if (jsonarray!=null) {
					List<FTaskModel> ftmodels=new ArrayList<FTaskModel>();
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject json=GetJsonObject(jsonarray, i);
						ftmodels.add(new FTaskModel(json));
					}
					callBack.Success(ftmodels);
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
	 * Takes no user argument: the request carries only act=ChouJiang.
	 */
	public static void AllDraw(final DResponseCallBack<List<AdModel>> callBack){
		LinkedHashMap<String, String> params=new LinkedHashMap<>();
		params.put("act", "ChouJiang");
		StringBuffer s=getRequestData(params, "UTF-8");
		String ApiUrl="http://switch.api.app.games.example/Api?"+s;
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("kkkk", "kk100::"+responseInfo.result);
				JSONArray jsonarray=GetJsonArray(responseInfo.result);
				if (jsonarray!=null) {
					List<AdModel> cjmodels=new ArrayList<AdModel>();
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject json=GetJsonObject(jsonarray, i);
						// Rows are taken in server order, one AdModel per element, with no
						// filtering.
						cjmodels.add(new AdModel(json));
					}
					callBack.Success(cjmodels);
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
	
}
