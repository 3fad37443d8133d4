/*
 * Click listener that opens either a web page or a game details screen for one item. An empty
 * DownUrl sends ID as the "Link" extra to WebActivity; otherwise ID and DownUrl go to
 * GameDetailsActivity.
 */
package com.ixdevel.games.views.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixdevel.games.utils.LogUtils;

public class TopOnClikListenter implements View.OnClickListener{
	Context ct;
	String ID;
	String DownUrl;
	public TopOnClikListenter(Context ct,String ID,String DownUrl){
		this.ct=ct;
		this.ID=ID;
		this.DownUrl=DownUrl;
		
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		LogUtils.i("yz", "DownUrl===>"+this.DownUrl);
		LogUtils.i("yz", "ID===>"+this.ID);
		// Only the empty string selects the web page; a null DownUrl throws here.
		if (DownUrl.equals("")) {
			intent.setClass(ct, WebActivity.class);
			intent.putExtra("Link", ID);
		}
		else {
			intent.setClass(ct, GameDetailsActivity.class);
			intent.putExtra("ID", ID);
			intent.putExtra("DownUrl", DownUrl);
		}
		  ct.startActivity(intent);
	}

}
