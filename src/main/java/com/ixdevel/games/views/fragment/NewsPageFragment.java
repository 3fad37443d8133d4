/*
 * Shows a paged game list from GameHttpBiz.GameTopList, requested with list type "1" and the
 * channel id from AppControl.SourceID, in an XListView with pull-to-refresh and load-more. The
 * root view is inflated once and reused. The data list is shared by the initial load, refresh and
 * load-more. Each request post-increments page, so afterwards page names the next page to fetch,
 * and Fail steps it back. When load-more passes the last page it sets pull-load to isHidden(), and
 * refresh sets it back to true.
 */
package com.ixdevel.games.views.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.GameHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.GameModel;
import com.ixdevel.games.utils.Common;
import com.ixdevel.games.utils.CommonUntil;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.SharedPreferencesUtil;
import com.ixdevel.games.views.adapter.CChoiceChildListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsPageFragment extends Fragment implements XListView.IXListViewListener {

	protected static final int SUCCESS_GET_DATA = 0x00;
	protected static final int OVER_GET_DATA = 0x01;
	TextView tv;
	View rootView;
	XListView xListView;
	CChoiceChildListAdapter adapter;
	Handler mHandler;
	public int page = 1;
	private long sourceID;
	private List<GameModel> data = new ArrayList<GameModel>();
	private boolean finish = true;
	int TotalPage = 1;
	int TotalRecord;
	private View footer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			// A cached root is detached from its old parent first, because a view can have only
			// one parent.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.tab_all_activity_layout,
					container, false);
			// The channel id is read once, when the view is first built, and is reused by every
			// later request of this fragment.
			sourceID = AppControl.SourceID;
			LogUtils.i("Liter", "SourceID===渠道ID====>>>>>>>" + sourceID);
			xListView = (XListView) rootView.findViewById(R.id.tuijian_listView1);

			// 设置可以上拉加载更多
			xListView.setPullLoadEnable(true);
			xListView.setXListViewListener(this);
			mHandler = new Handler();
			inIntData();
		}

		return rootView;
	}

	private void inIntData() {
		AppControl.LoadDialogShow(getActivity(), "数据加载中...");
		boolean noNetwork = CommonUntil
				.getNetUil(getActivity());
		// A true result from getNetUil skips the request and only closes the dialog, with no
		// message and no change to page.
		if (noNetwork) {
			AppControl.LoadDialogDimiss();
		} else {

			// Post-increment: the current page is requested and page is left one higher.
			GameHttpBiz.GameTopList("1", page++, sourceID,
					new DResponseCallBack<List<GameModel>>() {

						@Override
						public void Success(List<GameModel> gamemodels) {

							// Success calls gamemodels.size() indirectly through addAll without a
							// null check, then rebuilds the adapter over the shared data list.
							data.addAll(gamemodels);
							adapter = new CChoiceChildListAdapter(getActivity(),data, 1, tv);
							xListView.setAdapter(adapter);
							AppControl.LoadDialogDimiss();

						}

						@Override
						public void Fail(String ErrMsg) {

							Toast.makeText(getActivity(), ErrMsg,
									Toast.LENGTH_SHORT).show();
							AppControl.LoadDialogDimiss();
						}
					});
		}

	}

	@Override
	public void onRefresh() {
		// A zero delay defers the reset to the next turn of the main-thread message loop.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				data.clear();
				// page must be 1 before inIntData, since its post-increment requests page 1 and
				// leaves page at 2 for the next load-more.
				page = 1;
				// Load-more was turned off at the last page; the list starts again at page 1.
				xListView.setPullLoadEnable(true);
				inIntData();
				onLoad();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		boolean noNetwork = CommonUntil
				.getNetUil(getActivity());
		// The request is sent only when getNetUil returns false; otherwise this call returns
		// without changing page.
		if (!noNetwork) {
			GameHttpBiz.GameTopList("1", page++, sourceID,
					new DResponseCallBack<List<GameModel>>() {
						@Override
						public void Success(List<GameModel> gamemodels) {
							if (gamemodels.size() > 0) {
								// Items are appended only while the page just requested (page - 1,
								// page being already advanced) does not exceed the TotalPage string in
								// the first item.
								if (page - 1 <= Integer
										.valueOf(gamemodels.get(0).TotalPage)) {
									// Example: with page 3 before the call, page 3 is requested
									// and page becomes 4; 4 - 1 = 3 is not above TotalPage "3", so
									// the items are kept.
									data.addAll(gamemodels);
									Message msg = new Message();
									// The indicators stop at once; the posted task refreshes the
									// list and calls onLoad again after 1000 ms.
									onLoad();
									// 一秒刷新
									mHandler.postDelayed(new Runnable() {

										@Override
										public void run() {
											adapter.notifyDataSetChanged();
											onLoad();
										}
									}, 1000);
								} else {
									Toast.makeText(getActivity(), "已加载至最后一页",
											Toast.LENGTH_SHORT).show();
									onLoad();
									// isHidden() is false while the fragment is shown, so this
									// normally turns load-more off until the next refresh.
									xListView.setPullLoadEnable(isHidden());
								}
							} else {
								Toast.makeText(getActivity(), "已加载至最后一页",
										Toast.LENGTH_SHORT).show();
								xListView.stopLoadMore();
							}
						}

						@Override
						public void Fail(String ErrMsg) {

							// The page was not loaded, so the next load-more asks for it again.
							page--;
							xListView.stopLoadMore();
							Toast.makeText(getActivity(), ErrMsg,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Stops both indicators and shows the current Common.getDate() value, stored under "saveData",
	 * as the refresh time.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		SharedPreferencesUtil.saveData(getActivity(), "saveData", Common.getDate());
		xListView.setRefreshTime("" + SharedPreferencesUtil.getData(getActivity(), "saveData", ""));
	}
	
}
