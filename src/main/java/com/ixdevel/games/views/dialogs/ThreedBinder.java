/*
 * Dialog that binds an external login, given as flag and openID, to an existing account. onClick
 * checks that the trimmed account and the password are non-empty, then AcountBinder sends the
 * account and an MD5 hash of the password with flag and openID. The outcome goes to the static
 * callback. The register link instead passes flag and openID to UserRegSMSDialog.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.ValidateUtilImpl;

public class ThreedBinder extends Dialog implements
		android.view.View.OnClickListener {
	private String flag;
	private String openID;
	Context context;
	int theme;
	private Button btn_update;
	EditText account_edt, password_edt;
	private TextView register;

	/**
	 * Leaves flag, openID and theme unset, so the bind request and the register link would send
	 * nulls.
	 */
	public ThreedBinder(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Set by the caller before showing; if it is null, a bind result is neither reported nor
	 * closes the dialog.
	 */
	public static DResponseCallBack<String> callback;

	public ThreedBinder(Context context, int theme, String outTYPE,
			String outid) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.flag = outTYPE;
		this.openID = outid;
		LogUtils.i("kkkkk", flag + "===诶诶" + openID);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bind);
		initView();
	}

	private void initView() {
		register = (TextView) findViewById(R.id.register);
		btn_update = (Button) findViewById(R.id.btn_update);
		account_edt = (EditText) findViewById(R.id.account_number);
		password_edt = (EditText) findViewById(R.id.et_password);
		register.setOnClickListener(this);
		btn_update.setOnClickListener(this);
	}

	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.btn_update:
			// The account is trimmed but the password is not, so spaces in a password are kept.
			String account = account_edt.getText().toString().trim();
			String pwd = password_edt.getText().toString();

			LogUtils.i("kkkk", "地址=账户account=" + account);
			if (ValidateUtilImpl.isEmpty(account)) {

				Toast.makeText(context, "请输入绑定的草花账号。", Toast.LENGTH_SHORT)
						.show();
			} else if (ValidateUtilImpl.isEmpty(pwd)) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				AcountBinder(account, pwd);
			}
			break;
		case R.id.register:
			dismiss();
			UserRegSMSDialog dss = new UserRegSMSDialog(context, theme, flag, openID);
			dss.setCanceledOnTouchOutside(true);
			dss.show();
			break;
		default:
			break;

		}

	}

	private void AcountBinder(String account, String pwd) {

		// Only the MD5 hash is sent, never the typed password.
		String Pwd = CommUntil.GetMD5Code(pwd);
		UserHttpBiz.LoginThreadBinder(context, flag, openID,
				account, Pwd, new DResponseCallBack<String>() {

					@Override
					public void Success(String Result) {

						if (callback != null) {
							// Passes the server result through unchanged, then closes the dialog;
							// this happens only when callback is set.
							callback.Success(Result);
							dismiss();	
						}
					}

					@Override
					public void Fail(String ErrMsg) {
						if (callback != null) {
							// Always reports "0" and drops ErrMsg; the dialog stays open so the
							// user can retry.
							callback.Fail("0");
						}

					}
				});

	}

}
