/*
 * Shows the message records screen. It inflates the shared tab-pager layout, registers with
 * AppControl, and hands TabPager a title, three labels and a FragmentAdapter over the all, pay and
 * dissipation record fragments.
 */
package com.ixdevel.games.views.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.views.fragment.AllRecordFragment;
import com.ixdevel.games.views.fragment.DissipationRecordFragment;
import com.ixdevel.games.views.fragment.FragmentAdapter;
import com.ixdevel.games.views.fragment.PayRecordFragment;

import java.util.Arrays;

/**
 * 消息记录：全部记录 / 充值记录 / 消耗记录
 */
public class MessageActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_tab_pager_layout);
		AppControl.addActivityApp(this);
		// Label order must match fragment order, because TabPager pairs the radio child at index i
		// with adapter page i.
		TabPager.bind(getWindow().getDecorView(), "消息记录", new String[] { "全部记录", "充值记录", "消耗记录" },
				new FragmentAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(
						new AllRecordFragment(), new PayRecordFragment(), new DissipationRecordFragment())));
	}

	public void retrun_onclic(View v) {
		finish();
	}
}
