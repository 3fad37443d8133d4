/*
 * Dialog that shows a result string passed in by the caller. The text view holds the first part of
 * it cut by CommUntil.MySubString with 10, while a toast shows it in full. One button dismisses
 * and copies the full string to the clipboard; the other dismisses and opens MyGiftActivity.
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
import com.ixdevel.games.views.my.MyGiftActivity;

public class UpdateDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	int theme;
	String Result;
	String Id;

	public UpdateDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Result must be set here; the other constructor leaves it null for onCreate and the copy
	 * button.
	 */
	public UpdateDialog(Context context, int theme, String Id, String Result) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.Result = Result;
		this.Id = Id;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_dialog_giftnumber_layout);
		TextView ch_dialog_duihuan_text = (TextView) findViewById(R.id.ch_dialog_duihuan_text);
		Button ch_login_denglu = (Button) findViewById(R.id.ch_login_denglu);
		Button ch_dialog_login_zhuce = (Button) findViewById(R.id.ch_dialog_login_zhuce);

		// Only the shortened form is shown in the view, but the full Result is what gets copied.
		ch_dialog_duihuan_text.setText(CommUntil.MySubString(Result, 10));
		Toast.makeText(context, Result, Toast.LENGTH_SHORT).show();
		ch_login_denglu.setOnClickListener(this);
		ch_dialog_login_zhuce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ch_dialog_login_zhuce:
			dismiss();
			// The clipboard is filled after dismiss, using the stored context rather than the
			// dialog's views.
			ClipboardManager clip = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪切板管理器
			clip.setText(Result);// 复制内容
			Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();

			break;
		case R.id.ch_login_denglu:
			dismiss();
			// Started from the dialog's context; the stored context must be able to launch an
			// activity.
			Intent intent = new Intent(context, MyGiftActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;

		}
	}

}
