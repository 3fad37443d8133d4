/*
 * Lists the gift codes a user owns. Each row shows the game icon, the "game-gift" name and the
 * full code, and has a copy button that puts the code on the clipboard. getView inflates a new row
 * for every position and finds its views through a ViewHolder. Only rows whose TotalRecord is not
 * "0" get the copy button's style, label and listener, while the rest of the row is filled for
 * every item.
 */
package com.ixdevel.games.views.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.MyGiftModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 积分 --积分商城Adapter
 * 
 *
 */
public class YMyChildGiftListAdapter extends BaseAdapter {
	private Context context;
	private List<MyGiftModel> models;
	BitmapUtils bitmapUtils;

	public YMyChildGiftListAdapter(Context context, List<MyGiftModel> models) {
		this.context = context;
		this.models = models;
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
		
		// A new view is inflated every time, so the ViewHolder built next is never one taken back
		// from a tag.
		v = View.inflate(context, R.layout.ixdevel_f_gift_view, null);
		// 获取控件 TextView Button
		ViewHolder holder = new ViewHolder(v);
		final MyGiftModel myGiftModel = models.get(position);
		// TotalRecord is compared as a string, and a null value throws NullPointerException. When
		// it is "0" the button keeps its layout default and gets no copy listener, yet the code
		// and name are still shown.
		if (!myGiftModel.TotalRecord.equals("0")) {
			// 游戏图标
			holder.icon = (ImageView) v.findViewById(R.id.ixdevel_f_gift_icon);
			
			final String cardNo = myGiftModel.CardNo;

			SpannableString libao = new SpannableString(CommUntil.MySubString(cardNo, 14));

			// 游戏名称 包名
			holder.name = (TextView) v.findViewById(R.id.ixdevel_f_gift_name);

			// 复制按钮
			holder.pit = (Button) v.findViewById(R.id.ch_mc_r_c_tab);

			holder.pit.setBackgroundResource(R.drawable.get_gift_button_selectors);
			holder.pit.setText("复制");
			holder.pit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ClipboardManager clip = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// The full card number is copied; it is captured as a final local so that each
					// row's listener copies that row's own code.
					clip.setText(cardNo);
					Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
				}
			});
			v.setTag(holder);
		}
		// Shows the whole CardNo after the "礼包码：" prefix, regardless of the TotalRecord check.
		holder.d1.setText("礼包码：" + myGiftModel.CardNo);
		holder.name.setText(myGiftModel.GameName +"-"+myGiftModel.Name);
		bitmapUtils.display(holder.icon, myGiftModel.Img);
		LogUtils.i("QQQ", "Img=======" + myGiftModel.Img);
		LogUtils.i("QQQ", "GameName=======" + myGiftModel.GameName);
		LogUtils.i("QQQ", "Name=======" + myGiftModel.Name);
		return v;
	}

	class ViewHolder {

		TextView name;
		TextView d1;
		Button pit;
		ImageView icon;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.ixdevel_f_gift_name);
			d1 = (TextView) view.findViewById(R.id.ixdevel_f_gift_d1);
			pit = (Button) view.findViewById(R.id.ch_mc_r_c_tab);
			icon = (ImageView) view.findViewById(R.id.ixdevel_f_gift_icon);
		}
	}

}
