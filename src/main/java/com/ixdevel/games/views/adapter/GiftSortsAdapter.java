/*
 * Supplies a grid with one cell per GiftClassModels entry. getView inflates
 * ixdevel_my_gridview_view only when no recycled view is given, and it sets the cell's image to
 * CENTER_CROP.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.GiftClassModels;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 草花页的分类页适配器
 */
public class GiftSortsAdapter extends BaseAdapter {

	List<GiftClassModels> giftclassmodels;
	Context context;
	TextView tv;

	BitmapUtils bitmapUtils;
	
	public GiftSortsAdapter(List<GiftClassModels> giftclassmodels,
			Context context, BitmapUtils bitmapUtils, TextView tv) {
		super();
		this.giftclassmodels = giftclassmodels;
		this.context = context;
		// 初始化 BitmapUtils
		bitmapUtils = new BitmapUtils(context);
		this.tv = tv;
	}
	@Override
	public int getCount() {
		
		// giftclassmodels must be non-null, since its size is the cell count.
		return giftclassmodels.size();
	}
	@Override
	public Object getItem(int position) {
		
		return giftclassmodels.get(position);
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled cell is reused as it is; only the image's scale type is set again.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.ixdevel_my_gridview_view, null);
		}
		//图文混排的标题
		ImageView pit = (ImageView) convertView.findViewById(R.id.ch_mypage_gridview_pit);
			pit.setScaleType(ImageView.ScaleType.CENTER_CROP);
		TextView title = (TextView) convertView.findViewById(R.id.ch_my_textview_view_text);
		TextView tv_name = (TextView) convertView.findViewById(R.id.ch_common_title);
		
		return convertView;
	}

}
