/*
 * Shows at most the first five gifts of a list as rows with an icon, a "game-gift" name, a
 * description, and a button whose style reflects the remaining count. The icon, name, description
 * and button each get a GameListernter built from the gift's ID and GameID, so a tap on any of
 * those four views goes through the same kind of handler. Rows are recycled, so each call sets the
 * text, image, listeners and button style again. Every item is cast to FGiftModel, so an element
 * of another type throws ClassCastException.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.model.BaseModel;
import com.ixdevel.games.model.FGiftModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.GameListernter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 发现模块 礼包列表 页面适配器
 * 
 */
public class TForunGiftListAdapter extends BaseAdapter {
	private Context context;
	private List<BaseModel> models;
	BitmapUtils bitmapUtils;
	private String GameID;

	public TForunGiftListAdapter(Context context, List<BaseModel> models) {
		this.context = context;
		this.models = models;
		bitmapUtils = new BitmapUtils(context);
	}

	public int getCount() {
		// Caps the row count at five: 8 gifts give 5 rows, 3 gifts give 3, and an empty list gives
		// none.
		return models.size() <= 5 ? models.size() : 5;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View v, ViewGroup parent) {
		String isCmd;
		if (v == null) {
			v = View.inflate(context, R.layout.ixdevel_f_listview_child, null);
		}

		isCmd = ((FGiftModel) models.get(position)).IsCmd;
		String icon_url = ((FGiftModel) models.get(position)).ListImg;
		ImageView iv_icon = (ImageView) v
				.findViewById(R.id.ch_multitude_child_ranking_iv_icon);
		bitmapUtils.display(iv_icon, icon_url);

		TextView game_name = (TextView) v
				.findViewById(R.id.ch_multitude_child_ranking_tv_name);
		// Formatted as GameName + "-" + Name, so a game "A" with a gift "B" shows "A-B".
		final String name = ((FGiftModel) models.get(position)).GameName + "-"
				+ ((FGiftModel) models.get(position)).Name;
		game_name.setText(name);

		TextView game_rule = (TextView) v
				.findViewById(R.id.ch_multitude_child_ranking_tv_rule);
		game_rule.setText(((FGiftModel) models.get(position)).Description);

		final Button tcb = (Button) v.findViewById(R.id.ch_mc_r_c_tab);
		final String salePoint = ((FGiftModel) models.get(position)).SalePoint;
		final int CNum = ((FGiftModel) models.get(position)).CNum;
		final String ID = ((FGiftModel) models.get(position)).ID;
		final String cardNoList = ((FGiftModel) models.get(position)).CardNoList;
		// This adapter reads the model's GameID field, whereas the child gift adapter reads
		// Game_ID.
		final String GameID = ((FGiftModel) models.get(position)).GameID;

		// Four separate listener instances carrying the same ID and GameID are created on every
		// binding, replacing the ones set when the row was last bound.
		iv_icon.setOnClickListener(new GameListernter(ID, GameID, context));
		game_name.setOnClickListener(new GameListernter(ID, GameID, context));
		game_rule.setOnClickListener(new GameListernter(ID, GameID, context));

		tcb.setOnClickListener(new GameListernter(ID, GameID, context));

		// Runs an ActiveAndroid query for a DownloadRecord whose DownloadId equals the gift ID on
		// every getView call; executeSingle yields one record, or null when none matches.
		DownloadRecord re = new Select().from(DownloadRecord.class)
				.where("DownloadId = ?", ID).executeSingle();

		LogUtils.i("yizhao",
				"包名===>" + ((FGiftModel) models.get(position)).Name);
		LogUtils.i("yizhao",
				"游戏名===>" + ((FGiftModel) models.get(position)).GameName);

		// A CNum of 0 switches the button to the grey "淘号" style, and any other count uses the
		// selector background and the layout's "领取" label, which a recycled row may have lost.
		if (CNum == 0) {
			tcb.setBackgroundResource(R.drawable.shape_btn_color2);
			tcb.setText("淘号");
		} else {
			tcb.setBackgroundResource(R.drawable.get_gift_button_selector);
			tcb.setText("领取");
		}

		return v;
	}

}
