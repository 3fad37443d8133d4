/*
 * Lists notices with their title and type name, and highlights the row whose position equals
 * clickTemp. That row gets green_backg and white text; the others get listbackground. Each getView
 * call inflates a fresh view, so highlight colours never carry over to other rows. Binding the
 * highlighted row also stores its notice ID in the static ID field, which is shared by every
 * instance.
 */
package com.ixdevel.games.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.NoticeModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HorizontalAdapter extends BaseAdapter {
	private Context context;
	List<NoticeModel> gamemodels;
	// 声明 BitmapUtils
	BitmapUtils bitmapUtils;
	private String title;
	private String typeNames;
	private String Status;
	/**
	 * Starts at 0, so the first row is highlighted until setSeclection is called.
	 */
	private int clickTemp = 0;
	/**
	 * Static: written only while the highlighted row is bound, and every instance shares it, so
	 * the last one bound wins.
	 */
	private static int ID;
	private String id;
		
	

	public HorizontalAdapter(Context context,
			List<NoticeModel> gamemodels) {
		super();
		this.context = context;
		this.gamemodels = gamemodels;
	}

	/**
	 * Only stores the position; the highlight moves when getView next runs for the affected rows.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {

		return gamemodels.size();

	}

	@Override
	public Object getItem(int position) {

		return gamemodels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = View.inflate(context, R.layout.ixdevel_notifide_list_layout,
				null);
		TextView title_tv = (TextView) view.findViewById(R.id.ch_titel_tv);
		TextView type_Name = (TextView) view.findViewById(R.id.ch_content_tv);
		if (!gamemodels.equals("0")) {
			title = gamemodels.get(position).Title;
			typeNames = gamemodels.get(position).TypeName;
			Status = gamemodels.get(position).Status;
			Log.i("Liter", "内容Status=====》》》" + Status);
			Log.i("Liter", "内容=====》》》" + typeNames);
			title_tv.setText(title);
			type_Name.setText(typeNames);
			if (clickTemp == position) {
				ID = gamemodels.get(position).ID;
				view.setBackgroundResource(R.drawable.green_backg);
				title_tv.setTextColor(Color.rgb(255, 255, 255));
				type_Name.setTextColor(Color.rgb(255, 255, 255));
			} else {
				// Text colours stay at the layout's defaults here because the view is freshly
				// inflated.
				view.setBackgroundResource(R.drawable.listbackground);
			}
		}
		return view;
	}

}
