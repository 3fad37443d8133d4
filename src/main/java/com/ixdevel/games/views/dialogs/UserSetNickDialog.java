/*
 * Asks for a nickname and submits it through UserHttpBiz.SetNick when it passes validation. The
 * dialog closes only after the server accepts the name.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.views.common.ValidateUtilImpl;

public class UserSetNickDialog extends Dialog implements View.OnClickListener{
	Context context;
	EditText nick;
	public UserSetNickDialog(Context context) {
		super(context);
		this.context = context;
	}

	public UserSetNickDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_dialog_settingyourname_layout);
		inintView();
	}

	/**
	 * 初使化控件
	 */
	private void inintView() {
		// Only the submit button gets a listener, so onClick handles nothing else.
		Button submit = (Button) findViewById(R.id.ch_dialog_setting_nick_submit);
		nick = (EditText) findViewById(R.id.ch_dialog_setting_nick);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String nick_name = nick.getText().toString();
		// An empty name, and a name for which matchNickName returns true, are both rejected with a
		// toast; only other names are sent.
		if (ValidateUtilImpl.isEmpty(nick_name)) {
			Toast.makeText(context, "请输入昵称哦...",1000).show();
		}else if(ValidateUtilImpl.matchNickName(nick_name)){
			Toast.makeText(context, "您输入的昵称包含特殊字符哦...", 1000).show();
		} else {
			UserHttpBiz.SetNick(context, nick.getText().toString(), new DResponseCallBack<String>() {

						@Override
						public void Success(String Result) {
							Toast.makeText(context, "修改昵称成功", Toast.LENGTH_SHORT).show();
							// callback is static and is called without a null check, so it must be
							// set before a success arrives.
							callback.Success(Result);
							dismiss();
						}

						@Override
						public void Fail(String ErrMsg) {
							// On failure the server message is shown and the dialog stays open for
							// another try.
							Toast.makeText(context, ErrMsg,Toast.LENGTH_LONG).show();
						}
					});
		}
	}
	public static DResponseCallBack<String> callback;
}
