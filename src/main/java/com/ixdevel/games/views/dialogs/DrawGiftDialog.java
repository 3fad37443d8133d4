/*
 * Shows the outcome of a gift claim. The constructor receives the gift id, the server's result
 * string and a balance count, and onCreate picks the title and message from them. A positive
 * balanceCount takes the redeem path and keeps the button that opens MyGiftActivity. Zero or less
 * takes the code-hunt path, hides that button, and chooses its text by whether Result is empty.
 * The other button copies the full Result to the clipboard so the user can keep the code.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.my.MyGiftActivity;

public class DrawGiftDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;

	private int theme;

	private String Result;
	private String Id;

	/**
	 * Chooses the branch in onCreate: above zero is a redemption, zero or below a code hunt.
	 */
	private int balanceCount = 0;


	public DrawGiftDialog(Context context) {
		super(context);
		this.context = context;
	}

	public DrawGiftDialog(Context context, int theme, String Id, String Result, int balanceCount) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.Result = Result;
		this.Id = Id;
		LogUtils.i("kkkk", balanceCount + "balanceCount+DrawGiftDialog");
		this.balanceCount = balanceCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_dialog_giftnumber_layout);
		TextView ch_dialog_duihuan_text = (TextView) findViewById(R.id.ch_dialog_duihuan_text);
		Button ch_login_denglu = (Button) findViewById(R.id.ch_login_denglu);
		Button ch_dialog_login_zhuce = (Button) findViewById(R.id.ch_dialog_login_zhuce);
		// The label shows whatever CommUntil.MySubString returns for Result and 10, while the copy
		// button in onClick copies the whole Result.
		ch_dialog_duihuan_text
				.setText(CommUntil.MySubString(Result, 10));
		TextView noticeTitle = (TextView) findViewById(R.id.noticeTitle);
		TextView noticeText = (TextView) findViewById(R.id.noticeText);

		if (balanceCount > 0) {
			noticeTitle.setText("恭喜您，兑换成功");
			noticeText.setText("您的礼包已存入‘我的礼包’");
		} else if (balanceCount <= 0) {
			// Null and the empty string both count as nothing found.
			if (Result != null && !"".equals(Result)) {
				noticeTitle.setText("恭喜您，淘号成功");
				noticeText.setText("您淘到的礼包码如下");
			}else{
				noticeTitle.setText("(⊙o⊙)…没淘到");
				noticeText.setText("手气都跑哪去了，抖擞下精神再淘一次！");
			}

			// Hidden for every non-positive count, found or not, so only a redemption offers the
			// jump to the gift list.
			ch_login_denglu.setVisibility(View.GONE);
		}

		ch_login_denglu.setOnClickListener(this);
		ch_dialog_login_zhuce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ch_login_denglu:
			dismiss();
			intent = new Intent(context, MyGiftActivity.class);
			context.startActivity(intent);
			break;
		case R.id.ch_dialog_login_zhuce:
			dismiss();
			// Dismisses first, then uses the stored context rather than the dialog to get the
			// clipboard service and show the toast.
			ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(Result);
			Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
