/*
 * Registration happens only in onCreate, so each newly created subclass replaces the previous one
 * as the host's selected fragment. If the host does not implement BackHandledInterface,
 * mBackHandledInterface stays null and nothing is registered.
 */
package com.ixdevel.games.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixdevel.games.callback.BackHandledInterface;

/**
 * 需要自己处理返回键的Fragment。创建时通过BackHandledInterface告诉所在的Activity，
 * Activity按返回键时先调用onBackPressed()，返回true表示已处理。
 */
public abstract class BackHandledFragment extends Fragment {

	protected BackHandledInterface mBackHandledInterface;

	/**
	 * @return true 已处理返回键，Activity不再处理
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof BackHandledInterface) {
			mBackHandledInterface = (BackHandledInterface) getActivity();
			mBackHandledInterface.setSelectedFragment(this);
		}
	}
}
