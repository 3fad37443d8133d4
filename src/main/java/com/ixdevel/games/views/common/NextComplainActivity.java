/*
 * Second complaint step: shows a page titled 投诉 whose tv_qq view opens a QQ chat through an mqqwpa
 * URI. If the QQ package is not installed, it shows a toast instead.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;

/**
 * 投诉第二步：应用没有投诉接口，投诉经QQ客服提交。
 */
public class NextComplainActivity extends Activity implements View.OnClickListener {

	private TextView ch_my_title_name;
	private TextView tv_qq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_next_complain);
		AppControl.addActivityApp(this);
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("投诉");
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_qq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_qq:
			// The installed check comes first, so the VIEW intent is only fired when
			// com.tencent.mobileqq is present. Otherwise the user only gets the not-installed
			// toast and stays on this page.
			if (!AccountSafeByThreeWayActivity.isApkInstalled(getApplicationContext(), "com.tencent.mobileqq")) {
				Toast.makeText(getApplicationContext(), "您还没安装QQ~", Toast.LENGTH_SHORT).show();
			} else {
				String qq = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qq)));
			}
			break;
		}
	}

	// 返回键的点击事件
	public void retrun_onclic(View v) {
		finish();
	}
}
