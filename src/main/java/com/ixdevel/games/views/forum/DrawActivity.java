/*
 * Lists every draw that TaskHttpBiz.AllDraw returns as an image tile, and opens WebActivity with a
 * tile's Link when it is tapped. A loading dialog stays up from the start of initData until the
 * request succeeds or fails. The activity registers itself with AppControl and reports page and
 * session timing to MobclickAgent in onResume and onPause.
 */
package com.ixdevel.games.views.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.TaskHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.AdModel;
import com.ixdevel.games.views.common.SearchGameActivity;
import com.ixdevel.games.views.common.WebActivity;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DrawActivity extends Activity{
	ListView lv;
	/**
	 * Field initializers run in the constructor, so this already points at the activity when
	 * callbacks use it.
	 */
	Context context =this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_my_gift_layout);
		AppControl.addActivityApp(DrawActivity.this); 
		lv = (ListView) findViewById(R.id.ch_home_my_child_gift_listview);
		TextView title_name = (TextView) findViewById(R.id.ch_my_title_name);
		title_name.setText("全部抽奖");
		// Runs after lv is found, because the success callback sets lv's adapter.
		initData();
	}
	private void initData() {
		// The dialog is shown before the network check, so both branches dismiss it.
		AppControl.LoadDialogShow(context, "加载数据...");
		if(!NetworkUtils.isNetworkAvailable(this)){
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		}else{
			TaskHttpBiz.AllDraw(new DResponseCallBack<List<AdModel>>() 
			{
				@Override
				public void Success(List<AdModel> Result) {
					// MyAdapter's getCount calls Result.size(), so Success must deliver a list.
					lv.setAdapter(new MyAdapter(context, Result));
					AppControl.LoadDialogDimiss();
				}

				@Override
				public void Fail(String ErrMsg) {
					Toast.makeText(DrawActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
					AppControl.LoadDialogDimiss();
				} 		
			});
		}
	}
	/**
	 * Has the public single-View signature that android:onClick handlers need. Calling finish
	 * removes this screen once search opens.
	 */
	public void sousuo(View v) {
		Intent intent = new Intent(this, SearchGameActivity.class);
		 startActivity(intent);
		 finish();
	}
	public void retrun_onclic(View v) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same page name in onPause.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);   			     // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	class MyAdapter extends BaseAdapter{
		 Context context;
		 List<AdModel> models;
		 BitmapUtils bitmapUtils;
		 public MyAdapter(Context context,List<AdModel> models) {
			 this.context=context;
			 this.models=models;
			 bitmapUtils= new BitmapUtils(context);
		}
		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public Object getItem(int position) {
			// Taps are handled on each ImageView, so items and ids are never read.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // Builds a new ImageView for every row instead of reusing convertView. BitmapUtils
		    // fills it from the item's Img.
		    ImageView iv = new ImageView(context);	
		    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    bitmapUtils.display(iv, models.get(position).Img);
		    // Captured as final so that the click listener can read it later.
		    final String link=models.get(position).Link;
		    iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// WebActivity receives the address under the key "Link".
					Intent intent =new Intent(context,WebActivity.class);
					intent.putExtra("Link", link);
					startActivity(intent);
				}
			});
			return iv;
		}
		
	}
}
