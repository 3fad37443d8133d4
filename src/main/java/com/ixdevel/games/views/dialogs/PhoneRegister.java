/*
 * A dialog that registers a user by phone number and SMS code, optionally linking an external
 * account given as outType and openId. sendCode checks the number, locks the phone field, starts a
 * 60-second countdown on mhandler and requests an SMS; on success it stores the returned value in
 * timecode, sets isSend and enables the login button. Register accepts the typed code only while
 * isSend holds and it equals timecode, then calls UserPhoneReg and reports to the static callback
 * and callback1. When the countdown ends, timecode and isSend are reset, so a code must be entered
 * within that window.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class PhoneRegister extends Dialog implements View.OnClickListener {
	/* 管理SharedPreferences */
	SharedPreferences sf;
	/* 快速模块 */
	private EditText et_phone;
	private EditText et_code;
	private Button fast_login;
	private Button send_code;
	private TextView return_login;
	String openId;
	private TextView serverce_agree;
	private LinearLayout fast_refister;
	/* 上下文对象 */
	private Context context;
	/* 回调 */
	public static DResponseCallBack<String> callback;
	/* 回调 */
	public static DResponseCallBack<String> callback1;
	private int theme;
	/**
	 * Placeholder the typed code is compared against; replaced by the SMS response and restored
	 * whenever the countdown resets.
	 */
	String timecode = "-----";
	String outType;
	/**
	 * Seconds left before resend; restored to 60 on every reset.
	 */
	private int countdown = 60;
	/**
	 * True only after the SMS request succeeds; the countdown and Register both depend on it.
	 */
	private boolean isSend;
	/**
	 * What 2 starts the countdown and what 1 is one tick. From message 2 the button reads 60s,
	 * then ticks show 60, 59 … 1. After showing 1 the count drops to 0, so the tick resets state
	 * about 60 seconds after sending.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 1:
				if (isSend) {
					send_code.setText("重新发送(" + countdown + "s)");
					countdown--;
					if (countdown > 0) {
						mhandler.sendEmptyMessageDelayed(1, 1000);
					} else {
						isSend = false;
						countdown = 60;
						et_phone.setEnabled(true);
						send_code.setEnabled(true);
						send_code.setText("发送验证码");
						fast_login.setEnabled(false);
						timecode = "-----";
					}
				} else {
					countdown = 60;
					et_phone.setEnabled(true);
					send_code.setEnabled(true);
					send_code.setText("发送验证码");
					timecode = "-----";
				}
				break;
			case 2:
				send_code.setText("重新发送(60s)");
				mhandler.sendEmptyMessageDelayed(1, 1000);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param cancelable
	 *            遮罩 点击mask对话框是否消失
	 * @param cancelListener
	 *            按钮回调
	 */
	public PhoneRegister(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public PhoneRegister(Context context, int theme, String outType, String openID) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.outType = outType;
		this.openId = openID;
		LogUtils.i("kkkkk", openId + "===诶诶诶" + openId);

	}

	public PhoneRegister(Context context) {
		super(context);

	}

	/**
	 * 展示布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_register);
		sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		fast_refister = (LinearLayout) findViewById(R.id.fast_register_l);
		// 初始化快速布局
		et_phone = (EditText) findViewById(R.id.phone_number);
		et_code = (EditText) findViewById(R.id.code_password);
		fast_login = (Button) findViewById(R.id.fast_login_l);
		serverce_agree = (TextView) findViewById(R.id.tv_service_l);
		return_login = (TextView) findViewById(R.id.return_login_l);
		send_code = (Button) findViewById(R.id.send_code);
		// 添加监听
		fast_login.setOnClickListener(this);
		send_code.setOnClickListener(this);
		serverce_agree.setOnClickListener(this);
		return_login.setOnClickListener(this);
		fast_refister.setOnClickListener(this);

	}

	public void onClick(View v) {
		// Each navigation case dismisses this dialog before showing the next one, so only one
		// dialog is visible.
		switch (v.getId()) {
		case R.id.fast_register_l:
			dismiss();
			// Opens the SMS registration dialog without any external account data.
			UserRegSMSDialog da = new UserRegSMSDialog(context, theme, "", "");
			da.setCanceledOnTouchOutside(false);
			da.show();

			break;
		case R.id.send_code:

			sendCode();
			break;
		case R.id.fast_login_l:
			LogUtils.i("Liter", "Result=============================>>>");
			Register();
			break;
		case R.id.tv_service_l:
			dismiss();

			break;
		case R.id.return_login_l:
			dismiss();
			// Uses R.style.MyDialog rather than the stored theme.
			UserLoginDialog dialog = new UserLoginDialog(context,
					R.style.MyDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		default:
			break;
		}
	}

	public void Register() {
		hintKbOne();
		String phone = et_phone.getText().toString();
		String code = et_code.getText().toString();
		LogUtils.i("kkkkk", openId + "===诶诶诶" + openId);
		// With no openId, outType is cleared too, so the request is a plain phone registration.
		if (openId == null || openId.equals("")) {
			outType = "";
			openId = "";
		}
		LogUtils.i("kkkk", "outType" + sf.getString("OutType", ""));
		// The checks form one else-if chain, so only the first failing check shows a toast and no
		// request is sent.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT)
					.show();
		} else if (ValidateUtilImpl.isEmpty(phone)) {
			Toast.makeText(context, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			return;
		} else if (!ValidateUtilImpl.matchMobilePhone(phone)) {
			Toast.makeText(context, "手机号码不正确!", Toast.LENGTH_SHORT).show();
			return;

		} else if (ValidateUtilImpl.isEmpty(code)) {
			Toast.makeText(context, "请填验证码!", Toast.LENGTH_SHORT).show();
			return;
		} else if (!isSend || !code.equals(timecode)) {
			Toast.makeText(context, "验证码校验失败!", Toast.LENGTH_SHORT).show();
			return;
		} else {
			AppControl.LoadDialogShow(context, "加载中...");
			UserHttpBiz.UserPhoneReg(context, phone, outType, openId,
					new DResponseCallBack<String>() {
						@Override
						public void Success(String Result) {
							if (callback1 != null) {
								callback1.Success("1");

							}
							if (callback != null) {
								Toast.makeText(context, "注册成功，欢迎！",
										2000).show();
								callback.Success("1");
								dismiss();
							}
							AppControl.LoadDialogDimiss();
						}

						@Override
						public void Fail(String ErrMsg) {
							AppControl.LoadDialogDimiss();

							if (callback != null) {
								callback.Fail("0");
							}
							if (callback1 != null) {
								callback1.Fail("0");
							}

							Toast.makeText(context, ErrMsg, Toast.LENGTH_SHORT)
									.show();

						}
					});

		}

	}

	public void hintKbOne() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dismiss();
			break;

		default:
			break;
		}
		// Back still reaches super after the explicit dismiss.
		return super.onKeyDown(keyCode, event);

	}

	private void sendCode() {

		String phoneNum = et_phone.getText().toString();
		// An invalid number only shows a toast; nothing is locked and no countdown starts.
		if (ValidateUtilImpl.matchMobilePhone(phoneNum)) {
			AppControl.LoadDialogShow(context, "正在发送验证码...");
			send_code.setEnabled(true);
			et_phone.setEnabled(false);
			Message msg = Message.obtain();
			// The countdown starts before the SMS response arrives, and the send button is then
			// left disabled until a reset re-enables it.
			msg.what = 2;
			mhandler.sendMessage(msg);
			send_code.setEnabled(false);
			// The phone number is passed as both of the first two arguments, followed by "1".
			CommHttpBiz.NewSendSMS(context, et_phone.getText().toString(), et_phone
					.getText().toString(), "1",
					new DResponseCallBack<String>() {

						public void Success(String Result) {
							AppControl.LoadDialogDimiss();
							isSend = true;
							fast_login.setEnabled(true);
							// The returned value becomes the code Register expects.
							timecode = Result;
							LogUtils.i("kkkk", "timecode received");
						}

						public void Fail(String ErrMsg) {
							AppControl.LoadDialogDimiss();
							isSend = false;
							Toast.makeText(context, ErrMsg,
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}

	}
}
