/*
 * Fills a grid of games. Each cell shows an icon loaded by BitmapUtils, a shortened name, a size
 * line and a download button. The button's label, colour and click code come from the game's
 * DownloadRecord row and from MyTools checks against a DownloadDetail built from the same
 * GameModel. summary, Size and CODE are fields that one getView call writes and then reads, so
 * each row overwrites what the previous row left.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.model.GameModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.common.DownloadOnClikListenter2;
import com.ixdevel.games.views.common.MyOnClickListenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 草花页更多精品 GridView的适配器
* @Description: TODO<草花页更多精品 GridView的适配器>

 */
public class CChoiceGridAdapter extends BaseAdapter {

	Context context;
	List<GameModel>models;
	/**
	 * Handed unchanged to every DownloadOnClikListenter2 this adapter creates.
	 */
	TextView tv;
	// 下载的状态code
		int CODE = 0;
	
	// 声明 BitmapUtils
	BitmapUtils bitmapUtils;
	/**
	 * Size line of the row being built; it also goes into the row's DownloadDetail, so it must be
	 * set before that object is created.
	 */
	private String summary;

	private double Size;

	Handler hd;
	/**
	 * TODO<CChoiceGridAdapter构造器>
	 * @param remen
	 */
	public CChoiceGridAdapter(Context context,List<GameModel> remen,
			TextView tv,Handler hd) {
		super();
		this.context=context;
		this.models=remen;
		this.tv=tv;
		this.hd=hd;
		// 初始化 BitmapUtils
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds and binds a row only when convertView is null. A recycled view still shows the game
	 * it was first built for, so the row is then built afresh for this position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ixdevel_selectde_remen_view, null);
			// 图标URL
			String icon = models.get(position).Icon;
			// 游戏名称
			String name = models.get(position).Name;
			// 布局中的基本控件
			// 图标
			holder.icon = (ImageView) convertView
			.findViewById(R.id.ch_ms_grid_iv_icon);
			holder.icon.setPadding(0, 10, 0, 0);
			// 包名
			String packname = models.get(position).PackName;
			//网络图片展示
			bitmapUtils.display(holder.icon, icon);
			// 下载按钮
			holder.xiazaiBtn = (Button) convertView
			.findViewById(R.id.ch_ms_xiazai);
			// 游戏名称
			holder.gameName = (TextView) convertView
			.findViewById(R.id.ch_ms_grid_iv_title);
			// 游戏大小
			holder.gameSize = (TextView) convertView
			.findViewById(R.id.ch_ms_grid_iv_d);
			holder.gameName.setText(CommUntil.MySubString(name, 12));
			// 大小的小数部分为0时只显示整数部分
			Float size = models.get(position).Size;
			// A float with no fraction prints with ".0": 12.0f gives "12.0", result is "0", and
			// the cell shows the prefix followed by "12MB".
			String siz = size+"";
			 String  result = siz.substring(siz.indexOf(".") + 1, siz.length());
			 LogUtils.i( "qqqqqqqqqq",  "result =="+result);
			if (result.equals("0")) {
				String Siz=siz.substring(0,siz.indexOf("."));
				LogUtils.i( "qqqqqqqqqq",  "Siz =="+Siz);
				 summary = CommUntil.MyNullSubString(models.get(position).Text, 2)+Siz+"MB";
			} else {
				// Other sizes are cut, not rounded, to one decimal: 12.36f becomes floor(123.6…) /
				// 10 = 12.3, shown as "12.3MB".
				Size = Math.floor(size * 10.0) / 10.0;
				 summary = CommUntil.MyNullSubString(models.get(position).Text, 2)+Size+ "MB";
			}
			holder.gameSize.setText(summary);
			// 下载相关
			String ID = String.valueOf(models.get(position).ID);
			String url = models.get(position).DownUrl;
			holder.icon.setOnClickListener(new MyOnClickListenter(context,ID,url));
			// The int ID is turned back into an int here, name fills both name fields, and summary
			// is the line just built above.
			DownloadDetail detail_games = new DownloadDetail(
					Integer.parseInt(ID), packname, url, icon, name, name, summary, "apk");
			int gameID = models.get(position).ID;
			// CODE is a field, so the value a previous row set is cleared first.
			CODE = 0;
			// executeSingle gives null when no record has this DownloadId, which leads to the
			// plain "下载" button.
			DownloadRecord record = new Select()
					.from(DownloadRecord.class).where("DownloadId = ?", gameID)
					.executeSingle();
			if (record != null) {

				// With Status 2 there are three outcomes: isAvilible true gives "打开" and CODE 11;
				// isDownLoad true gives "安装" and CODE 1; neither leaves the layout's button and
				// CODE 0. Status 3 also leaves the layout's button and CODE 0.
				if (record.Status == 2) {

					if (MyTools.isAvilible(context, detail_games)) {
						CODE = 11;
						holder.xiazaiBtn.setText("打开");
						holder.xiazaiBtn.setBackgroundResource(R.color.download_btn);

					} else if (MyTools.isDownLoad(context, detail_games)
							&& !MyTools.isAvilible(context, detail_games)) {
						CODE = 1;
						holder.xiazaiBtn.setText("安装");
						holder.xiazaiBtn.setBackgroundResource(R.color.install_btn);

					}
				} else if(record.Status==3){

				}else if(record.Status==5){
					//暂停状态下
					CODE = 2;
					holder.xiazaiBtn.setText("暂停");
				}else {
					//下载状态下，改变按钮的状态
					holder.xiazaiBtn.setClickable(false);
					// Any status other than 2, 3 and 5 is shown as downloading.
					holder.xiazaiBtn.setText("下载中");
					holder.xiazaiBtn.setBackgroundResource(R.color.downloading_btn);
				}
			} else {

				holder.xiazaiBtn.setText("下载");
				holder.xiazaiBtn.setBackgroundResource(R.color.download_btn);

			}
			
			// The listener keeps the CODE value it is given here, so a later status change only
			// reaches the button after getView runs again for this row.
			DownloadOnClikListenter2 d = new DownloadOnClikListenter2(context,
					detail_games, tv , CODE,holder.xiazaiBtn);
			holder.xiazaiBtn.setOnClickListener(d);

			convertView.setTag(holder);
		} else {
			
			// The recursion goes one level deep, since a null convertView always takes the
			// building branch.
			return getView(position, null, parent);
		}
		
		return convertView;
	}

	class ViewHolder {

		// 图标
		private ImageView icon;
		// 下载按钮
		private Button xiazaiBtn;
		// 游戏名称
		private TextView gameName;
		// 游戏大小
		private TextView gameSize;
	}

}
