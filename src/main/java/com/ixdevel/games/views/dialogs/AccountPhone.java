/*
 * Dialog that binds a phone number to the account in two steps. sendCode checks the number's
 * format and asks the server to send an SMS; a result other than "0" is kept as the expected code,
 * locks the phone field and starts a 60-step countdown on mhandler. AccountPhone then checks the
 * network, the phone and the typed code against that kept value before calling
 * UserHttpBiz.UserAccountPhone. Outcomes go to the static callback when one is set. Timeout resets
 * the shared fields isSend, countdownSeconds and timecode so that a new send is needed.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.CommHttpBiz;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.ValidateUtilImpl;

public class AccountPhone extends Dialog implements View.OnClickListener {
    /**
     * Static, so every instance reports to whichever callback was assigned last. When it is null,
     * only the toasts appear.
     */
    public static DResponseCallBack<String> callback;
    private Button btn_account;
    private Button btn_later;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_service;
    private Button send_code;
    /**
     * True while a sent code is live. The countdown reads it on each tick to decide whether to
     * keep counting.
     */
    private boolean isSend;
    private int countdownSeconds = 60;
    /**
     * The code returned by the send request. It is null before any send and "-----" after a
     * timeout, so a typed code only matches one returned by the server.
     */
    private String timecode;

    public AccountPhone(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AccountPhone(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.theme = theme;

    }

    /**
     * The dialog window is built on ct, while toasts, network checks and HTTP calls use context.
     */
    public AccountPhone(Context ct, Context context, int themeResId, int style) {
        super(ct);
        this.context = context;
        this.theme = themeResId;
    }

    Context context;
    private int theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_phone);
        et_phone = (EditText) findViewById(R.id.phone_account);
        et_code = (EditText) findViewById(R.id.tv_code);
        btn_later = (Button) findViewById(R.id.later_account);
        btn_account = (Button) findViewById(R.id.now_account);
        send_code = (Button) findViewById(R.id.send_code_l);
        tv_service = (TextView) findViewById(R.id.sevice_l);
        btn_later.setOnClickListener(this);
        btn_account.setOnClickListener(this);
        send_code.setOnClickListener(this);
        tv_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.later_account:
                dismiss();
                break;
            case R.id.now_account:
                AccountPhone();
                break;
            case R.id.send_code_l:
                sendCode();
                break;
        }
    }

    /**
     * 绑定手机号 -- 校验后提交
     */
    private void AccountPhone() {
        String phone = et_phone.getText().toString();
        String CodeNum = et_code.getText().toString();

        // Checks stop at the first failure, in this order: network, empty phone, phone format,
        // empty code, code match.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context,
                    "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ValidateUtilImpl.isEmpty(phone)) {
            Toast.makeText(context, "手机号码不能为空!", Toast.LENGTH_SHORT).show();

            return;
        }
        if (!ValidateUtilImpl.matchMobilePhone(phone)) {
            Toast.makeText(context, "手机号码不正确!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (ValidateUtilImpl.isEmpty(CodeNum)) {
            Toast.makeText(context, "请填验证码!", Toast.LENGTH_SHORT).show();
            return;
        }
        // An exact, case-sensitive comparison. With no code sent yet timecode is null and equals
        // returns false.
        if (!CodeNum.equals(timecode)) {
            Toast.makeText(context, "验证码校验失败!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The loading dialog is closed in both callbacks, and only a successful binding dismisses
        // this dialog.
        AppControl.LoadDialogShow(context, "加载中...");
        UserHttpBiz.UserAccountPhone(context, et_phone.getText().toString(), new DResponseCallBack<String>() {
            @Override
            public void Success(String Result) {
                Toast.makeText(context, "恭喜手机绑定成功，欢迎！", 2000).show();
                if (callback != null) {
                    AccountPhone.callback.Success(Result);
                }
                dismiss();
                AppControl.LoadDialogDimiss();

            }

            @Override
            public void Fail(String ErrMsg) {
                AppControl.LoadDialogDimiss();
                if (callback != null) {
                    AccountPhone.callback.Fail(ErrMsg);
                }
                Toast.makeText(context, ErrMsg, 2000).show();

            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Only the number's format is checked here, so no network check happens before the request
        // is sent.
        if (ValidateUtilImpl.matchMobilePhone(et_phone.getText().toString())) {
            AppControl.LoadDialogShow(context, "短信正在发送中...");
            CommHttpBiz.NewSendSMS(context, et_phone.getText().toString(), "2", new DResponseCallBack<String>() {
                @Override
                public void Success(String Result) {
                    AppControl.LoadDialogDimiss();
                    // A result of "0" is treated as no code: the loading dialog closes but the
                    // fields and buttons stay as they were.
                    if (!Result.equals("0")) {
                        send_code.setEnabled(true);
                        // The phone field stays locked until timeout, so the kept code belongs to
                        // the number that was sent.
                        et_phone.setEnabled(false);
                        Message msg = new Message();
                        msg.what = 0;
                        mhandler.sendMessage(msg);
                        send_code.setEnabled(false);
                        isSend = true;
                        btn_account.setEnabled(true);
                        timecode = Result;
                        LogUtils.i("test", "timecode received");
                    }
                }

                @Override
                public void Fail(String ErrMsg) {
                    AppControl.LoadDialogDimiss();
                    // Clearing isSend makes any countdown still running take the silent reset
                    // branch on its next tick.
                    isSend = false;
                    Toast.makeText(context, ErrMsg, Toast.LENGTH_SHORT).show();
                    LogUtils.i("test", "ErrMsg:" + ErrMsg);
                }
            });
        } else {
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Message 0 shows 60s and schedules the first tick one second later. Each tick shows
     * countdownSeconds and then decrements it, so 60 is shown twice and the tick that shows 1
     * brings it to 0. About 61 seconds after the send, the reset runs.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    send_code.setText("重新发送" + "(" + "60" + "s)");
                    mhandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    if (isSend) {
                        send_code.setText("重新发送" + "(" + countdownSeconds + "s)");
                        countdownSeconds--;
                        if (countdownSeconds > 0) {
                            mhandler.sendEmptyMessageDelayed(1, 1000);
                        } else {
                            // On timeout the code is invalidated, the phone field and send button
                            // are re-enabled, and binding is disabled until a new code arrives.
                            isSend = false;
                            countdownSeconds = 60;
                            et_phone.setEnabled(true);
                            send_code.setEnabled(true);
                            send_code.setText("发送验证码");
                            btn_account.setEnabled(false);
                            timecode = "-----";
                            Toast.makeText(context, "验证超时，请重新获取", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Same reset as a timeout but without the toast. It runs when isSend was
                        // cleared while ticks were still pending.
                        countdownSeconds = 60;
                        et_phone.setEnabled(true);
                        send_code.setEnabled(true);
                        send_code.setText("发送验证码");
                        btn_account.setEnabled(false);
                        timecode = "-----";
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
