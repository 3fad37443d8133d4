/*
 * Password recovery chooser for the account passed in the "accounts" extra. On creation it asks
 * the server which recovery channels the account has. It then shows the phone, mail and
 * security-question rows the reply marks available, or a no-channel panel with a contact link.
 * Tapping phone or mail sends a code through CommHttpBiz, gated by static click counters, and on
 * success forwards the account details to the matching verification screen; the question row opens
 * its screen directly. The response handler fills pUserId, mobile and email, which the click
 * handlers later send.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.util.Log;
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
 * 找回密码
 * 
 */
public class FindPwdActivity extends Activity implements View.OnClickListener {
	private String type = "1";
	private TextView qq;
	private TextView ixdevel_qq;
	private LinearLayout ch_content;
	private RelativeLayout ch_hava_work_ll;
	private RelativeLayout ch_no_work_rl;
	private RelativeLayout ch_phone_ll;
	RelativeLayout maill;
	RelativeLayout phone;
	private TextView m_tv_number,m_tv_qq;
	private String ismobile, isMail, isSecurity;
	private String mobile, email, pUserId, userName;
	private TextView my_title_name;
	RelativeLayout security;
	private String question;
	/**
	 * Because these click counters are static, every FindPwdActivity instance shares them and they
	 * survive leaving and reopening the screen; messageBean gates SMS sends and eamilBean gates
	 * mail sends.
	 */
	static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();
	static TimerDelayClickUtil.ClickBean eamilBean = new TimerDelayClickUtil.ClickBean();
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_forget_choice_layout);
		AppControl.addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		AppControl.addActivityApp(this);
		// initView must come before initHttp: it reads userName, which the request sends, and
		// binds the views the response callback shows or hides.
		initView();
		initHttp();

	}

	public void initView() {
		phone = (RelativeLayout) findViewById(R.id.ch_phone_ll);
		maill = (RelativeLayout) findViewById(R.id.ch_maill_ll);
		security = (RelativeLayout) findViewById(R.id.ch_security_ll);
        m_tv_number=(TextView)findViewById(R.id.tv_number);
		my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		my_title_name.setText("找回密码");
		ch_no_work_rl = (RelativeLayout) findViewById(R.id.ch_no_work_rl);
		ch_hava_work_ll = (RelativeLayout) findViewById(R.id.relativeLayout1);
		ch_content = (LinearLayout) findViewById(R.id.ch_content_ll);
		qq = (TextView) findViewById(R.id.ixdevel_tv_qq);
		qq.setOnClickListener(this);
		ixdevel_qq = (TextView) findViewById(R.id.ixdevel_qq);
		ixdevel_qq.setOnClickListener(this);
		userName = getIntent().getStringExtra("accounts");
		phone.setOnClickListener(this);
		maill.setOnClickListener(this);
		security.setOnClickListener(this);
	}

	public void initHttp() {
		// When offline, only a toast is shown and the loading dialog is dismissed; no request is
		// made, and every channel row keeps its layout visibility.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(FindPwdActivity.this, "网络异常，请检查您的网络后重新加载！",
					Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		} else {
			UserHttpBiz.ToCheckSalf(this, userName,
					new DResponseCallBack<String>() {
						@Override
						public void Success(String Result) {
							// 返回字段：[1]用户ID |[2]手机是否可用 |[3]手机号码 |[4]邮箱是否可用 |[5]邮箱 |[6]安全问题是否可用（1可用）
							String[] returnInfo = Result.split("\\|");
							pUserId = returnInfo[1];
							ismobile = returnInfo[2];
							isMail = returnInfo[4];
							isSecurity = returnInfo[6];
							LogUtils.i("zl", "找回密码手机===》》》》》 " + ismobile);
							// If any one channel is available, the chooser and the in-page contact
							// link are shown; if none is, the no-channel panel and the other
							// contact link are shown.
							if (ismobile.equals("1") || isMail.equals("1")
									|| isSecurity.equals("1")) {
								ch_hava_work_ll.setVisibility(View.VISIBLE);
								ch_content.setVisibility(View.VISIBLE);
								qq.setVisibility(View.VISIBLE);

								ch_no_work_rl.setVisibility(View.GONE);
								ixdevel_qq.setVisibility(View.GONE);
							} else {
								ch_no_work_rl.setVisibility(View.VISIBLE);
								qq.setVisibility(View.GONE);
								ixdevel_qq.setVisibility(View.VISIBLE);
							}
							if (ismobile.equals("1")) {
								// mobile and email are assigned only when their flag is 1, so an
								// unavailable channel leaves them null.
								mobile = returnInfo[3];
								phone.setVisibility(View.VISIBLE);
							}
							if (isMail.equals("1")) {
								email = returnInfo[5];
								maill.setVisibility(View.VISIBLE);
							}
							if (isSecurity.equals("1")) {
								
								security.setVisibility(View.VISIBLE);
							}

						}

						@Override
						public void Fail(String ErrMsg) {
							// A Fail message of "0" is replaced by a member-not-found text; any
							// other message is shown as it is.
							if (ErrMsg.equals("0")) {
								Toast.makeText(FindPwdActivity.this, "会员信息不存在",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(FindPwdActivity.this, ErrMsg,
										Toast.LENGTH_LONG).show();
							}
						}
					});
		}
	}

	public String timecode;
	boolean isSend;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ch_phone_ll:// 手机
			// The SMS request is sent only when messageBean.count equals 1 after delayReset is
			// called with 60; any other count skips it.
			TimerDelayClickUtil.delayReset(FindPwdActivity.this, messageBean,
					60);

			LogUtils.i("ismobile", "ismobile=====手机号码" + ismobile);
			if (messageBean.count == 1) {
				// Type "3" is passed for the SMS. The server's Result becomes timecode, which is
				// handed to NeedTelephoneActivity with mobile, userName and pUserId.
				CommHttpBiz.NewSendSMS(this, mobile, userName, "3",
						new DResponseCallBack<String>() {
							@Override
							public void Success(String Result) {
								timecode = Result;
								LogUtils.i("zl", "timecode:" + timecode);
								Intent intent = new Intent(
										FindPwdActivity.this,
										NeedTelephoneActivity.class);
								intent.putExtra("timecode", timecode);
								intent.putExtra("ismobile", mobile);
								intent.putExtra("userName", userName);
								intent.putExtra("userid", pUserId);
								startActivity(intent);
							}

							@Override
							public void Fail(String ErrMsg) {
								Toast.makeText(FindPwdActivity.this, ErrMsg,
										Toast.LENGTH_LONG).show();
							}
						});
			}
			break;
		case R.id.ch_maill_ll:// 邮箱验证
			TimerDelayClickUtil
					.delayReset(FindPwdActivity.this, eamilBean, 180);
			// Same gate as for SMS, with 180 passed to delayReset for eamilBean.
			if (eamilBean.count == 1) {

				// Type "4" is passed for the mail and forwarded again as the "flag" extra, so
				// NeedMailActivity receives the same value.
				CommHttpBiz.sendMail(this, email, userName, "4", pUserId,
						new DResponseCallBack<String>() {
							@Override
							public void Success(String Result) {
								Log.i("zl", "======email" + Result);

								maill.setClickable(true);
								Intent intent = new Intent(
										FindPwdActivity.this,
										NeedMailActivity.class);
								intent.putExtra("account", userName);
								intent.putExtra("email", email);
								intent.putExtra("flag", "4");
								intent.putExtra("PuserId", pUserId);

								startActivity(intent);
							}

							@Override
							public void Fail(String ErrMsg) {
								Toast.makeText(FindPwdActivity.this, ErrMsg,
										Toast.LENGTH_SHORT).show();
								LogUtils.i("test", "ErrMsg:" + ErrMsg);
							}
						});
			}
			break;
		case R.id.ch_security_ll:// 安全问题
			Intent intent3 = new Intent(FindPwdActivity.this,
					NeedAnswerQuestionsActivity.class);
			intent3.putExtra("account", userName);
			startActivity(intent3);
			break;
		case R.id.ixdevel_qq:
			// Both contact views open the same chat URL through ACTION_VIEW, but only when the
			// package in packageName is installed; otherwise a toast is shown.
			if (isApkInstalled(FindPwdActivity.this, packageName)) {
				String	url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				Toast.makeText(FindPwdActivity.this, "您还没安装QQ呢~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ixdevel_tv_qq:
			if (isApkInstalled(FindPwdActivity.this, packageName)) {
				String	url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1";
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				Toast.makeText(FindPwdActivity.this, "您还没安装QQ~", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	public String packageName = "com.tencent.mobileqq";

	/**
	 * getApplicationInfo throws NameNotFoundException for an unknown package, which becomes false;
	 * GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
	 */
	public static final boolean isApkInstalled(Context context,
			String packageName) {
		boolean hasInstalled = false;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			hasInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			hasInstalled = false;
		}
		return hasInstalled;
	}

	/**
	 * Closes this screen and returns to the previous one.
	 */
	public void retrun_onclic(View v) {
		finish();
	}
}
