/*
 * Static helpers that ask the server to send SMS or email verification codes and report the
 * outcome through a DResponseCallBack. Two endpoints return plain text of the form code|message,
 * which is split on the bar; the SendSMS endpoint returns JSON that is read into a ResultModel.
 * Query strings come from the inherited GetParamsTable and GetParams pair, which needs a Context,
 * or from getRequestData over an ordered map. Replies that match no expected shape produce no
 * callback, so callers cannot rely on exactly one of Success or Fail arriving.
 */
package com.ixdevel.games.biz.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.ResultModel;
import com.ixdevel.games.utils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class CommHttpBiz extends HttpBizBase{
    /**
     * 发送短信验证码
     */
    public static void NewSendSMS(final Context context, String Mobile, String uasername
                                  , String Type, final DResponseCallBack<String> callBack){
        // GetParamsTable supplies the starting map, and GetParams later turns it, together with
        // the context, into the query string.
        HashMap<String, String> params = GetParamsTable();
        SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        params.put("Mobile", Mobile);
        params.put("TypeCode", Type);
        LogUtils.i("kkkk","UserName"+ sf.getString("UserName", "0"));
        // The stored login name is used only when the caller passes an empty name and the stored
        // value is neither the default "0" nor empty; otherwise the caller's name is trimmed and
        // sent. uasername must not be null, since equals is called on it.
        if (uasername.equals("") && !sf.getString("UserName", "0").equals("0")
                && !sf.getString("UserName", "0").equals("")
                && sf.getString("UserName", "0") != null) {
            params.put("PUserName", sf.getString("UserName", "0"));
        } else {
            params.put("PUserName", uasername.trim());
            LogUtils.i("kkkk","符号值了"+uasername);
        }
        String Params = GetParams(params, context);
        String ApiUrl = "http://switch.api.example/Api/SendMsg.ashx?" + Params;
        LogUtils.e("Liter","ApiUrl"+ApiUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>(){

            // 返回数据
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String _result = responseInfo.result;
                // indexOf greater than 0 requires a bar that is not the first character; a reply
                // without a bar, or starting with one, gets no callback. Example: "1|sent" gives
                // Success("sent") and "2|busy" gives Fail("busy").
                if (_result.indexOf('|') > 0) {
                    String[] ReturnInfo = _result.split("\\|");
                    if (ReturnInfo[0].equals("1")) {
                        callBack.Success(ReturnInfo[1]);
                    } else {
                        callBack.Fail(ReturnInfo[1]);
                    }
                }
            }
            // 返回错误
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.Fail(msg);
            }
        });

    }

    /**
     * Always sends the stored login name, or "0" when none is saved, so the caller supplies no
     * user name.
     */
    public static void NewSendSMS(final Context context, String Mobile, String Type, final DResponseCallBack<String> callBack){
        HashMap<String, String> params = GetParamsTable();
        SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        params.put("Mobile", Mobile);
        params.put("TypeCode", Type);
        LogUtils.e("Liter","UserName"+ sf.getString("UserName", "0"));
        params.put("PUserName", sf.getString("UserName", "0"));
        String Params = GetParams(params, context);
        String ApiUrl = "http://switch.api.example/Api/SendMsg.ashx?" + Params;
        LogUtils.i("kkkkk","绑定手机发短信"+ApiUrl);
        HttpUtils http = new HttpUtils();
        /** 设置超时 **/
        http.configTimeout(10000);
        http.configSoTimeout(8000);
        http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>(){

            // 返回数据
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String _result = responseInfo.result;
                if (_result.indexOf('|') > 0) {
                    String[] ReturnInfo = _result.split("\\|");
                    // Code "1" passes the message to Success. Code "0" reports the string "0"
                    // through Success rather than Fail and shows the server message as a toast.
                    // Any other code gets no callback.
                    if (ReturnInfo[0].equals("1")) {
                        callBack.Success(ReturnInfo[1]);
                    } else if(ReturnInfo[0].equals("0")){
                        callBack.Success("0");
                        Toast.makeText(context, ReturnInfo[1], Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // 返回错误
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.Fail(msg);
            }
        });

    }

    /**
     * 发送短信验证码接口
     */
    public static void SendSMS(String Mobile, String Type, final DResponseCallBack<String> callBack){
        // Unlike NewSendSMS, this uses an ordered map, needs no context and calls a different
        // endpoint whose reply is JSON.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("Mobile", Mobile);
        params.put("TypeCode", Type);
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://switch.api.app.example/Api/Message?" + s;
        LogUtils.e("Liter","ApiUrl"+ApiUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>(){

            // 返回数据
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // This parse is only for logging: its result is discarded, and a JSONException
                    // here does not stop the ResultModel parse below.
                    JSONArray json = new JSONArray(responseInfo.result);
                    LogUtils.i("test", "接收验证码:"+json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The inherited GetJsonObject maps the body to a ResultModel. A null model gets no
                // callback; otherwise Status "1" sends Result to Success and any other status
                // sends it to Fail.
                ResultModel resultModel = GetJsonObject(responseInfo.result);
                if (resultModel != null) {
                    if (resultModel.Status.equals("1")) {
                        callBack.Success(resultModel.Result);
                    } else {
                        callBack.Fail(resultModel.Result);
                    }
                }
            }
            // 返回错误
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.Fail(msg);
            }
        });

    }

    /**
     * Sends the address, code type, user id and name. Code "1" gives the caller the literal "1"
     * instead of the server message, code "0" passes the message to Fail, and other codes are
     * ignored.
     */
    public static void sendMail(Context context,String email, String username, String type, String userId,
                         final DResponseCallBack<String> callBack){
        HashMap<String, String> params = GetParamsTable();
        params.put("Email", email);
        params.put("TypeCode", type);
        params.put("PUserID", userId);
        params.put("PUserName", username);
        String Params = GetParams(params, context);
        String ApiUrl = "http://switch.api.example/Api/SendEmail.ashx?" + Params;
        LogUtils.e("Amrice", type +"邮箱地址==+"+ApiUrl);
        HttpUtils http = new HttpUtils();
        // 发送网络请求
        http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>(){
            // 返回数据
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String _result = responseInfo.result;
                // The same code|message split as NewSendSMS; a reply without a bar after its first
                // character calls nothing back.
                if (_result.indexOf('|') > 0) {
                    String[] ReturnInfo = _result.split("\\|");
                    LogUtils.e("Liter", "_result"+ReturnInfo[0]);
                    if (ReturnInfo[0].equals("1"))
                    {
                        LogUtils.e("Liter", "_result"+ReturnInfo[0]);
                        callBack.Success("1");

                    } else if(ReturnInfo[0].equals("0")){


                        LogUtils.e("Amrice", "邮箱地址==+"+ReturnInfo[1]);
                        callBack.Fail(ReturnInfo[1]);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("zl", "接收验证码:"+msg);
                callBack.Fail(msg);
            }
        });
    }
}
