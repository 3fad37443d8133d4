/*
 * Click handler that opens ToGetgiftActivity for one gift. The constructor captures the game and
 * gift values, and each click copies them into a new Intent as extras. The extras are keyed by the
 * literal strings in onClick, not by the field names, so changing a key changes what the receiver
 * gets.
 */
package com.ixdevel.games.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixdevel.games.views.common.ToGetgiftActivity;

public class GiftIdListener implements View.OnClickListener{
    
     private Context ct;

	 private String GameId;
	 private String PackName;
	 private String DownUrl;
	 private String Content;
	 private String giftId;
	 private String giftName;
	 private String icon;
	 

	 
	public GiftIdListener(Context ct,String GameId, String PackName,String DownUrl,String giftId,String giftName,String icon,String Content) {
		super();
		this.ct=ct;
		this.GameId = GameId;
		this.PackName = PackName;
		this.DownUrl = DownUrl;
		this.giftId=giftId;
		this.giftName=giftName;
		this.icon=icon;
		this.Content = Content;
	}

	@Override
	public void onClick(View view) {
		  Intent intent = new Intent(ct,ToGetgiftActivity.class);
		  LogUtils.i("QQQ", "gIIFT"+giftId);
		  intent.putExtra("Sdktype",1);
		  intent.putExtra("GameID", GameId);
		  intent.putExtra("PackName",PackName);
		  intent.putExtra("DownUrl", DownUrl);
		  intent.putExtra("giftId", giftId);
		  intent.putExtra("giftName", giftName);
		  intent.putExtra("Icon", icon);
		  intent.putExtra("Content", Content);
		  // Required because ct may be a non-Activity context, and starting an activity from such
		  // a context needs a new task.
		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  ct.startActivity(intent);
	}

}
