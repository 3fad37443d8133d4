/*
 * Drives a user-center grid in which each cell shows a label from text[], a background resource
 * from img[], and an optional marker image whose visibility and URL come from a parallel list of
 * UserCenterSorting. setDsta must be called before the grid asks for its count or views, because
 * getCount reads img.length and getView indexes text and img. Cells are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.UserCenterSorting;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class UserCenterGridViewAdpater extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] text;
	private int[] img;
	private Context context;
	private int clickTemp = -1; // 标识选择的Item
	private List<UserCenterSorting> mList;

	public UserCenterGridViewAdpater(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// img drives the count, so text must be at least as long as img, or getView throws
		// ArrayIndexOutOfBoundsException.
		return img.length;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public Object getItem(int position) {
		return img[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.ixdevel_usercenter_grid_item,
					null);
			holder = new ViewHolder();
			holder.tv_ixdevel_bi = (TextView) convertView
					.findViewById(R.id.ixdevel_bi);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.iv_sanjiao = (ImageView) convertView
					.findViewById(R.id.iv_sanjiaoxing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only positions that have a non-null UserCenterSorting change the marker; for any other
		// position a recycled cell keeps the marker state left by its previous position.
		if (mList != null && mList.size() > 0 && position < mList.size() && mList.get(position) != null) {
			UserCenterSorting data = mList.get(position);
			if (data.flag) {
				holder.iv_sanjiao.setVisibility(View.VISIBLE);
				BitmapUtils utils = new BitmapUtils(context);
				// The image URL is a fixed host prefix joined with the item's imgurl path, and it
				// is loaded through a BitmapUtils instance created on each binding.
				utils.display(holder.iv_sanjiao, "http://switch.api.example"+ data.imgurl);
			} else
				holder.iv_sanjiao.setVisibility(View.GONE);
		}
		holder.tv_ixdevel_bi.setText(text[position]);
		holder.iv_img.setBackgroundResource(img[position]);
		return convertView;
	}

	/**
	 * Stores references to the given list and arrays without copying them; the adapter does not
	 * call notifyDataSetChanged itself.
	 */
	public void setDsta(List<UserCenterSorting> data, int[] img, String[] text) {
		mList = data;
		this.img = img;
		this.text = text;
	}

	private class ViewHolder {
		private ImageView iv_img;
		private TextView tv_ixdevel_bi;
		private ImageView iv_sanjiao;
	}

}
