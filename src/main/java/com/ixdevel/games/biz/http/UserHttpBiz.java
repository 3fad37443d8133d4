/*
 * Wraps the account-related HTTP calls: login, registration, third-party binding, password and
 * security-question changes, phone and nickname changes, point exchange, gift list and version
 * lookup. Nearly every method builds a query with the HttpBizBase helpers and sends an
 * asynchronous GET through xUtils HttpUtils. It parses the reply and reports through a
 * DResponseCallBack. A reply is either a pipe-delimited line whose first field is a status code,
 * or a JSON array whose first object carries Status and Result. The shared state is the private
 * "config" SharedPreferences file: login, registration and bind replies write the account there,
 * and later calls read UserID, UserName or QuestionId back, so they only send a real account after
 * a successful login; before that they send UserID 0. The last two methods block the calling
 * thread and return their result directly.
 */
package com.ixdevel.games.biz.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.MyGiftModel;
import com.ixdevel.games.model.QuestionInfo;
import com.ixdevel.games.model.ResultModel;
import com.ixdevel.games.model.UserCenterSorting;
import com.ixdevel.games.model.UserModel;
import com.ixdevel.games.model.VersionModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.DBUtilImpl;
import com.ixdevel.games.utils.JDataConvert;
import com.ixdevel.games.utils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关的网络请求业务
 */
public class UserHttpBiz extends HttpBizBase {
    static JSONObject jsonObejct;

    /**
     * Fetches an advertisement reply as a pipe-delimited line and hands its fourth field to the
     * caller only when the first field is "1"; for example "1|a|b|c" yields Success("c"). Network
     * errors, other status codes and replies without a pipe call neither Success nor Fail, so a
     * caller cannot wait on a failure callback here.
     */
    public static void getAdvertist(
            final DResponseCallBack<String> dResponseCallBack) {
        String ApiUrl = "http://api.vendor.example/Ads.html";
        // A new HttpUtils is created for every request, so any timeout or cache setting made on it
        // affects only that one request.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String url = responseInfo.result;
                        LogUtils.i("Amrice", "地址=QQ=" + responseInfo.result);
                        // indexOf greater than zero needs a pipe that is not the first character,
                        // so a reply with an empty status field such as "|x" is skipped along with
                        // replies that have no pipe at all.
                        if (url != null && url.indexOf("|") > 0) {
                            // String.split takes a regular expression, so the pipe must be
                            // escaped; an unescaped "|" would split between every character. split
                            // also drops trailing empty fields, so "1|a|b|" gives three elements,
                            // not four.
                            String[] split = url.split("\\|");
                            if (split[0].equals("1")) {
                                dResponseCallBack.Success(split[3]);
                            }
                        }
                    }
                });

    }

    // 解除绑定接口
    public static void CancleThreadBinder(final Context context,
            String passtype, String passinfo, String password,
            final DResponseCallBack<String> callBack) {
        // Unbinds a third-party identity from the logged-in account. The third-party type and id
        // come from the caller, the account name is read back from the "config" preferences
        // written at login, and the password is MD5-hashed here, so callers pass it in plain text.
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        parms.put("OutType", passtype);
        parms.put("OutInfo", passinfo);
        // If no login has stored UserName yet, an empty name is sent.
        parms.put("PUserName", sf.getString("UserName", ""));
        parms.put("PPassword", CommUntil.GetMD5Code(password));
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/ThirdBindOut.ashx?" + Params;
        LogUtils.i("Amrice", "地址=QQ解绑=");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String url = responseInfo.result;
                        LogUtils.i("Amrice", "地址=QQ=" + responseInfo.result);
                        // "1|text" passes text to Success and "0|text" passes it to Fail; any
                        // other status, or a reply without a pipe, calls neither callback.
                        if (url.indexOf("|") > 0) {
                            String[] split = url.split("\\|");
                            if (split[0].equals("1")) {
                                callBack.Success(split[1]);
                            } else if (split[0].equals("0")) {
                                callBack.Fail(split[1]);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure forwards the xUtils error message text to Fail.
                        callBack.Fail(msg);
                    }
                });

    }

    /**
     * 账号登陆绑定
     *
     * @param OutType
     * 第三方类型
     * @param OutInfo
     * 第三方用户id
     * @param context
     * @param callBack2
     */
    public static void LoginThreadBinder(final Context context,
            String OutType,
            final String OutInfo,
            String mobil,
            final String PPassword,
            final DResponseCallBack<String> callBack2) {
        // Binds a third-party identity (OutType, OutInfo) to an existing account given by name and
        // password and, on status 1, logs that account in by copying the reply into the "config"
        // preferences. The password is sent exactly as passed, without hashing here, and that same
        // string is stored as Pwd and in the local user table.
        HashMap<String, String> parms = GetParamsTable();
        context.getSharedPreferences("config", Context.MODE_PRIVATE);
        parms.put("OutType", OutType);
        parms.put("OutInfo", OutInfo);
        parms.put("PUserName", mobil);
        parms.put("PPassword", PPassword);
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/ThirdBind.ashx?" + Params;
        LogUtils.i("kkkk", "地址=QQ=");
        HttpUtils http2 = new HttpUtils();
        http2.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String strResult = result.result;
                        // On status 1 the fields are indexed from the status: 1 UserID, 2
                        // UserName, 4 QQ, 5 Email, 6 Phone, 9 QuestionId, 10 Money and, when
                        // present, 12 NickName; fields 3, 7, 8 and 11 are not read. Status 0 only
                        // shows the server's second field as a toast and calls neither callback;
                        // other statuses do nothing.
                        if (strResult.indexOf("|") > 0) {
                            String[] ReturnInfo = strResult.split("\\|");
                            if (ReturnInfo[0].equals("1")) {
                                LogUtils.i("kkkk", "disnasan====QQ" + strResult);
                                SharedPreferences sf = context
                                        .getSharedPreferences(
                                                "config",
                                                Context.MODE_PRIVATE);
                                SharedPreferences.Editor et = sf.edit();
                                // Long.valueOf throws NumberFormatException when field 1 is not a
                                // whole number; that ends the callback before commit, so nothing
                                // from this reply is saved and no callback fires.
                                et.putLong("UserID",
                                        Long.valueOf(ReturnInfo[1]));
                                et.putString("UserName",
                                        ReturnInfo[2]);
                                // A reply of exactly twelve fields (indexes 0 to 11) skips the
                                // nickname and leaves any NickName from an earlier session in
                                // place; thirteen or more fields store index 12.
                                if (ReturnInfo.length > 12) {
                                    et.putString("NickName",
                                            ReturnInfo[12]);
                                }
                                et.putFloat("Money",
                                        Float.valueOf(ReturnInfo[10]));
                                // Point is reset to zero on every successful bind; no reply field
                                // is read for it.
                                et.putFloat("Point", 0.0F);
                                et.putString("Pwd", PPassword);
                                et.putString("Email",
                                        ReturnInfo[5]);
                                et.putString("Phone",
                                        ReturnInfo[6]);
                                et.putBoolean("User_State", true);
                                et.putString("QQ", ReturnInfo[4]);
                                et.putString("QuestionId",
                                        ReturnInfo[9]);
                                et.putString("OutInfo", OutInfo);
                                // 记录了第三方登陆信息
                                et.putString("isThree", "true");
                                et.putString("OutType", OutType);
                                // commit writes synchronously and runs before Success, so a caller
                                // that reads the preferences inside its Success handler already
                                // sees the new account.
                                et.commit();

                                // The local table is keyed by user name: the account is inserted
                                // only when CheckUserInfoForName finds no row with that name, so a
                                // repeated bind adds no duplicate and an existing row is left with
                                // its old password.
                                DBUtilImpl dbUtil = new DBUtilImpl(context);
                                if (!dbUtil.CheckUserInfoForName(ReturnInfo[2])) {
                                    dbUtil.InsertUser(new UserModel(String
                                            .valueOf(ReturnInfo[1]),
                                            ReturnInfo[2], PPassword));
                                }
                                // Success receives the whole raw reply rather than one field, so
                                // the caller can read further fields itself.
                                callBack2.Success(strResult);
                            } else if (ReturnInfo[0].equals("0")) {
                                // 失败时此处返回的是失败提示文字
                                Toast.makeText(context, ReturnInfo[1],
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("kkkk", "disnasan=onFailure===QQ" + msg);
                        callBack2.Fail(msg);

                    }
                });

    }
    /**
     * 账号登陆绑定
     *
     * @param OutType
     * 第三方类型
     * @param OutInfo
     * 第三方用户id
     * @param context
     * @param callBack2
     */
    public static void AccountThreadBinder(final Context context,
            String OutType,
            final String OutInfo,
            String mobil,
            final String PPassword,
            final DResponseCallBack<String> callBack2) {
        // Sends the same bind request to the same endpoint as LoginThreadBinder and fills the
        // preferences from the same reply layout. The differences are that it writes neither Pwd
        // nor isThree, so a password and third-party flag saved by an earlier login stay as they
        // were.
        HashMap<String, String> parms = GetParamsTable();
        context.getSharedPreferences("config", Context.MODE_PRIVATE);
        parms.put("OutType", OutType);
        parms.put("OutInfo", OutInfo);
        parms.put("PUserName", mobil);
        parms.put("PPassword", PPassword);
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/ThirdBind.ashx?" + Params;
        LogUtils.i("kkkkk", "地址=QQ=");
        HttpUtils http2 = new HttpUtils();
        http2.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String strResult = result.result;
                        if (strResult.indexOf("|") > 0) {
                            String[] ReturnInfo = strResult.split("\\|");
                            if (ReturnInfo[0].equals("1")) {
                                LogUtils.i("kkkk", "disnasan====QQ" + strResult);
                                SharedPreferences sf = context
                                        .getSharedPreferences(
                                                "config",
                                                Context.MODE_PRIVATE);
                                SharedPreferences.Editor et = sf.edit();
                                // Same failure rule as the bind above: a non-numeric UserID or
                                // Money field throws before commit and leaves the preferences
                                // untouched.
                                et.putLong("UserID",
                                        Long.valueOf(ReturnInfo[1]));
                                et.putString("UserName",
                                        ReturnInfo[2]);
                                if (ReturnInfo.length > 12) {
                                    et.putString("NickName",
                                            ReturnInfo[12]);
                                }
                                et.putFloat("Money",
                                        Float.valueOf(ReturnInfo[10]));
                                et.putFloat("Point", 0.0F);

                                et.putString("Email",
                                        ReturnInfo[5]);
                                et.putString("Phone",
                                        ReturnInfo[6]);
                                et.putBoolean("User_State", true);
                                et.putString("QQ", ReturnInfo[4]);
                                et.putString("QuestionId",
                                        ReturnInfo[9]);
                                et.putString("OutInfo", OutInfo);
                                if (sf.getString("UserName", "") != null) {
                                    sf.getString("UserName", "").equals("");
                                }
                                et.putString("OutType", OutType);
                                et.commit();

                                // Unlike the preferences, the local table does receive PPassword
                                // when this user name is not in it yet.
                                DBUtilImpl dbUtil = new DBUtilImpl(context);
                                if (!dbUtil.CheckUserInfoForName(ReturnInfo[2])) {
                                    dbUtil.InsertUser(new UserModel(String
                                            .valueOf(ReturnInfo[1]),
                                            ReturnInfo[2], PPassword));
                                }
                                // As in LoginThreadBinder, Success gets the full reply string and
                                // status 0 only shows a toast.
                                callBack2.Success(strResult);
                            } else if (ReturnInfo[0].equals("0")) {
                                // 失败时此处返回的是失败提示文字
                                Toast.makeText(context, ReturnInfo[1],
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("kkkk", "disnasan=onFailure===QQ" + msg);
                        callBack2.Fail(msg);

                    }
                });

    }
    // 全部密保请求
    public static void InquireSecret(Context context,
            final DResponseCallBack<List<QuestionInfo>> callBcak) {
        // Requests the security-question list; Class "0" is the all-questions class, and
        // InquireOneSecret calls the same endpoint with a specific class.
        HashMap<String, String> parms = GetParamsTable();
        parms.put("Class", "0");
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/InquireSecret.ashx?" + Params;
        LogUtils.i("Americe", "全部密保地址======" + ApiUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {
                    // These fields belong to the per-request callback object and carry the first
                    // JSON element and its status from the parsing step to the dispatch step.
                    JSONObject resultModel;
                    JSONArray jsonArray;
                    String status;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("zl", "密保获取到数据" + responseInfo.result);
                        jsonArray = GetJsonArray(responseInfo.result);
                        LogUtils.i("zl", "获取到的内容=====〉〉" + jsonArray);
                        try {
                            // A null or empty array leaves status null, and a first element
                            // without Status throws JSONException, which is only printed; in both
                            // cases no callback fires.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                resultModel = jsonArray.getJSONObject(0);
                                status = resultModel.getString("Status");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The constant is written first so a null status falls through without a
                        // NullPointerException.
                        if ("1".equals(status)) {
                            try {
                                // Result is the array of question objects inside the first
                                // element; each one becomes a QuestionInfo, kept in reply order.
                                jsonArray = resultModel
                                        .getJSONArray("Result");
                                LogUtils.i("Liter", "jsonArray=====>>>>>"
                                        + jsonArray);
                                List<QuestionInfo> models = new ArrayList<QuestionInfo>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = GetJsonObject(jsonArray, i);
                                    models.add(new QuestionInfo(json));
                                    LogUtils.i("Liter", "====json"
                                            + models.toString());
                                }
                                callBcak.Success(models);
                            } catch (JSONException e) {
                                // A missing or malformed Result array is only printed, so the
                                // caller gets no callback at all.
                                e.printStackTrace();
                            }
                        } else if ("0".equals(status)) {
                            // Status "0" is reported as Success with an empty list, so callers see
                            // "no questions" rather than an error.
                            callBcak.Success(new ArrayList<QuestionInfo>());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("zl", "地址==" + msg);
                        // A transport failure goes to Fail with the xUtils message.
                        callBcak.Fail(msg);

                    }
                });

    }

    // 中部账户中心数据
    public static void UserCenterData(Context context, String display,
            final DResponseCallBack<List<UserCenterSorting>> callBack) {
        // Loads account-center entries for the given Display value and returns only the entries
        // that have both text and imgurl.
        HashMap<String, String> parms = GetParamsTable();
        parms.put("Display", display);
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/LabelCorner.ashx?" + Params;
        LogUtils.i("Amrice", "地址=账户中心=" + ApiUrl);
        HttpUtils http2 = new HttpUtils();
        http2.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {
                    JSONArray jsonArray;
                    JSONObject resultModel;
                    String status;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String strResult = responseInfo.result;
                        LogUtils.i("Amrice", "地址=账户中心 数据=" + strResult);
                        jsonArray = GetJsonArray(responseInfo.result);
                        // An empty array makes getJSONObject(0) throw JSONException; it is caught,
                        // status stays null and no callback fires.
                        if (jsonArray != null) {
                            try {
                                if (jsonArray != null) {
                                    resultModel = jsonArray.getJSONObject(0);
                                    status = resultModel.getString("Status");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if ("1".equals(status)) {
                                try {
                                    jsonArray = resultModel
                                            .getJSONArray("Result");
                                    List<UserCenterSorting> models = new ArrayList<UserCenterSorting>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // resultModel is overwritten with each entry; the Result
                                        // array was already taken out of the first element, so
                                        // that element is no longer needed.
                                        resultModel = jsonArray.getJSONObject(i);
                                        UserCenterSorting userCenterSorting = new UserCenterSorting(
                                                resultModel);
                                        // An entry missing text or imgurl is dropped, so three
                                        // entries of which one has no image produce a list of two.
                                        if (userCenterSorting.text != null && userCenterSorting.imgurl != null) {
                                            models.add(userCenterSorting);
                                            LogUtils.i("Amrice",
                                                    "地址=账户中心 数据="
                                                            + userCenterSorting.text + "===");
                                        }
                                    }
                                    LogUtils.i("Amrice", "地址=账户中心 数据====daixao="
                                            + models.size());
                                    callBack.Success(models);
                                } catch (JSONException e) {
                                    // A JSONException while walking Result is logged and printed;
                                    // no callback fires for it.
                                    LogUtils.i("Amrice", "地址=账户中心 数据====异常="
                                            + e);
                                    e.printStackTrace();
                                }
                            } else if ("0".equals(status)) {
                                // Status "0" gives Success(null), unlike InquireSecret which gives
                                // an empty list, so callers must check for null.
                                callBack.Success(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String Error) {
                        LogUtils.i("Amrice", "地址=账错误=" + Error);
                        callBack.Fail(Error);
                    }
                });
    }

    /**
     * 找回密码登陆接口
     * 
     * @param context
     * @param PUserName
     * @param questionId
     * @param answer
     * @param paswordMd5
     * @param callBack
     */
    public static void FindPwdByQuestion(final Context context,
            String PUserName, String questionId, String answer,
            String paswordMd5, final DResponseCallBack<String> callBack) {
        // Resets a password through the security question: the answer is Base64-encoded and the
        // new password MD5-hashed here, whatever the parameter name says, so callers pass plain
        // text for both.
        HashMap<String, String> parms = GetParamsTable();
        context.getSharedPreferences("config", Context.MODE_PRIVATE);
        parms.put("PUserName", PUserName);
        parms.put("QuestionID", questionId);
        parms.put("Answer", CommUntil.EnBase64(answer));
        // When paswordMd5 is null or empty no PWD is sent, and the request carries only the name,
        // question id and encoded answer.
        if (paswordMd5 != null && !paswordMd5.equals("")) {
            parms.put("PWD", CommUntil.GetMD5Code(paswordMd5));
        }
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/UpdatePwdBySecret.ashx?" + Params;
        LogUtils.i("Americe", "密保问题找回密码地址zhaohuimima==");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultDate = responseInfo.result;
                        LogUtils.i("zl", "zhaohuimima ==" + resultDate);
                        // Status 1 passes the second field to Success. Status 0 passes the fixed
                        // string "0" to Fail and shows the server's second field as a toast, so
                        // the caller gets a code and the user sees the text. Other statuses and
                        // replies without a pipe call nothing.
                        if (resultDate.indexOf("|") > 0) {
                            String[] infos = resultDate.split("\\|");
                            if (infos[0].equals("1")) {
                                callBack.Success(infos[1]);
                            } else if (infos[0].equals("0")) {
                                callBack.Fail("0");
                                Toast.makeText(context, infos[1],
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String Error) {
                        LogUtils.i("zl", "==" + Error);
                        callBack.Fail(Error);
                    }
                });

    }

    // 验证密保问题接口
    public static void IsQuestionAswer(Context context, String answer,
            final DResponseCallBack<String> callBack) {
        // Checks an answer against the question stored at login. UserID and QuestionId are read
        // from the preferences, so without a prior login they default to 0 and an empty string.
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        parms.put("PUserID",
                String.valueOf(sf.getLong("UserID", 0)));
        parms.put("QuestionID",
                sf.getString("QuestionId", ""));
        // The answer is Base64-encoded in the same way as in FindPwdByQuestion, UpadateQuestion
        // and AccountQuestion.
        parms.put("Answer", CommUntil.EnBase64(answer));
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/CheckSecret.ashx?" + Params;
        LogUtils.i("zl", "地址==");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultDate = responseInfo.result;
                        // Every status other than 1 goes to Fail with the server's second field. A
                        // reply without a pipe fails with a fixed local message instead of being
                        // ignored, so this method always answers once it gets a reply.
                        if (resultDate.indexOf("|") > 0) {
                            String[] infos = resultDate.split("\\|");
                            if (infos[0].equals("1")) {
                                callBack.Success(infos[1]);
                            } else {
                                callBack.Fail(infos[1]);
                            }
                        } else {
                            callBack.Fail("没给我返回值或者返回值的格式不正确");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String Error) {
                        LogUtils.i("zl", "==" + Error);
                        callBack.Fail(Error);
                    }
                });

    }

    /**
     * 修改密保问题
     */
    public static void UpadateQuestion(Context context, String questionid,
            String answer, final DResponseCallBack<String> callBack) {
        // Sets a new question and answer for the stored UserID. The request has the same shape as
        // AccountQuestion; the two differ only in endpoint and in the text used when the reply has
        // no pipe.
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        parms.put("PUserID",
                String.valueOf(sf.getLong("UserID", 0)));
        parms.put("QuestionID", questionid);
        parms.put("Answer", CommUntil.EnBase64(answer));
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/UpdateSecret.ashx?" + Params;
        LogUtils.i("Americe", "更改密保问题验证地址==");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("zl", "mibao地址==" + responseInfo.result);
                        String resultDate = responseInfo.result;
                        // For example "1|done" gives Success("done"), "0|bad" gives Fail("bad"),
                        // and a reply of "ok" gives Fail with the fixed local message.
                        if (resultDate.indexOf("|") > 0) {
                            String[] infos = resultDate.split("\\|");
                            if (infos[0].equals("1")) {
                                callBack.Success(infos[1]);
                            } else {
                                callBack.Fail(infos[1]);
                            }
                        } else {
                            callBack.Fail("没有返回给我值");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("zl", "mshibai==" + msg);
                        callBack.Fail(msg);
                    }
                });

    }

    /**
     * 已有账户绑定密保问题回调
     */
    public static void AccountQuestion(Context context, String questionid,
            String answer, final DResponseCallBack<String> callBack) {
        // Binds a question id and Base64 answer to the account whose UserID is stored in the
        // preferences; UserID 0 is sent when none is stored.
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        parms.put("PUserID",
                String.valueOf(sf.getLong("UserID", 0)));
        parms.put("QuestionID", questionid);
        parms.put("Answer", CommUntil.EnBase64(answer));
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/NBindSecret.ashx?" + Params;
        LogUtils.i("Americe", "地址=绑定密保=");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("zl", "mibao地址==" + responseInfo.result);
                        String resultDate = responseInfo.result;
                        // A reply without a pipe is passed to Fail unchanged, so the caller sees
                        // whatever body the server returned.
                        if (resultDate.indexOf("|") > 0) {
                            String[] infos = resultDate.split("\\|");
                            if (infos[0].equals("1")) {
                                callBack.Success(infos[1]);
                            } else {
                                callBack.Fail(infos[1]);
                            }
                        } else {
                            callBack.Fail(resultDate);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("zl", "mshibai==" + msg);
                        callBack.Fail(msg);
                    }
                });

    }

    /**
     * 获取单个密保问题
     */
    public static void InquireOneSecret(final Context context, String isQuestion,
            final DResponseCallBack<String> callBcak) {
        // Fetches the text of the account's own security question by asking the question endpoint
        // for the class stored as QuestionId.
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        HashMap<String, String> parms = GetParamsTable();
        LogUtils.i("kkkk", "我拿到单个密保问题了吗？"
                + sf.getString("QuestionId", ""));
        String questionId = sf.getString("QuestionId", "");
        // When isQuestion is "1" and the stored QuestionId is also "1", Class "0" is sent, the
        // all-questions class InquireSecret uses. Any other pair sends the stored id: QuestionId
        // "3" sends Class "3", and an account with nothing stored sends an empty Class.
        if ("1".equals(isQuestion) && "1".equals(questionId)) {
            parms.put("Class", "0");
        } else {
            parms.put("Class", questionId);
        }
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/InquireSecret.ashx?" + Params;
        LogUtils.i("Americe", "密保修改地址==" + ApiUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {
                    JSONObject resultModel;
                    JSONArray jsonArray;
                    String status;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("kkkk", "我拿到单个密保问题了吗？"
                                + responseInfo.result);
                        jsonArray = GetJsonArray(responseInfo.result);
                        LogUtils.i("kkkk", "获取到的内容=====〉〉" + jsonArray);
                        // Only the first element's Status is consulted; if it has no Status key,
                        // status stays null and nothing is reported.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            try {
                                resultModel = jsonArray.getJSONObject(0);
                                if (resultModel.has("Status")) {
                                    status = resultModel.getString("Status");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if ("1".equals(status)) {
                                try {
                                    jsonArray = resultModel
                                            .getJSONArray("Result");
                                    LogUtils.i("kkkk", "jsonArray==string"
                                            + jsonArray.getString(0));
                                    // Only the first question in Result is used, and only its
                                    // question text goes back through Success. An empty Result
                                    // throws JSONException, which is printed, and no callback
                                    // fires.
                                    JSONObject object = jsonArray
                                            .getJSONObject(0);
                                    QuestionInfo questionInfo = new QuestionInfo(
                                            object);
                                    LogUtils.i("kkkk", "jsonArray===obiect"
                                            + "==>>>>>" + questionInfo.question);

                                    callBcak.Success(questionInfo.question);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("0".equals(status)) {

                                // Status "0" fails with an empty message, so the text alone does
                                // not separate it from other failures.
                                callBcak.Fail("");
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBcak.Fail(msg);
                    }

                });

    }

    // 发送
    public static void ToCheckSalf(Context context, String UserName,
            final DResponseCallBack<String> callBack) {
        // Checks the given user name with the server. On status 1 the whole raw reply goes to
        // Success, so the caller picks fields out of it; status 0, logged as user not found, fails
        // with "0". Other statuses or a reply without a pipe call nothing.
        HashMap<String, String> parms = GetParamsTable();
        parms.put("PUserName", UserName);
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/CheckSalf.ashx?" + Params;
        LogUtils.i("zl", "地址=CheckSalf=" + ApiUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        String resultString = responseInfo.result;
                        LogUtils.i("zl", "找回密码啊 ======返回值==》》》》：" + resultString);
                        if (resultString.indexOf("|") > 0) {
                            String[] returnInfo = resultString.split("\\|");
                            if (returnInfo[0].equals("1")) {
                                LogUtils.i("kkkk", "AcoountPhone===result== success"
                                        + "==========》》》" + resultString);
                                callBack.Success(resultString);
                            } else if (returnInfo[0].equals("0")) {
                                callBack.Fail("0");
                                Log.i("kkkk",
                                        "AcoountPhone===result== fail"
                                                + "======用户信息不存在====》》》"
                                                + resultString);
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("kkkk", "AcoountPhone===result== fail" + "====网络没陈宫"
                                + "====》》》" + msg);
                        callBack.Fail(msg);
                    }
                });

    }

    /**
     * 忘记密码修改密码
     * 
     * @param UserName
     * @param PWD
     * @param callBack
     */
    public static void UserUpdatePwdByPhone(Context context, String UserName,
                                            String OPWD, final String PWD, String Mobile,
                                            final DResponseCallBack<String> callBack) {
        // Sets a new password for the account named by UserName and adds Mobile when it is
        // non-empty. Unlike UserUpdatePwd it never sends the stored session or an old password.
        // The new password is MD5-hashed before sending.
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
            parms.put("PUserName", UserName);//账号：
            if (Mobile != null && !Mobile.equals("")) {
                parms.put("Mobile", Mobile);
            }
        LogUtils.i("kkkk","开荒四来了》》"+UserName+Mobile);
        parms.put("PWD", CommUntil.GetMD5Code(PWD));
        // 修改密码
        String Params = GetParams(parms, context);
        String URL = "http://api.vendor.example/Api/UpdatePwd.ashx?" + Params;
        LogUtils.i("kkkk", "ApiUrl3t==xiugaimima "+"==========》》》");
        HttpUtils http = new HttpUtils();
        // Limits reuse of a cached reply to an identical GET to ten seconds; after that the same
        // URL reaches the server again.
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("kkkk", "ApiUrl3t==xiugaimima "+ "result"+"==========》》》"
                        + responseInfo.result);
               String  result = responseInfo.result;
               // The whole reply must be a bare integer; an empty or pipe-delimited body makes
               // Integer.valueOf throw NumberFormatException inside the callback, and no callback
               // fires.
               int  SDKResult = Integer.valueOf(result);
                // 1 stores the MD5 of the new password as Pwd, the same value that was sent, and
                // reports Success("1"). -1 maps to the wrong-old-password text, and any other
                // number, for example 0 or -3, maps to the user-not-found text.
                if (SDKResult == 1) {
                    SharedPreferences.Editor et = sf.edit();
                    et.putString("Pwd", CommUntil.GetMD5Code(PWD));
                    et.commit();
                    callBack.Success("1");
                } else {
                    String s;
                    if (SDKResult == -1) {
                        s = "原因：旧密码输入错误!";
                    } else {
                        s = "原因：用户信息不存在!";
                    }
                    callBack.Fail( s);
                    Log.i("zl", "这里应该是旧密码输入错误"+s);
                }

            }

            @Override
            public void onFailure(HttpException error, String Emg) {

                callBack.Fail(Emg);
            }
        });

    }

    // 修改密码
    public static void UserUpdatePwd(Context context, String UserName,
            String OPWD, final String PWD, String Mobile,
            final DResponseCallBack<String> callBack) {
        // Changes a password either for the logged-in account or for a named account; which branch
        // runs depends on the UserName stored in the preferences.
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
       // getString with default "0" returns "0" when the key is absent, so absent, "0" and "" all
       // count as not logged in. When logged in, the stored name, UserID and MD5(OPWD) are sent
       // and the UserName argument is ignored. Otherwise the UserName argument and a non-empty
       // Mobile are sent, with no old password.
       if ( sf.getString("UserName", "0") != null && !sf.getString("UserName", "0").equals("0")
               && !sf.getString("UserName", "0").equals("") ) {
            parms.put("PUserName", sf.getString("UserName", "0"));
           parms.put("PUserID", String.valueOf(sf.getLong("UserID", 0)));
           parms.put("OPWD", CommUntil.GetMD5Code(OPWD));//原始密码
       } else {
            parms.put("PUserName", UserName);//账号：
           if (Mobile != null && !Mobile.equals("")) {
               parms.put("Mobile", Mobile);
           }
           LogUtils.i("kkkk","开荒四来了》》"+UserName+Mobile);
        }
        // The new password is hashed and sent in both branches.
        parms.put("PWD", CommUntil.GetMD5Code(PWD));
        // 修改密码
        String Params = GetParams(parms, context);
        String URL = "http://api.vendor.example/Api/UpdatePwd.ashx?" + Params;
        LogUtils.i("kkkk", "ApiUrl3t==xiugaimima "+"==========》》》");
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("kkkk", "ApiUrl3t==xiugaimima "+ "result"+"==========》》》"
                        + responseInfo.result);
                String  result = responseInfo.result;
                int  SDKResult = Integer.valueOf(result);
                // Reply handling matches UserUpdatePwdByPhone: only a bare integer is accepted,
                // and 1 also rewrites the stored Pwd with the hash of the new password.
                if (SDKResult == 1) {
                    SharedPreferences.Editor et = sf.edit();
                    et.putString("Pwd", CommUntil.GetMD5Code(PWD));
                    et.commit();
                    callBack.Success("1");
                } else {
                    String s;
                    if (SDKResult == -1) {
                        s = "原因：旧密码输入错误!";
                    } else {
                        s = "原因：用户信息不存在!";
                    }
                    callBack.Fail( s);
                    Log.i("zl", "这里应该是旧密码输入错误"+s);
                }

            }

            @Override
            public void onFailure(HttpException error, String EMg) {
                callBack.Fail(EMg);
            }
        });

    }

    /**
     * 更换用户手机
     * @param context
     * @param Mobile
     * @param callBack
     */
    public static void UserAccountPhone(Context context, String Mobile,
            final DResponseCallBack<String> callBack) {
        // Changes the phone number of the stored account. UserID and UserName come from the
        // preferences, and 0 and "0" are sent when no login has stored them.
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        parms.put("PUserID",
                String.valueOf(sf.getLong("UserID", 0)));
        parms.put("PUserName",
                String.valueOf(sf.getString("UserName", "0")));
        parms.put("Mobile", Mobile);
        String Params = GetParams(parms, context);
        String URL = "http://api.vendor.example/Api/UpdatePhone.ashx?" + Params;
        LogUtils.i("kkkk", "ApiUrl3t============" + "》》》" + URL);
        HttpUtils http = new HttpUtils();
        // configTimeout bounds connection setup at ten seconds and configSoTimeout bounds waiting
        // for data at eight; exceeding either ends in onFailure.
        http.configTimeout(10 * 1000);
        http.configSoTimeout(8 * 1000);
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.GET, URL,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;// 返回1表示更换成功
                        LogUtils.i("kkkk", "AcoountPhone===result============"
                                + "》》》" + result);
                        if (result != null) {
                            // Only an exact "1" counts as success. Any other body, including "1"
                            // with surrounding whitespace, goes to Fail unchanged, and a null body
                            // fails with "0".
                            if (result.equals("1")) {
                                // The new number is written to Phone only after the server accepts
                                // it, so the stored phone always matches a number the server has
                                // accepted.
                                SharedPreferences.Editor et = sf.edit();
                                et.putString("Phone", Mobile);
                                et.commit();
                                LogUtils.i("kkkk",
                                        "AcoountPhone===result== success"
                                                + "==========》》》" + result);
                                callBack.Success(result);
                            } else {
                                LogUtils.i("kkkk",
                                        "AcoountPhone===result== success"
                                                + "==========》》》" + result);
                                callBack.Fail(result);

                            }
                        } else
                            callBack.Fail("0");
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("kkkk", "AcoountPhone===result== fail"
                                + "==========》》》" + msg);
                        callBack.Fail(msg);

                    }
                });

    }

    // 验证码验证接口
    public static void VerifyCodeAccountPhone(Context context, String Mobile,
                                       final DResponseCallBack<String> callBack) {
        // Sends the same request to the same endpoint as UserAccountPhone and handles the reply
        // the same way, including writing Phone on "1".
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        parms.put("PUserID",
                String.valueOf(sf.getLong("UserID", 0)));
        parms.put("PUserName",
                String.valueOf(sf.getString("UserName", "0")));
        parms.put("Mobile", Mobile);
        String Params = GetParams(parms, context);
        String URL = "http://api.vendor.example/Api/UpdatePhone.ashx?" + Params;
        LogUtils.i("kkkk", "ApiUrl3t============" + "》》》" + URL);
        HttpUtils http = new HttpUtils();
        http.configTimeout(10 * 1000);
        http.configSoTimeout(8 * 1000);
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.GET, URL,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;// 返回1表示更换成功
                        LogUtils.i("kkkk", "AcoountPhone===result============"
                                + "》》》" + result);
                        if (result != null) {
                            if (result.equals("1")) {
                                SharedPreferences.Editor et = sf.edit();
                                et.putString("Phone", Mobile);
                                et.commit();
                                LogUtils.i("kkkk",
                                        "AcoountPhone===result== success"
                                                + "==========》》》" + result);
                                callBack.Success(result);
                            } else {
                                LogUtils.i("kkkk",
                                        "AcoountPhone===result== success"
                                                + "==========》》》" + result);
                                callBack.Fail(result);

                            }
                        } else
                            callBack.Fail("0");
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("kkkk", "AcoountPhone===result== fail"
                                + "==========》》》" + msg);
                        callBack.Fail(msg);

                    }
                });

    }

    // 手机注册
    public static void UserPhoneReg(final Context context, String Mobile,
            final String outType, final String outId,
            final DResponseCallBack<String> callBack) {
        // Registers an account by phone number. Mobile is sent as the user name and, trimmed, as
        // Mobile, together with the device number. A non-empty outType and outId pair links a
        // third-party identity in the same request.
        HashMap<String, String> params = GetParamsTable();
        context.getSharedPreferences("config", Context.MODE_PRIVATE);

        // outType and outId must not be null, since equals is called on them; pass "" to register
        // without a third-party link. Both must be non-empty to be sent, so a type without an id
        // sends neither.
        if (!outType.equals("") && !outId.equals("")) {
            params.put("OutType", outType);
            params.put("OutInfo", outId);
        }
        params.put("PUserName", Mobile);
        params.put("DeviceNo", CommUntil.GetDeviceNo(context));
        params.put("Mobile", Mobile.trim());
        String Params = GetParams(params, context);
        String ApiUrl = "http://api.vendor.example/Api/NRegister.ashx?" + Params;
        LogUtils.i("kkkkk", "注册结果ApiUrl===============" + "》》》" + ApiUrl);
        HttpUtils http = new HttpUtils();
        http.configTimeout(10 * 1000);
        http.configSoTimeout(8 * 1000);
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultDate = responseInfo.result;
                        LogUtils.i("kkkkk", "注册结果ApiUrl==mima"
                                + "=============" + "》》》");
                        if (resultDate.indexOf("|") > 0) {
                            String[] returnInfo = resultDate.split("\\|");
                            // On status 1 the fields are 1 id, 2 user name, 3 the third UserModel
                            // argument and 4 a password string, which is stored as Pwd and in the
                            // local table exactly as received.
                            if (returnInfo[0].equals("1")) {
                                SharedPreferences sf = context.getSharedPreferences(
                                        "config", Context.MODE_PRIVATE);
                                SharedPreferences.Editor et = sf.edit();
                                LogUtils.i("Americe",
                                        "注册结果success===============" + "》》》");
                                // UserModel turns these strings into typed values; its UserID,
                                // NickName, Money and Point are what get stored, so those
                                // preference values come from that constructor.
                                UserModel usermodel = new UserModel(
                                        returnInfo[1], returnInfo[2],
                                        returnInfo[3]);
                                et.putLong("UserID",
                                        usermodel.UserID);
                                et.putString("UserName",
                                        usermodel.UserName);
                                et.putString("NickName",
                                        usermodel.NickName);
                                et.putFloat("Money", usermodel.Money);
                                et.putFloat("Point", usermodel.Point);
                                // isThree, OutType and OutInfo are written only for a third-party
                                // registration; a plain one leaves any earlier values in place.
                                if (outId != null && !outId.equals("")) {
                                    // 记录了第三方登陆信息
                                    et.putString("isThree", "true");
                                    et.putString("OutType", outType);
                                    et.putString("OutInfo", outId);
                                }
                                et.putString("Pwd", returnInfo[4]);
                                et.putBoolean("User_State", true);
                                et.commit();
                                DBUtilImpl dbUtil = new DBUtilImpl(context);
                                if (!dbUtil.CheckUserInfoForName(usermodel.UserName)) {
                                    dbUtil.InsertUser(new UserModel(String
                                            .valueOf(usermodel.UserID),
                                            usermodel.UserName, returnInfo[4]));
                                }
                                // Success receives the new UserID as text, for example "12345".
                                callBack.Success(String.valueOf(usermodel.UserID));
                            }  else if (returnInfo[0].equals("0")) {
                                LogUtils.i("Americe",
                                        "注册结果success===============" + "》》》");
                                callBack.Fail(returnInfo[1]);
                            } else if (returnInfo[0].equals("2")) {
                                LogUtils.i("Americe",
                                        "注册结果success===============" + "》》》");
                                callBack.Fail(returnInfo[1]);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                            String msg) {
                        LogUtils.i("Americe", "注册结果msg===============" + "》》》"
                                + msg);
                        callBack.Fail(msg);
                    }


                });
    }

    // 快速注册
    public static void UserFastReg(Context context, String PUserName,
            String PWD, final String outType, final String outId,
            final DResponseCallBack<String> callBack) {
        // Registers with a chosen user name and password, hashing the password with MD5 before
        // sending. A third-party identity is linked under the same non-empty rule as UserPhoneReg.
        HashMap<String, String> parms = GetParamsTable();
        context.getSharedPreferences("config", Context.MODE_PRIVATE);

        if (!outType.equals("") && !outId.equals("")) {
            parms.put("OutType", outType);
            parms.put("OutInfo", outId);
        }
        parms.put("PUserName", PUserName);
        parms.put("PPassword", CommUntil.GetMD5Code(PWD));
        String Params = GetParams(parms, context);
        final String ApiUrl = "http://api.vendor.example/Api/NRegister.ashx?" + Params;
        HttpUtils http = new HttpUtils();
        LogUtils.i("Americe", "注cemima" + "==========》》》");
        http.configTimeout(10 * 1000);
        http.configSoTimeout(8 * 1000);
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("Americe", "注册结果09000" + "===============" + "》》》"
                                + responseInfo.result);
                        String resultDate = responseInfo.result;

                        // A null reply or one without a pipe fails with "0" here, unlike
                        // UserPhoneReg, which ignores such replies.
                        if (null != resultDate  && resultDate.indexOf('|') > 0) {
                            LogUtils.i("Americe", "注册结果0000" + "===============" + "》》》"
                                            + responseInfo.result
                            );
                            String.valueOf(System.currentTimeMillis());
                            String[] ReturnInfo = resultDate.split("\\|");
                            if ((ReturnInfo[0]).equals("1")) {
                                SharedPreferences sf = context.getSharedPreferences(
                                        "config", Context.MODE_PRIVATE);
                                SharedPreferences.Editor et = sf.edit();
                                // The stored user name comes from the PUserName argument, not from
                                // the reply, and Success later receives that name rather than the
                                // id.
                                UserModel usermodel = new UserModel(
                                        ReturnInfo[1], PUserName, ReturnInfo[3]);
                                et.putLong("UserID",
                                        usermodel.UserID);
                                et.putString("UserName",
                                        usermodel.UserName);
                                Log.i("zl",
                                        "注册结果6666" + "===============" + "》》》"
                                                + PUserName +"-----"+usermodel.UserName);
                                et.putString("NickName",
                                        usermodel.NickName);
                                et.putFloat("Money", usermodel.Money);
                                et.putFloat("Point", usermodel.Point);
                                if (outId != null && !outId.equals("")) {
                                    // 记录了第三方登陆信息
                                    et.putString("isThree", "true");
                                    et.putString("OutType", outType);
                                    et.putString("OutInfo", outId);
                                }
                                // Pwd and the local table both get the MD5 of the password, the
                                // same value sent in the request.
                                et.putString("Pwd", CommUntil.GetMD5Code(PWD));
                                et.putBoolean("User_State", true);
                                et.commit();
                                DBUtilImpl dbUtil = new DBUtilImpl(context);
                                if (!dbUtil.CheckUserInfoForName(PUserName)) {
                                    dbUtil.InsertUser(new UserModel(String
                                            .valueOf(usermodel.UserID),
                                            PUserName, CommUntil
                                            .GetMD5Code(PWD)));
                                }
                                callBack.Success(String.valueOf(usermodel.UserName));
                            } else {
                                LogUtils.i("Americe", "注册结果11112"
                                        + "===============" + "》》》"
                                        + responseInfo.result);
                                if ((ReturnInfo[0]).equals("2")) {
                                    LogUtils.i("Americe", "注册结果4444"
                                            + "===============" + "》》》"
                                            + responseInfo.result);
                                } else if ((ReturnInfo[0]).equals("0")) {
                                    LogUtils.i("Americe", "注册结果6666"
                                            + "===============" + "》》》"
                                            + responseInfo.result);
                                }
                                callBack.Fail(ReturnInfo[1]);
                            }
                        } else {
                            callBack.Fail("0");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.Fail(msg);
                    }
                });

    }

    // 获取用户登陆信息接口
    public static void UserLogin(Context context, String PUserName,
            final String PPassword, String OutType, String OutInfo,
            final DResponseCallBack<String> callback) {
        // Logs in with either a third-party identity or a user name and password. When both
        // OutType and OutInfo are non-empty only they are sent; otherwise only PUserName and
        // PPassword are sent. Neither OutType nor OutInfo may be null. PPassword is sent as
        // passed, without hashing here.
        HashMap<String, String> parms = GetParamsTable();
        if (!OutType.equals("") && !OutInfo.equals("")) {
            parms.put("OutType", OutType);
            parms.put("OutInfo", OutInfo);
        } else {
            parms.put("PUserName", PUserName);
            parms.put("PPassword", PPassword);
        }
        String Params = GetParams(parms, context);
        String ApiUrl = "http://api.vendor.example/Api/NSDKLogin.ashx?" + Params;
        LogUtils.i("Americe", "====disn===登录地址");
        HttpUtils http = new HttpUtils();
        http.configTimeout(10 * 1000);
        // Timeouts are set but the cache expiry is left at the HttpUtils default, unlike the
        // registration calls.
        http.configSoTimeout(8 * 1000);
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // The split runs before the pipe check, but no field is read unless that
                        // check passes.
                        String[] ReturnInfo = result.split("\\|");
                        LogUtils.i("Americe", "====disn jieguo ===登录地址" + result);
                        if (result.indexOf("|") > 0) {
                            LogUtils.i("Americe", "====disn jieguo ===登录地址"
                                            + result
                            );
                            // Status 1 uses the same field layout as the bind calls: 1 UserID, 2
                            // UserName, 4 QQ, 5 Email, 6 Phone, 9 QuestionId, 10 Money, 12
                            // NickName.
                            if (ReturnInfo[0].equals("1")) {
                                SharedPreferences sf = context
                                        .getSharedPreferences("config", Context.MODE_PRIVATE);
                                SharedPreferences.Editor et = sf.edit();
                                et.putLong("UserID",
                                        Long.valueOf(ReturnInfo[1]));
                                LogUtils.i("kkkk", ReturnInfo[2] + "xixi");
                                et.putString("UserName", ReturnInfo[2]);
                                // With twelve or fewer fields the nickname is set to the default
                                // 游戏玩家, so unlike the bind calls an old nickname is always
                                // overwritten.
                                if (ReturnInfo.length > 12) {
                                    et.putString("NickName",
                                            ReturnInfo[12]);
                                } else {
                                    et.putString("NickName", "游戏玩家");
                                }
                                et.putString("Pwd", PPassword);
                                et.putFloat("Money",
                                        Float.valueOf(ReturnInfo[10]));
                                et.putFloat("Point", 0.0F);
                                et.putString("Email", ReturnInfo[5]);
                                et.putString("Phone", ReturnInfo[6]);
                                et.putBoolean("User_State", true);
                                et.putString("QQ", ReturnInfo[4]);
                                LogUtils.i("Americe", "===QuestionId"
                                        + ReturnInfo[9]);
                                et.putString("QuestionId",
                                        ReturnInfo[9]);
                                // OutType and OutInfo are always written, so a password login
                                // stores the empty strings passed in and replaces an earlier
                                // third-party identity; isThree is only ever set here, never
                                // cleared.
                                et.putString("OutType", OutType);
                                et.putString("OutInfo", OutInfo);
                                if (OutInfo != null && !OutInfo.equals("")) {
                                    // 记录了第三方登陆信息
                                    et.putString("isThree",
                                            "true");
                                }

                                et.commit();

                                DBUtilImpl dbUtil = new DBUtilImpl(context);
                                // The local table is keyed by the PUserName argument, which for a
                                // third-party login is whatever the caller passed, not the name in
                                // the reply.
                                if (!dbUtil.CheckUserInfoForName(PUserName)) {
                                    dbUtil.InsertUser(new UserModel(
                                            String.valueOf(ReturnInfo[1]),
                                            PUserName, PPassword));
                                }
                                callback.Success(ReturnInfo[0]);
                            } else if (ReturnInfo[0].equals("-4")) {
                                callback.Success("-4");
                                LogUtils.i("Americe",
                                        "====disn jieguo ===登录地址"
                                                + ReturnInfo[0]);
                            } else if (ReturnInfo[0].equals("-2")) {
                                callback.Fail(ReturnInfo[1]);
                            } else if (ReturnInfo[0].equals("0")) {
                                if (ReturnInfo[1] != null)
                                    callback.Fail(ReturnInfo[1]);
                                else
                                    callback.Fail("");
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callback.Fail(msg);
                        LogUtils.i("Liter", "login_psd密码：==========>>>>" + msg);
                    }
                });

    }

    // 忘记密码修改
    public static void PassEdit(String PUserName, String PPassword,
            final DResponseCallBack<String> callBack) {
        // Resets a password by phone number against a different host whose endpoints answer in
        // JSON. LinkedHashMap keeps the parameters in insertion order when getRequestData turns
        // them into the query string.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("Mobile", PUserName);
        params.put("Password", CommUntil.GetMD5Code(PPassword));
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://app.vendor.example/Api/UpPwd?" + s;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // GetJsonObject with one String argument returns a ResultModel, while the
                        // two-argument overload used elsewhere returns a single JSONObject
                        // element.
                        ResultModel resultModel = GetJsonObject(responseInfo.result);
                        if (resultModel != null) {
                            // Success is decided by Result being the exact text 成功, not by Status,
                            // and a null ResultModel calls neither callback. The preferences are
                            // not changed here, unlike in PassEditNew.
                            if (resultModel.Result.equals("成功")) {

                                callBack.Success(resultModel.Result);
                            } else {
                                callBack.Fail(resultModel.Result);

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.Fail(msg);

                    }
                });

    }

    public static void PassEditNew(final Activity context, String PUserName, final String PPassword,
            final DResponseCallBack<String> callBack) {
        // Uses the same request shape and success test as PassEdit, sent to the password-update
        // endpoint of the main host. On success it also rewrites the stored Pwd with the MD5 of
        // the new password.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("Mobile", PUserName);
        params.put("Password", CommUntil.GetMD5Code(PPassword));
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://api.vendor.example/Api//UpdatePwd.ashx?" + s;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResultModel resultModel = GetJsonObject(responseInfo.result);
                        if (resultModel != null) {
                            if (resultModel.Result.equals("成功")) {
                                SharedPreferences sf = context
                                        .getSharedPreferences("config", Context.MODE_PRIVATE);
                                SharedPreferences.Editor et = sf.edit();
                                // 重新设置新的密码
                                et.putString("Pwd", CommUntil.GetMD5Code(PPassword));
                                et.commit();
                                callBack.Success(resultModel.Result);
                            } else {
                                callBack.Fail(resultModel.Result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.Fail(msg);

                    }
                });

    }

    // 设置昵称
    public static void SetNick(Context context, String nick,
            final DResponseCallBack<String> callBack) {
        // Renames the stored account: UserID comes from the preferences, or 0 when none is stored,
        // and Name carries the requested nickname.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        params.put("UserID",
                String.valueOf(sf.getLong("UserID", 0)));
        params.put("Name", nick);
        LogUtils.i("fb", "nick===>" + nick);
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://app.vendor.example/Api/UpName?" + s;
        LogUtils.i("SetNick", "22222===>" + sf.getLong("UserID", 0)
                + "==ApiUrl==" + ApiUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResultModel resultModel = GetJsonObject(responseInfo.result);
                        if (resultModel != null) {
                            // Status "1" stores Result as NickName, so the saved name is the one
                            // the server returns rather than the nick argument, and passes it to
                            // Success. Other statuses fail with Result, and a null model fails
                            // with "0".
                            if (resultModel.Status.equals("1")) {
                                SharedPreferences.Editor et = sf.edit();
                                et.putString("NickName",
                                        resultModel.Result);
                                et.commit();
                                callBack.Success(resultModel.Result);
                            } else {
                                callBack.Fail(resultModel.Result);
                            }
                        } else
                            callBack.Fail("0");
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.Fail(msg);

                    }
                });

    }

    // 兑换
    public static void ChangePoint(Context context, String userid,
            String productID, final DResponseCallBack<String> callBack) {
        // Exchanges points for a product. The userid argument is what gets sent, while the stored
        // UserID is only logged, and Memo is always "0".
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        params.put("UserID", userid);
        LogUtils.i("Liter", "UserID============你在逗我吗？？？"
                + sf.getLong("UserID", 0));
        params.put("productID", productID);
        params.put("Memo", "0");
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://app.vendor.example/Api/Points?" + s;
        LogUtils.i("kkkk", "ChangePoint:" + ApiUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResultModel resultModel = GetJsonObject(responseInfo.result);
                        LogUtils.i("test", "ChangePointresult:"
                                + (resultModel != null ? resultModel.Result : null));
                        if (resultModel != null) {
                            // Status "1" passes Result to Success, any other status fails with
                            // "0", and a null model calls nothing.
                            if (resultModel.Status.equals("1")) {
                                LogUtils.i("kkkk", "callBack.Success"
                                        + resultModel.Result);
                                callBack.Success(resultModel.Result);

                            } else {
                                callBack.Fail("0");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.Fail(msg);

                    }
                });

    }

    // 我的礼包
    public static void MyGift(Context context, int page,
            final DResponseCallBack<List<MyGiftModel>> callBack) {
        // Loads the stored account's gift list one page at a time with a fixed page size of 200.
        // The page argument is sent unchanged.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        final SharedPreferences sf = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        params.put("PageIndex", String.valueOf(page));
        params.put("UserID", String.valueOf(sf.getLong("UserID", 0)));
        params.put("PageSize", "200");
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://app.vendor.example/Api/MyGift?" + s;
        LogUtils.i("cm", "API地址礼包：" + ApiUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {
                    // Per-request callback fields: status stays null unless the first element of a
                    // non-empty reply has a Status key.
                    private JSONArray JsonResult;
                    private String status;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONArray json = GetJsonArray(responseInfo.result);
                        LogUtils.i("cm", "API地址礼包数据：" + responseInfo.result);
                        if (json != null) {
                            try {
                                if (json.length() > 0) {
                                    JSONObject statusjson = json.getJSONObject(0);
                                    if (statusjson.has("Status")) {
                                        status = statusjson.getString("Status");
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Any status other than "1", including a null or empty reply, is reported
                        // as Success(null) rather than Fail, so callers must check for null.
                        if ("1".equals(status)) {

                            List<MyGiftModel> giftmodels = new ArrayList<MyGiftModel>();
                            try {
                                JsonResult = json.getJSONObject(0).getJSONArray(
                                        "Result");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < JsonResult.length(); i++) {

                            // Each Result entry is taken by index and turned into a MyGiftModel,
                            // so the list keeps the server's order.
                            giftmodels.add(new MyGiftModel(GetJsonObject(
                                    JsonResult, i))); // 解析后添加至数据集
                            }
                            callBack.Success(giftmodels);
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

    // 手机号注册
    public static void UserReg(final Context context, String LoginName,
            String Password, final DResponseCallBack<String> callBack) {
        // Registers by login name and MD5 password against the JSON host and sends the device
        // number as well.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("LoginName", LoginName);
        params.put("DeviceNo", CommUntil.GetDeviceNo(context));
        params.put("Password", CommUntil.GetMD5Code(Password));
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://app.vendor.example/Api/Reg?" + s;
        HttpUtils http = new HttpUtils();
        http.configTimeout(10 * 1000);
        http.configSoTimeout(8 * 1000);
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.GET, ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // GetFristJsonObject gives the first object of the reply; a null result
                        // means nothing usable came back, and no callback fires.
                        JSONObject json = GetFristJsonObject(responseInfo.result);
                        LogUtils.i("Liter", "注册结果===============》》》" + json);
                        if (json != null) {
                            // JDataConvert reads Status as an int and Result as a long user id. On
                            // status 1 a UserModel built from that id and LoginName supplies the
                            // stored fields. Other statuses call neither callback.
                            int Status = JDataConvert.GetInt(json, "Status");
                            long UserID = JDataConvert.GetLong(json,
                                    "Result");
                            if (Status == 1) {
                                SharedPreferences sf = context.getSharedPreferences(
                                        "config", Context.MODE_PRIVATE);
                                SharedPreferences.Editor et = sf.edit();
                                UserModel usermodel = new UserModel(UserID,
                                        LoginName);
                                et.putLong("UserID",
                                        usermodel.UserID);
                                et.putString("UserName",
                                        usermodel.UserName);
                                et.putString("NickName",
                                        usermodel.NickName);
                                et.putFloat("Money", usermodel.Money);
                                et.putFloat("Point", usermodel.Point);
                                et.putBoolean("User_State", true);
                                et.commit();
                                callBack.Success(String.valueOf(usermodel.UserID));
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
     * 获取最新的APK版本
     */
    public static List<VersionModel> post_to_server(int status) {
        // Fetches the latest version record synchronously with Apache DefaultHttpClient and blocks
        // the calling thread. Android rejects network I/O on the main thread by default, so this
        // must run on a worker thread.
        List<VersionModel> list=new ArrayList<VersionModel>();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        StringBuffer s = getRequestData2(params, "UTF-8");
        // The address already carries act=GetVersion, so the generated parameters are joined with
        // & rather than ?.
        String ApiUrl = "http://app.vendor.example/API/Android.ashx?act=GetVersion&" + s;
        LogUtils.i("Version", "ApiUrl：" + ApiUrl);
        HttpGet httpRequest = new HttpGet(ApiUrl);
        try {
            HttpResponse httpResponse = new DefaultHttpClient()
                    .execute(httpRequest);
            // 获得网络请求的状态
            LogUtils.i("Dragon", "getStatusCode()："
                    + httpResponse.getStatusLine().getStatusCode());
            // Only HTTP 200 is parsed. A success adds exactly one VersionModel built from the
            // first JSON element, so the list holds zero or one entry; any other status or an I/O
            // error returns it empty.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                // 取出回应字串
                JSONArray json = GetJsonArray(strResult);
                LogUtils.i("Dragon", "json()=====>" + strResult);
                list.add(new VersionModel(GetJsonObject(json, 0)));

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * 获取下载地址
     */
    public static String getDownUrl() {
        // Fetches a download address synchronously, the same way as post_to_server, and returns it
        // as a string.
        String downUrl = null;
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        StringBuffer s = getRequestData(params, "UTF-8");
        String ApiUrl = "http://app.vendor.example/Api/DownUrl?" + s;
        LogUtils.i("test", "获取下载地址：ApiUrl" + ApiUrl);
        HttpGet httpRequest = new HttpGet(ApiUrl);
        try {
            HttpResponse httpResponse = new DefaultHttpClient()
                    .execute(httpRequest);
            // 获得网络请求的状态
            LogUtils.i("test", "获取下载地址：getStatusCode"
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    String strResult = EntityUtils.toString(httpResponse
                            .getEntity());
                    // 取出回应字串
                    LogUtils.i("Dragon", "获取下载地址：" + strResult);
                    try {
                        JSONArray jsonArray = new JSONArray(strResult);
                        JSONObject Jobject = jsonArray.getJSONObject(0);
                        String status = Jobject.getString("Status");
                        // Status "0" yields the literal 没有数据 rather than null, so callers must
                        // check for that text; status "1" yields the first element's Result. A
                        // non-200 response, an I/O or parse error, or any other status returns
                        // null.
                        if (status.equals("0")) {
                            downUrl = "没有数据";
                        } else if (status.equals("1")) {
                            JSONArray resultArray = new JSONArray(strResult);
                            JSONObject resultJobject = resultArray.getJSONObject(0);
                            downUrl = resultJobject.getString("Result");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return downUrl;
    }

}
