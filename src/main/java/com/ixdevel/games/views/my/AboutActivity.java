/*
 * Registers with AppControl, titles the page 关于, and shows 版本： followed by the version name that
 * Common.getVerName returns for this context.
 */
package com.ixdevel.games.views.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.utils.Common;

/**
 * 关于：应用名称与版本号
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_about_layout);
		AppControl.addActivityApp(this);
		((TextView) findViewById(R.id.ch_my_title_name)).setText("关于");
		((TextView) findViewById(R.id.ixdevel_about_version)).setText("版本：" + Common.getVerName(this));
	}

	public void retrun_onclic(View v) {
		finish();
	}
}
