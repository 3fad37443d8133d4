/*
 * Tabs and pages are matched purely by child index. Checking a radio maps its id to its index in
 * the group and selects that page, and selecting a page checks the radio at the same position. The
 * group must hold at least tabs.length RadioButton children, and one for every page the adapter
 * can reach.
 */
package com.ixdevel.games.views.common;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdevel.games.apps.R;

/**
 * Binds layout ixdevel_tab_pager_layout (MessageActivity, ActiveDefaultActivity, ImyAction): sets the
 * title and the three tab labels, gives the pager its adapter and keeps tab and page in step.
 */
public class TabPager {

	public static void bind(View root, String title, String[] tabs, PagerAdapter adapter) {
		((TextView) root.findViewById(R.id.ch_my_title_name)).setText(title);
		final RadioGroup group = (RadioGroup) root.findViewById(R.id.ixdevel_tabs);
		final ViewPager pager = (ViewPager) root.findViewById(R.id.ixdevel_tab_pager);
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) group.getChildAt(i)).setText(tabs[i]);
		}
		pager.setAdapter(adapter);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) group.getChildAt(position)).setChecked(true);
			}
		});
		((RadioButton) group.getChildAt(0)).setChecked(true);
	}
}
