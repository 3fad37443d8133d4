/*
 * Shows a one-tap registration dialog that fills in a generated account name and a six-digit
 * password, and saves a screenshot of the dialog to the gallery whenever the password field holds
 * exactly six characters. onCreate attaches the text watchers before filling the fields, so
 * filling the password already triggers the first capture through CutPhoto. The login button runs
 * FastRegister, which validates the input, calls UserHttpBiz.UserFastReg and reports the result to
 * the static callbacks before showing an AccountPhone dialog. The other buttons dismiss this
 * dialog and open PhoneRegister or UserLoginDialog instead.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.ValidateUtilImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public class UserRegSMSDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;

	/**
	 * Timestamp that names the most recent screenshot file; CutPhoto sets it anew on every call.
	 */
	private String TimeTick;
	private LinearLayout phone_register;
	private EditText account_number, password_number;
	private Button login_fast;
	private RelativeLayout llMainLayout;
	private TextView tv_service;
	private int theme;
	boolean isSend;
	private Class mStudentClass;
	private Method mStudentShowMethod;
	private Field mStudentField;
	private Object mStudentObject;
	private TextView return_login;
	EditText edittext_yanzhenma;
	TextView login;

	public UserRegSMSDialog(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Passed unchanged to PhoneRegister, and to the registration request after FastRegister
	 * normalises them.
	 */
	private String outType;
	private String openId;
	public UserRegSMSDialog(Context context, int theme,String outType,String openid) {
		super(context, theme);
		this.context = context;
		this.outType = outType;
		this.openId = openid;

	}
	public boolean isSwitch;
	EditText tcl;
	Button yanzhenma;
	Button ch_createnewsaccount_xiayibu;
	SharedPreferences sf;
	int countdown = 60;
	String timecode = "-----";
	Boolean key = true;
	/**
	 * Becomes true after the first screenshot is written, so later captures skip the forced
	 * measure and layout in Measure.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_dialog_createnewsaccount_layout);
		sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);

		phone_register = (LinearLayout) findViewById(R.id.phone_register);
		account_number = (EditText) findViewById(R.id.account_num);
		password_number = (EditText) findViewById(R.id.fast_password);
		login_fast = (Button) findViewById(R.id.fast_login);
		return_login = (TextView) findViewById(R.id.return_login);
		tv_service = (TextView)findViewById(R.id.tv_service);
		account_number.requestFocus();
		// The account watcher is attached before the fields are filled, and its beforeTextChanged
		// clears the password, so the password must be set after the account text or it would be
		// wiped.
		account_number.addTextChangedListener(mWatcher2);

		// Every edit that leaves the password exactly six characters long, including the generated
		// value set below, saves a new screenshot.
		password_number.addTextChangedListener(mWatcher);

		// 生成账号和密码
		String TimeTick = String.valueOf(System.currentTimeMillis());
		// The account name is the millisecond clock with its first four digits dropped; a 13-digit
		// value such as 1234567890123 gives the nine-digit name 567890123.
		account_number.setText(TimeTick.substring(4));
        String.valueOf(System.currentTimeMillis());
	    // Six digits drawn from SecureRandom; because the length is six, this setText runs
	    // CutPhoto while the dialog is still being created.
	    password_number.setText(randomDigits(6));
		// Places the cursor after the generated password.
		password_number.setSelection(password_number.getText().length());

		return_login.setOnClickListener(this);
		login_fast.setOnClickListener(this);
		phone_register.setOnClickListener(this);
		tv_service.setOnClickListener(this);
	}

	/**
	 * Builds a string of the given number of decimal digits, each 0 to 9 on its own draw; a length
	 * of 0 returns an empty string.
	 */
	private static String randomDigits(int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The same outType and openId are handed to the phone registration dialog.
		case R.id.phone_register:
			dismiss();
			PhoneRegister phoneRegister = new PhoneRegister(context, R.style.MyDialog,outType,openId);
			phoneRegister.setCanceledOnTouchOutside(false);
			phoneRegister.show();
			break;
		case R.id.fast_login:
			FastRegister();
			break;
		// The service link only closes this dialog.
		case R.id.tv_service:
			dismiss();
			break;
		// 返回登录
		case R.id.return_login: {
			this.dismiss();
			UserLoginDialog clid = new UserLoginDialog(
					context, R.style.MyDialog);
			clid.setCanceledOnTouchOutside(false);
			clid.show();
			break;
		}
		}
		
	}

	private void FastRegister() {
		// A missing openId also clears outType, so the request always carries two empty strings
		// rather than null or a type without an id.
		if (openId==null || openId.equals("")){
			outType = "";
			openId = "";
		}
		String psd = password_number.getText().toString();
 		String username = account_number.getText().toString();
		// The checks run in this order and the first failure shows its toast and stops: empty
		// account, empty password, account pattern, password pattern, then network; the request is
		// sent only when all of them pass.
		if (ValidateUtilImpl.isEmpty(username)) {
			Toast.makeText(context, "账号提示：账号不能为空。", Toast.LENGTH_SHORT).show();
		} else if (ValidateUtilImpl.isEmpty(psd)) {
			Toast.makeText(context, "密码提示：密码不能为空。", Toast.LENGTH_SHORT).show();
		} else if (!ValidateUtilImpl.matchAccount(username)) {
			Toast.makeText(context, "账号提示：5-12位字符,支持字母、数字及\"_\"组合或者邮箱地址。",
					Toast.LENGTH_SHORT).show();
		} else if (!ValidateUtilImpl.matchPWD(psd)) {
			Toast.makeText(context, "密码提示：5-16位字符，建议由字母、数字和符号两种以上组合。", Toast.LENGTH_SHORT)
					.show();
		} else if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
		} else {
			// The loading dialog opened here is closed in both Success and Fail.
			AppControl.LoadDialogShow(context, "正在注册中....");
			UserHttpBiz.UserFastReg(context, username, psd,
					outType, openId, new DResponseCallBack<String>() {

						@Override
						public void Success(String Result) {
							dismiss();
							LogUtils.i("Americe","Result=============================>>>" +Result);
							LogUtils.i("Americe","callback=============================>>>" +callback);
							Toast.makeText(context, "您的账号密码的截图以保存到您的手机相册中", 20)
									.show();
							// callback1 is notified before callback, and each is checked for null
							// first.
							if (callback1 != null) {
								callback1.Success(Result);
							}
							if (callback != null) {
								callback.Success(Result);
								dismiss();
								AppControl.LoadDialogDimiss();
							}
							AppControl.LoadDialogDimiss();
							Log.i("zl","我想手机绑定=============================>>>" +callback);
							//弹出手机绑定相似样式
							AccountPhone accountPhone =new AccountPhone(context,R.style.MyDialog);
							accountPhone.show();
						}

						@Override
						public void Fail(String ErrMsg) {
							AppControl.LoadDialogDimiss();
							// An error message of "0" is not shown; whatever the message, both
							// callbacks receive "0" rather than the server text.
							if (!("0".equals(ErrMsg))) {
								Toast.makeText(context, ErrMsg, 1000).show();
							}
							if (callback != null) {
								callback.Fail("0");
							}
							if (callback1 != null) {
								callback1.Fail("0");
							}
							LogUtils.i("zl","ErrMsg=============================>>>" +ErrMsg);
						}
					});
		}

	}
//截取当前窗口并保存到相册
	private void CutPhoto() {
		// Throws ClassCastException unless the dialog was built with an Activity context.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		View decorview = this.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);

		// On the first capture the view may not be laid out yet, so Measure forces a measure, a
		// layout and a drawing-cache build.
		if (flag == false) {
			Measure(decorview);
		}

		Bitmap bt = decorview.getDrawingCache();
		File path = new File(Environment.getExternalStorageDirectory() + File.separator
				+ "Ixdevel");
		// The file name is the current millisecond value plus .png, for example 1234567890123.png,
		// inside an Ixdevel folder at the root of external storage.
		TimeTick = String.valueOf(System.currentTimeMillis());
		String filepath = TimeTick + ".png";
		LogUtils.i("kkkkk", "jietu"+TimeTick+"地址"+filepath);
		File file = new File(path, filepath);
		// 如果文件不存在,创建文件
		try {
			if (!path.exists()) {
				path.mkdirs();
			}
			// An existing file with the same name is deleted; the FileOutputStream below creates
			// the file again in either case.
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
			}

			FileOutputStream fos = new FileOutputStream(file);
			if (fos != null) {
				// PNG is lossless, so the quality value has no effect on the output.
				bt.compress(Bitmap.CompressFormat.PNG, 90, fos);
				decorview.setDrawingCacheEnabled(false);
				flag = true;
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 把文件插入到系统图库
		try {
			// Copies the saved file into the system image store, titled with the file name; a
			// missing file is only logged.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), filepath, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 保存图片后发送广播通知更新数据库
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file
						.getAbsolutePath()))));

	}
	private void Measure(View decorview) {
		// UNSPECIFIED specs let the decor view take its own preferred size, which then becomes its
		// layout bounds before the cache is drawn.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		decorview.measure(width, height);
		decorview.layout(0, 0, decorview.getMeasuredWidth(),
				decorview.getMeasuredHeight());
		decorview.buildDrawingCache();
	}
	//截图的监听
	TextWatcher mWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence charSequence, int arg1,
				int arg2, int arg3) {
			// The text is kept here so afterTextChanged can check its length.
			temp = charSequence;
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Exactly six characters triggers a capture, so deleting and retyping one digit saves
			// another screenshot; other lengths save nothing.
			if (temp.length() == 6) {
				Log.i("zl", "Start cut!我是新的");
				/**
				 * 此处开始保存截图
				 */
				CutPhoto();
			}
		}
	};
	
	//账号变动时清空密码
	TextWatcher mWatcher2 = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence charSequence, int arg1,
				int arg2, int arg3) {
			temp = charSequence;
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Runs before every account edit, including the generated name set in onCreate, so a
			// changed account always starts with an empty password.
			password_number.setText("");
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}

	};
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 弹出没有安装的消息
				Toast.makeText(context, "您还没安装任何插件", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 发送验证码
				mhandler.sendEmptyMessageDelayed(1, 1000);
				break;
			case 1:// 发送验证码成功,开始倒计时
				if (isSend) {
					yanzhenma.setText(countdown + "");

					countdown--;
					if (countdown > 0) {
						mhandler.sendEmptyMessageDelayed(1, 1000);
					} else {
						isSend = false;
						countdown = 60;
						tcl.setEnabled(true);
						yanzhenma.setEnabled(true);
						yanzhenma.setText("发送验证码");
						ch_createnewsaccount_xiayibu.setEnabled(false);
						timecode = "-----";
						Toast.makeText(context, "验证超时，请重新获取",
								Toast.LENGTH_SHORT).show();
			
						// 验证超时等待，恢复OK按钮
					}
				} else {
					countdown = 60;
					tcl.setEnabled(true);
					yanzhenma.setEnabled(true);
					yanzhenma.setText("发送验证码");
					ch_createnewsaccount_xiayibu.setEnabled(false);
					timecode = "-----";
				}
				break;
			}
		};
	};
	/**
	 * 设置对返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key press reaches this check: a back press then dismisses the dialog, and
		// key turns false whatever was pressed, so later presses go straight to the default
		// handling.
		if (key == true) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.dismiss();

			}
			key = false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Static, so both listeners are shared by every instance and stay set until reassigned; either
	 * may be null.
	 */
	public static DResponseCallBack<String> callback;
	public static DResponseCallBack<String> callback1;
}
