/*
 * Shows a paged list of AdModel items from ActiveHttpBiz.AllActive in an XListView that supports
 * pull-to-refresh and pull-up load-more. The root view, list and adapter are built once and reused
 * whenever the fragment's view is created again. The data list is the one the adapter shows:
 * inIntData and onLoadMore append to it, and a refresh clears it. The page field is the shared
 * cursor: refresh resets it to 1, load-more raises it before each request and lowers it again on
 * failure. onLoad stops both XListView indicators and records the refresh time.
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

public class GoingOnFragment extends Fragment implements XListView.IXListViewListener {

	private Activity mActivity;
	/**
	 * Holds the inflated root view across onCreateView calls; inside this class the bare name View
	 * in an expression such as View.getParent() resolves to this field.
	 */
	private View View;

	XListView xListView;

	TForunActiveListAdapter adapter;

	Handler mHandler;

	/**
	 * Page cursor shared by refresh and load-more; it starts at 1.
	 */
	public int page = 1;

	int TotalPage = 1;

	/**
	 * The adapter is built over this same list object, so items appended here appear after
	 * notifyDataSetChanged.
	 */
	private List<AdModel> data = new ArrayList<AdModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// A view can have only one parent, so the cached root is detached from its old container
		// before it is returned again; without this the framework's addView would throw
		// IllegalStateException.
		if (View != null) {
			ViewGroup parent = (ViewGroup) View.getParent();
			if (parent != null) {
				parent.removeView(View);
			}
		} else {
			View = inflater.inflate(R.layout.tab_going_on_layout, container,
					false);

			xListView = (XListView) View.findViewById(R.id.tuijian_listView1);
			xListView.setPullLoadEnable(true);
			xListView.setXListViewListener(this);
			mHandler = new Handler();
			// The first load runs only when the view is first inflated, not when the cached root
			// is reused.
			inIntData();

		}

		return View;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The framework calls onAttach before onCreateView, so mActivity is already set when
		// inIntData and onLoad use it as the Context.
		mActivity = activity;
	}

	private void inIntData() {
		// The dialog is shown before the network check; the no-network, null-result, success and
		// Fail paths each dismiss it.
		AppControl.LoadDialogShow(mActivity, "数据加载中...");

		boolean isNetworkAvailable = NetworkUtils
				.isNetworkAvailable(mActivity);
		if (!isNetworkAvailable) {
			Toast.makeText(mActivity, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT)
					.show();
			AppControl.LoadDialogDimiss();
		} else {

			// The request uses the current page (1 after a refresh); load-more advances page before it
			// asks for the next page.
			ActiveHttpBiz.AllActive(1, page,
					new DResponseCallBack<List<AdModel>>() {

						@Override
						public void Success(List<AdModel> gamemodels) {
							try {
								if (gamemodels != null) {
									LogUtils.i("yizhao",
											"初始化数据" + gamemodels.size());
									// Success appends the page and then sets a new adapter over
									// data, so after a refresh has cleared data the list shows
									// only the freshly fetched items.
									data.addAll(gamemodels);
									adapter = new TForunActiveListAdapter(
											mActivity, data);
									xListView.setAdapter(adapter);
									AppControl.LoadDialogDimiss();
								} else {
									// A null result is shown as the last page.
									Toast.makeText(mActivity, "已加载至最后一页",
											Toast.LENGTH_SHORT).show();
									onLoad();
									AppControl.LoadDialogDimiss();
								}

							} catch (Exception e) {

							}

						}

						@Override
						public void Fail(String ErrMsg) {

							Toast.makeText(mActivity, ErrMsg, Toast.LENGTH_SHORT)
									.show();
							AppControl.LoadDialogDimiss();
						}
					});
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onRefresh() {

		// A zero delay still defers the work to a later turn of the main thread's message loop,
		// after the XListView callback has returned.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// data is cleared and page is reset before inIntData, so the new request asks for
				// page 1 and the result is not appended to old rows.
				data.clear();
				page = 1;
				inIntData();
				// onLoad runs right after the request is sent, so the refresh header stops before
				// the response arrives; notifyDataSetChanged then shows the cleared list until
				// Success sets a new adapter.
				onLoad();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {

		boolean isNetworkAvailable = NetworkUtils
				.isNetworkAvailable(mActivity);
		// Without a network no request is sent and page is left unchanged.
		if (!isNetworkAvailable) {
			Toast.makeText(mActivity, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT)
					.show();

		} else {
			// Pre-increment: page is raised before it is sent, so the page asked for is the new value
			// of page.
			ActiveHttpBiz.AllActive(1, ++page,
					new DResponseCallBack<List<AdModel>>() {

						@Override
						public void Success(List<AdModel> gamemodels) {
							try {
								if (gamemodels != null) {
									if (gamemodels.size() > 0) {
										// Example: if page was 2, the request asks for 3; with
										// TotalPage "3" the items are appended, while a later
										// request for 4 against "3" shows the last-page toast. A
										// TotalPage that is not numeric throws
										// NumberFormatException, and the catch below absorbs it.
										if (page <= Integer.valueOf(gamemodels
												.get(0).TotalPage)) {
											data.addAll(gamemodels);
											Message msg = new Message();
											// onLoad stops the indicators at once; after 1000 ms
											// the posted task refreshes the adapter and calls
											// onLoad again, which updates the refresh time.
											onLoad();
											// 一秒刷新
											mHandler.postDelayed(
													new Runnable() {

														@Override
														public void run() {
															adapter.notifyDataSetChanged();
															onLoad();
														}
													}, 1000);
										} else {
											Toast.makeText(mActivity, "已加载至最后一页",
													Toast.LENGTH_SHORT).show();
											// On this path page keeps its raised value, so a later
											// load-more asks for the page after this one.
											xListView.stopLoadMore();
										}
									} else {
										Toast.makeText(mActivity, "已加载至最后一页",
												Toast.LENGTH_SHORT).show();
										xListView.stopLoadMore();
									}
								} else {
									Toast.makeText(mActivity, "已加载至最后一页", Toast.LENGTH_SHORT)
											.show();
									onLoad();
								}
							} catch (Exception e) {
							}

						}


						@Override
						public void Fail(String ErrMsg) {
							try {
								// The page was not loaded, so the next load-more asks for it again.
								page--;
								xListView.stopLoadMore();
								Toast.makeText(mActivity, ErrMsg,
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {

							}
						}
					});

		}
	}

	/**
	 * Stops both pull indicators, stores Common.getDate() under the "saveData" preference key, and
	 * reads it back as the header's refresh-time text; the "" prefix turns the stored object into
	 * a String.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		SharedPreferencesUtil.saveData(mActivity, "saveData", Common.getDate());
		xListView.setRefreshTime("" + SharedPreferencesUtil.getData(mActivity, "saveData", ""));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking: onPageStart here is paired with onPageEnd in onPause under the same
		// "MainScreen" name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
