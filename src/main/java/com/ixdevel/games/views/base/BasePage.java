/*
 * Creates the page view lazily, once, and keeps it. ct is the Context the inflater is built from.
 */
package com.ixdevel.games.views.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 不用Fragment的页面：子类在initView里建出自己的View，在initData里加载数据。
 * 宿主用getRootView()取得页面的View（第一次取时才调用initView，此时子类的字段都已初始化），
 * 再在合适的时候调用initData()。
 */
public abstract class BasePage {

	protected Context ct;
	private View view;

	public BasePage(Context ct) {
		this.ct = ct;
	}

	public View getRootView() {
		// Deferring initView until first access lets fields that subclass constructors set be
		// ready.
		if (view == null) {
			view = initView(LayoutInflater.from(ct));
		}
		return view;
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract void initData();
}
