/*
 * Password dialog with one field and a submit button. Submitting hides the keyboard, shows the
 * shared loading indicator, reads the typed password and warns with a toast when no network is
 * available.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;

public class UserRegPassDialog extends Dialog implements View.OnClickListener {
	EditText password;
	Context context;
	String tcl;

	public UserRegPassDialog(Context context) {
		super(context);
		this.context = context;

	}

	public UserRegPassDialog(Context context, int theme, String tcl) {
		super(context, theme);
		this.context = context;
		this.tcl = tcl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_dialog_settingpassword_layout);
		inintView();
	}

	private void inintView() {
		Button submit = (Button) findViewById(R.id.ch_dialog_setting_submit);
		password = (EditText) findViewById(R.id.ch_dialog_setting_password);
		submit.setOnClickListener(this);

	}

	// 隐藏键盘
	public void hintKbOne() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Only the submit button is registered, so every click here is a submit.
	 */
	@Override
	public void onClick(View v) {
		hintKbOne();
		AppControl.LoadDialogShow(context, "加载中...");
		password.getText().toString();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Static listener shared by all instances of this dialog.
	 */
	public static DResponseCallBack<String> callback;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key dismisses the dialog first, then the event still goes to Dialog's own
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
		}

		return super.onKeyDown(keyCode, event);
	}
}
