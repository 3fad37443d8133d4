/*
 * Lets a signed-in user change the password. onCreate binds the three password fields and two
 * clickable views, and onClick sends each click either to the reset screen or to UpdatePwd.
 * UpdatePwd checks the input on the device, which includes matching the MD5 of the typed current
 * password against the value stored under "Pwd" in the private "config" preferences. It then sends
 * the current and new password through UserHttpBiz and closes the screen on success. The resume
 * and pause hooks report the page to the analytics agent.
 */
package com.ixdevel.games.views.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.views.common.UserWriteActivity;
import com.ixdevel.games.views.common.ValidateUtilImpl;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class PassEditActivity extends Activity implements View.OnClickListener {
    private ImageView iv_exit;
    private EditText  later_password;
    private EditText  new_password;
    private EditText  again_newpassword;
    private Button bt_queren;
    private String                   mSdk;
    private TextView                 tv_textView;
    private TextView forget_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdevel_my_passedit_layout);
        AppControl.addActivityApp(PassEditActivity.this);
        /********** 设置标题栏 **********/
        TextView tv_title_name = (TextView) findViewById(R.id.ch_my_title_name);
        tv_title_name.setText("修改密码");
        /********** umeng **********/
        PushAgent.getInstance(PassEditActivity.this).onAppStart();
		
        forget_password = (TextView)findViewById(R.id.forget_password);
        // The reset link and the confirm button share this activity as their listener, and onClick
        // tells them apart by view id.
        forget_password.setOnClickListener(this);
        
        tv_textView = (TextView) findViewById(R.id.ch_my_title_name);
        tv_textView.setText("修改密码");

        later_password = (EditText) findViewById(R.id.later__password);
        new_password = (EditText) findViewById(R.id.new_password);
        again_newpassword = (EditText) findViewById(R.id.again_newpassword);
        bt_queren = (Button) findViewById(R.id.bt_queren);
        bt_queren.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any view whose id is not matched here does nothing.
        switch (v.getId()) {
            case R.id.forget_password:
                // Opens UserWriteActivity with an empty "sdk" extra and "update" set to 1; what
                // those values mean is decided by that activity.
                Intent intent = new Intent(this,UserWriteActivity.class);
                intent.putExtra("sdk", "");
                intent.putExtra("update", 1);
                startActivity(intent);
                break;
            case R.id.bt_queren:
            	UpdatePwd();
            	
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, with one toast each: network,
     * current password empty, current password not the stored one, new password empty, repeat empty,
     * repeat matching, then the format
     * rule for the current and the new password. The request is sent only when every check passes.
     */
    private void UpdatePwd(){
    	// The stored "Pwd" value is compared case-insensitively with the MD5 of the typed current
    	// password, so a hex hash stored in either upper or lower case matches.
    	SharedPreferences sp=getSharedPreferences("config", MODE_PRIVATE);
    	String now = later_password.getText().toString();
    	String newPwd = new_password.getText().toString();
    	String aginPassword = again_newpassword.getText().toString();
    	// The network check comes first, so no field is checked and no request is made while
    	// offline.
    	if (!NetworkUtils.isNetworkAvailable(PassEditActivity.this)) {
			Toast.makeText(PassEditActivity.this, "暂无网络，请检查您的网络后重新登录！",  Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		
    	} else if (now == null || now.equals("")) {
			Toast.makeText(PassEditActivity.this, "当前密码不能为空！",  Toast.LENGTH_SHORT).show();
			
		}else if (!CommUntil.GetMD5Code(now).equalsIgnoreCase(sp.getString("Pwd", ""))) {
			   Toast.makeText(PassEditActivity.this, "当前密码 填写不正确",  Toast.LENGTH_SHORT).show();
		}else if (newPwd == null || newPwd.equals("")) {
			Toast.makeText(PassEditActivity.this, "新密码不能为空！",  Toast.LENGTH_SHORT).show();

		} else if (aginPassword == null || aginPassword.equals("")) {
			Toast.makeText(PassEditActivity.this, "请再填写一次新密码！",  Toast.LENGTH_SHORT).show();

		} else if (!aginPassword.equals(newPwd)) {
			Toast.makeText(PassEditActivity.this, "对不起，你输入的密码和上一次的不一致！",  Toast.LENGTH_SHORT).show();

		} else if (!ValidateUtilImpl.matchPWD(now)) {
			   Toast.makeText(PassEditActivity.this, "密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。",  Toast.LENGTH_SHORT).show();
			
		} else if (!ValidateUtilImpl.matchPWD(newPwd)) {
			   Toast.makeText(PassEditActivity.this, "密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。",  Toast.LENGTH_SHORT).show();
			
		} else {
			// Only the typed current and new passwords are passed on; the other two string
			// arguments are empty.
			UserHttpBiz.UserUpdatePwd(this, "", now, newPwd, "", new DResponseCallBack<String>() {
						@Override
						public void Success(String Result) {
							// On success a message box is shown and the screen finishes at once.
							// On failure the server's error text is shown and the screen stays
							// open for another try.
							AppControl.MsgBoxShowFinish("成功", "恭喜您，修改密码成功", PassEditActivity.this);
							finish();
						}

						@Override
						public void Fail(String ErrMsg) {
							AppControl.MsgBoxShow("失败", ErrMsg, PassEditActivity.this, "1");
						}
					});
		}
    }
    
    /**
     * Closes the screen without sending anything.
     */
    public void retrun_onclic(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        /********** umeng **********/
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        /********** umeng **********/
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
