/*
 * Never intercepts or consumes touches, so swipes reach the current page's children and pages
 * change only from code.
 */
package com.ixdevel.games.views.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页的ViewPager。页面只随底部按钮切换（setCurrentItem），不响应左右滑动，
 * 否则底部按钮的选中状态会和页面对不上。触摸事件交给当前页面自己处理。
 */
public class HomeViewPager extends ViewPager {

	public HomeViewPager(Context context) {
		super(context);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both methods turns off paging gestures entirely.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
