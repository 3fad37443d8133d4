/*
 * Activity with no layout that runs a third-party login and then signs the user in with the app's
 * server. The "type" extra picks QQ ("0") or WeChat ("1"). Each path ends by setting flag and
 * openID and calling isLogin, which sends them to UserHttpBiz.UserLogin. Depending on the server
 * result, isLogin reports to the static callback, opens HomeActivity or HomeSdkActivity with the
 * platform flag and openID, and finishes. QQ results come back through onActivityResult, which
 * must forward them to the Tencent SDK for loginListener to fire.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.main.HomeSdkActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtilActivity extends Activity {
    Tencent mTencent;
    SharedPreferences sf;
    private IWXAPI api;
    private String app_id = "YOUR_WX_APP_ID";
    private String appSecret = "YOUR_WX_APP_SECRET";
    /**
     * Static, so whoever launches this activity sets it beforehand; isLogin calls it without a
     * null check on results "1" and "-4".
     */
    public static DResponseCallBack<String> callback;
    private String openID;
    EditText account_edt;
    EditText password_edt;
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    /**
     * Platform code sent to the server and put in the Home intent: "1" after QQ, "2" after WeChat.
     */
    private String flag;
    /**
     * When non-empty, isLogin routes to HomeSdkActivity instead of HomeActivity.
     */
    private String mSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        LogUtils.i("kkkk", "=======1" + type);
        // Any other or missing type starts neither login, so the activity stays open with nothing
        // to do.
        if ("0".equals(type)) {
            qqLogin();
        }
        if ("1".equals(type)) {
            LogUtils.i("kkkk", "=======2" + type);
            weiXinLogin();
        }
    }

    private void weiXinLogin() {
        LogUtils.i("kkkk", "=======2");
        // The handler is built with the WeChat app id and secret and registered before
        // doOauthVerify, so WeChat is among the SDK's platforms when authorization starts.
        UMWXHandler wxHandler = new UMWXHandler(this, app_id, appSecret);
        wxHandler.addToSocialSDK();
        mController.doOauthVerify(LoginUtilActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // Authorization alone gives no profile; getPlatformInfo is called next, and only
                // its callback yields the unionid used as openID.
                Toast.makeText(LoginUtilActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
                //获取相关授权信息
                mController.getPlatformInfo(LoginUtilActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(LoginUtilActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // With status 200 and a map, every loop pass reads unionid and nickName
                        // again, and all entries are logged as key=value lines.
                        if (status == 200 && info != null) {
                            StringBuilder sb = new StringBuilder();
                            Set<String> keys = info.keySet();
                            for (String key : keys) {
                                sb.append(key + "=" + info.get(key).toString() + "\r\n");
                                openID = info.get("unionid").toString();
                                String nickName = info.get("nickName").toString();
                                Log.i("kkkk", openID + nickName);
                            }
                            Log.d("TestData", sb.toString());
                        } else {
                            Log.d("TestData", "发生错误：" + status);
                        }
                        // Runs whatever the status, so a failed fetch still calls isLogin with
                        // openID as it was before, which is null on a first attempt.
                        flag = "2";
                        isLogin();
                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(LoginUtilActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(LoginUtilActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(LoginUtilActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void qqLogin() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // With a valid session no login starts and no callback follows, so the activity stays
        // open.
        if (!mTencent.isSessionValid()) {
            // Requests scope "all"; the result arrives through onActivityResult and is passed on
            // to loginListener.
            mTencent.login(this, "all", loginListener);
        }
    }

    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            try {
                // If openid, nickname or figureurl_qq_1 is missing, the JSONException is printed,
                // but flag is still set and isLogin still runs with whatever openID holds.
                openID = values.getString("openid");
                String nickName = values.getString("nickname");
                String icon = values.getString("figureurl_qq_1");
                LogUtils.i("kkkk", "openID" + openID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            flag = "1";
            isLogin();
        }
    };

    private void isLogin() {
        // Account and password are empty; the server identifies the user by flag and openID alone.
        UserHttpBiz.UserLogin(LoginUtilActivity.this, "", "", flag, openID, new DResponseCallBack<String>() {
            @Override
            public void Success(String Result) {
                if (Result != null) {
                    // "1" is a completed login: the callback gets Success before the Home activity
                    // starts with page 0 and the "type" extra.
                    if (Result.equals("1")) {
                        callback.Success(Result);
                        if (mSdk != null && !mSdk.equals("")) {
                            Intent intent = new Intent(LoginUtilActivity.this, HomeSdkActivity.class);
                            intent.putExtra("page", 0);
                            intent.putExtra("type", flag);
                            intent.putExtra("openid", openID);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(LoginUtilActivity.this, HomeActivity.class);
                            intent.putExtra("page", 0);
                            intent.putExtra("type", flag);
                            intent.putExtra("openid", openID);
                            startActivity(intent);
                            finish();
                        }
                    } else if (Result.equals("-4")) {
                        if (mSdk != null && !mSdk.equals("")) {
                            Intent intent = new Intent(LoginUtilActivity.this, HomeSdkActivity.class);
                            intent.putExtra("page", 0);
                            intent.putExtra("type1", flag);
                            intent.putExtra("openid", openID);
                            startActivity(intent);
                            callback.Fail("0");
                            finish();
                        } else {
                            Intent intent = new Intent(LoginUtilActivity.this, HomeActivity.class);
                            intent.putExtra("page", 2);
                            intent.putExtra("type1", flag);
                            intent.putExtra("openid", openID);
                            startActivity(intent);
                            callback.Fail("0");
                            finish();
                        }
                    }
                }
            }

            @Override
            public void Fail(String ErrMsg) {
                // A server failure shows the message in a long toast and closes the activity
                // without calling the static callback.
                Toast.makeText(LoginUtilActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101 is the QQ login request code
        if (requestCode == 11101 || resultCode == RESULT_OK) {
            // Forwards when the request code is 11101, or for any request whose result is
            // RESULT_OK; Tencent then calls loginListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Filters QQ responses before handing them to doComplete, which only ever sees a non-empty
     * JSONObject. Errors and cancels are ignored, leaving the activity open.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            // The SDK delivers the response as an Object; it is cast to JSONObject, so any other
            // type throws here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse
                    && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }
}
