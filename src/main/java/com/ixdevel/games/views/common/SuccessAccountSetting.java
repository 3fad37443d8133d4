/*
 * Shows a confirmation screen after an account setting has changed, titled from the "flag" extra,
 * and sends the user to a home screen when its back button is pressed. onCreate reads the extras,
 * including the optional "sdk" value through isSdk. onClick uses that value to choose between the
 * regular home screen and the SDK home screen, and forwards the GameInstance identifiers in the
 * SDK case. Before finishing itself it asks AppControl to finish all tracked activities.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.main.HomeSdkActivity;
import com.umeng.message.PushAgent;

/**
 * 操作成功页面
 */
public class SuccessAccountSetting extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * Holds the "sdk" extra when one is present; null or empty selects the regular, non-SDK return
	 * path in onClick.
	 */
	private String mSdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_sucess_layout);
		PushAgent.getInstance(this).onAppStart();
		sucess_back = (Button) findViewById(R.id.sucess_back);
		sucess_back.setOnClickListener(this);
		ch_ImageView_retrun_icon= (ImageView) findViewById(R.id.ch_ImageView_retrun_icon);
		flag = getIntent().getStringExtra("flag");
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		// Only "phone" and "question" set a title; any other flag value leaves whatever title the
		// layout defines.
		if (flag.equals("phone")) {
			ch_my_title_name.setText("更换绑定手机 ");
		} else if (flag.equals("question")) {
			ch_my_title_name.setText("更改密保问题 ");
		}
		// The top return icon is hidden, so the back button is the way off this page.
		ch_ImageView_retrun_icon.setVisibility(View.GONE);
		isSdk();
		
	}

	private ImageView iv_exit;
	private ImageView ch_ImageView_retrun_icon;
	private Button sucess_back;
	private TextView ch_my_title_name;
	String flag;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sucess_back:
			// A missing or empty mSdk opens HomeActivity on page 2; any other value opens
			// HomeSdkActivity on page 0, with the numeric SDK identifiers passed as strings.
			if (mSdk == null || mSdk.equals("")) {
				Intent intent = new Intent(this, HomeActivity.class);
				LogUtils.i("kkkk", "msdk=====" + mSdk);
				intent.putExtra("page", 2);
				startActivity(intent);
				// The target screen is started first, then the tracked activities and this one are
				// finished, so the new screen is already launched when the old ones close.
				AppControl.finishAllActivity();
				SuccessAccountSetting.this.finish();
				}else{
					Intent intent = new Intent(this,HomeSdkActivity.class);
					LogUtils.i("kkkk", "msdk=====" + mSdk);
					intent.putExtra("sdk", mSdk);
					intent.putExtra("page", 0);
					intent.putExtra("sdk_appid", GameInstance.AppID + "");
					intent.putExtra("sdk_appkey", GameInstance.AppKey);
					intent.putExtra("sdk_appsourceid", GameInstance.AppSourceID + "");
					intent.putExtra("sdk_appuserid", GameInstance.AppUserID + "");
					startActivity(intent);
					AppControl.finishAllActivity();
					SuccessAccountSetting.this.finish();
				}
			break;
		}
	}

	private void isSdk() {
		Intent intent = getIntent();
		if (intent != null && !intent.equals("")) {
			// Only a non-null extra overwrites mSdk, so it stays null when the caller passed no
			// "sdk".
			if (intent.getStringExtra("sdk") != null) {
				mSdk = intent.getStringExtra("sdk");
			}
		}

	}
}
