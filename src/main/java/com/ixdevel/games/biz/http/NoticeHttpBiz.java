/*
 * Fetches the notice list for the current app and reports it as NoticeModel objects. The URL path
 * is built from GameInstance.AppID, and the reply is read as a single JSON object whose Status
 * decides the outcome. A Status of "1" yields one NoticeModel per element of Result, and "0"
 * yields Success with null, so callers must accept a null list.
 */
package com.ixdevel.games.biz.http;

import android.util.Log;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.model.NoticeModel;
import com.ixdevel.games.utils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeHttpBiz extends HttpBizBase {
	
	public static void noticeHttp(final DResponseCallBack<List<NoticeModel>> callBack) {
	
		// No query parameters are used; the app ID is part of the path, e.g. an AppID of 7 gives
		// PostList/7.html.
		String ApiUrl = "http://test.api.example/PostList/"+ GameInstance.AppID+".html";
		LogUtils.e("Liter", "ApiUrl"+ApiUrl);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			// These fields hold the parsed object and its Status between the two try blocks of
			// onSuccess.
			private JSONArray jsonArray;
			private String id;
			private String status;
			JSONObject resultModel;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					resultModel = new JSONObject(responseInfo.result);
					// getString throws when Status is missing, and that is reported as Fail before
					// status is used.
					status = resultModel.getString("Status");
					Log.i("Liter", "状态======》》》》"+status);
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.Fail("服务器繁忙~");
					return;
				}
				if (status.equals("1")) {
					try {
						jsonArray = resultModel.getJSONArray("Result");
						Log.i("Liter", "jsonArray=====>>>>>"+jsonArray);
						List<NoticeModel> models = new ArrayList<NoticeModel>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = NoticeHttpBiz.GetJsonObject(jsonArray, i);
							models.add(new NoticeModel(json));	
						}
						callBack.Success(models);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if (status.equals("0")) {
					// Status "0" means there are no notices, and it is passed on as null rather
					// than as an empty list.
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
