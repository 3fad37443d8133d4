/*
 * Fills a list of games, inflating a new row on every call. Each row shows an icon, a name, a
 * "text | size" line, a shortened description and a download button. The button is set from the
 * game's DownloadRecord and MyTools in the same way as in CChoiceGridAdapter. The icon, size line
 * and description open the game through MyOnClickListenter. The fields ID, summary, Size and CODE
 * are rewritten for each row before they are used.
 */
package com.ixdevel.games.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.common.DownloadOnClikListenter2;
import com.ixdevel.games.views.common.MyOnClickListenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 *  草花页更多精品ListView的适配器
 */
public class CChoiceListAdapter extends BaseAdapter {
	
	Context context;
	List<GameModel>models;
	TextView tv;
	/**
	 * Click code handed to the row's DownloadOnClikListenter2: 0 by default, 11 when the app can
	 * be opened, 1 when it can be installed, 2 when paused.
	 */
	private int CODE = 0;
	// 声明 BitmapUtils
	BitmapUtils bitmapUtils;
	/**
	 * Set from the current row's game ID; each listener receives the value current when it is
	 * created.
	 */
	private String ID;
	private String summary;
	private double Size;
	/**
	 * TODO<CChoiceListAdapter构造器>
	 * @param jinpin
	 */
	public CChoiceListAdapter(Context context,List<GameModel> jinpin,TextView tv) {
		super();
		this.context=context;
		this.models=jinpin;
		this.tv=tv;
		// 初始化 BitmapUtils
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		
		return models.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View v, ViewGroup parent) {
		// The passed view is never reused, so no button text, colour or listener from another game
		// can remain on this row.
		View view = View.inflate(context, R.layout.ixdevel_selected_ranking_view, null);
    	//布局中的基本控件
		//图标
    	ImageView iv_icon = (ImageView) view.findViewById(R.id.ch_multitude_child_ranking_iv_icon);
    		// 图标URL
    		String icon = models.get(position).Icon;  
    		//网络图片展示
    		bitmapUtils.display(iv_icon, icon);
		//游戏名称
		TextView game_name=(TextView)view.findViewById(R.id.ch_multitude_child_ranking_tv_name);
    			String name = models.get(position).Name;
    		    game_name.setText(CommUntil.MySubString(name,15));
		//游戏大小
		TextView  game_rule = (TextView) view.findViewById(R.id.ch_multitude_child_ranking_tv_rule);
		Float size = models.get(position).Size;
		String siz = size+"";
		// Same size rule as the grid: 8.0f gives "Text\t|\t8MB", and 8.47f is cut to 8.4, giving
		// "Text\t|\t8.4MB".
		String  result = siz.substring(siz.indexOf(".") + 1, siz.length());
			if (result.equals("0")) {
				String Siz=siz.substring(0,siz.indexOf("."));
				summary = models.get(position).Text+"\t|\t"+Siz+"MB";
			} else {
				Size = Math.floor(size * 10.0) / 10.0;
				summary = models.get(position).Text+"\t|\t"+ Size+ "MB";
			}
		game_rule.setText(summary);
		//游戏描述
		TextView game_introduce=(TextView)view.findViewById(R.id.ch_multitude_child_ranking_tv_introduce);
		game_introduce.setText(CommUntil.MySubString(models.get(position).Describe,16));
		//下载按钮
		Button tcb=(Button)view.findViewById(R.id.ch_mc_r_c_tab);
	    ID=String.valueOf(models.get(position).ID);
		//下载连接
			String url = models.get(position).DownUrl;
				//事件监听
				iv_icon.setOnClickListener(new MyOnClickListenter(context,ID,url));
				// The size line and the description open the same detail handling as the icon.
				game_rule.setOnClickListener(new MyOnClickListenter(context,ID,url));
		        game_introduce.setOnClickListener(new MyOnClickListenter(context,ID,url));
		        iv_icon.setOnClickListener(new MyOnClickListenter(context,ID,url));
			// 包名
			String packname = models.get(position).PackName;
		    // summary must already hold this row's size line, because the DownloadDetail carries
		    // it.
		    DownloadDetail detail_games = new DownloadDetail(Integer.parseInt(ID), packname, url, icon, name, name, summary, "apk");
		    // CODE is a field, so the value a previous row set is cleared first.
		    CODE = 0;
		    DownloadRecord record = new Select().from(DownloadRecord.class).where("DownloadId = ?", models.get(position).ID).executeSingle();
		    // Status 2 gives "打开" (CODE 11) when isAvilible is true and "安装" (CODE 1) when only
		    // isDownLoad is true; 5 gives "暂停" (CODE 2); 3 leaves the layout's button; any other
		    // status gives "下载中" and makes the button unclickable.
		    if (record != null) {
				if (record.Status == 2) {
					if (MyTools.isAvilible(context, detail_games)) {
						CODE = 11;
						tcb.setText("打开");
						tcb.setBackgroundResource(R.color.download_btn);
						
					} else if (MyTools.isDownLoad(context, detail_games)
							&& !MyTools.isAvilible(context, detail_games)) {
						CODE = 1;
						tcb.setText("安装");
						tcb.setBackgroundResource(R.color.install_btn);
						
					}
				} else if(record.Status==3){
				
				} else if (record.Status==5){
					//暂停状态下
					CODE = 2;
					tcb.setText("暂停");
					
				}else {
					//下载状态下，改变按钮的状态
					tcb.setClickable(false);
					tcb.setText("下载中");
					tcb.setBackgroundResource(R.color.downloading_btn);
				}
			} else {
				
				tcb.setText("下载");
				tcb.setBackgroundResource(R.color.download_btn);
				
			}
		// CODE is read here once, so the listener keeps the state found while this row was bound.
		DownloadOnClikListenter2 d = new DownloadOnClikListenter2(context,
					detail_games, tv , CODE , tcb);
			tcb.setOnClickListener(d);
		return view;
	}

	
}
