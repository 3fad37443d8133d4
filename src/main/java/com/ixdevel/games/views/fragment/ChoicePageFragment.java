/*
 * Builds the home selection page: a view inflated once and reused across view re-creations,
 * holding a banner pager, four fixed image slots, a grid and a list, all filled from one home-info
 * request. initData shows the loading dialog and skips the request when the network check returns
 * true. On success it binds each section and posts the first tick to mhandler, which then advances
 * the banner every three seconds by reposting itself. Four broadcast receivers registered in
 * initView each rerun initData, and onDestroy unregisters them. Pull-to-refresh gestures only
 * close their indicators after a second and load nothing.
 */
package com.ixdevel.games.views.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.XListView.PullToRefreshView;
import com.ixdevel.XListView.XListViewHeight;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.InfoHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.GameModel;
import com.ixdevel.games.model.HomeModel;
import com.ixdevel.games.utils.CommonUntil;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.adapter.CChoiceGridAdapter;
import com.ixdevel.games.views.adapter.CChoiceListAdapter;
import com.ixdevel.games.views.adapter.CChoiceViewPageAdapter;
import com.ixdevel.games.views.common.TopOnClikListenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoicePageFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	public int i = 1;
	View v;
	ViewPager viewpage;
	BitmapUtils bitmapUtils;
	ImageView ch_mcs_ImageView_b_iv1, ch_mcs_ImageView_b_iv2,
			ch_mcs_ImageView_b_iv3, ch_mcs_ImageView_b_iv4;
	TextView tv;
	private PullToRefreshView mPullToRefreshView;
	GridView gview1;
	ListView list1;
	private CChoiceListAdapter adapter;
	/**
	 * Copied from AppControl.SourceID when the view is first built, and sent with every home-info
	 * request.
	 */
	private long sourceID;
	private RefreshCastReceiver myReceiver;
	private List<GameModel> data = new ArrayList<GameModel>();

	public class RefreshCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.liter")) {
				initData();
			}
			
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 关联caohua_selected_selected_layout.xml Java代码中先关联所有的组件
		if (v != null) {
			// The cached view from an earlier onCreateView may still be attached to its old
			// container, and a View can have only one parent, so it is detached before being
			// returned again.
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		} else {
			// First creation only: inflate, wire widgets and receivers, then load, so registration
			// and the first request happen once per fragment instance rather than once per view
			// re-creation.
			v = inflater.inflate(R.layout.ixdevel_selected_selected_layout,
					container, false);
			sourceID = AppControl.SourceID;
			initView();
			initData();
		}
		return v;
	}

	public void initView() {
		// Registers four receivers on the host activity, and onDestroy unregisters the same four,
		// so any receiver added here needs a matching unregister there.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("SHOW_INSTALL_TEXT");
		myIntentFilter.addAction("remove_action");
		myIntentFilter.addAction("add_action");
		myIntentFilter.addAction("delete_package_action");
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
		
		IntentFilter myIntentFilters = new IntentFilter();
		myIntentFilters.addAction("com.liter");
		getActivity().registerReceiver(LiterReceiver, myIntentFilters);
		
		IntentFilter myIntentFilterDown = new IntentFilter();
		myIntentFilterDown.addAction("com.down");
		getActivity().registerReceiver(DownReceiver, myIntentFilterDown);
		
		IntentFilter myIntentFilter2 = new IntentFilter();
		myIntentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// not match PACKAGE_ADDED.
		myIntentFilter2.addDataScheme("package");
		getActivity().registerReceiver(Receiver, myIntentFilter2);

		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		viewpage = (ViewPager) v.findViewById(R.id.ch_ms_viewpager);
		gview1 = (GridView) v.findViewById(R.id.ch_gridview1);

		gview1.setFocusable(false);

		list1 = (ListView) v.findViewById(R.id.ch_listview2);
		list1.setFocusable(false);
		ch_mcs_ImageView_b_iv1 = (ImageView) v
				.findViewById(R.id.ch_mcs_ImageView_b_iv1);
		ch_mcs_ImageView_b_iv1.setScaleType(ImageView.ScaleType.FIT_XY);
		ch_mcs_ImageView_b_iv2 = (ImageView) v
				.findViewById(R.id.ch_mcs_ImageView_b_iv2);
		ch_mcs_ImageView_b_iv2.setScaleType(ImageView.ScaleType.FIT_XY);
		ch_mcs_ImageView_b_iv3 = (ImageView) v
				.findViewById(R.id.ch_mcs_ImageView_b_iv3);
		ch_mcs_ImageView_b_iv3.setScaleType(ImageView.ScaleType.FIT_XY);
		ch_mcs_ImageView_b_iv4 = (ImageView) v
				.findViewById(R.id.ch_mcs_ImageView_b_iv4);
		ch_mcs_ImageView_b_iv4.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmapUtils = new BitmapUtils(getActivity());
		viewpage.setCurrentItem(0);

		myReceiver = new RefreshCastReceiver();
	}

	public void initData() {
		AppControl.LoadDialogShow(getActivity(), "数据加载中...");
		// A true result is treated as no network: the dialog shown just above is closed and
		// nothing is requested, leaving the views as they were.
		boolean noNetwork = CommonUntil.getNetUil(getActivity());
		if (noNetwork) {
			AppControl.LoadDialogDimiss();
		} else {
			InfoHttpBiz.MainADInfo(sourceID, new DResponseCallBack<HomeModel>() {
				@Override
				public void Success(HomeModel homeModels) {
					// A new pager adapter is set on every successful load, so the banner always
					// reflects the latest top list.
					viewpage.setAdapter(new CChoiceViewPageAdapter(
							getActivity(), homeModels.top, tv));
					// The four bottom slots are bound by index, each only if the list reaches that
					// index; with two items, slots three and four keep whatever image and click
					// listener they had before.
					if (homeModels.buttom.size() > 0) {
						bitmapUtils.display(ch_mcs_ImageView_b_iv1,
								homeModels.buttom.get(0).Img);
						ch_mcs_ImageView_b_iv1.setOnClickListener(new TopOnClikListenter(
								getActivity(), homeModels.buttom.get(0).ID,
								homeModels.buttom.get(0).DownUrl));
					}
					if (homeModels.buttom.size() > 1) {
						bitmapUtils.display(ch_mcs_ImageView_b_iv2,
								homeModels.buttom.get(1).Img);
						ch_mcs_ImageView_b_iv2.setOnClickListener(new TopOnClikListenter(
								getActivity(), homeModels.buttom.get(1).ID,
								homeModels.buttom.get(1).DownUrl));
					}
					if (homeModels.buttom.size() > 2) {
						bitmapUtils.display(ch_mcs_ImageView_b_iv3,
								homeModels.buttom.get(2).Img);
						ch_mcs_ImageView_b_iv3.setOnClickListener(new TopOnClikListenter(
								getActivity(), homeModels.buttom.get(2).ID,
								homeModels.buttom.get(2).DownUrl));
					}
					if (homeModels.buttom.size() > 3) {
						bitmapUtils.display(ch_mcs_ImageView_b_iv4,
								homeModels.buttom.get(3).Img);
						ch_mcs_ImageView_b_iv4.setOnClickListener(new TopOnClikListenter(
								getActivity(), homeModels.buttom.get(3).ID,
								homeModels.buttom.get(3).DownUrl));
					}

					gview1.setAdapter(new CChoiceGridAdapter(getActivity(),
							homeModels.remen, tv, mhandler));

					for (int i = 0; i < homeModels.remen.size(); i++) {
						LogUtils.i("kkkkk", homeModels.remen.get(i).ID
								+ "=======");
					}

					// An empty jinpin list leaves the list view with its previous adapter, or none
					// on the first load.
					if (homeModels.jinpin.size() != 0) {
						adapter = new CChoiceListAdapter(getActivity(),
								homeModels.jinpin, tv);
						list1.setAdapter(adapter);
						XListViewHeight listHeight = new XListViewHeight();
						listHeight.setListViewHeight(list1);
						list1.setFocusable(false);
						list1.setBackgroundResource(R.color.ch_white);
						list1.setSelector(R.color.ch_white);
					}

					// what stays 0, so the handler takes the carousel branch; obj carries the
					// banner count, boxed as an Integer, which the handler casts back on every
					// tick.
					Message msg = new Message();
					msg.obj = homeModels.top.size();

					mhandler.sendMessage(msg);
					AppControl.LoadDialogDimiss();
				}
				@Override
				public void Fail(String ErrMsg) {
					// On failure no carousel tick is posted, so this load does not start the
					// banner advancing.
					Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_LONG)
							.show();
					AppControl.LoadDialogDimiss();
				}
			});
		}

	}

	// 定义接受信息的过程
	public Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1, as sent by mRunnable, reports a network error; any other message is treated
			// as a carousel tick whose obj holds the banner count.
			if (msg.what == 1) {
				AppControl.LoadDialogDimiss();
				Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT).show();
			} else {

				// Wraps to the first page once the last is reached: with 3 banners the pages go 0,
				// 1, 2, then 2 >= 3 - 1 sends it back to 0. With 0 banners, 0 >= -1 holds, so it
				// stays on page 0 and keeps rescheduling.
				if (viewpage.getCurrentItem() >= (Integer) msg.obj - 1) {
					viewpage.setCurrentItem(0);
					// A fresh Message is posted rather than the received one, because the
					// framework recycles a message once handleMessage returns; the count is copied
					// over so the next tick wraps at the same point.
					Message msg1 = new Message();
					msg1.obj = msg.obj;
					mhandler.sendMessageDelayed(msg1, 3 * 1000);
				} else {
					viewpage.setCurrentItem(viewpage.getCurrentItem() + 1);
					Message msg1 = new Message();
					msg1.obj = msg.obj;
					mhandler.sendMessageDelayed(msg1, 3 * 1000);
				}

			}
		}
	};

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mhandler.sendEmptyMessage(1);

		}
	};

	/**
	 * All four actions have the same effect, a full reload through initData.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("SHOW_INSTALL_TEXT")) {
				initData();
			}

			if (action.equals("remove_action")) {
				initData();
			}
			if (action.equals("add_action")) {
				initData();
			}
			if (action.equals("delete_package_action")) {
				initData();
			}
		}
	};

	private BroadcastReceiver Receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				initData();
			}
		}

	};
	
	private BroadcastReceiver LiterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.liter")) {
				initData();
			}
		}

	};
	
	private BroadcastReceiver DownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.down")) {
				initData();
			}
		}

	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// No data is fetched here; the header indicator is only closed after one second, and
		// onFooterRefresh does the same for the footer.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onDestroy() {
		// These four calls match the four registrations in initView one for one.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		getActivity().unregisterReceiver(Receiver);
		getActivity().unregisterReceiver(LiterReceiver);
		getActivity().unregisterReceiver(DownReceiver);
		// The carousel ticks repost themselves, so the pending ones are dropped with the page.
		mhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
