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

/**
 * Activity list for category 1 of ActiveHttpBiz.AllActive, with the same scroll paging as the
 * other activity pages.
 */
public class CActiveingPage extends BasePage{
	public CActiveingPage(Context ct) {
		super(ct);
	}

	ListView lv;
	private List<AdModel> data=new ArrayList<AdModel>();
	TForunActiveListAdapter adapter;
	private View footer;
	private boolean finish=true;
	public int page=1;
	protected final static int SUCCESS_GET_DATA=0;
	protected final static int OVER_GET_DATA = 1;
	int TotalPage;
	
	/* (non-Javadoc)
	 * @see com.ixdevel.games.views.base.BasePage#initView(android.view.LayoutInflater)
	 */
	@Override
	public View initView(LayoutInflater inflater) {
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
		ActiveHttpBiz.AllActive(1,page++,new DResponseCallBack<List<AdModel>>(){
			
			@Override
			public void Success(List<AdModel> gamemodels) {
				// Only a non-empty first page sets the page total, adapter, footer and scroll
				// listener; a "no data" reply (null) leaves the list empty.
				if(gamemodels!=null&&gamemodels.size()>0){
				   data.addAll(gamemodels);
				   TotalPage=data.get(0).TotalPage;
				   adapter=new TForunActiveListAdapter(ct, data);
				   lv.setAdapter(adapter);
				   footer=View.inflate(ct, R.layout.footer, null);
				   // The footer is added before setAdapter so the list wraps the adapter and later
				   // footer add and remove calls work.
				   lv.addFooterView(footer);
				   lv.setAdapter(adapter);
				   lv.removeFooterView(footer);
				   lv.setOnScrollListener(new MyOnScrollListener());
				   AppControl.LoadDialogDimiss();
				}
			}

			@Override
			public void Fail(String ErrMsg) {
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
		  /**
		   * Copied once, when the listener is built after the first page loads.
		   */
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
			  int totalCount = firstVisibleItem + visibleItemCount;
			  // Pages hold 4 rows (the PageSize of AllActive), so nextPage is the page after the
			  // rows seen: 4 rows gives 2, 6 rows gives 2.5.
			  currentPage=totalCount%4;
			  currentPage_two=totalCount/4;
			  if(currentPage>0) nextPage=(float) (currentPage_two+1.5);
			  if(currentPage==0) nextPage=currentPage_two+1;
			 if (totalCount == totalItemCount&&(nextPage<=countPage)&&finish) {
				   if(page>totalCount)return;
				   // Cleared when the request goes out. The handler's SUCCESS_GET_DATA case and a
				   // failure set it back.
				   finish=false;
		           ActiveHttpBiz.AllActive(1,page++,new DResponseCallBack<List<AdModel>>(){
						 @Override
						public void Success(final List<AdModel> gamemodels) {
								if(gamemodels==null)return;
								lv.addFooterView(footer);	
					   			    Message msg = new Message();
									msg.what =SUCCESS_GET_DATA;
									msg.obj = gamemodels;
									// The page is handed over after 1200 ms. The footer acts as a
									// loading row until the handler removes it.
									mHandler.sendMessageDelayed(msg, 1200);
							}

						@Override
						public void Fail(String ErrMsg) {  
							// The page was not loaded, so the next scroll asks for it again.
							page--;
							finish=true;
							Toast.makeText(ct, "无礼包数据", Toast.LENGTH_LONG).show();
						}
		    	    });
			 }
		}
	}
	
	 /**
	  * Bound to the Looper of the thread that constructs this page.
	  */
	 Handler mHandler =new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SUCCESS_GET_DATA:
					ArrayList<AdModel> result = ( ArrayList<AdModel>)msg.obj;
					// Each later page is appended to the rows shown. msg.obj must be an ArrayList or
					// the cast throws.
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
