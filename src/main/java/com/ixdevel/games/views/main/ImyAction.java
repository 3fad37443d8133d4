/*
 * The activity tab's view is built once and cached in rootView. Later onCreateView calls detach
 * the cached view from its old parent and return it. A plain PagerAdapter adds and removes the
 * three BasePage root views, using each root view as its own key object. TabPager links that pager
 * to the radio tabs.
 */
package com.ixdevel.games.views.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.base.BasePage;
import com.ixdevel.games.views.common.TabPager;
import com.ixdevel.games.views.forum.CActiveCmdPage;
import com.ixdevel.games.views.forum.CActiveListPage;
import com.ixdevel.games.views.forum.CActiveingPage;

/**
 * SDK 用户中心的“活动”标签（HomeSdkActivity 第四页）：全部 / 进行中 / 推荐。support-v4 r7 没有子 Fragment，
 * 所以三个列表用 BasePage 的 View 放进本页的 ViewPager。
 */
public class ImyAction extends Fragment {

	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A View can have only one parent, so the cached view is removed from its old container
		// before being returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.ixdevel_tab_pager_layout, container, false);
			// 这是首页的一个标签，没有可返回的上一页
			rootView.findViewById(R.id.ixdevel_title_back).setVisibility(View.GONE);
			final BasePage[] pages = { new CActiveListPage(getActivity()),
					new CActiveingPage(getActivity()), new CActiveCmdPage(getActivity()) };
			TabPager.bind(rootView, "活动", new String[] { "全部", "进行中", "推荐" }, new PagerAdapter() {
				@Override
				public int getCount() {
					return pages.length;
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					container.addView(pages[position].getRootView());
					return pages[position].getRootView();
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
			// Every page's view is built and its data loaded up front, not when the pager first
			// shows that page.
			for (BasePage page : pages) {
				page.getRootView();
				page.initData();
			}
		}
		return rootView;
	}
}
