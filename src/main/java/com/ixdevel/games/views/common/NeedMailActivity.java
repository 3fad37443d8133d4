/*
 * Shows the mailbox to be bound, unbound or rebound, with a title chosen from the intent's flag.
 * The address is shown partly masked. The resend button mails the address again through
 * CommHttpBiz. While a message is being resent, mhandler drives a 180-second countdown on that
 * button. The next button opens EmailWebviewActivity for the same address.
 */
package com.ixdevel.games.views.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.CommHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.utils.LogUtils;
import com.umeng.message.PushAgent;

/**
 * @Description:邮箱绑定、解绑，显示邮箱的界面
 */

public class NeedMailActivity extends Activity implements View.OnClickListener {

	private TextView next, tv_email, ixdevel_my_title;
	private String email = "";
	/**
	 * Seconds left in the resend countdown. It counts down to zero and is then set back to 180 for
	 * the next resend.
	 */
	private int i = 180;
	private String flag;
	private ImageView iv_exit;
	private TextView reSend_mail;
	private String mSdk;
	String userName, userId;
	SharedPreferences sf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_verify_email_layout);
		AppControl.addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		AppControl.addActivityApp(this);
		ixdevel_my_title = (TextView) findViewById(R.id.ch_my_title_name);
		userName = getIntent().getStringExtra("account");
		mSdk = getIntent().getStringExtra("sdk");
		email = getIntent().getStringExtra("email");
		LogUtils.i("Amrice", "email========" + email);
		flag = getIntent().getStringExtra("flag");
		LogUtils.i("Amrice", "email========" + email + "==" + flag);
		// Flag "1" means unbind, "2" bind and "3" change binding. Any other value keeps the layout's
		// own title.
		if (flag.equals("1")) {
			ixdevel_my_title.setText("邮箱解绑");
		} else if (flag.equals("2")) {
			ixdevel_my_title.setText("绑定邮箱");
		} else if (flag.equals("3")) {
			ixdevel_my_title.setText("更改绑定邮箱");
		}
		userId = getIntent().getStringExtra("PuserId");
		tv_email = (TextView) findViewById(R.id.tv_email);
		if (email != null && !email.equals("")) {
			tv_email.setText(new StringBuilder(email.substring(0, 3)).append("****").append(email.substring(7)).toString());
			// Queues message 1, which starts the countdown from the current value of i.
			mhandler.sendEmptyMessageAtTime(1, 10000);
			LogUtils.i("Amrice", "email===wo laoi le =====" + email + "==" + flag);
		}
		reSend_mail = (TextView) findViewById(R.id.reSend_mail);
		reSend_mail.setOnClickListener(this);
		next = (TextView) findViewById(R.id.next_tv);
		next.setOnClickListener(this);
		isSdk();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onClick(View v) {
		// The email is handed on before finishAllActivity is called on the shared activity list.
		if (v == next) {
			Intent intent = new Intent(this, EmailWebviewActivity.class);
			intent.putExtra("email", email);
			startActivity(intent);
			AppControl.finishAllActivity();
		}
		if (v == reSend_mail) {
			getEmail();
		}
	}

	// 重新发送邮件的倒计时
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				reSend_mail.setText("(180s)");
				mhandler.sendEmptyMessageDelayed(1, 1000);
				break;
			case 1:
				reSend_mail.setText("(" + i + "s)");
				i--;
				if (i > 0) {
					mhandler.sendEmptyMessageDelayed(1, 1000);
				} else if (i == 0) {
					i = 180;
					reSend_mail.setEnabled(true);
					reSend_mail.setText("重新发送");
				} else {
					i = 180;
					reSend_mail.setEnabled(true);
					reSend_mail.setText("重新发送");
				}
				break;
			}

		}
	};

	private void getEmail() {
		// The button stays disabled until the countdown ends, which prevents a second resend while
		// one is in progress.
		reSend_mail.setEnabled(false);
		Message msg = new Message();
		msg.what = 0;
		mhandler.sendMessage(msg);
		// Without an address the countdown still runs, but no mail request is sent.
		if (email != null && !email.equals("")) {
			CommHttpBiz.sendMail(this, email, userName, flag, userId, new DResponseCallBack<String>() {

				@Override
				public void Success(String Result) {

				}

				@Override
				public void Fail(String ErrMsg) {
					Toast.makeText(NeedMailActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Takes mSdk from the "sdk" extra when it is present and non-empty. Otherwise the activity is
	 * registered with addActivityApp again.
	 */
	private void isSdk() {
		Intent intent = this.getIntent();
		if (intent != null && !intent.equals("")) {
			if (intent.getStringExtra("sdk") != null && !intent.getStringExtra("sdk").equals("")) {
				mSdk = intent.getStringExtra("sdk");
			} else {
				AppControl.addActivityApp(this);
			}
		}
	}

	/**
	 * Closes this screen, returning to the previous one.
	 */
	public void retrun_onclic(View v) {
		this.finish();
	}

}
