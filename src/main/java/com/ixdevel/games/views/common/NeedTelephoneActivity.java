/*
 * Second step of phone-based password recovery: it shows the masked number passed in the starting
 * intent, runs a 60-second resend countdown on a Handler, and compares the typed code with
 * timecode before opening ResetActivity. timecode arrives as an intent extra. Each successful SMS
 * request in getCode replaces it, and the countdown clears it when it runs out. The Handler,
 * getCode and the next button all read or write the shared fields timecode and i on the main
 * thread.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.TimerDelayClickUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class NeedTelephoneActivity extends Activity implements View.OnClickListener {
	private TextView next_tv,tv_number;
	private String ismobile,userName,userid;
	private EditText et_yanzhengma;
	private Button again_code_tv;
	private String timecode;
	/**
	 * Static, so every instance of this activity shares one ClickBean and whatever state
	 * delayReset keeps in it.
	 */
	static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();
	/**
	 * Seconds left on the resend countdown. The Handler shows it, decrements it, and puts it back
	 * to 60 when it reaches zero.
	 */
	int i =60;
	private TextView qq_tv;
	public String packageName = "com.tencent.mobileqq";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_input_number_layout);
		AppControl.addActivity(this);
		AppControl. addActivityApp(this);
		PushAgent.getInstance(this).onAppStart();
		TextView tv_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		tv_title_name.setText("找回密码");
		qq_tv = (TextView) findViewById(R.id.qq_tv);
				PushAgent.getInstance(this).onAppStart();
		Intent intent = getIntent();
		this.timecode= intent.getStringExtra("timecode");
		ismobile = intent.getStringExtra("ismobile");
		this.userName = intent.getStringExtra("userName");
		this.userid = intent.getStringExtra("userid");
		LogUtils.i("Liter", "验证码===================》》》");
		initView();
		initClickListener();
	}

	public void initView(){
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		next_tv = (TextView) findViewById(R.id.next_tv);
		tv_number = (TextView) findViewById(R.id.tv_number);
		// Keeps the first three characters and everything from index 7 on, so "13812345678" shows
		// as "138****5678". A non-empty number shorter than 7 characters makes substring throw.
		if (ismobile!=null&&!ismobile.equals("")) {
			tv_number.setText(ismobile.substring(0, 3)+"****"+ismobile.substring(7));
		}
		 again_code_tv = (Button) findViewById(R.id.again_code_tv);
		 again_code_tv.setText(Html.fromHtml("<font color=grey>重发</font>"+"（<font color=#32BFF3>60s</font>）"));
		 // The resend button stays disabled until the Handler countdown reaches zero and enables
		 // it.
		 again_code_tv.setEnabled(false);
		 mhandler.sendEmptyMessageAtTime(1, 1000);
	}

	public void  initClickListener(){
		again_code_tv.setOnClickListener(this);
		et_yanzhengma.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		qq_tv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.again_code_tv:
			getCode();	
			Toast.makeText(getApplicationContext(), "点击试试", Toast.LENGTH_SHORT).show();
			break;
		case R.id.next_tv:
			String codeContent = et_yanzhengma.getText().toString();
			// An empty entry is caught first, so once the countdown has cleared timecode to "" no
			// input can match it.
			if (codeContent.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			}else if(!codeContent.equals(timecode)){
				Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			}else if(codeContent.equals(timecode)){
				next_tv.setEnabled(true);
				Intent intent = new Intent(this, ResetActivity.class);
				intent.putExtra("userName", userName);
				intent.putExtra("userid", userid);
				intent.putExtra("mobile", ismobile);
				intent.putExtra("flag", "phone");
				startActivity(intent);
			}
			break;

		case R.id.qq_tv:
			 // The chat URI is only opened when the package in packageName is installed; otherwise
			 // a toast is shown.
			 if (isApkInstalled(getApplicationContext(),packageName)) {	
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
				 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}else {
					Toast.makeText(getApplicationContext(), "您还没安装QQ~", Toast.LENGTH_SHORT).show();
			} 
			
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true exactly when getApplicationInfo finds the package. NameNotFoundException is
	 * swallowed and leaves the result false.
	 */
	public final static boolean isApkInstalled(Context context, String packageName) {
		boolean hasInstalled = false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			hasInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return hasInstalled;
	}
	/**
	 * Message 0 resets the label and schedules the first tick. Each message 1 shows i, decrements
	 * it, and reposts itself one second later while i is still positive.
	 */
	Handler  mhandler = new Handler () {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				//获得重发验证码
				again_code_tv.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（60s）</font>"));
				again_code_tv.setBackgroundResource(R.drawable.btn_graypassword);
				mhandler.sendEmptyMessageDelayed(1, 1000);
				break;
			case 1:
				again_code_tv.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（"+i+"s）</font>"));
				// With i at 1 the label reads 1s, i becomes 0, and the else branch resets it to
				// 60, re-enables the button and clears timecode, so the code expires with the
				// countdown.
				i--;
				if (i>0) {
					mhandler.sendEmptyMessageDelayed(1, 1000);
					again_code_tv.setBackgroundResource(R.drawable.btn_graypassword);
				}else {
					if (i==0) {
						i=60;
						again_code_tv.setEnabled(true);
						again_code_tv.setText(Html.fromHtml("<font color=#32BFF3>重新发送</font>"));
						again_code_tv.setBackgroundResource(R.drawable.btn_forgetpassword);
						timecode = "";
					}else {
						i=60;
						again_code_tv.setEnabled(true);
						again_code_tv.setText(Html.fromHtml("<font color=#32BFF3>重新发送</font>"));
						again_code_tv.setBackgroundResource(R.drawable.btn_forgetpassword);
						timecode = "";
					}
				}
				break;
			default:
				break;
			}
		};
	};
	private void getCode() {
		// The number must pass matchMobilePhone; otherwise no countdown or request starts.
		if (ValidateUtilImpl.matchMobilePhone(ismobile.trim())){
			again_code_tv.setEnabled(false);
			// Message 0 restarts the countdown on the Handler, and the countdown ends by
			// re-enabling the button.
			Message msg = new Message();
			msg.what = 0;
			mhandler.sendMessage(msg);
			again_code_tv.setEnabled(false);
			Toast.makeText(this, "获取验证码", Toast.LENGTH_LONG).show();
			TimerDelayClickUtil.delayReset(this, messageBean, 60);
			// The SMS request is sent only when delayReset has left count at 1.
			if (messageBean.count == 1) {
				CommHttpBiz.SendSMS(ismobile, "3", new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						// Stores the code the server returned, which is what next_tv compares the
						// input against.
						timecode = Result;
						LogUtils.i("kkkk", "timecode received");
					}

					@Override
					public void Fail(String ErrMsg) {
						Toast.makeText(NeedTelephoneActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
					}
				});
			}
		} else {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		}
	}

	public void retrun_onclic(View view){
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports page start and resume to the analytics library; onPause closes the same page
		// with matching calls.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
