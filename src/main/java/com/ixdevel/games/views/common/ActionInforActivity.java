/*
 * Shows a promotion's date range, taken from the "beginTime" and "endTime" intent extras, under a
 * fixed title, and closes when the return icon is tapped.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;

public class ActionInforActivity extends Activity implements View.OnClickListener {
	private TextView action_info, ixdevel_action_infor_time_tv;
	private ImageView ch_ImageView_retrun_icon;
	private TextView title;
	private String begin, end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before the layout is set. A missing one is concatenated into the
		// text as "null".
		begin= getIntent().getStringExtra("beginTime");
		end= getIntent().getStringExtra("endTime");
		setContentView(R.layout.ixdevel_actioninfor_layout);

		AppControl.addActivityApp(this);
		initView();

	}

	public void initView() {
		action_info = (TextView) findViewById(R.id.ch_action_info);
		title = (TextView) findViewById(R.id.ch_my_title_name);
		ch_ImageView_retrun_icon = (ImageView) findViewById(R.id.ch_ImageView_retrun_icon);
		ch_ImageView_retrun_icon.setOnClickListener(this);
		title.setText("活动详情");
		ixdevel_action_infor_time_tv= (TextView) findViewById(R.id.ixdevel_action_infor_time_tv);
		ixdevel_action_infor_time_tv.setText(Html.fromHtml("<font color=red>" + begin + " - <font color=red>"+end));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the return icon is registered with this listener, so any other id falls to the
		// empty default.
		case R.id.ch_ImageView_retrun_icon:
			finish();
			break;

		default:
			break;
		}
	}
}
