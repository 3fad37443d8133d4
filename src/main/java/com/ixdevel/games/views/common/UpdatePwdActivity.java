/*
 * Lets the user change the account password or move to the forgotten-password flow. onCreate reads
 * the optional "sdk" extra through isSdk and binds the three password fields. The confirm button
 * runs UpdatePwd, which checks the input locally, including against the MD5 hash kept in the
 * "config" preferences, before sending a single UserHttpBiz request. The forgot link forwards the
 * sdk value to UserWriteActivity, adds the GameInstance identifiers when that value is "sdk", and
 * closes this screen.
 */
package com.ixdevel.games.views.common;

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
import com.ixdevel.games.model.GameInstance;
import com.umeng.message.PushAgent;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends Activity implements
		android.view.View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		isSdk();
		PushAgent.getInstance(this).onAppStart();
		forget_password = (TextView) findViewById(R.id.forget_password);
		forget_password.setOnClickListener(this);
		tv_textView = (TextView) findViewById(R.id.ch_my_title_name);
		tv_textView.setText("修改密码");
		later_password = (EditText) findViewById(R.id.later__password);
		new_password = (EditText) findViewById(R.id.new_password);
		again_newpassword = (EditText) findViewById(R.id.again_newpassword);
		bt_queren = (Button) findViewById(R.id.bt_queren);
		bt_queren.setOnClickListener(this);
	}

	private ImageView iv_exit;
	private EditText later_password;
	private EditText new_password;
	private EditText again_newpassword;
	private Button bt_queren;
	private TextView forget_password;
	private TextView tv_textView;
	/**
	 * Set only from a non-null "sdk" extra; UserWriteActivity receives it as an extra even when it
	 * is null.
	 */
	private String mSdk;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password:
			Intent intent = new Intent(this, UserWriteActivity.class);
			intent.putExtra("sdk", mSdk);
			intent.putExtra("update", 1);
			// The SDK identifiers are added only when mSdk is exactly "sdk", whereas
			// SuccessAccountSetting treats any non-empty value as the SDK path.
			if (mSdk != null && mSdk.equals("sdk")) {
				intent.putExtra("sdk_appuserid", GameInstance.AppUserID + "");
				intent.putExtra("sdk_appsourceid", GameInstance.AppSourceID + "");
				intent.putExtra("sdk_appid", GameInstance.AppID + "");
				intent.putExtra("sdk_appkey", GameInstance.AppKey + "");
			}
			startActivity(intent);
			UpdatePwdActivity.this.finish();
			break;
		case R.id.bt_queren:
			UpdatePwd();
			break;
		}

	}

	/**
	 * Its public (View) signature is the form Android requires for a handler named in a layout's
	 * onClick attribute.
	 */
	public void retrun_onclic(View v) {
		UpdatePwdActivity.this.finish();
	}

	/** 判断是否是从SDK界面跳到该页面的 */
	private void isSdk() {
		Intent intent = getIntent();
		if (intent != null && !intent.equals("")) {
			if (intent.getStringExtra("sdk") != null) {
				mSdk = intent.getStringExtra("sdk");
			}
		}

	}

	private void UpdatePwd() {
		// The stored "Pwd" is compared with the MD5 of the typed current password ignoring case,
		// so a hex digest stored in upper or lower case both match; a missing key reads as the
		// default "".
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		String nowPassword = later_password.getText().toString();

		String newPassword = new_password.getText().toString();

		String aginPassword = again_newpassword.getText().toString();

		if (!NetworkUtils
				.isNetworkAvailable(UpdatePwdActivity.this)) {
			Toast.makeText(UpdatePwdActivity.this, "暂无网络，请检查您的网络后重新登录！",
					Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		} else {
		// Checks run in order: current password present, current password equal to the stored
		// one, new password present, confirmation
		// present, confirmation equal to new, then both passing matchPWD. The first failure shows
		// one toast and no request is sent.
		if (nowPassword == null || nowPassword.equals("")) {
			Toast.makeText(UpdatePwdActivity.this, "当前密码不能为空！",
					Toast.LENGTH_SHORT).show();
		} else if (!CommUntil.GetMD5Code(nowPassword).equalsIgnoreCase(sp.getString("Pwd", ""))) {
			Toast.makeText(UpdatePwdActivity.this, "当前密码 填写不正确",
					Toast.LENGTH_SHORT).show();
		} else if (newPassword != null && !newPassword.equals("")) {
			if (aginPassword == null || aginPassword.equals("")) {
				Toast.makeText(UpdatePwdActivity.this, "请再填写一次新密码！",
						Toast.LENGTH_SHORT).show();
			} else if (!aginPassword.equals(newPassword)) {
				Toast.makeText(UpdatePwdActivity.this,
						"对不起，你输入的密码和上一次的不一致！", Toast.LENGTH_SHORT).show();
			} else if (!ValidateUtilImpl.matchPWD(nowPassword)
					|| !ValidateUtilImpl.matchPWD(newPassword)) {
				Toast.makeText(
						UpdatePwdActivity.this,
						"密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。",
						Toast.LENGTH_SHORT).show();
			} else {
				// The first and fourth arguments are sent as empty strings; on success
				// AppControl.MsgBoxShowFinish is shown with this activity, and on failure the
				// server's ErrMsg is shown through MsgBoxShow.
				UserHttpBiz.UserUpdatePwd(UpdatePwdActivity.this, "",
						nowPassword, newPassword, "",
						new DResponseCallBack<String>() {

							@Override
							public void Success(String Result) {
								AppControl.MsgBoxShowFinish("成功",
										"恭喜您，修改密码成功",
										UpdatePwdActivity.this);
							}

							@Override
							public void Fail(String ErrMsg) {
								AppControl.MsgBoxShow("失败", ErrMsg,UpdatePwdActivity.this, "1");									
							}
						});

			}
		} else {
			Toast.makeText(UpdatePwdActivity.this, "新密码不能为空！",
					Toast.LENGTH_SHORT).show();
		}
		}

	}

}
