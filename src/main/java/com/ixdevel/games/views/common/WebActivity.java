/*
 * Reuses the WebViewActivity screen; after its onCreate it retitles the page 详情, hides back_game
 * and loads the Link extra into wv_webview.
 */
package com.ixdevel.games.views.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.main.WebViewActivity;

/**
 * 网页：与 WebViewActivity 同一个页面（布局、返回、站内跳转），只是加载调用方传来的 "Link"。
 */
public class WebActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.ch_my_title_name)).setText("详情");
		findViewById(R.id.back_game).setVisibility(View.GONE);
		((WebView) findViewById(R.id.wv_webview)).loadUrl(getIntent().getStringExtra("Link"));
	}
}
