/*
 * Shows the game categories returned by GameHttpBiz.GameTypeList, with a fixed icon for the first
 * six rows, and opens GameTypeActivity for the tapped category. The root view is inflated and
 * loaded once, then reused and detached from its old parent on later onCreateView calls.
 */
package com.ixdevel.games.views.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ixdevel.games.model.GameTypeModel;
import com.ixdevel.games.utils.CommonUntil;
import com.ixdevel.games.views.choice.GameTypeActivity;

import java.util.List;

public class ClassPageFragment extends Fragment {
	private ListView listView;
	View rootView;
	/**
	 * Icons by row position; rows from index 6 on get no icon from here and show whatever the row
	 * layout defines.
	 */
	int[] logo = new int[] { R.drawable.kp, R.drawable.dz, R.drawable.js,
			R.drawable.xx, R.drawable.zz, R.drawable.cl };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView != null) {
			// The cached view may still sit in its previous container, and a View can have only
			// one parent, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.download_list, container,
					false);
			initView();
			initData();
		}
		return rootView;
	}

	public void initView() {
		listView = (ListView) rootView.findViewById(R.id.download_list);
		listView.setVerticalScrollBarEnabled(true);// 设置显示滚动条
		listView.setScrollbarFadingEnabled(true);// 滚动条自动隐藏
		listView.setBackgroundResource(R.color.ch_white);
		listView.setSelector(R.color.ch_white);
	}

	public void initData() {
		AppControl.LoadDialogShow(getActivity(), "数据加载中...");
		boolean noNetwork = CommonUntil.getNetUil(getActivity());
		// A true result from the network check skips the request, so the list keeps its current
		// adapter.
		if (noNetwork) {
			AppControl.LoadDialogDimiss();
		} else {

			GameHttpBiz.GameTypeList(new DResponseCallBack<List<GameTypeModel>>() {
				@Override
				public void Success(List<GameTypeModel> Result) {
					listView.setAdapter(new MyAdapter(getActivity(), Result));
					AppControl.LoadDialogDimiss();
				}

				@Override
				public void Fail(String ErrMsg) {
					Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_LONG)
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

		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public Object getItem(int position) {

			// getItem and getItemId are not needed for the row clicks, which read the model list
			// directly by position.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing v, so the ViewHolder lint
			// check is suppressed above.
			View view = View.inflate(getActivity(),
					R.layout.ixdevel_selected_classification_layout, null);
			ImageView iv_logo = (ImageView) view
					.findViewById(R.id.ch_mc_logo);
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
					// 将值传给GameTypeActivity
					Intent i = new Intent(getActivity(),
							GameTypeActivity.class);
					i.putExtra("Text", text_name);
					// ID and Type both travel as String extras, not ints, and Type is "1" for
					// every category row.
					i.putExtra("ID", ID + "");
					i.putExtra("Type", "1");
					getActivity().startActivity(i);
				}
			});
			return view;
		}
	}
}
