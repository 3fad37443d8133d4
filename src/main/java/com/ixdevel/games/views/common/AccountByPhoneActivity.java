/*
 * Binds a mobile number to the account in two steps. sendCode validates the number, asks the
 * server to send an SMS, keeps the returned code in timecode and starts a 60-second countdown on
 * the button. accountPhone then compares the typed code with timecode before it submits the
 * number. The countdown runs on mhandler: message 0 starts it and message 1 ticks once a second
 * until i reaches zero. At zero the button is re-enabled and timecode is cleared, so an expired
 * code no longer matches.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.ixdevel.games.utils.TimerDelayClickUtil;
import com.umeng.message.PushAgent;

/**
 * Description:绑定手机号（账号还没有绑定手机时）
 */
public class AccountByPhoneActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so the caller sets it before opening this screen; nothing here ever clears it.
	 */
	public static DResponseCallBack<String> callback;
	private EditText ch_account_edt, code_edt;
	private Button account_code;//获取验证码
	private TextView ch_my_title_name;
	private TextView tv_next;
	/**
	 * Static, so the SMS click throttle is shared by every instance and survives reopening the
	 * screen.
	 */
	static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();
	String mobile;
	private String timecode;
	/**
	 * Seconds left on the countdown; it goes back to 60 when it reaches zero.
	 */
	int i = 60;
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Shows the full 60s and schedules the first tick one second later.
					account_code.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（" + 60 + "s）</font>"));
					account_code.setBackgroundResource(R.drawable.btn_graypassword);
					mhandler.sendEmptyMessageDelayed(1, 1000);
					break;
				case 1:
					account_code.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（" + i + "s）</font>"));
					// Shows i, then decrements it. The first tick shows 60 and leaves 59; after
					// the tick that shows 1, i is 0 and the button resets.
					i--;
					if (i > 0) {
						mhandler.sendEmptyMessageDelayed(1, 1000);
					} else {
						i = 60;
						account_code.setEnabled(true);
						account_code.setText(Html.fromHtml("<font color=#32BFF3>重新发送</font>"));
						account_code.setBackgroundResource(R.drawable.btn_forgetpassword);
						// With the code cleared, accountPhone rejects any entry once the countdown
						// has ended.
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
		setContentView(R.layout.ixdevel_account_by_phone);
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("绑定手机号");
		ch_account_edt = (EditText) findViewById(R.id.ch_account_edt);
		code_edt = (EditText) findViewById(R.id.code_edt);
		account_code = (Button) findViewById(R.id.account_code);
		account_code.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		AppControl.addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.account_code:
				sendCode();
				break;
			case R.id.tv_next:
				accountPhone();
				break;
		}
	}

	// 发送验证码
	private void sendCode() {
		mobile = ch_account_edt.getText().toString().trim();
		if (ValidateUtilImpl.isEmpty(mobile)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else if (!ValidateUtilImpl.matchMobilePhone(mobile)) {
			Toast.makeText(this, "手机号码不正确!", Toast.LENGTH_SHORT).show();
		} else {
			// The SMS is sent only when messageBean.count is 1 after delayReset; any other count
			// does nothing here.
			TimerDelayClickUtil.delayReset(this, messageBean, 60);
			if (messageBean.count == 1) {
				AppControl.LoadDialogShow(this, "短信正在发送中...");
				CommHttpBiz.NewSendSMS(this, mobile, "2", new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						AppControl.LoadDialogDimiss();
						// A result of "0" leaves the button enabled with no countdown; any other
						// value is kept as the expected code.
						if (!Result.equals("0")) {
							account_code.setEnabled(false);
							mhandler.sendEmptyMessage(0);
							timecode = Result;
							LogUtils.i("kkkk", "timecode received");
						}
					}

					@Override
					public void Fail(String ErrMsg) {
						AppControl.LoadDialogDimiss();
						Toast.makeText(AccountByPhoneActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	// 校验验证码后绑定手机
	private void accountPhone() {
		String code = code_edt.getText().toString();
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
		} else if (ValidateUtilImpl.isEmpty(code)) {
			Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
		} else if (!code.equals(timecode)) {
			Toast.makeText(this, "验证码校验失败", Toast.LENGTH_SHORT).show();
		} else {
			AppControl.LoadDialogShow(this, "加载中...");
			UserHttpBiz.UserAccountPhone(this, mobile, new DResponseCallBack<String>() {
				@Override
				public void Success(String Result) {
					AppControl.LoadDialogDimiss();
					Toast.makeText(AccountByPhoneActivity.this, "恭喜手机绑定成功，欢迎！", Toast.LENGTH_LONG).show();
					// finish and finishAllActivity run before the callback, so the callback cannot
					// rely on this screen still being open.
					finish();
					AppControl.finishAllActivity();
					if (callback != null) {
						callback.Success(Result);
					}
				}

				@Override
				public void Fail(String ErrMsg) {
					AppControl.LoadDialogDimiss();
					AppControl.MsgBoxShow("失败", ErrMsg, AccountByPhoneActivity.this, "");
				}
			});
		}
	}

	// 返回键的点击事件
	public void retrun_onclic(View v) {
		finish();
	}
}
