/*
 * Checks the stored login flag. When the flag is set, it logs the user in again with saved
 * credentials and forwards the server result to the two static callbacks; when it is unset, it
 * opens the login dialog instead. Callers assign callback and callback1 before CheckUserLogin so
 * that the asynchronous result reaches them.
 */
package com.ixdevel.games.controls;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.views.dialogs.UserLoginDialog;

public  class MyControl {


	public static DResponseCallBack<String> callback;
	public static DResponseCallBack<String> callback1;
	/**
	 * Returns true as soon as the saved flag is set, before the server answers; the real outcome
	 * arrives later through the callbacks. When it returns false, touching outside the dialog does
	 * not close it.
	 */
	public static Boolean CheckUserLogin(final Context context){
		Boolean re = true;
		SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean userstate = sf.getBoolean("User_State", false);
		if(!userstate){//不存在
			UserLoginDialog nlogin = new UserLoginDialog(context, R.style.MyDialog);
			nlogin.show();
			nlogin.setCanceledOnTouchOutside(false);
			re = false;
		}else{//存在
			Login(context,sf);
			re = true;
		}
		return  re;
	}



	/**用户登录*/
	private static void Login(final Context context,SharedPreferences sf) {
		String username = sf.getString("UserName","");
		String password = sf.getString("Pwd","");
		// QQ/微信登录没有保存密码，用保存的第三方信息重新登录
		boolean three = password.equals("");
		// The third-party type and info are sent only when the password is empty; otherwise both
		// are passed as empty strings.
		UserHttpBiz.UserLogin(context,username,password,three ? sf.getString("OutType","") : "",three ? sf.getString("OutInfo","") : "", new DResponseCallBack<String>() {		
			@Override
			public void Success(String Result) {
				// The result "-4" means the registration is missing: the callbacks are skipped and
				// a toast is shown instead. The loading dialog is dismissed for every result.
				if (callback!= null && !Result.equals("-4")) {
					callback1.Success(Result);
					callback.Success(Result);
				}
				if (Result.equals("-4")) {
					Toast.makeText(context, "注册信息不存在", 1000).show();	
				}
				AppControl.LoadDialogDimiss();
			}
			@Override
			public void Fail(String ErrMsg) {
				// Both callbacks receive "0", and the login dialog reopens so the user can sign in
				// by hand.
				if (callback != null) callback.Fail("0");
				if (callback1 != null) callback1.Fail("0");
				UserLoginDialog nlogin = new UserLoginDialog(context, R.style.MyDialog);
				nlogin.show();
				nlogin.setCanceledOnTouchOutside(false);
				Toast.makeText(context, ErrMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}



	/**
	 * Performs the same flag check with no dialog and no network call.
	 */
	public static Boolean CheckUserLogin2(Context context){
		Boolean re = true;
		SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean userstate = sf.getBoolean("User_State", false);
		if(!userstate){//不存在
			re = false;
		}else{//存在
			re = true;
		}
		return  re;
	}

}
