/*
 * Gift detail screen. onCreate inflates the gift information layout, registers the activity with
 * AppControl.addActivityApp and sets the title view's text to the gift-detail heading.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;
import com.lidroid.xutils.BitmapUtils;

/**
 * 礼包详情
 * 
 */
public class GetGiftActivity extends Activity implements View.OnClickListener {
	ImageView ch_icon;
	TextView ch_gift_name;
	TextView ch_gift_content_tv;
	TextView ch_look_infor;
	TextView ch_jifen;
	TextView ch_xiazai;
	RelativeLayout ch_top_content;

	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_gift_information_layout);
		AppControl.addActivityApp(this);
		// The title view lives in the inflated layout, so this lookup must come after
		// setContentView.
		TextView mtv = (TextView) findViewById(R.id.ch_my_title_name);
		mtv.setText("礼包详情");
	}

	@Override
	public void onClick(View v) {

	}
}
