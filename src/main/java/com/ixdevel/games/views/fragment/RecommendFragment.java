/*
 * Shows a paged list of AdModel items in a pull-to-refresh XListView, fetched page by page through
 * ActiveHttpBiz.AllActive. onCreateView inflates the layout only once, then starts the first load
 * through inIntData. onRefresh resets to page 1, and onLoadMore asks for the next page, checking
 * it against the TotalPage carried by the first returned item. Every successful load appends to
 * the one shared data list and wraps it in a new adapter. onLoad ends both the refresh and
 * load-more states and stamps the refresh time. mActivity comes from onAttach, which Android calls
 * before onCreateView, so it is set before the dialog and network check use it.
 */
package com.ixdevel.games.views.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.ActiveHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.AdModel;
import com.ixdevel.games.utils.Common;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.SharedPreferencesUtil;
import com.ixdevel.games.views.adapter.TForunActiveListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment implements XListView.IXListViewListener {

	/**
	 * Kept across onCreateView calls so the inflated layout, list and loaded data are reused when
	 * the fragment's view is recreated.
	 */
	View view;
	TForunActiveListAdapter adapter;
	Handler mHandler;
	XListView xListView;
	/**
	 * Last page requested; onLoadMore pre-increments it, so after the first load the next request
	 * is for page 2.
	 */
	public int page = 1;
	int TotalPage = 1;
	/**
	 * Items from all pages loaded so far; both success callbacks append here, and every adapter
	 * wraps this same list.
	 */
	private List<AdModel> data = new ArrayList<AdModel>();
	
	private Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
	    // A View can have only one parent, so a reused view is detached from its old container
	    // before being returned, or adding it again would throw.
	    if (view != null) {
	    	ViewGroup parent = (ViewGroup) view.getParent();
	    	if (parent != null) {
	    	    parent.removeView(view);
	    	}
        } else {
    		view = inflater.inflate(R.layout.tab_recommend_layout, container,false);	
			xListView = (XListView) view.findViewById(R.id.tuijian_listView1);	
			xListView.setPullLoadEnable(true);
			xListView.setXListViewListener(this);
			// Created on the main thread; onRefresh and onLoadMore post their UI work to it.
			this.mHandler = new Handler();
			inIntData();
        }
		return view;

	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化数据
	 */
	private void inIntData() {
		
		LogUtils.i("lihua", "初始化数据==》"+page);
		
		// 显示菊花
		AppControl.LoadDialogShow(mActivity, "数据加载中...");

		// When offline no request is sent, and the loading dialog shown just above is closed
		// again.
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			Toast.makeText(mActivity, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		} else {
			ActiveHttpBiz.AllActive(2, page,new DResponseCallBack<List<AdModel>>() {
				/**
				 * 成功获取到数据
				 */
				@Override
				public void Success(List<AdModel> gamemodels) {
					try {
						if (gamemodels != null) {
							
							LogUtils.i("lihua", "初始化数据"+gamemodels.size());
							
							// Appends rather than replaces; onRefresh clears the list first so a
							// refresh does not duplicate rows.
							data.addAll(gamemodels);
							adapter = new TForunActiveListAdapter(mActivity,data);
							xListView.setAdapter(adapter);
							// 隐藏菊花
							AppControl.LoadDialogDimiss();
						} else {
							// 已加载至最后一页
							Toast.makeText(mActivity, "已加载至最后一页", Toast.LENGTH_SHORT).show();
							// A null result is treated as having no more pages.
							onLoad();
							AppControl.LoadDialogDimiss();
						}
					} catch (Exception e) {
					}
				}

				/**
				 * 获取数据失败
				 */
				@Override
				public void Fail(String ErrMsg) {
					try {
						Toast.makeText(mActivity, ErrMsg, Toast.LENGTH_SHORT).show();
						AppControl.LoadDialogDimiss();
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				/**
				 * 刷新游戏数据时的逻辑
				 */
				data.clear();
				// With the list cleared just above and page back at 1, inIntData refetches the
				// first page into an empty list.
				page = 1;
				inIntData();
				// Ends the pull-to-refresh header right away, while the request started by
				// inIntData is still pending.
				onLoad();
				// adapter stays null until a first load has succeeded.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}, 0);
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
	
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			Toast.makeText(mActivity, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
		} else {
			// page is raised before the call, so the request is for the next page; Fail lowers it
			// again.
			ActiveHttpBiz.AllActive(2, ++page, new DResponseCallBack<List<AdModel>>() {
				/**
				 * 成功获取到数据
				 */
				@Override
				public void Success(List<AdModel> gamemodels) {
					try {
						if (gamemodels != null) {
							if (gamemodels.size() > 0) {
								// TotalPage is parsed from the first item's string. For example,
								// with page 3 and TotalPage "2", 3 <= 2 is false, so the last-page
								// toast is shown instead. A non-numeric value throws, and the
								// surrounding catch absorbs it.
								if (page <= Integer.valueOf(gamemodels.get(0).TotalPage)) {
									data.addAll(gamemodels);
									final Message msg = new Message();
									onLoad();
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											// Runs on the handler after this callback returns,
											// rebuilding the adapter over the whole accumulated
											// list.
											adapter = new TForunActiveListAdapter(mActivity, data);
											xListView.setAdapter(adapter);
											xListView.setSelection(xListView.getBottom());
											onLoad();
										}
									}, 0);
									AppControl.LoadDialogDimiss();
								} else {
									// 已加载至最后一页
									Toast.makeText(mActivity, "已加载至最后一页", Toast.LENGTH_SHORT).show();
									xListView.stopLoadMore();
								}
							} else {
								// 已加载至最后一页
								Toast.makeText(mActivity, "已加载至最后一页", Toast.LENGTH_SHORT).show();
								xListView.stopLoadMore();
							}
						} else {
							// 已加载至最后一页
							Toast.makeText(mActivity, "已加载至最后一页", Toast.LENGTH_SHORT).show();
							onLoad();
							AppControl.LoadDialogDimiss();
						}
					} catch (Exception e) {
					}
				}

				/**
				 * 获取数据失败
				 */
				@Override
				public void Fail(String ErrMsg) {
					try {
						// The page was not loaded, so the next load-more asks for it again.
						page--;
						xListView.stopLoadMore();
						Toast.makeText(mActivity, ErrMsg, Toast.LENGTH_SHORT).show();
						AppControl.LoadDialogDimiss();
					} catch (Exception e) {
					}
				}
			});
		}

	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		// Saves the current date under "saveData", then reads it back (default "") as the header's
		// refresh-time label.
		SharedPreferencesUtil.saveData(mActivity, "saveData", Common.getDate());
		xListView.setRefreshTime("" + SharedPreferencesUtil.getData(mActivity, "saveData", ""));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking under "MainScreen", paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
