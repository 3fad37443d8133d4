/*
 * Confirms the user controls the currently bound phone before letting them set a new one. It
 * receives the phone number and an already obtained code as intent extras, and starts a 60-second
 * resend countdown at once. getCode can request a fresh code for the same number, replacing
 * timecode and restarting the countdown through mhandler. When the typed code equals timecode, it
 * opens ChangPhoneNumberActivity and forwards the sdk extra. A further button opens a chat in an
 * external app when that app is installed.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.CommHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.TimerDelayClickUtil;
import com.umeng.message.PushAgent;

/**
 * description:更改手机号验证码获取
 */
public class ChangePhoneActivity extends Activity implements View.OnClickListener {

    private EditText et_yanzhengma;
    private TextView next_tv;
    private TextView qq_tv;
    private ImageView iv_exit;
    /**
     * Current bound number from the phone extra; it must be non-null and at least 7 characters
     * long, since initView masks it with substring(7).
     */
    String phone;
    private Button again_code_tv;
    int i = 60;
    private String mSdk;
    /**
     * Package checked by isApkInstalled before the chat link is opened.
     */
    public String packageName = "com.tencent.mobileqq";
    private SharedPreferences sf;
    /**
     * Starts as the timecode extra, is replaced by each new code from getCode and is emptied when
     * a countdown ends.
     */
    private String timecode;
    private TextView tv_number,ch_my_title_name;
    /**
     * Static, so the resend throttle is shared by every instance of this activity.
     */
    static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();
    /**
     * Countdown driver: message 0 shows 60 s and starts ticking. Each message 1 shows i,
     * decrements it and reschedules itself while i is above zero.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    again_code_tv.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（" + 60 + "s）</font>"));
                    again_code_tv.setBackgroundResource(R.drawable.btn_graypassword);
                    //并且发送消息给自己
                    mhandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    // From i = 60 the displayed values run 60 down to 1; the tick that shows 1 s
                    // brings i to 0 and takes the reset branch.
                    again_code_tv.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（" + i + "s）</font>"));
                    i--;
                    if (i > 0) {
                        mhandler.sendEmptyMessageDelayed(1, 1000);
                        again_code_tv.setBackgroundResource(R.drawable.btn_graypassword);
                    } else if (i == 0) {
                        // End of countdown: the button becomes usable and timecode is emptied, so
                        // the code from the extra or from getCode stops matching any input.
                        i = 60;
                        again_code_tv.setEnabled(true);
                        again_code_tv.setText(Html.fromHtml("<font color=#32BFF3>重新发送</font>"));
                        again_code_tv.setBackgroundResource(R.drawable.btn_forgetpassword);
                        timecode="";
                    } else {
                        // Reset for i below zero, identical to the zero case.
                        i = 60;
                        again_code_tv.setEnabled(true);
                        again_code_tv.setText(Html.fromHtml("<font color=#32BFF3>重新发送</font>"));
                        again_code_tv.setBackgroundResource(R.drawable.btn_forgetpassword);
                        timecode="";
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        PushAgent.getInstance(this).onAppStart();
        sf = getSharedPreferences("config", MODE_PRIVATE);
        // Reads the optional sdk extra into mSdk, later forwarded to ChangPhoneNumberActivity.
        isSdk();
        // Registers with AppControl, whose finishAllActivity is called once the new number is
        // saved on ChangPhoneNumberActivity.
        AppControl.addActivity(this);
        ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
        ch_my_title_name.setText("更改绑定手机");
        again_code_tv = (Button) findViewById(R.id.again_code_tv);
        LogUtils.i("zl","phone"+phone);
        //获得获得验证码时传递的值
        phone = getIntent().getStringExtra("phone");
        timecode = getIntent().getStringExtra("timecode");
        initView();
    }

    public void initView() {
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        next_tv = (TextView) findViewById(R.id.next_tv);
        qq_tv = (TextView) findViewById(R.id.tv_qq);
        //手机号
        tv_number = (TextView) findViewById(R.id.tv_number);
        //事件监听
        again_code_tv.setOnClickListener(this);
        et_yanzhengma.setOnClickListener(this);
        next_tv.setOnClickListener(this);
        qq_tv.setOnClickListener(this);
        //显示手机号
        tv_number.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        again_code_tv = (Button) findViewById(R.id.again_code_tv);
        again_code_tv.setText(Html.fromHtml("<font color=grey>重发</font>（<font color=#32BFF3>60s</font>）"));
        // The button starts disabled; only the end of the countdown re-enables it.
        again_code_tv.setEnabled(false);
        // An uptime of 1000 ms has already passed on a running device, so the first tick runs as
        // soon as the message loop is free. It skips message 0 and starts counting at i = 60.
        mhandler.sendEmptyMessageAtTime(1, 1000);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            //qq
            case R.id.tv_qq:
                // Without the app installed, only a toast is shown and the link is never opened.
                if (!isApkInstalled(this.getApplicationContext(), packageName)) {
                    Toast.makeText(this.getApplicationContext(), "您还没安装QQ~", Toast.LENGTH_SHORT).show();
                } else {
                    // Opens a chat through the app's URL scheme with Intent.ACTION_VIEW.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000000&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                break;
            //再次获取验证码
            case R.id.again_code_tv:
                getCode();
                break;
            //下一步
            case R.id.next_tv:
                String codeContent = et_yanzhengma.getText().toString();
                // Empty input is rejected first, then any value other than timecode. A null
                // timecode, as when no extra was sent, fails every non-empty input.
                if (codeContent.equals("")) {
                    Toast.makeText(this.getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();

                    return;
                }
                if(!codeContent.equals(timecode)){
                    Toast.makeText(this.getApplicationContext(), "验证码输入错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a match reaches here; the next screen receives just the sdk extra and asks
                // for the new number itself.
                if (codeContent.equals(timecode)) {
                    next_tv.setEnabled(true);
                    Intent intent = new Intent(this, ChangPhoneNumberActivity.class);
                    intent.putExtra("sdk", mSdk);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 判断手机中是否安装某个应用
     * packagename 是指第三方应用程序的包名
     */
    public static final boolean isApkInstalled(Context context, String packageName) {
        // Returns true only when getApplicationInfo finds the package; NameNotFoundException keeps
        // the false default. GET_UNINSTALLED_PACKAGES also counts packages removed with their data
        // kept.
        boolean flag = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            flag = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return flag;
    }

    // 返回键的点击事件
    public void retrun_onclic(View v) {
        // Closes only this screen.
        finish();
    }

    private void isSdk() {
        //获取传递来的数据
        Intent intent = getIntent();
        if (intent != null && !intent.equals("")) {
            if (intent.getStringExtra("sdk") != null) {
                mSdk = intent.getStringExtra("sdk");

            }
        }
    }

    /**
     * 从服务器获取验证码短信。根据获取验证码按钮的时间差判断用户的操作。
     */
    private void getCode() {
        // Validates the trimmed number from the extra; a valid number always shows a toast, even
        // when the throttle then blocks the send.
        if (ValidateUtilImpl.matchMobilePhone(phone.trim())) {
            Toast.makeText(ChangePhoneActivity.this, "获取验证码", Toast.LENGTH_LONG).show();
            // The SMS request goes out only when the shared messageBean's count is 1 after
            // delayReset.
            TimerDelayClickUtil.delayReset(ChangePhoneActivity.this, messageBean, 60);
            if (messageBean.count == 1) {
                AppControl.LoadDialogShow(ChangePhoneActivity.this, "短信正在发送中..");
                // Requests the SMS for the same bound number with type "2", the type
                // ChangPhoneNumberActivity also uses for the new number.
                CommHttpBiz.NewSendSMS(ChangePhoneActivity.this, phone, "2", new DResponseCallBack<String>() {
                    @Override
                    public void Success(String Result) {
                        AppControl.LoadDialogDimiss();
                        // Any reply other than "0" becomes the new timecode and restarts the
                        // countdown via message 0; a reply of "0" changes nothing except
                        // dismissing the dialog.
                        if (!Result.equals("0")) {
                            again_code_tv.setEnabled(false);
                            Message msg = new Message();
                            msg.what = 0;
                            mhandler.sendMessage(msg);
                            again_code_tv.setEnabled(false);
                            timecode = Result;
                            LogUtils.i("kkkk", "timecode received");

                        }
                    }

                    @Override
                    public void Fail(String ErrMsg) {
                        // A failure only shows the server message; the earlier timecode is kept.
                        AppControl.LoadDialogDimiss();
                        Toast.makeText(ChangePhoneActivity.this, ErrMsg, Toast.LENGTH_LONG).show();

                    }
                });

            }
        } else {
            Toast.makeText(ChangePhoneActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
        }
    }

}
