/*
 * Lets the user enter a new phone number and request an SMS code for it. Once the typed code
 * matches the one the server returned, it submits the number as the account's new bound phone.
 * Pressing the send button runs sendCode, which validates the number and stores it in mobile. On a
 * successful reply, sendCode keeps the returned code in timecode and starts the countdown in
 * mhandler. The countdown disables the send button and clears timecode when it ends, so a code is
 * only accepted during that window. Pressing next compares the typed code with timecode and then
 * posts mobile.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.CommHttpBiz;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.TimerDelayClickUtil;
import com.umeng.message.PushAgent;

/**
 * Description:更改绑定手机号
 */
public class ChangPhoneNumberActivity extends Activity implements View.OnClickListener {


    private EditText ch_account_edt, code_edt;
    private Button account_code;//获取验证码
    private TextView ch_my_title_name;
    private ImageView iv_exit;
    private TextView tv_next;
    /**
     * Static, so its count is shared by every instance of this activity; sendCode only sends when
     * count is 1 after TimerDelayClickUtil.delayReset has run on it.
     */
    static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();
    private SharedPreferences sp;
    /**
     * Number read from the input by the last press of the send button; the next button submits
     * this value, not the text now in the field.
     */
    String mobile;
    private String mSdk;
    /**
     * Code returned by the server for the last send. It is null until one arrives and emptied when
     * the countdown ends, so in both cases the next step fails for any non-empty input.
     */
    private String timecode;
    /**
     * Seconds left in the resend countdown; restored to 60 whenever a countdown ends.
     */
    int i = 60;
    /**
     * Drives the resend countdown on the main thread: message 0 starts it and each message 1 is
     * one tick, one second apart.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Start of a countdown: shows 60 s and schedules the first tick one second
                    // later, which shows i, still 60, before decrementing it.
                    account_code.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（" + 60 + "s）</font>"));
                    account_code.setBackgroundResource(R.drawable.btn_graypassword);
                    //并且发送消息给自己
                    mhandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    account_code.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（" + i + "s）</font>"));
                    // Trace from i = 60: each tick shows i and then decrements it, so the
                    // displayed values run 60 down to 1. The tick that shows 1 s leaves i at 0 and
                    // takes the reset branch, 60 seconds after message 0.
                    i--;
                    if (i > 0) {
                        mhandler.sendEmptyMessageDelayed(1, 1000);
                        account_code.setBackgroundResource(R.drawable.btn_graypassword);
                    } else if (i == 0) {
                        // Countdown over: re-enables the button and empties timecode, so the code
                        // just sent can no longer be confirmed and a new one must be requested.
                        i = 60;
                        account_code.setEnabled(true);
                        account_code.setText(Html.fromHtml("<font color=#32BFF3>重新发送</font>"));
                        account_code.setBackgroundResource(R.drawable.btn_forgetpassword);
                        timecode = "";
                    } else {
                        // Same reset as for zero, so any value of i at or below zero ends the
                        // countdown.
                        i = 60;
                        account_code.setEnabled(true);
                        account_code.setText(Html.fromHtml("<font color=#32BFF3>重新发送</font>"));
                        account_code.setBackgroundResource(R.drawable.btn_forgetpassword);
                        timecode = "";
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_chang_phone_number);

        account_code = (Button) findViewById(R.id.account_code);
        account_code.setOnClickListener(this);

        ch_account_edt = (EditText) findViewById(R.id.ch_account_edt);
        code_edt = (EditText) findViewById(R.id.code_edt);
        ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
        ch_my_title_name.setText("更换绑定手机号");
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        //储存手机号
        sp = getSharedPreferences("config", MODE_PRIVATE);

        // Registers with AppControl, the same helper whose finishAllActivity is called after a
        // successful change.
        AppControl.addActivity(this);

        // Reads the optional sdk extra into mSdk.
        isSdk();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_code:
                sendCode();
                break;

            case R.id.tv_next:
                String code = code_edt.getText().toString();
                // An empty code is rejected with a prompt; a non-empty one must equal timecode
                // exactly before any request is made.
                if (code != null && !code.equals("")) {
                    if (!code.equals(timecode)) {
                        Toast.makeText(this, "验证码校验失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Sends mobile, the number captured at the last send press, as the account's
                    // new phone.
                    UserHttpBiz.UserAccountPhone(this, mobile, new DResponseCallBack<String>() {
                        @Override
                        public void Success(String Result) {
                            Log.i("zl", "======" + Result);
                            Toast.makeText(ChangPhoneNumberActivity.this, "恭喜您，更换绑定手机成功", Toast.LENGTH_LONG).show();
                            // On success, AppControl.finishAllActivity is called rather than just
                            // finishing this screen.
                            AppControl.finishAllActivity();
                        }

                        @Override
                        public void Fail(String ErrMsg) {
                            Log.i("zl", "====失败==" + ErrMsg);
                            // On failure, the server's message is shown through AppControl's
                            // dialog helper.
                            AppControl.MsgBoxShowFinish("失败", ErrMsg, ChangPhoneNumberActivity.this);
                        }
                    });

                } else {
                    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    private void isSdk() {
        //获取传递来的数据
        Intent intent = getIntent();

        // Leaves mSdk null when the extra is absent.
        if (intent != null && !intent.equals("")) {
            if (intent.getStringExtra("sdk") != null) {
                mSdk = intent.getStringExtra("sdk");

            }
        }
    }

    // 发送验证码
    private void sendCode() {

        // Stored before any check, so even a press that is then rejected replaces the number the
        // next step would submit.
        mobile = ch_account_edt.getText().toString();

        if (mobile.equals("") || mobile == null) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
        } else {

            // Checks run in order: format, then whether the number equals the bound one in
            // preferences, then the trimmed format. The final toast appears only when the raw text
            // matches but its trimmed form does not.
            if (!ValidateUtilImpl.matchMobilePhone(mobile)) {
                Toast.makeText(this, "手机号码不正确!", Toast.LENGTH_SHORT).show();
            } else if (mobile.equals(sp.getString("Phone", ""))) {
                Toast.makeText(ChangPhoneNumberActivity.this, "您的账号已经绑定了该手机，请重新输入", Toast.LENGTH_SHORT).show();

            } else if (ValidateUtilImpl.matchMobilePhone(mobile.trim())) {
                // The send proceeds only when the shared messageBean's count is 1 after this call;
                // otherwise the press does nothing further.
                TimerDelayClickUtil.delayReset(ChangPhoneNumberActivity.this, messageBean, 60);
                if (messageBean.count == 1) {
                    AppControl.LoadDialogShow(this, "短信正在发送中...");
                    CommHttpBiz.NewSendSMS(ChangPhoneNumberActivity.this, mobile, "2", new DResponseCallBack<String>() {
                        @Override
                        public void Success(String Result) {
                            AppControl.LoadDialogDimiss();
                            // A reply of "0" is treated as no code: the button and timecode stay
                            // as they are. Any other reply is the code itself: the button is
                            // disabled, message 0 starts the countdown and the reply becomes
                            // timecode.
                            if (!Result.equals("0")) {
                                account_code.setEnabled(false);
                                Message msg = new Message();
                                msg.what = 0;
                                mhandler.sendMessage(msg);
                                account_code.setEnabled(false);
                                timecode = Result;
                                LogUtils.i("kkkk", "timecode received");
                            }

                        }
                        @Override
                        public void Fail(String ErrMsg) {
                            AppControl.LoadDialogDimiss();
                            // The load dialog is dismissed on both outcomes, and a failure leaves
                            // the button and timecode untouched.
                            Toast.makeText(ChangPhoneNumberActivity.this, ErrMsg, Toast.LENGTH_LONG).show();

                        }
                    });

                }
            } else {
                Toast.makeText(this, "手机号输入格式不正确", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 返回键的点击事件
    public void retrun_onclic(View v) {

        // Closes only this screen; other activities registered with AppControl stay open.
        finish();

    }

}
