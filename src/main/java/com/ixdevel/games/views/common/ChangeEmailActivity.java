/*
 * Offers two actions on the account's bound email: one sends a mail of type 1 and the other of
 * type 3. Each then opens NeedMailActivity with the matching flag. The address, user name and user
 * id all come from the config preferences, and the sdk extra received here is passed on. Each
 * button has its own static ClickBean throttle and is made unclickable while its request is in
 * flight.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.CommHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.TimerDelayClickUtil;
import com.umeng.message.PushAgent;

public class ChangeEmailActivity extends Activity implements View.OnClickListener {

    private TextView ixdevel_my_title;
    private TextView cancle_email;
    private TextView change_email;
    private String mSdk;
    private SharedPreferences sf;
    /**
     * Static throttle state for cancel_email, shared by every instance of this activity. It is
     * kept apart from emailBean1 so the two buttons are limited independently.
     */
    static TimerDelayClickUtil.ClickBean emailBean = new TimerDelayClickUtil.ClickBean();
    /**
     * Throttle state for change_email, kept the same way.
     */
    static TimerDelayClickUtil.ClickBean emailBean1 = new TimerDelayClickUtil.ClickBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdevel_email_change);
        PushAgent.getInstance(this).onAppStart();
        ixdevel_my_title = (TextView) findViewById(R.id.ch_my_title_name);
        ixdevel_my_title.setText("更改绑定邮箱");
        // May be null when no sdk extra was sent; it is passed through unchanged to
        // NeedMailActivity.
        mSdk = getIntent().getStringExtra("sdk");
        cancle_email = (TextView) findViewById(R.id.cancle_email);
        change_email = (TextView) findViewById(R.id.change_email);
        change_email.setOnClickListener(this);
        cancle_email.setOnClickListener(this);
        // Source of Email, UserName and UserID for both the mail request and the extras of the
        // next screen.
        sf = getSharedPreferences("config", MODE_PRIVATE);
        AppControl.addActivity(this);
    }

    // 返回键的点击事件
    public void retrun_onclic(View v) {
        // Closes only this screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_email:
                // The request runs only when emailBean's count is 1 after delayReset; other
                // presses fall through to break.
                TimerDelayClickUtil.delayReset(ChangeEmailActivity.this, emailBean, 60);
                if (emailBean.count == 1) {
                    // Blocks repeat taps until either callback restores clickability.
                    cancle_email.setClickable(false);
                    // Arguments are the stored email (empty if unset), the user name ("0" if
                    // unset), type "1" and the user id as text ("0" if unset).
                    CommHttpBiz.sendMail(this, sf.getString("Email", ""), String.valueOf(sf.getString("UserName", "0")), "1", String.valueOf(sf.getLong("UserID", 0)), new DResponseCallBack<String>() {
                        @Override
                        public void Success(String Result) {
                            cancle_email.setClickable(true);
                            // The next screen's extras are read again from the preferences, not
                            // taken from Result, and flag "1" matches the mail type just sent.
                            Intent intent = new Intent(ChangeEmailActivity.this, NeedMailActivity.class);
                            intent.putExtra("flag", "1");
                            intent.putExtra("sdk", mSdk);
                            intent.putExtra("email", sf.getString("Email", ""));
                            LogUtils.i("Amrice", "email========" + sf.getString("email", ""));
                            intent.putExtra("PuserId", String.valueOf(sf.getLong("UserID", 0)));
                            intent.putExtra("account", String.valueOf(sf.getString("UserName", "0")));
                            startActivity(intent);
                        }

                        @Override
                        public void Fail(String ErrMsg) {
                            // On failure the button is released and the server message shown; the
                            // user stays on this screen.
                            cancle_email.setClickable(true);
                            Toast.makeText(ChangeEmailActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
            case R.id.change_email:
                TimerDelayClickUtil.delayReset(ChangeEmailActivity.this, emailBean1, 60);
                if (emailBean1.count == 1) {
                    change_email.setClickable(false);
                    // Same flow as cancel_email, but the mail type and the flag are both "3".
                    CommHttpBiz.sendMail(this, sf.getString("Email", ""), String.valueOf(sf.getString("UserName", "0")), "3", String.valueOf(sf.getLong("UserID", 0)), new DResponseCallBack<String>() {
                        @Override
                        public void Success(String Result) {
                            change_email.setClickable(true);
                            Intent intent = new Intent(ChangeEmailActivity.this, NeedMailActivity.class);
                            intent.putExtra("flag", "3");
                            intent.putExtra("sdk", mSdk);
                            intent.putExtra("email", sf.getString("Email", ""));
                            LogUtils.i("Amrice", "email========" + sf.getString("email", ""));
                            intent.putExtra("PuserId", String.valueOf(sf.getLong("UserID", 0)));
                            intent.putExtra("account", String.valueOf(sf.getString("UserName", "0")));
                            startActivity(intent);
                        }

                        @Override
                        public void Fail(String ErrMsg) {
                            // Failure handling matches cancel_email: the button is released and
                            // the message shown.
                            change_email.setClickable(true);
                            Toast.makeText(ChangeEmailActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;

        }
    }

}
