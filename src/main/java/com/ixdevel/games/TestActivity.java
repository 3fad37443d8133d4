/*
 * Downloads an application package from a given address while a progress dialog shows the percent
 * done, then hands the file to the system installer and clears the stored login. The object is
 * built with a host Activity and a URL rather than being launched, so dialogs, preferences and
 * startActivity all go through mActivity. showDialog builds the dialog, starts an ad image request
 * and runs downFile on a worker thread. That thread posts percentages to uphandler and, once the
 * stream ends, calls down, whose message to handler closes the dialog and runs update. The Tencent
 * login path (qqLogin, loginListener, onActivityResult) shares no state with the download flow.
 */
package com.ixdevel.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.views.my.AppSettingActivity;
import com.lidroid.xutils.BitmapUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class TestActivity extends Activity implements View.OnClickListener{
	AlertDialog ad;
	Tencent mTencent;
	private Activity mActivity;
	private String url;

	/**
	 * The host Activity supplies every Context used here (inflater, dialog builder, preferences,
	 * startActivity), so it must stay alive until the download and install steps finish.
	 */
	public TestActivity(Activity mActivity, String url) {
		this.mActivity = mActivity;
		this.url = url;
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs this
	 * object. Construction must therefore happen on a thread with a Looper, normally the main
	 * thread, so that dialog and install work run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reached only after the download thread has written the whole file. adp already
			// exists because showDialog creates it before starting the download.
			adp.cancel();
			update();
		}

	};

	void update() {
		// This is the same path downFile writes to, so the two file names must be changed
		// together.
		File apk = new File(Environment.getExternalStorageDirectory(),"com.ixdevel.games8.9.apk");
		// 只安装包名和签名都与本应用相同的安装包，否则删除
		if (!AppSettingActivity.isSignedLikeThisApp(mActivity, apk)) {
			apk.delete();
			return;
		}
		// startActivity only queues the installer, so the preference reset below runs at once, not
		// after installation.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		mActivity.startActivity(intent);

		// Resets the shared "config" store: User_State becomes false and the identity, balance and
		// password fields become blank or zero, so later reads find no logged-in user.
		SharedPreferences sp = mActivity.getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();// 获取编辑器
		et.putBoolean("User_State", false);
		et.putString("UserName", "");
		et.putString("QuestionId", "");
		et.putLong("UserID", 0);
		et.putString("Question", "");
		et.putString("Phone", "");
		et.putString("Email", "");
		et.putString("NickName", "");
		et.putFloat("Money", 0);
		et.putFloat("Point", 0);
		et.putString("Pwd", "");
		et.putString("OutInfo", "");
		et.putString("isThree", "");
		et.putString("OutType", "");
		et.commit();// 提交
	}

	private AlertDialog adp;
	private TextView tv_process;
	private SeekBar  sb_process;
	private View viewdialog,viewdialogp;
	private LinearLayout iv_downlown;
	private ImageView iv_dismiss;

	/**
	 * Order matters here. The views must be looked up and adp created and shown before downFile
	 * starts, because the worker's progress and completion messages use tv_process, sb_process and
	 * adp.
	 */
	public void showDialog() {
		viewdialogp = LayoutInflater.from(mActivity).inflate(R.layout.dialog_viewpro, null);
		iv_downlown = (LinearLayout) viewdialogp.findViewById(R.id.iv_downlown);
		// The ad request is asynchronous; its callback fills iv_downlown, looked up just above,
		// whenever the reply arrives.
		initHttp();
		tv_process = (TextView) viewdialogp.findViewById(R.id.tv_process);
		sb_process = (SeekBar) viewdialogp.findViewById(R.id.sb_process);
		iv_dismiss = (ImageView) viewdialogp.findViewById(R.id.iv_dismiss);
		iv_dismiss.setOnClickListener(this);

		AlertDialog.Builder builderp = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		adp = builderp.create();
		adp.setView(viewdialogp);
		// Only outside touches are blocked; iv_dismiss is the visible way to close the dialog.
		adp.setCanceledOnTouchOutside(false);
		adp.show();
		downFile(url);
	}

	private void initHttp() {
		UserHttpBiz.getAdvertist(new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
				// Result is appended directly to a fixed host as a path. Because Fail is empty, a
				// failed request leaves the image area unchanged.
				bitmapUtils.display(iv_downlown,"http://switch.api.app.example" + Result);
			}

			@Override
			public void Fail(String ErrMsg) {

			}
		});

	}

	private void qqLogin() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());

		// Login starts only when no valid session exists; the result comes back through
		// onActivityResult to loginListener.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
		}
	}

	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"
					+ SystemClock.elapsedRealtime());
		}
	};

	/**
	 * Drops null and empty JSON responses before handing the rest to doComplete, which subclasses
	 * override. Errors and cancels are ignored.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				return;
			}
			// The cast expects the SDK to deliver a JSONObject; any other type throws
			// ClassCastException here.
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				return;
			}


			doComplete((JSONObject)response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * Called from the download thread after the file is closed. The empty message moves closing
	 * the dialog and installing onto handler's thread, where view and startActivity calls run.
	 */
	private void down() {
		new Thread() {
			public void run() {
				Message message = handler.obtainMessage();
				handler.sendMessage(message);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// Forwards to the Tencent SDK when requestCode is 11101 or whenever the result is
		// RESULT_OK; the superclass call runs in every case.
		if (requestCode == 11101 || resultCode == RESULT_OK) {
			Tencent.onActivityResultData(requestCode, resultCode, data,loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The pattern "##0" formats with no fraction digits, so percentages become whole-number
	 * strings that uphandler can parse with Integer.valueOf.
	 */
	DecimalFormat fnum = new DecimalFormat("##0");
	/**
	 * 下载new版本
	 */
	private void downFile(final String url) {

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				// 参数为服务器文件下载地址
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The content length is negative when the server sends none. In that case no
					// progress messages are sent and the bar stays at its start, although the file
					// is still written.
					double changdall = entity.getContentLength();
					Log.d("zl", "changdall  ===>"+changdall);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(
								Environment.getExternalStorageDirectory(),"com.ixdevel.games8.9.apk");
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int process = 0;
						// Reads in 1 KB chunks, adds each count to process and posts one progress
						// message per chunk.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							process += ch;
							if (changdall > 0) {
								Message msg = Message.obtain();
								// Example: 524288 bytes received of a 1048576-byte file gives
								// 50.0, which is formatted as "50".
								msg.obj =fnum.format( process * 100.0 / changdall);
								uphandler.sendMessage(msg);
							}

						}

					}

					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Reached only when no exception occurred. A protocol or I/O error is printed,
					// and the dialog stays open with no install step.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * Bound to a Looper in the same way as handler. msg.obj is always a whole-number string, shown
	 * with a percent sign and used as the SeekBar position (default maximum 100).
	 */
	private Handler uphandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tv_process.setText(msg.obj + "%");
			sb_process.setProgress(Integer.valueOf(msg.obj.toString()));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_dismiss:
				// Dismissing only hides the dialog. The download thread keeps running, and handler
				// still cancels the dialog and runs update when the download finishes.
				adp.dismiss();
				break;
		}
	}
}
