/*
 * Checks that the email address is non-empty, well formed and that a network is available, then
 * asks the server to send a bind mail for the logged-in user. On success it opens NeedMailActivity
 * and passes on the address, user name, user id and the incoming sdk extra. This screen stays open
 * underneath.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.CommHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.utils.TimerDelayClickUtil;
import com.umeng.message.PushAgent;

/**
 * Description:绑定邮箱。发送验证邮件（类型 "2"）后进入 NeedMailActivity，由邮件中的链接完成绑定。
 */
public class AccountEmailActivity extends Activity implements View.OnClickListener {

	private TextView ch_my_title_name;
	private EditText email_edt;
	private TextView tv_next;
	private String mSdk;
	private SharedPreferences sf;
	/**
	 * Static, so the send throttle outlives this activity instance and repeated opens share it.
	 */
	static TimerDelayClickUtil.ClickBean emailBean = new TimerDelayClickUtil.ClickBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_account_email);
		PushAgent.getInstance(this).onAppStart();
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("绑定邮箱");
		mSdk = getIntent().getStringExtra("sdk");
		email_edt = (EditText) findViewById(R.id.email_edt);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		sf = getSharedPreferences("config", MODE_PRIVATE);
		AppControl.addActivity(this);
	}

	// 返回键的点击事件
	public void retrun_onclic(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_next:
				final String email = email_edt.getText().toString().trim();
				if (ValidateUtilImpl.isEmpty(email)) {
					Toast.makeText(this, "请输入邮箱地址", Toast.LENGTH_SHORT).show();
				} else if (!ValidateUtilImpl.matchEmail(email)) {
					Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				} else if (!NetworkUtils.isNetworkAvailable(this)) {
					Toast.makeText(this, "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
				} else {
					TimerDelayClickUtil.delayReset(this, emailBean, 60);
					// Only a throttle count of 1 sends the mail. When nothing is stored, the user
					// name defaults to "0" and the id to "0".
					if (emailBean.count == 1) {
						final String userName = String.valueOf(sf.getString("UserName", "0"));
						final String userId = String.valueOf(sf.getLong("UserID", 0));
						CommHttpBiz.sendMail(this, email, userName, "2", userId, new DResponseCallBack<String>() {
							@Override
							public void Success(String Result) {
								Intent intent = new Intent(AccountEmailActivity.this, NeedMailActivity.class);
								// Passes on the same "2" given to sendMail above.
								intent.putExtra("flag", "2");
								intent.putExtra("sdk", mSdk);
								intent.putExtra("email", email);
								intent.putExtra("PuserId", userId);
								intent.putExtra("account", userName);
								startActivity(intent);
							}

							@Override
							public void Fail(String ErrMsg) {
								Toast.makeText(AccountEmailActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
				break;
		}
	}
}
