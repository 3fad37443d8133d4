/*
 * A click listener bound to one game's ID and download URL. Each click opens GameDetailsActivity
 * with both values as extras.
 */
package com.ixdevel.games.views.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixdevel.games.utils.LogUtils;

/**
 * @Description:点击后打开游戏详情界面
 */

public class MyOnClickListenter implements View.OnClickListener {
	String ID;
	String DownUrl;
	Context ct;

	public MyOnClickListenter(Context ct, String ID, String DownUrl) {
		this.DownUrl = DownUrl;
		this.ct = ct;
		this.ID = ID;
	}

	@Override
	public void onClick(View v) {
		// The extras are keyed "ID" and "DownUrl", so GameDetailsActivity must read them under
		// those exact names.
		Intent intent = new Intent(ct, GameDetailsActivity.class);
		intent.putExtra("ID", ID);
		intent.putExtra("DownUrl", DownUrl);
		LogUtils.i("kkkk", "王小明警" + ID + "url" + DownUrl);
		ct.startActivity(intent);
	}

}
