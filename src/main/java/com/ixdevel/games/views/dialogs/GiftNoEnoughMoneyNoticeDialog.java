/*
 * Notice shown over a parent dialog when the user's points don't cover a gift's price. Close
 * dismisses this notice and the parent together. The checkMyGift button dismisses only this notice
 * and opens PayActionActivity.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.my.PayActionActivity;

public class GiftNoEnoughMoneyNoticeDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;

	int theme;

	/**
	 * Same parent contract as in GiftHasGetNoticeDialog: only the three-argument constructor sets
	 * it, and the close handler dereferences it.
	 */
	Dialog dialog;

	public GiftNoEnoughMoneyNoticeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public GiftNoEnoughMoneyNoticeDialog(Context context, int theme,Dialog dialog) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.dialog = dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_dialog_gift_noenough_money_notice_layout);
		Button checkMyGift = (Button) findViewById(R.id.checkMyGift);
		Button closeDialog = (Button) findViewById(R.id.closeDialog);
		
		checkMyGift.setOnClickListener(this);
		closeDialog.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeDialog:
			dismiss();
			dialog.dismiss();
			break;
		case R.id.checkMyGift:
			dismiss();
			Intent it = new Intent(context,PayActionActivity.class);
			context.startActivity(it);
			break;
		default:
			break;
		}
	}
}
