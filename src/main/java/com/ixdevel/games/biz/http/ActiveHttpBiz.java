/*
 * Static helpers that fetch paged activity lists, paged gift lists and per-gift counts, delivering
 * parsed models through a DResponseCallBack. Each helper builds its query with the inherited
 * getRequestData over an insertion-ordered map, sends an asynchronous GET through xUtils HttpUtils
 * and parses the reply in a RequestCallBack. Activity and gift replies are a JSON array whose
 * first object holds a Status string and a Result array; the count reply is itself the array of
 * items. Transport failures always reach Fail with the library message, while some unexpected
 * replies produce no callback at all.
 */
package com.ixdevel.games.biz.http;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.AdModel;
import com.ixdevel.games.model.FGiftModel;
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

public class ActiveHttpBiz extends HttpBizBase {
    /**
     * Status "1" delivers a page of AdModel objects, which is empty when Result is absent, and
     * status "0" delivers null to mean no data. An empty body, any other status, or a
     * JSONException while building models calls nothing back.
     */
    public static void AllActive(int type, int pageindex, DResponseCallBack<List<AdModel>> callBack) {

        // The LinkedHashMap keeps Type, PageSize and PageIndex in this order in the query string;
        // PageSize is fixed at 4 items per page.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("Type", type + "");
        params.put("PageSize", "4");
        params.put("PageIndex", pageindex + "");
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://switch.api.app.example/Api/Activity?" + s;
        LogUtils.i("kkkkk", "全部活动数据" + ApiUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {

            // These fields belong to the anonymous callback, so each request has its own copies;
            // status stays null unless the first element has a Status key.
            private JSONArray jsonArray2;
            private JSONArray jsonArray;
            private String status;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!"".equals(responseInfo.result)) {
                    jsonArray = HttpBizBase.GetJsonArray(responseInfo.result);
                    LogUtils.i("kkkk", "全部活动数据===-----------：" + responseInfo.result);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        try {
                            if (jsonArray.getJSONObject(0).has("Status")) {
                                status = jsonArray.getJSONObject(0).getString("Status");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if ("1".equals(status)) {
                        List<AdModel> models = new ArrayList<AdModel>();
                        try {
                            JSONObject jo = jsonArray.getJSONObject(0);
                            JSONObject json;
                            // A missing Result is not an error: the loop is skipped and an empty
                            // list is delivered.
                            if (jo.has("Result") && (jo.getJSONArray("Result") instanceof JSONArray)) {
                                jsonArray2 = jo.getJSONArray("Result");
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    json = HttpBizBase.GetJsonObject(jsonArray2, i);
                                    models.add(new AdModel(json));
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
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.Fail(msg);
            }
        });
    }

    /**
     * 全部礼包
     */
    public static void AllGift(int pageindex, DResponseCallBack<List<FGiftModel>> callBack) {

        // Only paging is sent, at six gifts per page; unlike AllActive there is no type filter.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("PageSize", "6");
        params.put("PageIndex", pageindex + "");
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://switch.api.app.example/Api/Gift?" + s;
        LogUtils.i("kkkk", "bbbbbbbbbbbb" + ApiUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
            private JSONObject object;
            private String status;
            private JSONArray ja;
            private JSONArray jsonArrayGift;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Unlike AllActive, there is no empty-body check here. Any status other than "1",
                // including a missing one, reaches Success with null.
                JSONArray jsonarray = HttpBizBase.GetJsonArray(responseInfo.result);
                LogUtils.i("test", "全部礼包》》》》》》》》》》》"+jsonarray);
                JSONArray json = null;
                try {
                    // A JSONException here leaves status null, which leads to the null branch
                    // below.
                    status = jsonarray.getJSONObject(0).getString("Status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status != null && status.equals("1")) {
                    try {
                        json = jsonarray.getJSONObject(0).getJSONArray("Result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<FGiftModel> models = new ArrayList<FGiftModel>();
                    // Each Result element becomes one FGiftModel through the inherited
                    // GetJsonObject accessor, in server order.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject json2 = HttpBizBase.GetJsonObject(json, i);
                        models.add(new FGiftModel(json2));
                    }
                    callBack.Success(models);
                } else {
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
     * Requests the items of one gift by GiftID. The reply has no Status wrapper, so every element
     * of the top-level array becomes an FGiftModel.
     */
    public static void GiftCount(int id, DResponseCallBack<List<FGiftModel>> callBack) {

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("GiftID", id + "");
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://switch.api.app.example/Api/GiftCount?" + s;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                JSONArray jsonarray = HttpBizBase.GetJsonArray(responseInfo.result);
                LogUtils.i("---MyLiter---", "jsonarray==============?"+jsonarray);

                // When GetJsonArray yields null, neither Success nor Fail is called.
                if (jsonarray!=null){
                    JSONObject json;
                    List<FGiftModel> models = new ArrayList<FGiftModel>();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        json = HttpBizBase.GetJsonObject(jsonarray, i);
                        models.add(new FGiftModel(json));
                    }
                    callBack.Success(models);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.Fail(msg);
            }

        });
    }

}
