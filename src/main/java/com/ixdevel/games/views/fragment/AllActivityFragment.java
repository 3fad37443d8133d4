/*
 * Fragment that lists activities page by page, with pull refresh and load-more, and reuses a
 * single inflated view across onCreateView calls. The first onCreateView inflates the layout,
 * wires the XListView listener, creates mHandler and calls inIntData. inIntData appends the
 * current page to data and binds a new TForunActiveListAdapter. onRefresh clears data and reloads
 * from page 1. onLoadMore requests the next page, appends it while the page is within the
 * TotalPage the response reports, and steps page back on failure. mActivity is set in onAttach,
 * which Android calls before onCreateView, and is used as the context everywhere.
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
import com.ixdevel.games.utils.SharedPreferencesUtil;
import com.ixdevel.games.views.adapter.TForunActiveListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged activity list with pull-to-refresh and load-more. page holds the next page number, and data
 * keeps every loaded page.
 */
public class AllActivityFragment extends Fragment implements XListView.IXListViewListener {

	XListView xListView;
	TForunActiveListAdapter adapter;
	private Activity mActivity;
	/**
	 * The field is named after the View class and holds the root view, which is kept between
	 * onCreateView calls.
	 */
	View View;
	public int page=1;
	int TotalPage=1;
	Handler mHandler;
	
	
	private List<AdModel> data = new ArrayList<AdModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// On later calls the cached view is only detached from its old parent, because a view that
		// still has a parent cannot be returned for a new container; no data is reloaded then.
		if (View != null) {
			ViewGroup parent = (ViewGroup) View.getParent();
			if (parent != null) {
				parent.removeView(View);
			}
		} else {
			View = inflater.inflate(R.layout.tab_all_activity_layout, container,
					false);
			xListView = (XListView) View.findViewById(R.id.tuijian_listView1);
			xListView.setPullLoadEnable(true);
			xListView.setXListViewListener(this);
			// mHandler exists only after the first onCreateView, and both onRefresh and onLoadMore
			// post to it.
			mHandler = new Handler();
			inIntData();
		}
		return View;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * 加载数据
	 */
	private void inIntData() { 
		AppControl.LoadDialogShow(mActivity, "数据加载中...");
		if(!NetworkUtils.isNetworkAvailable(mActivity)){
			Toast.makeText(mActivity, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
			return;
		}
		
		// Sends the current page number; load-more advances page before it asks for the next one.
		ActiveHttpBiz.AllActive(0,page,new DResponseCallBack<List<AdModel>>() {

			@Override
			public void Success(List<AdModel> gamemodels) {
				if(gamemodels!=null){
					data.addAll(gamemodels);
					adapter = new TForunActiveListAdapter(mActivity, data);
					xListView.setAdapter(adapter);
					
					AppControl.LoadDialogDimiss();
				}else{
					// A null result counts as the end of the pages: onLoad stops the indicators
					// before the toast is shown.
					onLoad();
					Toast.makeText(mActivity, "已加载至最后一页", Toast.LENGTH_SHORT).show();
				}
				
				// This dismiss runs on both branches, so after a non-null result the dialog is
				// dismissed a second time.
				AppControl.LoadDialogDimiss();
			}
			
			@Override
			public void Fail(String ErrMsg) {
				Toast.makeText(mActivity, ErrMsg, Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onRefresh() {
		 // With a zero delay, the reset runs on mHandler's thread after onRefresh has returned.
		 mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	data.clear();
	            	page=1;
	            	inIntData();
	            	// onLoad runs just after inIntData sends its request, so the refresh indicator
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
		if(!NetworkUtils.isNetworkAvailable(mActivity)){
			Toast.makeText(mActivity, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// page is incremented before the request; Fail below decrements it again.
		ActiveHttpBiz.AllActive(0,++page,new DResponseCallBack<List<AdModel>>() {

			@Override
			public void Success(List<AdModel> gamemodels) { 
					// Any exception thrown while the response is handled is caught and dropped, so
					// data and the indicators stay as the code left them when it failed.
					try{
				if(gamemodels!=null ){
					if(gamemodels.size()>0){
						// Rows are appended only while the requested page is within the
						// TotalPage reported by the first item of the response.
						if(page<=Integer.valueOf(gamemodels.get(0).TotalPage)){
							data.addAll(gamemodels);	
					            Message dMsg = new Message();
							onLoad();
				        // data grows at once, but the adapter is notified after 1000 ms, followed
				        // by another onLoad.
				        mHandler.postDelayed(new Runnable() {
				            @Override
				            public void run() {
				                adapter.notifyDataSetChanged();
				                onLoad();
				            }
				        }, 1000);
						}else{
					    	   Toast.makeText(mActivity, "已加载至最后一页", Toast.LENGTH_SHORT).show(); 
							   // Past the last page, only the load-more indicator stops, and page
							   // keeps the incremented value.
							   xListView.stopLoadMore();
						}
						
				  }else{
			    	   Toast.makeText(mActivity, "已加载至最后一页", Toast.LENGTH_SHORT).show(); 
			    	   xListView.stopLoadMore();
				  }
					
				}else{
					Toast.makeText(mActivity, "已加载至最后一页", Toast.LENGTH_SHORT).show();
					onLoad();
				}
					}catch(Exception e){

				}
			}
			@Override
			public void Fail(String ErrMsg) { 
				try{	
			// The page was not loaded, so the next load-more asks for it again.
			page--;
			xListView.stopLoadMore();
			Toast.makeText(mActivity, ErrMsg, Toast.LENGTH_SHORT).show();
				}catch(Exception e){
					
				}
			}
		});
	}

	private void onLoad() {
		// Stops both indicators, stores Common.getDate() under "saveData" and shows the stored
		// value as the refresh time; GiftActivity uses the same key.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		SharedPreferencesUtil.saveData(mActivity, "saveData", Common.getDate());
		xListView.setRefreshTime(""+SharedPreferencesUtil.getData(mActivity, "saveData", ""));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking covers only the time between onResume and onPause, under the name
		// "MainScreen".
		MobclickAgent.onPageStart("MainScreen");
	}	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	

}
