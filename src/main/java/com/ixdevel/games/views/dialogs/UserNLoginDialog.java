/*
 * Opening dialog with two buttons. One closes it and opens the SMS registration dialog with this
 * dialog's theme. The other closes it and opens UserLoginDialog with R.style.MyDialog.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ixdevel.games.apps.R;

public class UserNLoginDialog extends Dialog implements View.OnClickListener {
	
	Context context;

	int theme;

	public UserNLoginDialog(Context context) {
		super(context);
		this.context = context;
		
	}

	public UserNLoginDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
		this.theme = theme;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_dialog_login_layout);
		
		Button ch_login_denglu = (Button)findViewById(R.id.ch_login_denglu);
		Button ch_dialog_login_zhuce = (Button)findViewById(R.id.ch_dialog_login_zhuce);
		
		ch_login_denglu.setOnClickListener(this);
		ch_dialog_login_zhuce.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ch_dialog_login_zhuce:
			// Dismissed before the next dialog is shown, so only one of them is on screen.
			this.dismiss();
			UserRegSMSDialog AccountDialog = new UserRegSMSDialog(
					context, theme,"","");
			AccountDialog.setCanceledOnTouchOutside(false);
			AccountDialog.show();
			break;
		case R.id.ch_login_denglu:
			UserNLoginDialog.this.dismiss();
			UserLoginDialog clid = new UserLoginDialog(
					context, R.style.MyDialog);
			clid.setCanceledOnTouchOutside(false);
			clid.show();
			break;
		}
	}

	/**
	 * Cleared by the first key event of any code, so only a back press that arrives first
	 * dismisses here; later back presses go to Dialog's default handling.
	 */
	Boolean key = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (key) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.dismiss();
			}
			key = false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
