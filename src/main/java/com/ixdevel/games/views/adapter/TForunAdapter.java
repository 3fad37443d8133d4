/*
 * Shows a grid of image tiles whose data type and click behaviour depend on the mode i passed to
 * the constructor: modes 1 and 3 treat every item as an AdModel, and mode 2 treats every item as a
 * ForumTaskModel. In each of these modes the tile image is loaded through BitmapUtils, and a click
 * opens the item's link. Modes 1 and 2 do this through WebActivity with a "Link" extra, and mode 3
 * through WebOnClikListenter. Views are recycled, so each branch overwrites only the fields it
 * uses.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.AdModel;
import com.ixdevel.games.model.BaseModel;
import com.ixdevel.games.model.ForumTaskModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.WebActivity;
import com.ixdevel.games.views.common.WebOnClikListenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

//首页新手活动列表Adapter
 
public class TForunAdapter extends BaseAdapter {
	private Context context;
	private List<BaseModel> models;
	BitmapUtils bitmapUtils;
	/**
	 * Display mode chosen once per adapter; any value other than 1, 2 or 3 leaves the recycled
	 * tile unbound and without a new listener, and a list element that does not match the mode's
	 * type throws ClassCastException.
	 */
	int i;
	
	public TForunAdapter(Context context,List<BaseModel> models,int i) {
		this.context = context;
		this.models = models;
		bitmapUtils = new BitmapUtils(context);
		this.i=i;
	}
	public int getCount() {
		return models.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = View.inflate(context, R.layout.ixdevel_my_gridview_view, null);
		}
		
		ImageView pit = (ImageView) v.findViewById(R.id.ch_mypage_gridview_pit);
		pit.setScaleType(ScaleType.CENTER_CROP);
		TextView title = (TextView) v.findViewById(R.id.ch_my_textview_view_text);
		TextView tv_name=(TextView)v.findViewById(R.id.ch_common_title);
		
		// Modes 1 and 3 set only tv_name, and mode 2 sets only title, so the other text view keeps
		// whatever the layout or an earlier binding left there.
		if (i==1) {
			bitmapUtils.display(pit, ((AdModel)models.get(position)).Img);
			tv_name.setText(((AdModel)models.get(position)).Title);
			final String link = ((AdModel)models.get(position)).Link;	//跳转 地址
			v.setOnClickListener(new OnClickListener() {
				///点击跳往H5
				public void onClick(View v) {
					Intent intent2 = new Intent(context, WebActivity.class);
					intent2.putExtra("Link", link);
					LogUtils.i("yz", "link111=====>" + link);
					context.startActivity(intent2);
				}
			});
		}else if(i==2){
			bitmapUtils.display(pit, ((ForumTaskModel)models.get(position)).Img);
			// Title and point count are concatenated directly: a Title of "签到" with a Point of 5
			// gives "签到5积分".
			title.setText(((ForumTaskModel)models.get(position)).Title+((ForumTaskModel)models.get(position)).Point+"积分");
			final String link = ((ForumTaskModel)models.get(position)).Link;	//跳转 地址
			v.setOnClickListener(new OnClickListener() {
				//点击跳往H5
				public void onClick(View v) {
					Intent intent2 = new Intent(context, WebActivity.class);
					intent2.putExtra("Link", link);
					LogUtils.i("yz", "link222=====>" + link);
					context.startActivity(intent2);
				}
			});
		}else if(i==3){
			tv_name.setText(((AdModel)models.get(position)).Title);
			pit.setScaleType(ScaleType.CENTER_CROP);
			bitmapUtils.display(pit, ((AdModel)models.get(position)).Img);
			String link = ((AdModel)models.get(position)).Link;
			LogUtils.i("yz", "link=====>" + ((AdModel)models.get(position)).Link);
			// Unlike modes 1 and 2, click handling is handed to WebOnClikListenter together with
			// the context and link.
			v.setOnClickListener(new WebOnClikListenter(context,link));
		}
	
		return v;
	}
}
