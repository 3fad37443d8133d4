/*
 * Click handler for a gift item. It opens ToGetgiftActivity with the stored game and gift IDs as
 * extras, then calls CommUntil.setInActivity on the same context.
 */
package com.ixdevel.games.views.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixdevel.games.utils.CommUntil;

/**
 * 礼包 条目点击事件
 * 
 */

public class GameListernter implements View.OnClickListener {

	String ID, GameID;
	Context ct;

	public GameListernter(String ID, String GameID, Context ct) {
		this.ID = ID;
		this.GameID = GameID;
		this.ct = ct;
	}

	@Override
	public void onClick(View v) {
		// 进入新的页面
		Intent intent_uing = new Intent(ct, ToGetgiftActivity.class);
		intent_uing.putExtra("GameID", GameID);
		intent_uing.putExtra("giftId", ID);
		// setFlags replaces any flags already on the intent rather than adding to them.
		intent_uing.setFlags(1);
		ct.startActivity(intent_uing);
		CommUntil.setInActivity(ct);
	}

}
