/*
 * Shows the user's claimed gifts in a pull-to-refresh XListView, loading them one page at a time
 * from UserHttpBiz.MyGift. initData requests page number page, and its success callback does most
 * of the work. It clears data when that page is 1, appends the rows, takes the page count from the
 * first row's TotalPage and advances page. That is why onRefresh only resets page to 1 and
 * onLoadMore just calls initData again. The adapter shares the data list, so notifyDataSetChanged
 * is enough after each load, and every path ends in onLoad, which stops the list's spinners and
 * stamps the refresh time.
 */
package com.ixdevel.games.views.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.MyGiftModel;
import com.ixdevel.games.utils.Common;
import com.ixdevel.games.utils.DataConvert;
import com.ixdevel.games.utils.SharedPreferencesUtil;
import com.ixdevel.games.views.adapter.YMyChildGiftListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包：分页列出用户已领取的礼包（礼包码可复制）。page 是下一次请求的页码，data 累积已加载的各页。
 */
public class MyGiftActivity extends Activity implements XListView.IXListViewListener, View.OnClickListener {

	Context context = this;
	XListView lv;
	View noDataLayout, noNetWorkLayout;
	private List<MyGiftModel> data = new ArrayList<MyGiftModel>();
	private YMyChildGiftListAdapter adapter;
	/**
	 * Next page to request. It starts at 1 and moves forward only when a page came back with rows.
	 */
	public int page = 1;
	/**
	 * Page count reported with the last non-empty page. It is compared against page to decide
	 * whether pull-to-load stays on.
	 */
	int TotalPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_my_gift_layout);
		AppControl.addActivityApp(this);
		((TextView) findViewById(R.id.ch_my_title_name)).setText("我的礼包");
		noDataLayout = findViewById(R.id.no_data_layout);
		noNetWorkLayout = findViewById(R.id.no_network_layout);
		((TextView) findViewById(R.id.no_data_text)).setText("您还没有领取任何礼包~");
		findViewById(R.id.no_data_serach_btn).setVisibility(View.GONE);
		findViewById(R.id.no_network_serach_btn).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.ch_home_my_child_gift_listview);
		// Load-more stays off until a reply shows there is a further page.
		lv.setPullLoadEnable(false);
		lv.setXListViewListener(this);
		adapter = new YMyChildGiftListAdapter(this, data);
		lv.setAdapter(adapter);
		initData();
	}

	/** 请求第 page 页；page 为 1 时替换列表，否则追加 */
	public void initData() {
		// Without a network no request is sent. The retry layout replaces the list, and onLoad
		// still stops any spinner a pull had started.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			lv.setVisibility(View.GONE);
			noNetWorkLayout.setVisibility(View.VISIBLE);
			onLoad();
			return;
		}
		AppControl.LoadDialogShow(context, "数据加载中...");
		UserHttpBiz.MyGift(context, page, new DResponseCallBack<List<MyGiftModel>>() {
			@Override
			public void Success(List<MyGiftModel> Result) {
				// A refresh replaces the list here rather than in onRefresh, so a failed refresh
				// keeps the old rows on screen.
				if (page == 1) {
					data.clear();
				}
				if (Result != null && Result.size() > 0) {
					data.addAll(Result);
					TotalPage = DataConvert.ToInt(Result.get(0).TotalPage);
					page++;
				} else if (page > 1) {
					Toast.makeText(context, "已加载至最后一页", Toast.LENGTH_SHORT).show();
				}
				// Example: with TotalPage 3, after page 1 loads page is 2 and loading stays on;
				// after page 3 loads page is 4 and it turns off.
				lv.setPullLoadEnable(page <= TotalPage);
				adapter.notifyDataSetChanged();
				lv.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
				noDataLayout.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
				noNetWorkLayout.setVisibility(View.GONE);
				onLoad();
				AppControl.LoadDialogDimiss();
			}

			@Override
			public void Fail(String ErrMsg) {
				Toast.makeText(context, ErrMsg, Toast.LENGTH_SHORT).show();
				onLoad();
				AppControl.LoadDialogDimiss();
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		initData();
	}

	/** 无网络时的“重新加载” */
	@Override
	public void onClick(View v) {
		initData();
	}

	public void retrun_onclic(View v) {
		finish();
	}

	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		// The stamp is written on every finish, failed or not, and then read back for the list
		// header's last-refresh text.
		SharedPreferencesUtil.saveData(context, "saveData", Common.getDate());
		lv.setRefreshTime("" + SharedPreferencesUtil.getData(context, "saveData", ""));
	}
}
