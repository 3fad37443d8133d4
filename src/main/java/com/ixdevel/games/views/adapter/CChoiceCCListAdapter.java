/*
 * Backs a list of GameClassModel rows. Each getView inflates a fresh row and fills the icon, name,
 * "type | sizeM" and a 25-character description. It attaches one detail click listener to those
 * views. It then queries the DownloadRecord for the game's ID through ActiveAndroid to choose the
 * action button's label and colour, and a CODE that DownloadOnClikListenter2 receives. CODE and
 * the button are instance fields rewritten on every call, so each getView must finish its steps in
 * order before the next row is built.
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
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.model.GameClassModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.common.DownloadOnClikListenter2;
import com.ixdevel.games.views.common.MyOnClickListenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 游戏分类列表适配器
 * 
 */
public class CChoiceCCListAdapter extends BaseAdapter {

	Context context;
	List<GameClassModel> gamemodels;

	int[] min_logos = { R.drawable.ch_m_ranking_child_icon_1, R.drawable.ch_m_ranking_child_icon_2,
			R.drawable.ch_m_ranking_child_icon_3, R.drawable.ch_m_ranking_child_icon_4,
			R.drawable.ch_m_ranking_child_icon_5 };

	BitmapUtils bitmapUtils;
	/**
	 * Passed unchanged to each row's download listener.
	 */
	TextView tv;

	public CChoiceCCListAdapter(Context context, List<GameClassModel> gamemodels, TextView tv) {
		this.gamemodels = gamemodels;
		this.context = context;
		this.tv = tv;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return gamemodels.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always 0, so row data must be read from
		// gamemodels.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Set per row in getView: 0 for the default, 11 when the app is installed ("打开"), 1 when the
	 * file is downloaded but not installed ("安装"), and 2 for status 5 ("暂停").
	 */
	private int CODE = 0;

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// The recycled view v is ignored, so every call inflates a new row.
		View view = View.inflate(context, R.layout.ixdevel_choice_list_common, null);
		// The reset is needed because the field outlives the call; otherwise a previous row's CODE
		// would reach this row's listener.
		CODE = 0;

		String ID = gamemodels.get(position).ID + "";
		String uri = gamemodels.get(position).DownUrl;
		String img = gamemodels.get(position).Img_1;
		String name = gamemodels.get(position).Name;
		String Describe = CommUntil.MySubString(gamemodels.get(position).Describe, 25);

		ImageView logo = (ImageView) view.findViewById(R.id.ixdevel_choice_logo);
		TextView ixdevel_choice_name = (TextView) view.findViewById(R.id.ixdevel_choice_name);
		TextView ixdevel_choice_class = (TextView) view.findViewById(R.id.ixdevel_choice_class);
		TextView ixdevel_choice_introduce = (TextView) view.findViewById(R.id.ixdevel_choice_introduce);
		ixdevel_choice_xiazai = (Button) view.findViewById(R.id.ch_mc_r_c_tab);

		bitmapUtils.display(logo, img);
		ixdevel_choice_name.setText(name);
		ixdevel_choice_class.setText(gamemodels.get(position).TypeName + " | " + gamemodels.get(position).Size + "M");
		ixdevel_choice_introduce.setText(Describe);

		MyOnClickListenter myckeck = new MyOnClickListenter(context, ID, uri);
		logo.setOnClickListener(myckeck);
		ixdevel_choice_name.setOnClickListener(myckeck);
		ixdevel_choice_class.setOnClickListener(myckeck);
		ixdevel_choice_introduce.setOnClickListener(myckeck);

		// 得到下载实体类并设置数据
		String packnameString = gamemodels.get(position).packnameString;
		// ID comes from concatenating the model's ID, and parseInt needs it to be an integer
		// string. Name fills both name slots, the summary is empty and the type is "apk".
		DownloadDetail detail_games = new DownloadDetail(Integer.parseInt(ID), packnameString, uri, img, name, name, "",
				"apk");

		// 判断下载文件的状态，可以对应显示
		DownloadRecord games = new Select().from(DownloadRecord.class)
				.where("DownloadId = ?", Integer.valueOf(gamemodels.get(position).ID)).executeSingle();

		// No record shows "下载". Status 2 checks installed, then downloaded. Status 3 sets nothing,
		// so the layout's default label stays. Status 5 shows "暂停". Any other status shows an
		// unclickable "下载中".
		if (games != null) {
			if (games.Status == 2) {
				if (MyTools.isAvilible(context, detail_games)) {
					CODE = 11;
					ixdevel_choice_xiazai.setText("打开");
					ixdevel_choice_xiazai.setBackgroundResource(R.color.download_btn);
				} else {
					// With status 2 but the app neither installed nor downloaded, the label stays
					// as the layout default and CODE stays 0.
					if (MyTools.isDownLoad(context, detail_games)) {
						if (!MyTools.isAvilible(context, detail_games)) {
							CODE = 1;
							ixdevel_choice_xiazai.setText("安装");
							ixdevel_choice_xiazai.setBackgroundResource(R.color.install_btn);
						}
					}
				}
			} else if (games.Status != 3) {
				if (games.Status == 5) {
					CODE = 2;
					ixdevel_choice_xiazai.setText("暂停");
				} else {
					ixdevel_choice_xiazai.setClickable(false);
					ixdevel_choice_xiazai.setText("下载中");
					ixdevel_choice_xiazai.setBackgroundResource(R.color.downloading_btn);
				}
			}
		} else {
			ixdevel_choice_xiazai.setText("下载");
			ixdevel_choice_xiazai.setBackgroundResource(R.color.download_btn);
		}
		// The listener receives the CODE value at this moment, so later resets of the field do not
		// affect it.
		ixdevel_choice_xiazai.setOnClickListener(new DownloadOnClikListenter2(context, detail_games, tv, CODE,
				ixdevel_choice_xiazai));
		return view;
	}

	private Button ixdevel_choice_xiazai;

}
