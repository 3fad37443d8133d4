/*
 * Lists point-reward tasks, each on a freshly inflated row showing an image, the task name, a
 * reward description, the active period and a "+points" badge. getView ignores the recycled view,
 * so nothing from an earlier row needs resetting.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.FTaskModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 积分系统 --发现界面
 */
public class TaskAdapter extends BaseAdapter {
	List<FTaskModel> models;
	Context context;
	BitmapUtils bitmapUtils;
	
	
	public TaskAdapter(Context context, List<FTaskModel> models) {
		this.models = models;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return models.size();
	}

	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		v = View.inflate(context, R.layout.ixdevel_f_points_list, null);
		
		ImageView img_1 = (ImageView) v.findViewById(R.id.ixdevel_fe_list_img_1);
		bitmapUtils.display(img_1, models.get(position).Img_1);
		
		TextView ch_home_m_eran_text_name = (TextView) v.findViewById(R.id.ixdevel_fe_list_name);
		ch_home_m_eran_text_name.setText(models.get(position).Name);
		
		
		TextView ixdevel_fe_list_text_d1 = (TextView) v.findViewById(R.id.ixdevel_fe_list_text_d1);
		// Built as Memo + "至" + Leavl + "级奖励" + Point, so Memo "升级", Leavl 10 and Point 50 give
		// "升级至10级奖励50".
		ixdevel_fe_list_text_d1.setText(models.get(position).Memo+"至"+models.get(position).Leavl+"级奖励"+models.get(position).Point);		
	
		TextView ixdevel_fe_list_text_d2 = (TextView) v.findViewById(R.id.ixdevel_fe_list_text_d2);
		String start = models.get(position).StarDate;	
		String end = models.get(position).EndDate;
		
		// Both dates lose their last seven characters, so a 17-character value keeps its first 10.
		// A value shorter than seven characters throws StringIndexOutOfBoundsException, and a null
		// value throws NullPointerException.
		ixdevel_fe_list_text_d2.setText("活动时间："+start.substring(0, (start.length()-7))+"-"+end.substring(0, (end.length()-7)));
		TextView ixdevel_taskall_ponit = (TextView) v.findViewById(R.id.ixdevel_taskall_ponit);
		ixdevel_taskall_ponit.setText("+"+models.get(position).Point);
				
		return v;
	}

}
