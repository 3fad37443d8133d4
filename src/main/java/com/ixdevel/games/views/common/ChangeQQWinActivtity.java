/*
 * Unbinds a QQ or WeChat account from the user's game account. The user types a password and
 * confirms a dialog, then signs in to the chosen platform again to get its id, and the server call
 * is made with that id and the password. The "mFlag" extra picks the platform, "1" for QQ and "2"
 * for WeChat, and is read again at each later step, so one value steers login, logout and the
 * server request. State passes between asynchronous callbacks through the fields pwd, openID and
 * mFlag: pwd is set when the button is pressed, openID by the login callback, and cancleQQWei and
 * Cancle read both. QQ results come in through onActivityResult and loginListener, WeChat results
 * through nested Umeng listeners, and both paths end in cancleQQWei.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.main.HomeSdkActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账户解绑
 *
 */
public class ChangeQQWinActivtity extends Activity implements
        View.OnClickListener {
    SharedPreferences sf;
    private TextView ch_my_title_name;
    /**
     * Umeng social controller for the "com.umeng.login" descriptor; it runs the WeChat
     * authorization and profile lookup, and cancleQQWei later uses it to delete that
     * authorization.
     */
    UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.login");
    private IWXAPI api;
    /**
     * Tencent client for QQ; qqLogin creates it and cancleQQWei creates it again, so the logout
     * there goes through a fresh instance.
     */
    Tencent mTencent;
    private EditText code_edt;
    private Button bt_jie;
    /**
     * Platform id found by login: the QQ "openid" or the WeChat "unionid". Cancle is only reached
     * when this is non-empty.
     */
    private String openID;
    /**
     * Password from code_edt, taken when the unbind button is pressed and carried through the
     * login callbacks to the server request.
     */
    private String pwd;
    /**
     * Platform choice from the launching intent: "1" runs the QQ path and "2" the WeChat path.
     * CancleAccount and cancleQQWei both branch on it, and it is also sent to the server.
     */
    private String mFlag;
    /**
     * Set only when the intent carries an "sdk" extra; after a successful unbind it decides
     * whether the home screen opens or the screen just closes.
     */
    private String mSdk;
    private String app_id = "YOUR_WECHAT_APP_ID";
    private String appSecret = "YOUR_WECHAT_APP_SECRET";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdevel_change_qq);
        ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
        ch_my_title_name.setText("解绑");
        code_edt = (EditText) findViewById(R.id.code_edt);
        bt_jie = (Button) findViewById(R.id.bt_jie);
        bt_jie.setOnClickListener(this);
        Intent intent = getIntent();
        mFlag = intent.getStringExtra("mFlag");
        sf = getSharedPreferences("config", MODE_PRIVATE);
        isSdk();
    }


    /**
     * Registers the WeChat handler, asks WeChat to authorize, and on success fetches the profile
     * to get the unionid before going on to cancleQQWei. Start, error and cancel only show a
     * toast, so the flow stops there.
     */
    private void weiXinLogin() {
            LogUtils.i("kkkk", "=======2");
            final UMWXHandler wxHandler = new UMWXHandler(this,app_id,appSecret);
            wxHandler.addToSocialSDK();
            mController.doOauthVerify(ChangeQQWinActivtity.this, SHARE_MEDIA.WEIXIN,
                    new SocializeListeners.UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            Toast.makeText(ChangeQQWinActivtity.this, "授权开始", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void onError(SocializeException e,
                                            SHARE_MEDIA platform) {
                            Toast.makeText(ChangeQQWinActivtity.this, "授权错误",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            Toast.makeText(ChangeQQWinActivtity.this, "授权完成",
                                    Toast.LENGTH_SHORT).show();
                            // 获取相关授权信息
                            mController.getPlatformInfo(ChangeQQWinActivtity.this, SHARE_MEDIA.WEIXIN,
                                    new SocializeListeners.UMDataListener() {
                                        @Override
                                        public void onStart() {
                                            Toast.makeText(ChangeQQWinActivtity.this,
                                                    "获取平台数据开始...",
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete(int status,
                                                               Map<String, Object> info) {
                                            // Builds a key=value dump of the profile for the log;
                                            // openID is taken from the "unionid" entry on each
                                            // pass of the loop.
                                            if (status == 200 && info != null) {
                                                StringBuilder sb = new StringBuilder();
                                                Set<String> keys = info.keySet();
                                                for (String key : keys) {
                                                    sb.append(key
                                                            + "="
                                                            + info.get(key).toString()
                                                            + "\r\n");
                                                    openID = info.get(
                                                            "unionid").toString();
                                                }
                                                Log.d("TestData", sb.toString());
                                            } else {
                                                Log.d("TestData", "发生错误："
                                                        + status);
                                            }
                                            // Runs whether or not the lookup succeeded; after a
                                            // failed one openID keeps its earlier value, and
                                            // cancleQQWei only calls the server if that value is
                                            // non-empty.
                                            cancleQQWei(pwd);
                                        }
                                    });
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            Toast.makeText(ChangeQQWinActivtity.this, "授权取消",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
    }



    /**
     * Starts the QQ login only when the client has no valid session; with a valid session nothing
     * happens here, loginListener is not called and no unbind request follows.
     */
    private void qqLogin(){

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());
        if (!mTencent.isSessionValid()) {
            mTencent.login(ChangeQQWinActivtity.this, "all",
                    loginListener);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the Tencent SDK when the request code is 11101 or the result is OK;
        // this is how loginListener receives the QQ login outcome.
        if (requestCode == 11101
                || resultCode == RESULT_OK) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Gets the QQ login result after BaseUiListener has dropped null or empty responses, reads
     * "openid" and goes on to cancleQQWei. If "openid" is missing, the JSONException is printed
     * and the flow stops.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());

            try {
                openID = values.getString("openid");
                LogUtils.i("kkkkk", "openID1" + openID);
                cancleQQWei(pwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Copies the "sdk" extra into mSdk only when it is present, so otherwise mSdk stays null.
     */
    private void isSdk() {
        Intent intent = getIntent();
        if (null != intent && !intent.equals("")) {
            if (intent.getStringExtra("sdk") != null) {
                mSdk = intent.getStringExtra("sdk");
            }
        }
    }
    public void retrun_onclic(View view) {
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_jie:
                CancleAccount();

                break;

            default:
                break;
        }
    }


    /**
     * Reads the password and, if it is non-empty, shows a confirmation dialog. Only the positive
     * button starts the platform login; for any mFlag value other than "1" or "2" the dialog just
     * closes.
     */
    private void CancleAccount() {
        pwd = code_edt.getText().toString();
        if(TextUtils.isEmpty(pwd)){
            Toast.makeText(ChangeQQWinActivtity.this,"请输入密码",Toast.LENGTH_SHORT).show();
        }else{
            AlertDialog.Builder builder =new AlertDialog.Builder(this);
            builder .setTitle("温馨提示");
            builder .setMessage("请输入第三方账号和密码");
            builder .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    if (mFlag.equals("1")) {
                        qqLogin();
                    } else if (mFlag.equals("2")) {
                        weiXinLogin();
                    }
                }
            });
            builder .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {//添加取消
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder .show();//在按键响应事件中显示此对话框
        }
    }
    /**
     * Ends the platform session, then sends the unbind request. For WeChat the Umeng authorization
     * is deleted first and the request waits for that callback; for any other flag value the QQ
     * client logs out and the request follows at once. In both branches the request is skipped
     * when openID is null or empty.
     */
    private void cancleQQWei(final String pwd) {
        if (mFlag.equals("2")) {
            mController.deleteOauth(this, SHARE_MEDIA.WEIXIN,
                    new SocializeListeners.SocializeClientListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(int status, SocializeEntity entity) {
                            if(openID != null && !openID.equals("")) {
                                Cancle(pwd);
                            }
                        }
                    });
        } else {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                    getApplicationContext());
            mTencent.logout(this);
            LogUtils.i("kkkkk", "openID2" + openID);
            if(openID != null && !openID.equals("")) {
                Cancle(pwd);
            }
        }
    }

    /**
     * Sends mFlag, openID and the password to the server. On success the server's message is
     * shown; with an sdk value the home screen opens on page 0 with the GameInstance app id, key,
     * source id and user id as strings, otherwise result code 1 goes back to the caller and the
     * screen closes. On failure only the error text is shown and the screen stays open.
     */
    private void Cancle(String pwd) {
        UserHttpBiz.CancleThreadBinder(this, mFlag, openID,pwd, new DResponseCallBack<String>() {
            @Override
            public void Success(String Result) {
                Toast.makeText(ChangeQQWinActivtity.this, Result, Toast.LENGTH_SHORT).show();
                if(mSdk != null&& !mSdk.equals("")){
                    Intent intent = new Intent(ChangeQQWinActivtity.this,HomeSdkActivity.class);
                     intent.putExtra("sdk",mSdk);
                    intent.putExtra("page", 0);
                    intent.putExtra("sdk_appid", GameInstance.AppID + "");
                    intent.putExtra("sdk_appkey", GameInstance.AppKey);
                    intent.putExtra("sdk_appsourceid", GameInstance.AppSourceID + "");
                    intent.putExtra("sdk_appuserid", GameInstance.AppUserID + "");
                    startActivity(intent);
                }else{
                    setResult(1);
                    finish();
                }
            }

            @Override
            public void Fail(String ErrMsg) {
                Toast.makeText(ChangeQQWinActivtity.this,ErrMsg,Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Base for the Tencent callbacks: onComplete filters out null responses and empty JSON objects
     * and passes the rest to doComplete, which subclasses override. Errors and cancels do nothing,
     * so the user gets no message for them.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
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
