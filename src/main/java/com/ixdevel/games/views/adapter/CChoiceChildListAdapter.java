/*
 * Backs a list of GameModel rows, optionally as a ranking when key is 1. Each getView inflates a
 * fresh row and loads the icon. In ranking mode the first five rows get rank icons, and rows 6 to
 * 999 get their 1-based rank prefixed to the name in red, with the rest in the main text colour.
 * The size is formatted into summary, which is shown and also stored in the DownloadDetail. The
 * DownloadRecord for the game's ID then sets the action button label, colour and CODE for
 * DownloadOnClikListenter2. CODE, summary and Size are instance fields rewritten per call, so the
 * steps within getView must run in order.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
 * 游戏列表适配器，key 为 1 时按排行显示
 * 
 */
public class CChoiceChildListAdapter extends BaseAdapter {

	Context context;
	List<GameModel> gamemodels;
	BitmapUtils bitmapUtils;
	int[] min_logos = { R.drawable.ch_m_ranking_child_icon_1, R.drawable.ch_m_ranking_child_icon_2,
			R.drawable.ch_m_ranking_child_icon_3, R.drawable.ch_m_ranking_child_icon_4,
			R.drawable.ch_m_ranking_child_icon_5 };
	/**
	 * Only 1 switches on ranking display; any other value shows plain names.
	 */
	int key;
	TextView tv;

	/**
	 * 构造
	 */
	public CChoiceChildListAdapter(Context context, List<GameModel> gamemodels, int key, TextView tv) {
		this.gamemodels = gamemodels;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		this.key = key;
		this.tv = tv;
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

	private int CODE = 0;
	/**
	 * These fields are recomputed before use on each call, and summary must be ready before the
	 * DownloadDetail is built.
	 */
	private String summary;
	private double Size;

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		View view = View.inflate(context, R.layout.ixdevel_choice_list_common, null);
		CODE = 0;
		ImageView logo = (ImageView) view.findViewById(R.id.ixdevel_choice_logo);
		ImageView minlogo = (ImageView) view.findViewById(R.id.ixdevel_choice_rank_minlogo);
		TextView ixdevel_choice_name = (TextView) view.findViewById(R.id.ixdevel_choice_name);
		TextView ixdevel_choice_class = (TextView) view.findViewById(R.id.ixdevel_choice_class);
		TextView ixdevel_choice_introduce = (TextView) view.findViewById(R.id.ixdevel_choice_introduce);
		final Button tcb = (Button) view.findViewById(R.id.ch_mc_r_c_tab);

		String icon = gamemodels.get(position).Icon;
		String name = gamemodels.get(position).Name;

		bitmapUtils.display(logo, icon);

		if (key == 1) { // 游戏排行
			// min_logos has five entries, so only positions 0–4 can index it; in ranking mode,
			// positions above 998 never get a name set.
			if (position <= 4) { // 显示前5名
				minlogo.setImageResource(min_logos[position]);
				ixdevel_choice_name.setText(name);
			} else if (5 <= position && position <= 8) {// 显示6到9
				// Position 6 gives "7" followed by the name, with character 0 red.
				SpannableString ss = new SpannableString(new StringBuilder(String.valueOf(position + 1))
						.append(name).toString());
				// The red span length equals the digit count of position+1, so each branch
				// hardcodes 1, 2 or 3.
				ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.f_maintext)), 1, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ixdevel_choice_name.setText(ss);
			} else if (9 <= position && position <= 98) { // 显示10到99
				SpannableString ss = new SpannableString(new StringBuilder(String.valueOf(position + 1))
						.append(name).toString());
				// Position 41 gives "42" followed by the name, with characters 0–1 red.
				ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.f_maintext)), 2, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ixdevel_choice_name.setText(ss);
			} else if (99 <= position && position <= 998) { // 显示100到999
				SpannableString ss = new SpannableString(new StringBuilder(String.valueOf(position + 1))
						.append(name).toString());
				ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.f_maintext)), 3, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ixdevel_choice_name.setText(ss);
			}
		} else {
			ixdevel_choice_name.setText(name); // 不是游戏排行就显示正常名字
		}

		// Whole sizes drop the decimal part: 12.0 prints "12.0", the part after the dot is "0",
		// and the label shows "12MB".
		Float size = gamemodels.get(position).Size;
		String siz = size + "";
		String result = siz.substring(siz.indexOf(".") + 1, siz.length());
		if (result.equals("0")) {
			String Siz = siz.substring(0, siz.indexOf("."));
			summary = gamemodels.get(position).Type + "\t|\t" + Siz + "MB";
		} else {
			// This truncates to one decimal rather than rounding: 12.39 gives floor(123.9)/10 =
			// 12.3, shown as "12.3MB".
			Size = Math.floor(size.floatValue() * 10.0) / 10.0;
			summary = gamemodels.get(position).Type + "\t|\t" + Size + "MB";
		}
		ixdevel_choice_class.setText(summary);
		ixdevel_choice_introduce.setText(CommUntil.MySubString(gamemodels.get(position).Describe, 15));

		String ID = gamemodels.get(position).ID + "";
		// Concatenation turns a null DownUrl into the string "null".
		String DownUrl = gamemodels.get(position).DownUrl + "";
		// Each view gets its own listener instance, all carrying the same ID and URL.
		logo.setOnClickListener(new MyOnClickListenter(context, ID, DownUrl));
		ixdevel_choice_name.setOnClickListener(new MyOnClickListenter(context, ID, DownUrl));
		ixdevel_choice_class.setOnClickListener(new MyOnClickListenter(context, ID, DownUrl));
		ixdevel_choice_introduce.setOnClickListener(new MyOnClickListenter(context, ID, DownUrl));

		// 得到下载实体类并设置数据
		String packname = gamemodels.get(position).PackName;
		// Unlike the other adapter, the size summary computed above is passed here as the summary.
		DownloadDetail detail_games = new DownloadDetail(Integer.parseInt(ID), packname, DownUrl, icon, name, name,
				summary, "apk");

		// 判断下载文件的状态，可以对应显示
		DownloadRecord games = new Select().from(DownloadRecord.class)
				.where("DownloadId = ?", Integer.valueOf(gamemodels.get(position).ID)).executeSingle();

		// Same status mapping as the class list: no record shows "下载", status 2 shows open or
		// install, status 3 leaves the default, status 5 shows "暂停" and other statuses show an
		// unclickable "下载中".
		if (games != null) {
			if (games.Status == 2) {
				if (MyTools.isAvilible(context, detail_games)) {
					CODE = 11;
					tcb.setText("打开");
					tcb.setBackgroundResource(R.color.download_btn);
				} else {
					if (MyTools.isDownLoad(context, detail_games)) {
						if (!MyTools.isAvilible(context, detail_games)) {
							CODE = 1;
							tcb.setText("安装");
							tcb.setBackgroundResource(R.color.install_btn);
						}
					}
				}
			} else if (games.Status != 3) {
				if (games.Status == 5) {
					CODE = 2;
					tcb.setText("暂停");
				} else {
					tcb.setClickable(false);
					tcb.setText("下载中");
					tcb.setBackgroundResource(R.color.downloading_btn);
				}
			}
		} else {
			tcb.setText("下载");
			tcb.setBackgroundResource(R.color.download_btn);
		}
		// CODE is read now, after the status branches have set it for this row.
		tcb.setOnClickListener(new DownloadOnClikListenter2(context, detail_games, tv, CODE, tcb));
		return view;
	}

}
