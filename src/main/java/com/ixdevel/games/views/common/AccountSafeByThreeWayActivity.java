/*
 * Shows an account-security screen with phone, email, security-question and two third-party
 * binding rows, each marked bound or not from a server check of the user named by the "UserName"
 * preference. onCreate binds the views, copies the "sdk" extra into mSdk, then initHttp fetches
 * the status and sets the flag fields that onClick later reads to pick a change screen or a bind
 * screen for each row. Every screen launched from here receives mSdk. The phone and email rows are
 * gated by static click beans, and results from the third-party screens can close this activity.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class AccountSafeByThreeWayActivity extends Activity implements View.OnClickListener {

	private RelativeLayout sh_QQ_ll, sh_weixin_ll, sh_phone_ll, sh_maill_ll, sh_security_ll;
	private TextView tv_phone, tv_email, tv_question, tv_QQ,tv_Weinxin, ch_my_title_name,tv_qq;
	private SharedPreferences sf;
	private ImageView iv_phone_flag, iv_email_flag, iv_question_flag, iv_account_QQ_flag,iv_account_weixin_flag,iv_exit;

	public static DResponseCallBack<String> callback;
	/**
	 * The flags hold "1" when bound and start empty, so a click before the server reply takes the
	 * unbound branch. mobile and timecode stay null until they are filled.
	 */
	private String isQQ = "", isWeixin = "", mobile, email, timecode, mSdk;
	protected String isMobile = "", isEmail = "", isQuestion = "";

	/**
	 * Static, so the click counters are shared by every instance and survive activity recreation.
	 * messageBean gates the SMS send and emailBean gates the email screens.
	 */
	static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();
	static TimerDelayClickUtil.ClickBean emailBean = new TimerDelayClickUtil.ClickBean();
	public String packageName = "com.tencent.mobileqq";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe_by_three_way);
		PushAgent.getInstance(this).onAppStart();
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("账号安全");
		iv_phone_flag = (ImageView) findViewById(R.id.iv_account_phone_flag);
		iv_email_flag = (ImageView) findViewById(R.id.iv_account_mail_flag);
		iv_question_flag = (ImageView) findViewById(R.id.iv_account_question_flag);
		iv_account_QQ_flag = (ImageView) findViewById(R.id.iv_account_QQ_flag);
		iv_account_weixin_flag = (ImageView) findViewById(R.id.iv_account_weixin_flag);
		sh_phone_ll = (RelativeLayout) findViewById(R.id.sh_phone_ll);
		sh_maill_ll = (RelativeLayout) findViewById(R.id.sh_maill_ll);
		sh_security_ll = (RelativeLayout) findViewById(R.id.sh_security_ll);
		sh_QQ_ll = (RelativeLayout) findViewById(R.id.sh_QQ_ll);
		sh_weixin_ll = (RelativeLayout) findViewById(R.id.sh_weixin_ll);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_email = (TextView) findViewById(R.id.tv_emial);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_qq=(TextView)findViewById(R.id.qq);
		tv_QQ = (TextView) findViewById(R.id.tv_qq);
		tv_Weinxin = (TextView) findViewById(R.id.tv_weixin);

		tv_qq.setOnClickListener(this); 
		sh_maill_ll.setOnClickListener(this);
		sh_phone_ll.setOnClickListener(this);
		sh_security_ll.setOnClickListener(this);
		sh_QQ_ll.setOnClickListener(this);
		sh_weixin_ll.setOnClickListener(this);
		
		AppControl.addActivity(this);
		AppControl.addActivityApp(this);
		// isSdk runs first so mSdk is set before any click forwards it. initHttp also assigns sf,
		// which the response callback reads.
		isSdk();
		initHttp();
	}

	private void isSdk() {
		Intent intent = getIntent();
		LogUtils.i("Amrice", "======2" + intent.getStringExtra("sdk"));
		// Only a non-null "sdk" extra overwrites mSdk; otherwise it stays null and null is
		// forwarded as the extra.
		if (intent != null && !intent.equals("") && intent.getStringExtra("sdk") != null) {
			mSdk = intent.getStringExtra("sdk");
		}
	}

	private void initHttp() {
		sf = getSharedPreferences("config", Activity.MODE_PRIVATE);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		} else {
			LogUtils.i("zl", sf.getString("UserName", ""));
			// A non-empty "isThree" preference hides both third-party rows before the request is
			// sent. The callback checks the same key again, so their labels are only updated while
			// the rows are shown.
			if (sf.getString("isThree", "") != null && !sf.getString("isThree", "").equals("")) {
				sh_QQ_ll.setVisibility(View.GONE);
				sh_weixin_ll.setVisibility(View.GONE);
			}
			UserHttpBiz.ToCheckSalf(this, sf.getString("UserName", ""), new DResponseCallBack<String>() {
				@Override
				public void Success(String Result) {
					LogUtils.i("zl", "**********" + Result);
					// Result is pipe-separated and must yield at least nine fields: 2 and 3 are
					// the phone flag and number, 4 and 5 the email flag and address, 6 the
					// question flag, and 7 and 8 the two third-party flags. Fields 0 and 1 are not
					// read.
					String[] returnInfo = Result.split("\\|");
					isMobile = returnInfo[2];
					isEmail = returnInfo[4];
					isQuestion = returnInfo[6];
					mobile = returnInfo[3];
					email = returnInfo[5];
					isQQ = returnInfo[7];
					isWeixin = returnInfo[8];
					// commit writes Email and Phone synchronously before any view is updated.
					SharedPreferences.Editor edit = sf.edit();
					edit.putString("Email", email);
					edit.putString("Phone", mobile);
					edit.commit();
					// 绑定手机
					if (isMobile.equals("1")) {
						sh_phone_ll.setVisibility(View.VISIBLE);
						iv_phone_flag.setBackgroundResource(R.drawable.yes_account);
						// An 11-character number keeps its first three and last four characters,
						// e.g. 12345678901 becomes 123***8901. Any other length is shown unmasked.
						if(mobile!=null && mobile.length() ==11){
							tv_phone.setText("当前绑定的手机号:"+ mobile.substring(0,3)+"***"+mobile.substring(7));
						}else{
							tv_phone.setText("当前绑定的手机号:"+ mobile);	
						}
						
					}
					
						
					// 绑定邮箱
					if (isEmail.equals("1")) {
						sh_maill_ll.setVisibility(View.VISIBLE);
						iv_email_flag.setBackgroundResource(R.drawable.yes_account);
						tv_email.setText("当前绑定的邮箱:" + email.substring(0, 3) + "***" + email.substring(email.length() - 4));
					}
					
					// 安全问题
					if (isQuestion.equals("1")) {
						sh_security_ll.setVisibility(View.VISIBLE);
						iv_question_flag.setBackgroundResource(R.drawable.yes_account);
						
					}
					
					//QQ
					LogUtils.i("kkkkk", "该不该显示QQ已绑定" + sf.getString("isThree", ""));
					if (sf.getString("isThree", "") == null || sf.getString("isThree", "").equals("")) {
						if (isQQ.equals("1")) {
							tv_QQ.setText("当前已绑定QQ");
							iv_account_QQ_flag.setBackgroundResource(R.drawable.yes_account);
						}
						//weixin
						if (isWeixin.equals("1")) {
							tv_Weinxin.setText("当前已绑定微信");
							iv_account_weixin_flag.setBackgroundResource(R.drawable.yes_account);
						} 
					} 
				}

				@Override
				public void Fail(String ErrMsg) {
					// A Fail message of "0" is replaced by a member-not-found notice; any other
					// message is shown as given.
					if (ErrMsg.equals("0")) {
						Toast.makeText(AccountSafeByThreeWayActivity.this, "会员信息不存在", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(AccountSafeByThreeWayActivity.this, ErrMsg, Toast.LENGTH_LONG).show();	
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sh_phone_ll:
			// 跳转到安全中心修改或绑定手机的页面
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			} else {
				LogUtils.i("kkkk", "isMobile:" + isMobile);
				// delayReset runs on every click with messageBean and 60, and an SMS is requested
				// only when the bean's count is 1, so repeated taps do not each send a code. An
				// unbound phone skips the count check and goes straight to AccountByPhoneActivity.
				TimerDelayClickUtil.delayReset(this, messageBean, 60L);
				if (isMobile.equals("1")) {
					if (messageBean.count == 1) {
						CommHttpBiz.NewSendSMS(this, mobile, "3", new DResponseCallBack<String>() {

							@Override
							public void Success(String Result) {
								// A reply of "0" opens nothing. Any other reply is the timecode
								// handed to ChangePhoneActivity together with the number and mSdk.
								if (!Result.equals("0")) {
									timecode = Result;
									LogUtils.i("kkkk", "timecode:" + timecode);
									Intent intent = new Intent(AccountSafeByThreeWayActivity.this, ChangePhoneActivity.class);
									intent.putExtra("phone", mobile);
									intent.putExtra("timecode", timecode);
									intent.putExtra("sdk", mSdk);
									startActivity(intent);
								}
							}

							@Override
							public void Fail(String ErrMsg) {

							}
						});
					}

				} else {
					Intent intent = new Intent(this, AccountByPhoneActivity.class);
					intent.putExtra("sdk", mSdk);
					startActivity(intent);
				}
			}

			break;
		case R.id.sh_maill_ll:
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			} else {
				// Gated like the phone row but with emailBean and 2. Here both the change screen
				// and the bind screen sit behind the count check.
				TimerDelayClickUtil.delayReset(this, emailBean, 2L);
				if (emailBean.count == 1) {
					// 跳到安全中心修改或绑定邮箱的界面
					if (isEmail.equals("1")) {
						Intent intent = new Intent(this, ChangeEmailActivity.class);
						intent.putExtra("sdk", mSdk);
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, AccountEmailActivity.class);
						intent.putExtra("sdk", mSdk);
						startActivity(intent);
					}
				}
			}

			break;
		case R.id.sh_security_ll:
			// 跳转到安全中心的安全问题
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			} else {
				if ("1".equals(isQuestion)) {
					Intent intent = new Intent(this, ChangeQuestionActivity.class);
					intent.putExtra("sdk", mSdk);
					intent.putExtra("isQuestion", isQuestion);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, AccountQuestionAcitivity.class);
					intent.putExtra("sdk", mSdk);
					startActivity(intent);
				}
			}

			break;
		// A bound account opens the change screen with request code 1 and isbind "0"; an unbound
		// one opens the bind screen with request code 2. mFlag "1" identifies this row, and
		// onActivityResult acts on these codes.
		case R.id.sh_QQ_ll:// 跳转到绑定QQ的页面
			if ("1".equals(isQQ)) {
				Intent intent = new Intent(this, ChangeQQWinActivtity.class);
				intent.putExtra("mFlag", "1");
				intent.putExtra("isbind", "0");
				intent.putExtra("sdk", mSdk);
				startActivityForResult(intent,1);
			} else {
				Intent intent = new Intent(this, AccountQQWeiXinActivity.class);
				intent.putExtra("mFlag", "1");
				intent.putExtra("sdk", mSdk);
				startActivityForResult(intent,2);
			}
			break;
		case R.id.sh_weixin_ll:// 跳转到绑定微信的页面
			// Works like the QQ row but with mFlag "2", and the change screen gets no isbind
			// extra.
			if ("1".equals(isWeixin)) {
				Intent intent = new Intent(this, ChangeQQWinActivtity.class);
				intent.putExtra("mFlag", "2");
				intent.putExtra("sdk", mSdk);
				startActivityForResult(intent,1);
			} else {
				Intent intent = new Intent(this, AccountQQWeiXinActivity.class);
				intent.putExtra("mFlag", "2");
				intent.putExtra("sdk", mSdk);
				startActivityForResult(intent,2);
			}
			break;
		case R.id.qq:
			// The chat URI is opened only when the package is found; otherwise a toast is shown
			// and nothing is launched.
			boolean installed = isApkInstalled(this.getApplicationContext(), packageName);
			if (!installed) {
				Toast.makeText(this.getApplicationContext(), "您还没安装QQ~", Toast.LENGTH_SHORT).show();
			}else{
			 String qq="mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
			 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(qq));
			 startActivity(intent);
			}
			break;
		}

	}
	public static final boolean isApkInstalled(Context context, String packageName) {
		boolean installed = false;
		try {
			// getApplicationInfo throws NameNotFoundException for an unknown package, which maps
			// to false. GET_UNINSTALLED_PACKAGES also matches packages removed with their data
			// kept.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	public void retrun_onclic(View v) {
		mSdk = "";
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes on result code 1 from any child. It also finishes on any result, cancel
		// included, from a request-code 2 bind screen.
		if(resultCode==1){
			finish();
		}
		if(requestCode==2){
			finish();
		}
		
	}
}
