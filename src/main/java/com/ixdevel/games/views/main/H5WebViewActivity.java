/*
 * Shows a web game list in a SystemWebView for the signed-in user. onCreate sets the title and
 * opens the "config" preferences. initSdk then puts the AppID, user name and password into a
 * parameter map passed to HttpBizBase.GetParams, and builds the page address from the stored
 * UserID. That address is what gets loaded. The WebViewClient keeps link clicks inside the view.
 * The back key and the return button step back through WebView history before leaving the screen.
 */
package com.ixdevel.games.views.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.HttpBizBase;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.model.SystemWebView;
import com.ixdevel.games.utils.LogUtils;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * H5游戏界面
 * 
 */
public class H5WebViewActivity extends Activity {

	private SystemWebView webview;
	private String url;
	private SharedPreferences sf;
	private String mSdk;
	private TextView ch_my_title_name;

	private Button iv_exit;
	private boolean flag = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ixdevel_webview);

		PushAgent.getInstance(this).onAppStart();
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("H5游戏");

		// Must be assigned before initSdk, which reads the user name, password and UserID from it.
		sf = getSharedPreferences("config", MODE_PRIVATE);

		initSdk();

		webview = (SystemWebView) findViewById(R.id.wv_webview);

		// url is only set by initSdk above, so this call has to come after it.
		webview.loadUrl(url);
		webview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onKeyDown declares its own local of the same name and does not read this field.
				flag = true;

			}
		});

		/** 长按图片事件监听 */
		webview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final WebView.HitTestResult htr = webview.getHitTestResult();
				final String path = htr.getExtra();

				// Only image hits show the toast. Returning false leaves the long press
				// unconsumed, so default handling still runs.
				switch (htr.getType()) {
				case WebView.HitTestResult.IMAGE_TYPE:
				case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
					Toast.makeText(H5WebViewActivity.this, "当前选定的图片的URL是" + path, Toast.LENGTH_LONG).show();
					break;
				}
				return false;
			}
		});
		// Fully transparent background, so the layout behind shows through until the page paints.
		webview.setBackgroundColor(Color.argb(0, 0, 0, 0));

		webview.setWebViewClient(new WebViewClient() {
			/**
			 * 覆写shouldOverrideUrlLoading实现内部显示网页
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
				view.loadUrl(url);
				Log.i("chenming", "url==========>" + url);
				// true tells the WebView the app handled this URL, since view.loadUrl above
				// already opens it in place.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(H5WebViewActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 生成请求参数并拼出游戏列表地址
	private void initSdk() {
		HashMap<String, String> getParamsTable = new HashMap<String, String>();
		getParamsTable.put("AppID", GameInstance.AppID + "");
		getParamsTable.put("PUserName", sf.getString("UserName", ""));
		getParamsTable.put("PassWord", sf.getString("Pwd", ""));
		HttpBizBase.GetParams(getParamsTable, this);
		// UserID falls back to 0 when none has been stored.
		url = "http://h5.games.example/Game/List.aspx?UserID=" + sf.getLong("UserID", 0);

		LogUtils.i("Alpha", "alphalog===" + url);
		iv_exit = (Button) findViewById(R.id.back_game);
		// The exit button is hidden on this screen.
		iv_exit.setVisibility(View.GONE);

	}

	/**
	 * Goes back one page in WebView history, or finishes the activity when there is no page to
	 * return to.
	 */
	public void retrun_onclic(View v) {

		mSdk = "";
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) { // 表示按返回键
			webview.goBack(); // 后退
			flag = true;
		}
		// Returns true when back moved through history; otherwise the Activity handles the key, so
		// back with no history closes the screen as usual.
		return flag || super.onKeyDown(keyCode, event);
	}
}
