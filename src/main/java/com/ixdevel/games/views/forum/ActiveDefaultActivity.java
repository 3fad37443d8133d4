/*
 * Shows the 全部活动 screen in the shared tab-pager layout. It registers with AppControl and lets
 * TabPager bind the title, labels and a FragmentAdapter over the all, in-progress and recommended
 * fragments.
 */
package com.ixdevel.games.views.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.views.common.TabPager;
import com.ixdevel.games.views.fragment.AllActivityFragment;
import com.ixdevel.games.views.fragment.FragmentAdapter;
import com.ixdevel.games.views.fragment.GoingOnFragment;
import com.ixdevel.games.views.fragment.RecommendFragment;

import java.util.Arrays;

/**
 * 全部活动：全部 / 进行中 / 推荐 三个活动列表页
 */
public class ActiveDefaultActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_tab_pager_layout);
		AppControl.addActivityApp(this);
		// Label order must match fragment order, because TabPager pairs tab i with page i.
		TabPager.bind(getWindow().getDecorView(), "全部活动", new String[] { "全部", "进行中", "推荐" },
				new FragmentAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(
						new AllActivityFragment(), new GoingOnFragment(), new RecommendFragment())));
	}

	public void retrun_onclic(View v) {
		finish();
	}
}
