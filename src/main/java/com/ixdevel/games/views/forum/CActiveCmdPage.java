/*
 * Shows AdModel rows that ActiveHttpBiz.AllActive returns for list type 2, and loads more pages as
 * the user scrolls. initData makes the first request. Its success builds the adapter, reads the
 * page total, prepares the footer and then installs MyOnScrollListener. Each later page is
 * requested from onScroll, which shows the footer and posts the rows to mHandler. The handler
 * appends the rows, refreshes the adapter, removes the footer and sets finish again.
 */
package com.ixdevel.games.views.forum;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.ActiveHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.AdModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.adapter.TForunActiveListAdapter;
import com.ixdevel.games.views.base.BasePage;

import java.util.ArrayList;
import java.util.List;

public class CActiveCmdPage extends BasePage{

	public CActiveCmdPage(Context ct) {
		super(ct);
	}

	ListView lv;
	/**
	 * Backs the adapter. Pages are appended in arrival order and the list is never cleared, so the
	 * adapter built for the first page also shows every later page.
	 */
	private List<AdModel> data=new ArrayList<AdModel>();
	TForunActiveListAdapter adapter;
	private View footer;
	/**
	 * Keeps scroll loads from overlapping. It is cleared when a request goes out and set again when
	 * the handler processes SUCCESS_GET_DATA or the request fails.
	 */
	private boolean finish=true;
	/**
	 * Next page to request. Each call post-increments it, so the first request asks for page 1 and
	 * leaves 2 here.
	 */
	public int page=1;
	protected final static int SUCCESS_GET_DATA=0;
	protected final static int OVER_GET_DATA = 1;
	/**
	 * Page total taken from the first row of the first reply.
	 */
	int TotalPage;
	
	/* (non-Javadoc)
	 * @see com.ixdevel.games.views.base.BasePage#initView(android.view.LayoutInflater)
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		 // The list is built in code. getdata's callbacks use lv, so initView must have run before
		 // a reply arrives.
		 lv=new ListView(ct);
		 lv.setDivider(null);
		 lv.setFadingEdgeLength(0);
		 lv.setFastScrollEnabled(false);
		 lv.setSmoothScrollbarEnabled(true);
		 lv.setFadingEdgeLength(0);
		 lv.setDividerHeight(10);
		return lv;
	}

	/* (non-Javadoc)
	 * @see com.ixdevel.games.views.base.BasePage#initData()
	 */
	@Override
	public void initData() {
		getdata();

	}

	private void getdata(){
		if(!NetworkUtils.isNetworkAvailable(ct)){
			Toast.makeText(ct, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
		}else{
		ActiveHttpBiz.AllActive(2,page++,new DResponseCallBack<List<AdModel>>(){
			@Override
			public void Success(List<AdModel> gamemodels) {
				// A null or empty first page only closes the loading dialog. No adapter or scroll
				// listener is set, so no later page is ever requested.
				if(gamemodels==null||gamemodels.size()<=0){
					AppControl.LoadDialogDimiss();
				}else{
				   data.addAll(gamemodels);
				   TotalPage=data.get(0).TotalPage;
				   adapter=new TForunActiveListAdapter(ct, data);
				   lv.setAdapter(adapter);
				   // The footer is added before the second setAdapter and removed straight after.
				   // This makes the ListView wrap the adapter for footers, so the addFooterView
				   // calls during scroll loads are accepted on Android versions that allow footers
				   // only before setAdapter.
				   footer=View.inflate(ct, R.layout.footer, null);
				   lv.addFooterView(footer);
				   lv.setAdapter(adapter);
				   lv.removeFooterView(footer);
		 		   // The listener copies TotalPage once when it is built, so it is created only
		 		   // after TotalPage is set.
		 		   lv.setOnScrollListener(new MyOnScrollListener());
				   AppControl.LoadDialogDimiss();
				}
			}

			@Override
			public void Fail(String ErrMsg) {
				// An unresolved host gets the generic network message, and any other failure shows
				// its own text. Both cases close the loading dialog.
				if(ErrMsg.contains("java.net.UnknownHostException:")){
					Toast.makeText(ct, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
					AppControl.LoadDialogDimiss();
				 }else{
				      Toast.makeText(ct, ErrMsg, Toast.LENGTH_SHORT).show();
					  AppControl.LoadDialogDimiss();
				 }
			}} );
		 }
	}

	private final class MyOnScrollListener implements AbsListView.OnScrollListener {
		  private int countPage = TotalPage;
		  public MyOnScrollListener(){
		  }
		  public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			    LogUtils.i("i", " scrollState " + scrollState);
		  }

		  public void onScroll(AbsListView absListView, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			  float currentPage;
			  float currentPage_two;
			  float nextPage=0;
			  // Index just past the last visible row. It equals totalItemCount only when the last
			  // item is on screen.
			  int totalCount = firstVisibleItem + visibleItemCount;
			  // Pages hold 4 rows (the PageSize of AllActive). Integer division happens before the
			  // float conversion. 6 rows gives 6%4=2 and 6/4=1, so nextPage is 2.5; 8 rows gives 3.
			  currentPage=totalCount%4;
			  currentPage_two=totalCount/4;
			  if(currentPage>0) nextPage=(float) (currentPage_two+1.5);
			  if(currentPage==0) nextPage=currentPage_two+1;
			 // Fires when the last row, footer included, is visible, nextPage is within the page
			 // total and no load is pending.
			 if (totalCount == totalItemCount&&(nextPage<=countPage)&&finish) {
				    // Skips the load when the next page number is larger than the number of rows
				    // reached.
				    if(page>totalCount)return;
				
				    if(!NetworkUtils.isNetworkAvailable(ct)){
				    	Toast.makeText(ct, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
				    }else{
				    finish=false;
				    ActiveHttpBiz.AllActive(2,page++,new DResponseCallBack<List<AdModel>>(){
							 @Override
							public void Success(final List<AdModel> gamemodels) {
								if(gamemodels==null||gamemodels.size()<0){
								    
								}else{
									lv.addFooterView(footer);	
					   			    Message msg = new Message();
									msg.what =SUCCESS_GET_DATA;
									msg.obj = gamemodels;
									// For 1200 ms the footer stays on screen and finish stays
									// false, so scrolls during that time start no request.
									mHandler.sendMessageDelayed(msg, 1200);
									AppControl.LoadDialogDimiss();
								}
							}

							@Override
							public void Fail(String ErrMsg) {  
								// The page was not loaded, so the next scroll asks for it again.
								page--;
								finish=true;
								Toast.makeText(ct, "无礼包数据", Toast.LENGTH_LONG).show();
								AppControl.LoadDialogDimiss();
							}
			    	    });
				    }	
			 }
		}
	}
	
	 /**
	  * Handler() binds to the looper of the thread that builds the page, so the list and adapter
	  * are changed on that thread.
	  */
	 Handler mHandler =new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SUCCESS_GET_DATA:
					ArrayList<AdModel> result = ( ArrayList<AdModel>)msg.obj;
					data.addAll(result);
					adapter.notifyDataSetChanged();
					finish=true;
					if(lv.getFooterViewsCount()>0){
						lv.removeFooterView(footer);	
					}
					
					break;
				case OVER_GET_DATA:
					break;
				}
			}
		};

}
