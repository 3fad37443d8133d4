/*
 * Fills recycled activity rows with an image, title, status and start-end time from each AdModel,
 * and makes the whole row open WebActivity with that item's link. getView reuses the convertView
 * when one is passed, so every field and the click listener are set again on each call, replacing
 * the previous row's values.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.AdModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.WebActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 首页 活动 子页面适配器
 *
 */
public class TForunActiveListAdapter extends BaseAdapter {
	Context context;
	List<AdModel> models;
	BitmapUtils bitmapUtils;

	public TForunActiveListAdapter(Context context, List<AdModel> models) {
		this.context = context;
		this.models = models;
		bitmapUtils = new BitmapUtils(context);
	}

	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = View.inflate(context, R.layout.ixdevel_f_active_child_view, null);
		}

		ImageView img = (ImageView) v
				.findViewById(R.id.ch_home_ma_img);
		bitmapUtils.display(img, models.get(position).Img);

		TextView title = (TextView) v.findViewById(R.id.ch_home_ma_textview_title);
		title.setText(models.get(position).Title);

		TextView tv_stuts = (TextView) v.findViewById(R.id.tv_stuts);
		tv_stuts.setText(models.get(position).Status);

		TextView start_time = (TextView) v.findViewById(R.id.start_time);
		// The raw StartTime and EndTime strings are joined with a single dash, with no formatting
		// applied.
		start_time.setText(models.get(position).StartTime + "-"
				+ models.get(position).EndTime);
		// Copied into a final local so that the listener created for this binding keeps this row's
		// link after getView returns.
		final String link = models.get(position).Link; // 跳转 地址
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent2 = new Intent(context, WebActivity.class);
				LogUtils.i("kkkkk", "Link=========" + link);
				intent2.putExtra("Link", link);
				context.startActivity(intent2);

			}
		});
		return v;
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return models.get(position);
	}

	public int getCount() {
		return models.size();
	}
}
