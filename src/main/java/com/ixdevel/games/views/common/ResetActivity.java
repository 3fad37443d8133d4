/*
 * Last step of password recovery: it takes the new password twice, checks it locally, and sends it
 * to the server by one of two routes chosen by the flag extra. "phone" calls UserUpdatePwdByPhone
 * with the userName and mobile extras; "question" calls FindPwdByQuestion with userName, position
 * and answer. On success both routes close tracked activities through AppControl, and the stored
 * "sdk" setting decides whether result 1 is set for the caller.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;

public class ResetActivity extends Activity implements View.OnClickListener {
	private EditText resetPsw,againreset;
	private TextView finish;
	private String userName,userid,phone;
	String answer,mPosition;
	/**
	 * Selects the server call in submit. Any value other than "phone" or "question" makes a valid
	 * submit do nothing.
	 */
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_reset_layout);
		AppControl. addActivityApp(this);
		userName = getIntent().getStringExtra("userName");
		userid = getIntent().getStringExtra("userid");
		phone = getIntent().getStringExtra("mobile");
		answer = getIntent().getStringExtra("answer");
		mPosition = getIntent().getStringExtra("position");
		flag = getIntent().getStringExtra("flag");
		initView();
	}
	public void initView(){
		resetPsw = (EditText) findViewById(R.id.reset_psw);
		againreset = (EditText) findViewById(R.id.adgain_reset_psw);
		finish = (TextView) findViewById(R.id.next_tv);
		finish.setOnClickListener(this);
	}
	public void retrun_onclic(View v) {
		finish();
	}

	private void submit() {
		String psd = resetPsw.getText().toString();
		String againpsd = againreset.getText().toString();
		// Checks run in the order network, empty, mismatch, format, and only the first failure is
		// shown. For example, "abc" entered twice passes the first three checks and stops at
		// matchPWD.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		}else if(ValidateUtilImpl.isEmpty(psd)){
			Toast.makeText(this, "密码提示：密码不能为空", Toast.LENGTH_SHORT).show();
		}else if (!psd.equals(againpsd)) {
			Toast.makeText(getApplicationContext(), "输入的密码不一致", Toast.LENGTH_SHORT).show();
		}else if (!ValidateUtilImpl.matchPWD(psd)||!ValidateUtilImpl.matchPWD(againpsd)) {
			Toast.makeText(this, "密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。", Toast.LENGTH_SHORT).show();
		}else {
			if (flag.equals("phone")) {
				//根据手机找回密码
				FindPwdByPhone(psd);
			}else if (flag.equals("question")) {
				FindPwdBySecurity(psd);
			}
		}
	}

	private void FindPwdBySecurity(String pwd) {
		UserHttpBiz.FindPwdByQuestion(this, userName, mPosition, answer, pwd, new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				SharedPreferences sf = getSharedPreferences("config", MODE_PRIVATE);
				AppControl.LoadDialogDimiss();
				// A "config" value of "sdk" sets result 1 and finishes both AppControl lists. An
				// empty value finishes only the finishAllActivity list and this screen. Any other
				// non-empty value leaves the screen open.
				if (sf.getString("sdk", "")!=null&&!sf.getString("sdk", "").equals("")){//sdk登录进来的直接回到之前activity
					if(sf.getString("sdk", "").equals("sdk")){
						setResult(1);
						AppControl.finishAllActivityApp();
						AppControl.finishAllActivity();
						finish();
					}
				}else {//反之继续登录
					AppControl.finishAllActivity();
					finish();
				}
			}

			@Override
			public void Fail(String ErrMsg) {
				// "0": the server refused, and FindPwdByQuestion has already shown its reason.
				if (!"0".equals(ErrMsg)) {
					Toast.makeText(ResetActivity.this, ErrMsg, Toast.LENGTH_SHORT).show();
				}
				AppControl.LoadDialogDimiss();
			}
		});
	}

	private void FindPwdByPhone(String psd) {
		UserHttpBiz.UserUpdatePwdByPhone (this,userName,"",psd
				,phone, new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						SharedPreferences sf = getSharedPreferences("config", MODE_PRIVATE);
						AppControl.LoadDialogDimiss();
						// Same exit rules as the question route in FindPwdBySecurity.
						if (sf.getString("sdk", "")!=null&&!sf.getString("sdk", "").equals("")){//sdk登录进来的直接回到之前activity
							if(sf.getString("sdk", "").equals("sdk")){
								setResult(1);
								AppControl.finishAllActivityApp();
								AppControl.finishAllActivity();
								finish();
							}
						}else {//反之继续登录
							AppControl.finishAllActivity();
							finish();
						}
					}
					@Override
					public void Fail(String ErrMsg) {
						// Every error message is shown here, with no special case for "0".
						Toast.makeText(ResetActivity.this, ErrMsg, Toast.LENGTH_SHORT).show();
						AppControl.LoadDialogDimiss();
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_tv:
			submit();
			break;
		default:
			break;
		}
	}

}
