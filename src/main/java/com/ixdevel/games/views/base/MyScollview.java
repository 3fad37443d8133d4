/*
 * Adds no behaviour to ScrollView. The three constructors only pass through, so it inflates from
 * XML like a plain ScrollView.
 */
package com.ixdevel.games.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 游戏详情页的ScrollView。
 */
public class MyScollview extends ScrollView {

	public MyScollview(Context context) {
		super(context);
	}

	public MyScollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
