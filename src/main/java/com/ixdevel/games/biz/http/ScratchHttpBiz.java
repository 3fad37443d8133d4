/*
 * Wraps the scratch-card endpoints: reading the activity, checking a member's login to it, listing
 * gifts, scratching and submitting a delivery address. Each method copies its arguments into a
 * LinkedHashMap, so query parameters keep insertion order, and hands them with UTF-8 to
 * getRequestData to form the query string for a GET with default HttpUtils settings. Responses are
 * read through GetJsonArray, with element 0 holding Status and Result; ScratchInAction and
 * MyAddUpdateAddress instead pass the raw body text to Success. ScratchInfor also reports the
 * Status to a Handler after its callback, so a caller can react on the handler's thread.
 */
package com.ixdevel.games.biz.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.GetGiftsInModel;
import com.ixdevel.games.model.MainScratchModel;
import com.ixdevel.games.model.ScratchInforModel;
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

public class ScratchHttpBiz extends HttpBizBase{
	/**
	 * ScratchInfor:刮奖活动信息. <br/>
	 */
	public static void ScratchInfor(String gameid,final Handler handler,final DResponseCallBack<MainScratchModel> callBack){
		LinkedHashMap<String, String> params=new LinkedHashMap<>();
		params.put("GameID", gameid);
		StringBuffer s=getRequestData(params, "UTF-8");
		String ApiUrl="http://switch.api.app.games.example/Api/IApp/GetScratch?"+s;
		LogUtils.e("Liter", "ApiUrl::::"+ApiUrl);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,ApiUrl, new RequestCallBack<String>() {
			private String status;
			private JSONArray jsonLists;
			private JSONArray scratchinfo;
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo!=null) {
					JSONArray jsonList=GetJsonArray(responseInfo.result);
					LogUtils.i("yz", "jsonList===>"+jsonList);
					LogUtils.i("yz", "jsonList222===>"+responseInfo.result);
					JSONObject jo=null;
					List<ScratchInforModel> scratchInfor=new ArrayList<ScratchInforModel>();
					try {
						// jo is set only when element 0 has Status, so Result is read only from a
						// response that carried Status.
						if (jsonList.length()>0&&jsonList.getJSONObject(0).has("Status")) {
							jo=jsonList.getJSONObject(0);
							status=jsonList.getJSONObject(0).getString("Status");
						}
						LogUtils.e("Liter", "Status=========>>>"+status);
						if (jo!=null&&jo.has("Result")&&jo.get("Result")instanceof JSONArray) {
							jsonLists=jo.getJSONArray("Result");
							if (jsonLists!=null&&jsonLists.length()>0) {
								// Only the first Result entry's ScratchInfo array and its first
								// element are used, so the model list holds at most one item.
								scratchinfo=jsonLists.getJSONObject(0).getJSONArray("ScratchInfo");
								scratchInfor.add(new ScratchInforModel(GetJsonObject(scratchinfo, 0)));
							} 
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Success is called whenever a response arrives, even if parsing failed, with
					// a possibly empty list; the handler is notified afterwards and may get a null
					// Status.
					callBack.Success(new MainScratchModel(scratchInfor));
					// hands the status to the handler as message 11
					Message msg=new Message();
					msg.what=11;
					Bundle bd=new Bundle();
					bd.putString("Status", status);
					msg.setData(bd);
					handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}
	
	
	/**
	 * ScratchInLogin:登录状态检查. <br/>
	 */
	public static void ScratchInLogin(String memberID,String scratchID,final Handler handler,final DResponseCallBack<String> callBack){
		LinkedHashMap<String, String> params=new LinkedHashMap<>();
		params.put("memberID", memberID);
		params.put("scratchID", scratchID);
		StringBuffer s=getRequestData(params, "UTF-8");
		String ApiUrl="http://switch.api.app.games.example/Api/IApp/LoginIn?"+s;
		LogUtils.e("Liter", "ApiUrl"+ApiUrl);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,ApiUrl, new RequestCallBack<String>() {
			
			private String scratchmuber;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONArray jsonList=GetJsonArray(responseInfo.result);
				LogUtils.d("Liter", "muber==============="+"==>>"+jsonList);
				// A null or empty array ends the handler with no callback at all.
				if (jsonList!=null&&jsonList.length()>0) {
					try {
						// A missing Result key throws and is caught, and Success then receives
						// null, since scratchmuber starts null in this per-request callback.
						scratchmuber=jsonList.getJSONObject(0).getString("Result");
						LogUtils.d("Liter", "scratchmuber==============="+"==>>"+scratchmuber);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callBack.Success(scratchmuber);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}
	
	/**
	 * ScratchGetGifts:获取奖品信息. <br/>
	 */
	@SuppressWarnings("static-access")
	public static void ScratchGetGifts(String scratchID,String GameID,String memberID,final DResponseCallBack<List<GetGiftsInModel>> callBack){
		LinkedHashMap<String, String> params=new LinkedHashMap<>();
		params.put("scratchID", scratchID);
		params.put("GameID", GameID);
		params.put("memberID", memberID);
		StringBuffer s=getRequestData(params, "UTF-8");
		String ApiUrl="http://switch.api.app.games.example/Api/IApp/GetGiftsIn?"+s;
		LogUtils.e("Liter", "ApiUrl"+ApiUrl);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			
			private String isHave;
			private String status;
			private JSONArray jsonArray;
			private JSONObject json;
			private JSONObject jo;
			private JSONArray infors;
			private JSONObject jsObj;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONArray jsonarray=GetJsonArray(responseInfo.result);
				LogUtils.i("new", "获取刮奖活动信息："+jsonarray);
				try {
					// element 0 carries Status and Result, element 1 carries IsHave
					if (jsonarray!=null&&jsonarray.length()>1) {
						if (jsonarray.getJSONObject(0).has("Status")) {
							status=jsonarray.getJSONObject(0).getString("Status");
						}
						if (jsonarray.getJSONObject(1).has("IsHave")) {
							isHave=	jsonarray.getJSONObject(1).getString("IsHave");
						}
						
						// Any Status other than "1", including a missing one, falls to the else
						// branch and yields Success(null).
						if ("1".equals(status)) {
							if (jsonarray!=null) {
								try {
									// The gift list sits at element 0, Result[0], GiftInfos; any
									// step missing or of the wrong type throws, and the caller
									// gets Fail instead of a partial list.
									jo=jsonarray.getJSONObject(0);
									jsonArray=jo.getJSONArray("Result");
									 jsObj=jsonArray.getJSONObject(0);
									 infors=jsObj.getJSONArray("GiftInfos");
								} catch (JSONException e) {
									e.printStackTrace();
									// Returning here keeps the loop below from running with infors
									// still null.
									callBack.Fail("服务器繁忙~");
									return;
								}
								List<GetGiftsInModel> models=new ArrayList<GetGiftsInModel>();
								for (int i = 0; i < infors.length(); i++) {
									json=GetJsonObject(infors, i);
									// Every gift model receives the same IsHave value from element
									// 1, which stays null if that key was absent.
									models.add(new GetGiftsInModel(json,isHave));	
									LogUtils.i("yz", "json===============>>>>"+json);	
								}
								// An empty GiftInfos array still yields Success with an empty
								// list.
								callBack.Success(models);
							}
						} else {
							callBack.Success(null);
						}
					} else {
						// Fewer than two elements means the response cannot carry both Status and
						// IsHave, so the caller gets Fail.
						callBack.Fail("服务器繁忙~");
					}
				} catch (JSONException e) {
					// Also catches getJSONObject on elements 0 or 1 when they are not objects.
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
	
	/**
	 * ScratchInAction 刮奖动作请求. <br/>
	 */
	public static void ScratchInAction(String memberID,String scratchID,String giftID, final DResponseCallBack<String> callBack){
		LinkedHashMap<String, String> params=new LinkedHashMap<>();
		params.put("memberID", memberID);
		params.put("scratchID", scratchID);
		params.put("giftID", giftID);
		StringBuffer s=getRequestData(params, "UTF-8");
		String ApiUrl="http://switch.api.app.games.example/Api/IApp/ScratchIn?"+s;
		LogUtils.e("Liter", "ApiUrl 请求的次数========================》》》》》"+ApiUrl);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,ApiUrl, new RequestCallBack<String>() {
			private JSONArray jsonList;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result!=null) {
					jsonList=GetJsonArray(responseInfo.result);
				}
				// The raw body is passed on unparsed, so the caller must interpret the scratch
				// result itself; a null body reaches Success as null.
				callBack.Success(responseInfo.result);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}
	
	/**
	 * MyAddUpdateAddress 线上领取奖品. <br/>
	 */
	public static void MyAddUpdateAddress(String memberID,String scratchID,String giftID,String name,
			String sex,String phone,String qq,String address, final DResponseCallBack<String> callBack){
		LinkedHashMap<String, String> params=new LinkedHashMap<>();
		LogUtils.e("Liter", "执行网络操作333");
		// Appending "" turns a null argument into the text "null", so e.g. qq=null is sent as
		// qq=null rather than dropped.
		params.put("memberID", memberID+"");
		params.put("scratchID", scratchID+"");
		params.put("giftID", giftID+"");
		params.put("name", name+"");
		LogUtils.e("Liter", "性别=======================》》》》》"+sex);
		params.put("sex", sex+"");
		params.put("phone", phone+"");
		params.put("qq", qq+"");
		params.put("address", address+"");
		StringBuffer s=getRequestData(params, "UTF-8");
		String ApiUrl="http://switch.api.app.games.example/Api/IApp/AddUpdateAddress?"+s;
		LogUtils.e("Liter", "ApiUrl 请求的次数========================》》》》》"+ApiUrl);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,ApiUrl, new RequestCallBack<String>() {
			private JSONArray jsonList;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				jsonList=GetJsonArray(responseInfo.result);
				LogUtils.e("Liter", "???????????????????????????????????"+"Liter"+"===jsonList==========>>>>>"+jsonList);
				// As with ScratchInAction, the caller receives the raw body string to judge
				// whether the address was saved.
				callBack.Success(responseInfo.result);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
		
		
	}
	
	
}
