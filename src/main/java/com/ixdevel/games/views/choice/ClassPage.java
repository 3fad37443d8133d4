/*
 * Shows the game categories fetched from the server as a plain list, one row per category, and
 * opens GameTypeActivity for the tapped one. initView must run before initData, because initData's
 * success callback sets the adapter on the ListView that initView creates. The loading dialog
 * shown at the start of initData is dismissed on each of its paths: no network, success and
 * failure.
 */
package com.ixdevel.games.views.choice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.GameHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.GameTypeModel;
import com.ixdevel.games.views.base.BasePage;

import java.util.List;

/**
 * 游戏分类--分类
 */
public class ClassPage extends BasePage {
	ListView lv;
    //自给的图片
    int[] logo = { R.drawable.kp, R.drawable.dz, R.drawable.js,
            R.drawable.xx, R.drawable.zz, R.drawable.cl };

	public ClassPage(Context ct) {
		super(ct);
	}

	public View initView(LayoutInflater inflater) {
		lv = new ListView(ct);
		//设置滚动条是否隐藏 
		lv.setVerticalScrollBarEnabled(true);
		//如果设置为true 当滚动条 没拖动时 隐藏会有个淡出效果  pad滚动条自动隐藏   设置为false当滚动条没拖动时 隐藏会直接隐藏
		lv.setScrollbarFadingEnabled(true);
		lv.setBackgroundResource(R.color.ch_white);
		// Using the background color as the selector makes the row highlight the same white as the
		// list itself.
		lv.setSelector(R.color.ch_white);
		return lv;
	}

	public void initData() {
		// The loading dialog is shown before the network check. Every path below dismisses it.
		AppControl.LoadDialogShow(ct, "数据加载中...");
		if (!NetworkUtils.isNetworkAvailable(ct)) {
			Toast.makeText(ct, "网络异常，请检查您的网络后重新加载！",
					Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		} else {
			GameHttpBiz.GameTypeList(
					new DResponseCallBack<List<GameTypeModel>>() {

						@Override
						public void Success(List<GameTypeModel> Result) {
							lv.setAdapter(new MyAdapter(ct, Result));
							AppControl.LoadDialogDimiss();
						}

						@Override
						public void Fail(String ErrMsg) {
							Toast.makeText(ct, ErrMsg, Toast.LENGTH_LONG)
									.show();
							AppControl.LoadDialogDimiss();

						}
					});
		}
	}

	class MyAdapter extends BaseAdapter {
		Context ct;
		List<GameTypeModel> models;

		MyAdapter(Context ct, List<GameTypeModel> models) {
			this.ct = ct;
			this.models = models;
		}

		public int getCount() {
			// The adapter holds the list handed over by the success callback, so the row count is
			// exactly the number of categories returned.
			return models.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View arg1, ViewGroup parent) {
			View view = View.inflate(ct,
					R.layout.ixdevel_selected_classification_layout, null);
			ImageView iv_logo = (ImageView) view.findViewById(R.id.ch_mc_logo);
			// Guards the logo array, which has six entries; position 6 or higher would throw
			// ArrayIndexOutOfBoundsException without this check.
			if (position < 6) {
				iv_logo.setImageResource(logo[position]);
			}
			TextView tv_name = (TextView) view.findViewById(R.id.ch_mc_name);
			final String text_name = models.get(position).TypeName;
            final int ID = models.get(position).ID;
            tv_name.setText(text_name);
            view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// GameTypeActivity reads these extras. ID is sent as a string (ID 12 becomes
					// "12"), and Type is fixed to "1", which GameTypeActivity parses back to an
					// int for its request.
					Intent i = new Intent(ct,GameTypeActivity.class);
					i.putExtra("Text", text_name);
					i.putExtra("ID", ID+"");
                    i.putExtra("Type", "1");
					ct.startActivity(i);
				}
			});
			return view;
		}

	}

}
