/*
 * Lists gift packs page by page in an XListView and reacts to messages posted to mHandler.
 * onCreate turns on pull refresh and load-more, then initData fetches the current page, appends it
 * to data and binds a new TFChildGiftListAdapter, which is handed mHandler. onRefresh clears data,
 * resets page to 1 and fetches again. onLoadMore requests the next page and appends it only while
 * that page lies within the count derived from TotalRecord. mHandler appends rows for
 * SUCCESS_GET_DATA and shows toasts for the codes 520 and 521.
 */
package com.ixdevel.games.views.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.ActiveHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.FGiftModel;
import com.ixdevel.games.utils.Common;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.SharedPreferencesUtil;
import com.ixdevel.games.views.adapter.TFChildGiftListAdapter;
import com.ixdevel.games.views.base.BasePage;
import com.ixdevel.games.views.common.SearchGameActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged gift list. page holds the page last requested, and data accumulates every page loaded so far.
 */
public class GiftActivity extends Activity implements XListView.IXListViewListener {

	Context context = this;
	/**
	 * These are the message codes mHandler checks against msg.what; 520 and 521 are handled as
	 * literal values next to them.
	 */
	protected static final int SUCCESS_GET_DATA = 0;
	protected static final int OVER_GET_DATA = 1;
	XListView lv;
	TFChildGiftListAdapter adapter;
	String ID;
	private List<FGiftModel> data = new ArrayList<FGiftModel>();
	private boolean finish = true;
	BasePage basePage;
	private View footer;
	int TotalPage ;
	public int page=1;
	int TotalRecord;//总数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_my_gift_layout);
		AppControl.addActivityApp(this);
		
		lv = (XListView) findViewById(R.id.ch_home_my_child_gift_listview);
		((TextView)findViewById(R.id.ch_my_title_name)).setText("全部礼包");

		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		 
		initData();
	}

	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case SUCCESS_GET_DATA:
				// msg.obj must be an ArrayList<FGiftModel>, or the cast fails; adapter must
				// already exist, which is only true after initData has succeeded once.
				ArrayList<FGiftModel> result = (ArrayList<FGiftModel>) msg.obj;
				data.addAll(result);
				adapter.notifyDataSetChanged();
				finish = true;
				// The footer is removed only when the list actually has footer views.
				if (lv.getFooterViewsCount() > 0) {
					lv.removeFooterView(footer);
				}
				break;
			case 521:
                // The remaining count comes from the message Bundle under "BalanceCount"; if the
                // key is missing, string concatenation puts "null" into the toast.
                String count = msg.getData().getString("BalanceCount");
                Toast.makeText(context, "礼包剩余：" + count + "个", Toast.LENGTH_SHORT).show(); 
				break;
			case 520:
                Toast.makeText(context, "礼包已经领取完！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	public View initView(LayoutInflater inflater) {
		 // lv is replaced by a new list with a white background and selector, and the caller gets
		 // that list rather than the one found in onCreate.
		 lv = new XListView(this);
		 lv.setBackgroundResource(R.color.ch_white);
		 lv.setSelector(R.color.ch_white);
		 return lv;
	}

	// 添加数据
	public void initData() {
		
		// The dialog is shown before the network check, so the offline path has to dismiss it
		// before it returns.
		AppControl.LoadDialogShow(GiftActivity.this, "数据加载中...");
		
		if(!NetworkUtils.isNetworkAvailable(context)){
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
			return;
		}
		
			// Sends the current page number; load-more advances page before it asks for the next one.
			ActiveHttpBiz.AllGift(page,new DResponseCallBack<List<FGiftModel>>() {

			@Override
			public void Success(List<FGiftModel> models) {
				LogUtils.i("test", "全部礼包 size》》》》》》》》》》》"+(models == null ? 0 : models.size()));
				if(models!=null){
					data.addAll(models);
					LogUtils.i("Liter", "data ====================="+data.size());
					// A new adapter is built over the shared data list on every success, which
					// rebinds the list after a refresh as well.
					adapter = new TFChildGiftListAdapter(GiftActivity.this, data,mHandler);
					lv.setAdapter(adapter);
					AppControl.LoadDialogDimiss();
				}else{
					// A null result counts as the end of the pages, and onLoad stops both list
					// indicators.
					Toast.makeText(context, "已加载至最后一页", Toast.LENGTH_SHORT).show();
					onLoad();
					AppControl.LoadDialogDimiss();
				}
			}
			
			@Override
			public void Fail(String ErrMsg) {
				Toast.makeText(context, ErrMsg, Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			}
		});
	}

	public void sousuo(View view) {
		Intent intent = new Intent(this, SearchGameActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	public void retrun_onclic(View view) {
		GiftActivity.this.finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	private void onLoad() {
		// Stops both indicators, saves Common.getDate() under the key "saveData" and then reads it
		// back as the label for the refresh time.
		lv.stopRefresh();
		lv.stopLoadMore();
		SharedPreferencesUtil.saveData(context, "saveData", Common.getDate());
		lv.setRefreshTime(""+SharedPreferencesUtil.getData(context, "saveData", ""));
	}
	@Override
	public void onRefresh() {
        // With a zero delay, the reset runs on mHandler's thread after onRefresh has returned, not
        // inside the list callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	data.clear();
            	page=1;
            	initData();
            	// onLoad runs right after initData sends its request, so the refresh indicator
            	// stops before the response arrives.
            	onLoad();
            	if (adapter != null) {
            		adapter.notifyDataSetChanged();
            	}
            }
        }, 0);
	}
	@Override
	public void onLoadMore() {
		if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			return;
		}
		// page is advanced before the request is sent; Fail steps it back if the request does not
		// succeed.
		ActiveHttpBiz.AllGift(++page,new DResponseCallBack<List<FGiftModel>>() {

			@Override
			public void Success(List<FGiftModel> gamemodels) {
				if(gamemodels!=null ){
					if(gamemodels.size()>0){
						// The pages of 6 bound the page numbers. For example, TotalRecord 20 gives
						// 4 pages, the last one partial.
						if(page<=Integer.valueOf((gamemodels.get(0).TotalRecord+5)/6)){
							data.addAll(gamemodels);	
							onLoad();
				        // Rows go into data at once, but the adapter is told about them only after
				        // 1000 ms; onLoad then runs again to stop the indicators and update the
				        // refresh time.
				        mHandler.postDelayed(new Runnable() {
				            @Override
				            public void run() {
				                adapter.notifyDataSetChanged();
				                onLoad();
				            }
				        }, 1000);
						}else{
					    	   // Past the last page, only the load-more indicator is stopped; page
					    	   // keeps its advanced value.
					    	   Toast.makeText(getApplicationContext(), "已加载至最后一页", Toast.LENGTH_SHORT).show(); 
					    	   lv.stopLoadMore();
						}
						
				  }else{
			    	   Toast.makeText(getApplicationContext(), "已加载至最后一页", Toast.LENGTH_SHORT).show(); 
			    	   lv.stopLoadMore();
				  }
					
				}else{
					Toast.makeText(context, "已加载至最后一页", Toast.LENGTH_SHORT).show();
					onLoad();
				}
				// The loading dialog is dismissed after every success branch, including the null
				// and empty ones.
				AppControl.LoadDialogDimiss();
			}
			
			@Override
			public void Fail(String ErrMsg) {
				// The page was not loaded, so the next load-more asks for it again.
				page--;
				lv.stopLoadMore();
				Toast.makeText(context, ErrMsg, Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			}
		});
	}

}
