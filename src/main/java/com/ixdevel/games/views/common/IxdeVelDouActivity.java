/*
 * Shows the Point balance stored in the config prefs as a whole number, dropping any fraction
 * (12.9 shows as 12), and registers itself with AppControl.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;

/**
 * 草花豆：显示用户的草花豆余额（config 中的 Point，与个人中心一致）。
 */
public class IxdeVelDouActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_dou_layout);
		AppControl.addActivityApp(this);
		((TextView) findViewById(R.id.ch_my_title_name)).setText("草花豆");
		((TextView) findViewById(R.id.ixdevel_dou_num)).setText("我的草花豆："
				+ (int) getSharedPreferences("config", MODE_PRIVATE).getFloat("Point", 0));
	}

	public void retrun_onclic(View v) {
		finish();
	}
}
