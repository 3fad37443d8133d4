/*
 * Holds one WebView for the fragment's lifetime. setLinkUrl stores the URL and loads it at once if
 * the view exists; otherwise onCreateView loads it when first creating the view. onBackPressed
 * goes back through page history only while this fragment is visible and has history. onDestroy
 * destroys the WebView and clears the field.
 */
package com.ixdevel.games.views.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevel.games.views.fragment.BackHandledFragment;

/**
 * 在WebView里打开setLinkUrl给定的网址（SDK的论坛页）。页面里的链接在本WebView内打开；
 * 本页是当前页时，返回键先在网页历史里后退。
 */
public class WebViewBaseFragment extends BackHandledFragment {

	private String linkUrl;
	private WebView webView;

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
		if (webView != null && linkUrl != null) {
			webView.loadUrl(linkUrl);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (webView != null) {
			// ViewPager可能重建视图：沿用同一个WebView，保留浏览历史
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			return webView;
		}
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (linkUrl != null) {
			webView.loadUrl(linkUrl);
		}
		return webView;
	}

	@Override
	public boolean onBackPressed() {
		if (webView != null && getUserVisibleHint() && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
