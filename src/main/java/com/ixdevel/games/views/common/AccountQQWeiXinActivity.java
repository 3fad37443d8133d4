/*
 * Links a QQ or WeChat identity to the logged-in account. After the user enters the account
 * password and confirms a dialog, mFlag picks which authorisation flow runs. Each flow ends by
 * storing the third-party id in openID and calling binder. binder submits mFlag, that id, the
 * stored user name and the MD5 of the password. QQ results return through onActivityResult into
 * loginListener, and WeChat results through the Umeng listeners.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.main.HomeSdkActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账户绑定：把 QQ（mFlag "1"）或微信（mFlag "2"）绑定到当前登录的账号。
 * 先确认账号密码，再到第三方授权拿到 openid（微信为 unionid），最后提交绑定。
 */
public class AccountQQWeiXinActivity extends Activity implements View.OnClickListener {

	SharedPreferences sf;
	private TextView ch_my_title_name;
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	Tencent mTencent;
	private EditText code_edt;
	private Button bt_bind;
	/**
	 * Set by either flow just before binder; for WeChat it holds the unionid.
	 */
	private String openID;
	/**
	 * Read when the bind button is tapped and hashed only when binder submits it.
	 */
	private String pwd;
	/**
	 * "1" selects QQ and "2" selects WeChat; any other value makes the dialog's OK button do
	 * nothing.
	 */
	private String mFlag;
	private String mSdk;
	private String app_id = "YOUR_WECHAT_APP_ID";
	private String appSecret = "YOUR_WECHAT_APP_SECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_account_qq_weixin);
		mFlag = getIntent().getStringExtra("mFlag");
		mSdk = getIntent().getStringExtra("sdk");
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("2".equals(mFlag) ? "绑定微信" : "绑定QQ");
		code_edt = (EditText) findViewById(R.id.code_edt);
		bt_bind = (Button) findViewById(R.id.bt_bind);
		bt_bind.setOnClickListener(this);
		sf = getSharedPreferences("config", MODE_PRIVATE);
	}

	public void retrun_onclic(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_bind:
				pwd = code_edt.getText().toString();
				// Only the password is checked here; an empty one stops the flow before any dialog
				// appears.
				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("温馨提示");
					builder.setMessage("请输入第三方账号和密码");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if ("1".equals(mFlag)) {
								qqLogin();
							} else if ("2".equals(mFlag)) {
								weiXinLogin();
							}
						}
					});
					builder.setNegativeButton("取消", null);
					builder.show();
				}
				break;
		}
	}

	/**
	 * 微信授权后读取平台资料，绑定时用 unionid 作为第三方 id。
	 */
	private void weiXinLogin() {
		// The WeChat handler is registered with the social SDK again on every attempt, before
		// authorisation starts.
		UMWXHandler wxHandler = new UMWXHandler(this, app_id, appSecret);
		wxHandler.addToSocialSDK();
		mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(AccountQQWeiXinActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(AccountQQWeiXinActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Toast.makeText(AccountQQWeiXinActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
				// Authorisation does not supply the id by itself; this platform info call provides
				// the unionid.
				mController.getPlatformInfo(AccountQQWeiXinActivity.this, SHARE_MEDIA.WEIXIN,
						new SocializeListeners.UMDataListener() {
							@Override
							public void onStart() {
								Toast.makeText(AccountQQWeiXinActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onComplete(int status, Map<String, Object> info) {
								// A bind is attempted only with status 200 and a unionid present.
								if (status == 200 && info != null && info.get("unionid") != null) {
									openID = info.get("unionid").toString();
									binder();
								} else {
									LogUtils.i("kkkkk", "发生错误：" + status);
									Toast.makeText(AccountQQWeiXinActivity.this, "获取微信信息失败，请重试", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(AccountQQWeiXinActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void qqLogin() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the Tencent SDK, which reports to loginListener.
		if (requestCode == 11101 || resultCode == RESULT_OK) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * QQ 登录结果：取得 openid 后提交绑定；出错或取消时提示用户。
	 */
	IUiListener loginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			try {
				// Any response that is not a JSONObject with an openid lands in the catch and
				// shows a retry message.
				openID = ((JSONObject) response).getString("openid");
				binder();
			} catch (Exception e) {
				Toast.makeText(AccountQQWeiXinActivity.this, "获取QQ信息失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(AccountQQWeiXinActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(AccountQQWeiXinActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 提交绑定：第三方类型、第三方 id、当前账号与密码（MD5）。
	 */
	private void binder() {
		// A missing UserName is sent as an empty string.
		UserHttpBiz.AccountThreadBinder(this, mFlag, openID, sf.getString("UserName", ""),
				CommUntil.GetMD5Code(pwd), new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						Toast.makeText(AccountQQWeiXinActivity.this,
								"2".equals(mFlag) ? "恭喜您，绑定微信成功" : "恭喜您，绑定QQ成功", Toast.LENGTH_SHORT).show();
						// With a non-empty sdk extra, HomeSdkActivity is opened on page 0 before
						// this screen closes.
						if (mSdk != null && !mSdk.equals("")) {
							Intent intent = new Intent(AccountQQWeiXinActivity.this, HomeSdkActivity.class);
							intent.putExtra("sdk", mSdk);
							intent.putExtra("page", 0);
							startActivity(intent);
						}
						// Result code 1 tells the caller the bind succeeded; on failure the screen
						// stays open so the user can retry.
						setResult(1);
						finish();
					}

					@Override
					public void Fail(String ErrMsg) {
						Toast.makeText(AccountQQWeiXinActivity.this, ErrMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
