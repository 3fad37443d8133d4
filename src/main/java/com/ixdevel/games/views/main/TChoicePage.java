/*
 * Keeps four child fragments in pages and the shown index in current, which is -1 before any tab
 * is chosen. onCreateView inflates the layout once and then reuses it, and onActivityCreated
 * checks the first tab. onCheckedChanged runs one transaction that hides the previous child and
 * shows or adds the new one into ixdevel_choice_content.
 */
package com.ixdevel.games.views.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.common.SearchGameActivity;
import com.ixdevel.games.views.fragment.ChoicePageFragment;
import com.ixdevel.games.views.fragment.ClassPageFragment;
import com.ixdevel.games.views.fragment.NewsPageFragment;
import com.ixdevel.games.views.fragment.RankPageFragment;

/**
 * 精选页（HomeActivity 第一个标签）：精选 / 分类 / 排行 / 新游。support-v4 r7 没有子 Fragment 管理器，
 * 所以子页面由 Activity 的 FragmentManager 加到本页的容器里，切换标签时隐藏/显示，不销毁。
 */
public class TChoicePage extends Fragment implements RadioGroup.OnCheckedChangeListener {

	View rootView;
	/**
	 * Created together with this fragment, so each child is added at most once and keeps its state
	 * while hidden.
	 */
	private Fragment[] pages = { new ChoicePageFragment(), new ClassPageFragment(),
			new RankPageFragment(), new NewsPageFragment() };
	private int current = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.ixdevel_choice_page_layout, container, false);
			((RadioGroup) rootView.findViewById(R.id.ixdevel_tabs)).setOnCheckedChangeListener(this);
			rootView.findViewById(R.id.ch_selected_sousuo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().startActivity(new Intent(getActivity(), SearchGameActivity.class));
				}
			});
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 此时本页的视图已在 Activity 中，容器可以被找到
		if (current < 0) {
			((RadioButton) ((RadioGroup) rootView.findViewById(R.id.ixdevel_tabs)).getChildAt(0)).setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		// Re-selecting the index already shown returns early, so no child is hidden and shown in
		// the same transaction.
		if (index == current) {
			return;
		}
		// Example: with current 0, checking the third tab gives index 2; page 0 is hidden,
		// RankPageFragment is added on its first visit, and current becomes 2.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(pages[current]);
		}
		if (pages[index].isAdded()) {
			ft.show(pages[index]);
		} else {
			ft.add(R.id.ixdevel_choice_content, pages[index]);
		}
		ft.commit();
		current = index;
	}
}
