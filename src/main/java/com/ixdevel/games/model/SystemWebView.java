/*
 * WebView used for H5 games. All three constructors run init, so JavaScript and DOM storage are on
 * whether the view is built in code or inflated from XML.
 */
package com.ixdevel.games.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * H5游戏页的WebView：打开JavaScript和本地存储（H5游戏需要）。
 */
public class SystemWebView extends WebView {

	public SystemWebView(Context context) {
		super(context);
		init();
	}

	public SystemWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SystemWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Suppresses the lint warning that enabling JavaScript triggers.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
	}
}
