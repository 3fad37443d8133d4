/*
 * Lists the gifts of one game. Each row shows the gift's name and content and a button whose text
 * and background depend on BalanceCount. Clicking the button passes to GiftIdListener the
 * game-level values given to the constructor together with this row's gift fields. Rows reuse
 * convertView through ViewHolder.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.GiftClassGiftInfoModel;
import com.ixdevel.games.utils.GiftIdListener;
import com.ixdevel.games.utils.LogUtils;

import java.util.List;

/**
 * 礼包内容列表的适配器
 */
public class GiftContentListAdapter extends BaseAdapter {

	List<GiftClassGiftInfoModel> gamemodels;
	private String giftname;
	private String content;
	/**
	 * Like giftname, content and Icon, the constructor value is replaced by the row's own value on
	 * every getView call, before any listener is built.
	 */
	private String giftId;
	String Icon;
	Context context;
	/**
	 * Shared by every row's listener; these never change after construction.
	 */
	String GameID,packeName,downUrl;

	public GiftContentListAdapter(List<GiftClassGiftInfoModel> gamemodels,
			Context context, String gameID, String packeName, String downUrl,
			String icon, String giftId, String content, String giftname) {
		super();
		this.gamemodels = gamemodels;
		this.context = context;
		
		GameID = gameID;
		this.packeName = packeName;
		this.downUrl = downUrl;
		Icon = icon;
		this.giftId = giftId;
		this.content = content;
		this.giftname = giftname;
		
		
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A new row is inflated only when there is nothing to recycle; otherwise the holder stored
		// in the tag supplies the views.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.ixdevel_gift_class_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.giftName = (TextView) convertView.findViewById(R.id.giftname);
			viewHolder.giftContent = (TextView) convertView.findViewById(R.id.giftcontent);
			viewHolder.getBtn = (Button) convertView.findViewById(R.id.get_gift_btn);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// "淘号" and its background when no codes are left, else the layout's "领取" button; both are
		// set on every call because a recycled view keeps the state of the gift it last showed.
		if (gamemodels.get(position).BalanceCount == 0) {
			viewHolder.getBtn.setText("淘号");
			viewHolder.getBtn.setBackgroundResource(R.drawable.shape_btn_color2);
		} else {
			viewHolder.getBtn.setText("领取");
			viewHolder.getBtn.setBackgroundResource(R.drawable.get_gift_button_selector);
		}
		// Read into fields and passed straight to the listener, so each listener holds the values
		// of the gift it was bound with.
		giftname = gamemodels.get(position).GiftName;
		content = gamemodels.get(position).Content;
		giftId = gamemodels.get(position).GiftID;
		LogUtils.i( "QQQ",  "giftId+SHPIMA"+giftId);
		Icon = gamemodels.get(position).Icon;
		viewHolder.giftName.setText(giftname);
		viewHolder.giftContent.setText(content);
		//设置按钮的点击事件
		viewHolder.getBtn.setOnClickListener(new GiftIdListener(context,GameID, packeName, downUrl, giftId, giftname, Icon, content));
		return convertView;
	}
	public class ViewHolder{
		TextView giftName;
		TextView giftContent;
		Button getBtn;
	}

}
