/*
 * Fetches game data from the games API with asynchronous xUtils GET requests and hands the parsed
 * results to a DResponseCallBack. Each method builds an ordered parameter map, turns it into a
 * query string with getRequestData, and sends it to one endpoint: rank, game type, type-filtered
 * list, name search or detail. In each success handler, GetJsonArray parses the body, the "Result"
 * array of its first object is mapped to model objects, and Success is called, while transport
 * errors go to Fail with the library's message. GameTypeListToList also posts a Message to a
 * caller-supplied Handler. The static fields jsonLists and gameinfo are overwritten by responses
 * and stay shared across all calls.
 */
package com.ixdevel.games.biz.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.AdModel;
import com.ixdevel.games.model.GameClassModel;
import com.ixdevel.games.model.GameDetailsGameinfoModel;
import com.ixdevel.games.model.GameDetailsModels;
import com.ixdevel.games.model.GameDetailsTuiJianModel;
import com.ixdevel.games.model.GameModel;
import com.ixdevel.games.model.GameTypeModel;
import com.ixdevel.games.model.SearchModel;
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

public class GameHttpBiz extends HttpBizBase {
	/**
	 * Written by every GameTopList response, so overlapping rank requests share and overwrite this
	 * one array.
	 */
	private static JSONArray jsonLists;
    /**
     * Holds the info model from the latest GameDetails response that reached the success path.
     */
    static GameDetailsGameinfoModel gameinfo;

	//GameTopList ---------排行榜
    public static void GameTopList(String TopType, final int index, long sourceID, final DResponseCallBack<List<GameModel>> callBack){
        // Asks the Rank endpoint for one page of at most six entries of the given TopType.
        LogUtils.i("kkkk", "------------GameTopList---------");
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps insertion order, so the query lists Type, PageIndex, PageSize and
        // SourceID in that order.
        params.put("Type", TopType);
        params.put("PageIndex", index+"");
        params.put("PageSize", "6");
        params.put("SourceID", sourceID+"");
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://api.games.example/Api/Rank?"+s;

        // send returns at once; the list reaches the caller only later, through the callback.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
        		ApiUrl,
        		new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONArray jsonList = GetJsonArray(responseInfo.result);

						// A null or empty parsed array skips the whole branch, so no callback
						// fires at all.
						if (jsonList != null && jsonList.length() > 0) {
	                        try {
	                            // Only the "Result" array of the first element is used; if it is
	                            // missing or not an array, the caller gets the fixed busy message
	                            // and parsing stops.
	                            jsonLists   = jsonList.getJSONObject(0).getJSONArray("Result");
	                        } catch (JSONException e) {
	                            e.printStackTrace();
	                            callBack.Fail("服务器繁忙~");
	                            return;
	                        }

							LogUtils.e("Liter", "jsonList=============>"+jsonList);
							// An empty "Result" also ends without calling Success or Fail.
							if (jsonLists != null && jsonLists.length() != 0) {
								List<GameModel> dataList = new ArrayList<GameModel>();
	                            for (int i = 0; i < jsonLists.length(); i++) {
									JSONObject obj = GetJsonObject(jsonLists, i);

									// Entries for which GetJsonObject returns null are skipped, so
									// the list can be shorter than the array.
									if (obj != null) {
										dataList.add(new GameModel(obj));
									}
								}
								callBack.Success(dataList);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network and HTTP errors pass xUtils' own message straight to the caller.
						callBack.Fail(msg);
					}
				});
		
	}
    //GameTypereList -----------游戏分类
    public static void GameTypeList(final DResponseCallBack<List<GameTypeModel>> callBack){
    	   // The map stays empty, so the request sends no parameters.
    	   LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();  

    	   
           StringBuffer s = getRequestData(params, "UTF-8");
           String ApiUrl = "http://api.games.example/Api/GameType?"+s;
           HttpUtils http = new HttpUtils();
           http.send(HttpRequest.HttpMethod.GET,
           		ApiUrl,
           		new RequestCallBack<String>() {
       				// Unlike the static jsonLists, this field belongs to one anonymous callback,
       				// so each request has its own.
       				private JSONArray jsonGameTypeLists;

       				@Override
       				public void onSuccess(ResponseInfo<String> responseInfo) {
       					JSONArray jsonList = GetJsonArray(responseInfo.result);
       					
       					if (jsonList != null && jsonList.length() > 0) {
	       					try {
	       						jsonGameTypeLists   = jsonList.getJSONObject(0).getJSONArray("Result");
	       					} catch (JSONException e) {
	       						e.printStackTrace();
	       						callBack.Fail("服务器繁忙~");
	       						return;
	       					}

	       					// jsonList is already known non-null here, so an empty "Result" still
	       					// yields Success with an empty list.
	       					if (jsonList != null) {
	       						List<GameTypeModel> dataList = new ArrayList<GameTypeModel>();
	                            for (int i = 0; i < jsonGameTypeLists.length(); i++) {
	       							JSONObject obj = GetJsonObject(jsonGameTypeLists, i);

	       							if (obj != null) {
	       								dataList.add(new GameTypeModel(obj));
	       							}
	       						}
	       						callBack.Success(dataList);
	       					}
       					}
       				}

       				@Override
       				public void onFailure(HttpException error, String msg) {
       					callBack.Fail(msg);
       				}
       			});
    }
    //通过游戏的的类型跳转到对应的类别列表GameTypeListToList
    public static void GameTypeListToList(long sourceID, int type, String key, final DResponseCallBack<List<GameClassModel>> callBack,final Handler handler,final Context context){
    	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();  
    	params.put("SourceID", sourceID+"");
    	// type picks the filter key: 1 sends key as Type, 2 as ID, 3 as Name, and any other value
    	// sends only SourceID.
    	switch (type) {
		case 1:
			params.put("Type", key);
			break;
		case 2:
			params.put("ID", key);
			break;
		case 3:
			params.put("Name", key);
			break;
		default:
			break;
		}
    	
    	StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://api.games.example/Api/GameTypeList?"+s;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
        		ApiUrl,
        		new RequestCallBack<String>() {
        			private String joStu;
        			private JSONArray jsonGameLists;

        			@Override
        			public void onSuccess(ResponseInfo<String> responseInfo) {
        				JSONArray jsonList = GetJsonArray(responseInfo.result);
        				LogUtils.e("Liter", "jsonList===========+Liter"+jsonList);
        				// Only a null parse reports failure here; an empty array makes
        				// getJSONObject(0) throw, and that exception is only printed.
        				if (jsonList == null) {
        					callBack.Fail("服务器繁忙~");
        					return;
        				}
        				try {
							JSONObject jo = jsonList.getJSONObject(0);
							// Status "1" delivers the list both to the callback and to the
							// handler; the handler gets it as what 1 with the list under "data".
							if (jo.getString("Status").equals("1")) {
        				jsonGameLists   = jo.getJSONArray("Result");
        				 if (jsonList != null) {
     						List<GameClassModel> dataList = new ArrayList<GameClassModel>();
                             for (int i = 0; i < jsonGameLists.length(); i++) {
     							JSONObject obj = GetJsonObject(jsonGameLists, i);

     							if (obj != null) {
     								dataList.add(new GameClassModel(obj));
     							}
     						}
     						callBack.Success(dataList);
     						Message msg = new Message();
     						msg.what = 1;
     						Bundle bd = new Bundle();
     						// The cast holds because dataList was created as an ArrayList just
     						// above.
     						bd.putParcelableArrayList("data", (ArrayList)dataList);
     						msg.setData(bd);
     						// handler must be non-null whenever Status is "1" or "0", since both
     						// branches use it.
     						handler.sendMessage(msg);
     						
     					} }else if (jo.getString("Status").equals("0")) {
							// Status "0" sends only an empty what 0 message; callBack is not
							// called, and any other status sends nothing.
							handler.sendEmptyMessage(0);
						}
        				} catch (JSONException e) {
							e.printStackTrace();
						}
        				
        				
        			}

        			@Override
        			public void onFailure(HttpException error, String msg) {
        				callBack.Fail(msg);
        			}
        		
        			
        		});
        
    }
    //上拉加载更多GameTypeListToList2 点击游戏类型得到的列表
    public static void GameTypeListToList2(int type,  String key,int index,int page ,long sourceID, final DResponseCallBack<List<GameClassModel>> callBack){
    	
    	// Paged variant of the same endpoint: PageIndex and PageSize come from the caller, not a
    	// fixed size.
    	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();  
    	params.put("PageIndex", index+"");
    	params.put("PageSize", page+"");
    	params.put("SourceID", sourceID+"");
    	// Same key mapping as GameTypeListToList: 1 becomes Type, 2 ID, 3 Name.
    	switch (type) {
    	case 1:
    		params.put("Type", key);
    		break;
    	case 2:
    		params.put("ID", key);
    		break;
    	case 3:
    		params.put("Name", key);
    		break;
    	default:
    		break;
    	}
    	
    	StringBuffer s = getRequestData(params, "UTF-8");
    	String ApiUrl = "http://api.games.example/Api/GameTypeList?"+s;
    	HttpUtils http = new HttpUtils();
    	http.send(HttpRequest.HttpMethod.GET,
    			ApiUrl,
    			new RequestCallBack<String>() {
    				private String joStu;
    				private JSONArray jsonGameLists;
    				
    				@Override
    				public void onSuccess(ResponseInfo<String> responseInfo) {
    					JSONArray jsonList = GetJsonArray(responseInfo.result);
    					LogUtils.e("Liter", "jsonList===========+Liter"+jsonList);
    					if (jsonList != null && jsonList.length() > 0) {
    						// A parse error here is only printed, and joStu then stays null, so
    						// the check below fails and no callback fires.
    						try {
    							JSONObject jo = jsonList.getJSONObject(0);
    							jsonGameLists   = jo.getJSONArray("Result");
    							joStu = jo.getString("Status");
    						} catch (JSONException e) {
    							e.printStackTrace();
    						}
    						// "1".equals tolerates a null joStu; any status other than "1" ends
    						// silently.
    						if ("1".equals(joStu) &&jsonList != null) {
    							List<GameClassModel> dataList = new ArrayList<GameClassModel>();
    							for (int i = 0; i < jsonGameLists.length(); i++) {
    								JSONObject obj = GetJsonObject(jsonGameLists, i);
    								
    								if (obj != null) {
    									dataList.add(new GameClassModel(obj));
    								}
    							}
    							callBack.Success(dataList);
    							Message msg = new Message();
     						msg.what = 1;
     						Bundle bd = new Bundle();
     						bd.putParcelableArrayList("data", (ArrayList)dataList);
     						msg.setData(bd);
    						} 
    					}
    				}
    				@Override
    				public void onFailure(HttpException error, String msg) {
    					callBack.Fail(msg);
    				}

    			});
    	
    }
  
    //游戏搜索列表
    public static void GameSearchLists(final DResponseCallBack<List<SearchModel>> callBack){
    	   // Asks the GameName endpoint with no parameters, so every call requests the same search
    	   // list.
    	   LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();  

           StringBuffer s = getRequestData(params, "UTF-8");
           String ApiUrl = "http://api.games.example/Api/GameName?"+s;
           LogUtils.i("kkkkk", "搜索地址==="+ApiUrl);
           HttpUtils http = new HttpUtils();
           http.send(HttpRequest.HttpMethod.GET,
           		ApiUrl,
           		new RequestCallBack<String>() {
       				private JSONArray jsonArray;

       				@Override
       				public void onSuccess(ResponseInfo<String> responseInfo) {
       					JSONArray jsonList = GetJsonArray(responseInfo.result);
        				LogUtils.i("Liter", "jsonList================?"+jsonList);
       					// A null or empty parse skips everything, so neither Success nor Fail is
       					// called.
       					if(jsonList != null && jsonList.length() > 0){
       					try {
       						// A missing or non-array "Result" reports the busy message instead of
       						// a list.
       						jsonArray   = jsonList.getJSONObject(0).getJSONArray("Result");
       					} catch (JSONException e) {
       						e.printStackTrace();
       						callBack.Fail("服务器繁忙~");
       						return;
       					}

       					// Always true inside this branch, so an empty "Result" gives Success with
       					// an empty list.
       					if (jsonList != null) {
       						List<SearchModel> dataList = new ArrayList<SearchModel>();
                            for (int i = 0; i < jsonArray.length(); i++) {
       							JSONObject obj = GetJsonObject(jsonArray, i);

       							if (obj != null) {
       								dataList.add(new SearchModel(obj));
       							}
       						}
       						callBack.Success(dataList);
       					}
       					}
       				}

       				@Override
       				public void onFailure(HttpException error, String msg) {
       					callBack.Fail(msg);
       				}
       			});
    
    }
    //游戏详情
    public static void GameDetails(String gameid, long sourceID, final DResponseCallBack<GameDetailsModels> callBack){
    	  LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    	  params.put("GameID", gameid);
    	  params.put("SourceID", sourceID+"");
    	  StringBuffer s = getRequestData(params, "UTF-8");
          String ApiUrl = "http://api.games.example/Api/GameDetial?"+s;
          HttpUtils http = new HttpUtils();
          http.send(HttpRequest.HttpMethod.GET,
          		ApiUrl,
          		new RequestCallBack<String>() {
      				// Every part starts as an empty array or object, so a missing section still
      				// gives empty lists and an info model built from an empty JSONObject.
      				private JSONArray jsonArray =  new JSONArray() ;
      				private JSONArray Activity = new JSONArray();
      				private JSONArray Cmd = new JSONArray();
      				private JSONArray GameInfo = new JSONArray();
      				private JSONObject detailJson = new JSONObject();

      				@Override
      				public void onSuccess(ResponseInfo<String> responseInfo) {
      					JSONArray json = GetJsonArray(responseInfo.result);
      					
      	                LogUtils.i("yizhao", "GameHttpJson====>" + json);
      					try {
      						// The first element's "Result" replaces the empty default only when
      						// the parsed array has at least one element.
      						if (json !=null && json.length() > 0) {
								jsonArray   = json.getJSONObject(0).getJSONArray("Result");
							} 
      						if (jsonArray != null && jsonArray.length() > 0) {
      							JSONObject dataJson = jsonArray.getJSONObject(0);
      							// Both has and instanceof are checked, so a missing key or a
      							// non-array value such as a string keeps the empty default rather
      							// than throwing.
      							if (dataJson.has("Activity") && dataJson.get("Activity") instanceof JSONArray ) {
      								Activity = dataJson.getJSONArray("Activity");
      							}
      							if (dataJson.has("Cmd") && dataJson.get("Cmd") instanceof JSONArray) {
      								Cmd = dataJson.getJSONArray("Cmd");
      							} 
      							// Only the first object of GameInfo is used for the detail model;
      							// the rest are ignored.
      							if (dataJson.has("GameInfo") && dataJson.get("GameInfo") instanceof JSONArray) {
      								GameInfo = dataJson.getJSONArray("GameInfo");
      							if (GameInfo !=null && GameInfo.length() > 0) {
      								detailJson = GameInfo.getJSONObject(0);
      							}
      							}
      							
      						}
      					} catch (JSONException e) {
      						e.printStackTrace();
      					}

      					// Success is called whenever the body parsed at all, even if "Result" was
      					// absent, in which case every part is empty.
      					if (json != null) {
      						// Also overwrites the shared static gameinfo, so the latest detail
      						// response replaces the earlier one.
      						gameinfo = new GameDetailsGameinfoModel(detailJson);
      						
      						List<AdModel> HuoDong = new ArrayList<AdModel>();
      						// The same counter is reused for both loops and reset to zero by each
      						// for.
      						int i;
      						for(i = 0; i < Activity.length(); i++){
      							HuoDong.add(new AdModel(GetJsonObject(Activity, i)));
      						}
      						List<GameDetailsTuiJianModel> TuiJian = new ArrayList<GameDetailsTuiJianModel>();
      						for(i = 0; i < Cmd.length(); i++){
      							TuiJian.add(new GameDetailsTuiJianModel(GetJsonObject(Cmd, i)));
      						}
      						
      						// Bundles the info model, the Activity ads and the Cmd recommendations
      						// into one result for the caller.
      						callBack.Success(new GameDetailsModels(gameinfo, HuoDong, TuiJian));
      					}
      				}

      				@Override
      				public void onFailure(HttpException error, String msg) {
      					callBack.Fail(msg);
      				}
      			});
    	
    }

}
