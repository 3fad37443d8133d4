/*
 * Screen that starts a password-recovery flow: the user types an account name and the text of a
 * captcha image, the captcha is checked locally, and then UserHttpBiz.ToCheckSalf asks the server
 * about the account. Only a non-null server result opens FindPwdActivity, with the account passed
 * as the "accounts" extra. onCreate reads the launch extras first. With "update" equal to 1, the
 * account field is prefilled from the "config" preferences. A non-empty "sdk" extra copies four
 * app values into the GameInstance statics and saves the flag, which retrun_onclic later clears
 * when leaving.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.utils.Code;
import com.ixdevel.games.utils.LogUtils;
import com.umeng.message.PushAgent;

/***
 * @Title:用户信息
 */
public class UserWriteActivity extends Activity implements View.OnClickListener {

    /**
     * account holds the typed account name, and code holds the user's answer to the captcha image.
     */
    private EditText account, code;
    /**
     * Stays 0 unless the launch intent carries "update" equal to exactly 1, and only 1 triggers
     * the prefill below.
     */
    private int update;

    private ImageView showCode;  //验证码图片
    private TextView next;
    private String accounts;
    private boolean unusedFlag;
    SharedPreferences.Editor edit;
    SharedPreferences sharedPreferences;
    private String type = "1";
    /**
     * Empty unless the launch intent carries a non-empty "sdk" extra; retrun_onclic compares it
     * against the literal "sdk".
     */
    private String mSdk = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdevel_find_layout);
        AppControl.addActivity(this);
        AppControl.addActivityApp(this);
        PushAgent.getInstance(this).onAppStart();
        sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // initView must run after setContentView because it looks up views in that layout; the
        // preferences editor is only needed later, so its order after initView does not matter.
        initView();
        edit = sharedPreferences.edit();
        Intent intent = getIntent();
        if (intent!=null && !intent.equals("")){
            LogUtils.i("kkkk",intent.getIntExtra("update",-1)+"");
            // A missing extra reads as -1 and a value such as 2 fails the inner test, so in both
            // cases update keeps its default of 0.
            if (intent.getIntExtra("update",-1) != -1){
                if (intent.getIntExtra("update",-1) == 1){
                    update = intent.getIntExtra("update",-1);
                    LogUtils.i("kkkk",intent.getIntExtra("update",-1)+"1111");
                }
            }
            if (update == 1){
                LogUtils.i("kkkk",sharedPreferences.getString("UserName",""));
                // Falls back to an empty field when "UserName" has never been saved in "config".
                account.setText(sharedPreferences.getString("UserName",""));
                account.requestFocus();
            }
            if (intent.getStringExtra("sdk") !=null && !intent.getStringExtra("sdk").equals("")){
                mSdk = intent.getStringExtra("sdk");
                // Integer.valueOf throws NumberFormatException when any of these three numeric
                // extras is absent or not a number, and that ends onCreate before the flag is
                // saved.
                GameInstance.AppID = Integer.valueOf(intent.getStringExtra("sdk_appid"));
                GameInstance.AppKey = intent.getStringExtra("sdk_appkey");
                GameInstance.AppSourceID = Integer.valueOf(intent.getStringExtra("sdk_appsourceid"));
                GameInstance.AppUserID = Integer.valueOf(intent.getStringExtra("sdk_appuserid"));
                edit.putString("sdk",mSdk);
                // commit writes synchronously, so the saved "sdk" value is on disk before the
                // screen is used.
                edit.commit();
            }
        }
    }

    public void initView() {
        code = (EditText) findViewById(R.id.code_edt);
        account = (EditText) findViewById(R.id.ch_account_edt);
        showCode = (ImageView) findViewById(R.id.iv_showCode);
        next = (TextView) findViewById(R.id.next_tv);
        // The bitmap and the code compared at submit both come from the Code singleton, so each
        // new bitmap replaces the expected answer.
        showCode.setImageBitmap(Code.getInstance().createBitmap());
        next.setOnClickListener(this);
        showCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_showCode:
                // Tapping the image draws a new captcha, and any earlier answer no longer matches.
                showCode.setImageBitmap(Code.getInstance().createBitmap());
                break;
            case R.id.next_tv://下一步
                String rCode = Code.getInstance().getCode();
                accounts = account.getText().toString();
                String uCode = code.getText().toString();
                // Checks run in this order: network, empty account, empty captcha, then a
                // case-insensitive match, so "ab3d" typed for "AB3D" passes. Only the first
                // failing check shows a toast.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (accounts.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "请输入账号",
                                Toast.LENGTH_SHORT).show();
                    } else if (uCode.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "验证码不能为空",
                                Toast.LENGTH_SHORT).show();
                    } else if (!uCode.equalsIgnoreCase(rCode)) {
                        Toast.makeText(getApplicationContext(), "验证码不正确",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        LogUtils.i("Liter", "code" + rCode);
                        UserHttpBiz.ToCheckSalf(UserWriteActivity.this, accounts,
                                new DResponseCallBack<String>() {
                                    @Override
                                    public void Success(String Result) {
                                        // The server signals an unknown account with a null result
                                        // rather than with Fail.
                                        if (Result == null) {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "用户不存在", Toast.LENGTH_SHORT)
                                                    .show();
                                        } else {
                                            Intent intent = new Intent(
                                                    UserWriteActivity.this,
                                                    FindPwdActivity.class);
                                            intent.putExtra("accounts",
                                                    accounts);
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void Fail(String ErrMsg) {
                                        // An error message of "0" is shown as a fixed "member not
                                        // found" text, and any other message is shown as received.
                                        if (ErrMsg.equals("0")) {
                                            Toast.makeText(UserWriteActivity.this,
                                                    "会员信息不存在",
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(UserWriteActivity.this,
                                                    ErrMsg, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                } else {
                    Toast.makeText(
                            this,
                            "暂无网络，请检查您的网络后重新登录！",
                            Toast.LENGTH_SHORT).show();
                    // Closes any loading dialog AppControl may be showing, because no request is
                    // sent when offline.
                    AppControl.LoadDialogDimiss();
                }
                break;
        }
    }


    public void retrun_onclic(View v) {
	    // Only the exact value "sdk" clears the saved flag, sets result code 200 for the caller
	    // and finishes the activities AppControl tracks. Any other value just closes this screen.
	    if (mSdk.equals("sdk")){
            edit.putString("sdk","");
            edit.commit();
            setResult(200);
            AppControl.finishAllActivityApp();
            UserWriteActivity.this.finish();
        } else {
            UserWriteActivity.this.finish();
        }

    }

}
