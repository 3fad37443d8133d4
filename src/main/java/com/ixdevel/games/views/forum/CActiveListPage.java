/*
 * Shows AdModel rows that ActiveHttpBiz.AllActive returns for list type 0, and fetches further
 * pages when the list is scrolled to its end. A first reply with rows fills the shared data list,
 * sets the page total and the footer, and attaches MyOnScrollListener. Later pages travel from
 * onScroll through a delayed message to mHandler, which appends them and sets finish again. page
 * and finish together make sure that only one page request is pending at a time.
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

public class CActiveListPage extends BasePage{
	
	public CActiveListPage(Context ct) {
		super(ct);
	}

	ListView lv;
	/**
	 * Every page is added here in the order it arrives. The single adapter built on the first
	 * reply reads this list.
	 */
	private List<AdModel> data=new ArrayList<AdModel>();
	TForunActiveListAdapter adapter;
	private View footer;
	/**
	 * Cleared while a scroll request is pending, and set again by the handler or by a failure.
	 */
	private boolean finish=true;
	/**
	 * Post-incremented on each request, so the first call asks for page 1.
	 */
	public int page=1;
	protected final static int SUCCESS_GET_DATA=0;
	protected final static int OVER_GET_DATA = 1;
	/**
	 * Read from the first row of the first page. The scroll listener keeps its own copy.
	 */
	int TotalPage;
	
	/* (non-Javadoc)
	 * @see com.ixdevel.games.views.base.BasePage#initView(android.view.LayoutInflater)
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		 // getdata's reply uses lv, so initView must run before that reply comes back.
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
		// Without a network only a toast appears. page stays 1 and no listener is attached.
		if(!NetworkUtils.isNetworkAvailable(ct)){
			Toast.makeText(ct, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
		}else{
		ActiveHttpBiz.AllActive(0,page++,new DResponseCallBack<List<AdModel>>(){
			@Override
			public void Success(List<AdModel> gamemodels) {
				// When the first reply is null or has no rows, nothing changes, and the loading
				// dialog is left as it is.
				if(gamemodels==null||gamemodels.size()<0){
					
				}else{
					 if(gamemodels.size() > 0){
						   data.addAll(gamemodels);
						   TotalPage=data.get(0).TotalPage;
						   adapter=new TForunActiveListAdapter(ct, data);
						   lv.setAdapter(adapter);
						   // The footer is inflated once and reused for every scroll load.
						   footer=View.inflate(ct, R.layout.footer, null);
						   lv.addFooterView(footer);
						   // Setting the adapter while the footer is attached makes the ListView
						   // wrap it for footers, so later addFooterView calls work on Android
						   // versions that require footers before setAdapter.
						   lv.setAdapter(adapter);
						   lv.removeFooterView(footer);
				 		   // The listener takes TotalPage at construction, so it is attached only
				 		   // after TotalPage is read.
				 		   lv.setOnScrollListener(new MyOnScrollListener());
						   AppControl.LoadDialogDimiss();
					 }
				}
			}

			@Override
			public void Fail(String ErrMsg) {
				 // An unresolved host shows the generic network message. Other errors show their
				 // own text and close the loading dialog.
				 if(ErrMsg.contains("java.net.UnknownHostException:")){
					Toast.makeText(ct, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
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
			  // Becomes equal to totalItemCount once the last item, footer included, is visible.
			  int totalCount = firstVisibleItem + visibleItemCount;
			  // Pages hold 4 rows (the PageSize of AllActive), so nextPage is the page after the
			  // rows seen: 8 rows gives 3, which loads while 3 <= countPage; 6 rows gives 2.5.
			  currentPage=totalCount%4;
			  currentPage_two=totalCount/4;
			  if(currentPage>0) nextPage=(float) (currentPage_two+1.5);  
			  if(currentPage==0) nextPage=currentPage_two+1;
			 if (totalCount == totalItemCount &&(nextPage<=countPage)&&finish) {
				   // Loads only while the page number does not exceed the count of rows reached.
				   if(page<=totalCount){
					    
					    if(!NetworkUtils.isNetworkAvailable(ct)){
					    	Toast.makeText(ct, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
					    }else{
					     // Blocks further scroll requests until this one ends.
					     finish=false;
				         ActiveHttpBiz.AllActive(0,page++,new DResponseCallBack<List<AdModel>>(){
							 @Override
							public void Success(final List<AdModel> gamemodels) {
								// An empty page still reaches the handler, which adds nothing.
								if(gamemodels==null||gamemodels.size()<0){
								    
								}else{
									lv.addFooterView(footer);	
						   			    Message msg = new Message();
										msg.what =SUCCESS_GET_DATA;
										msg.obj = gamemodels;
										// The rows reach the handler 1.2 seconds later. Until then
										// the footer shows and finish stays false.
										mHandler.sendMessageDelayed(msg, 1200);
										AppControl.LoadDialogDimiss();
								}
							}

							@Override
							public void Fail(String ErrMsg) {  
								// The page was not loaded, so the next scroll asks for it again.
								page--;
								finish=true;
								Toast.makeText(ct, ErrMsg, Toast.LENGTH_SHORT).show();
								AppControl.LoadDialogDimiss();
							}
			    	    });
				      }
				 }
			 }
		}
	}
	
	 /**
	  * Changes the adapter and footer on the looper of the thread that built the page.
	  */
	 Handler mHandler =new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SUCCESS_GET_DATA:
					ArrayList<AdModel> result = ( ArrayList<AdModel>)msg.obj;
					// Each later page is appended to the rows shown.
					data.addAll(result);
					adapter.notifyDataSetChanged();
					finish=true;
					// The footer is removed only when one is attached.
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
