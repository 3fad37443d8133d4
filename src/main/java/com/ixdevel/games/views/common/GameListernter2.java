/*
 * Same gift click as GameListernter, with the gift ID parameter named Giftid: it starts
 * ToGetgiftActivity carrying GameID and giftId extras, then calls CommUntil.setInActivity.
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

public class GameListernter2 implements View.OnClickListener {

	String GiftId, GameID;
	Context ct;

	public GameListernter2(String Giftid, String GameID, Context ct) {
		this.GiftId = Giftid;
		this.GameID = GameID;
		this.ct = ct;
	}

	@Override
	public void onClick(View v) {
		// 进入领取礼包页面
		Intent intent_uing = new Intent(ct, ToGetgiftActivity.class);
		// Setting the flags before or after the extras makes no difference, because an intent
		// stores flags and extras separately.
		intent_uing.setFlags(1);
		intent_uing.putExtra("GameID", GameID);
		intent_uing.putExtra("giftId", GiftId);
		ct.startActivity(intent_uing);
		CommUntil.setInActivity(ct);
	}

}
