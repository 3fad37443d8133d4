/*
 * Loads the signed-in user's consumption records once, when the view is first inflated, and shows
 * them in a list, or shows an empty-state panel when the response has no list. The user ID comes
 * from the config preferences, and the cached root view is reused on later onCreateView calls
 * after being detached from its old parent.
 */
package com.ixdevel.games.views.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.RecordHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.OrderListModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.adapter.PayRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class DissipationRecordFragment extends Fragment {
	private String userid;
	private ListView listview;
	private PayRecordAdapter adapter;
	private RelativeLayout no_app_show;
	private TextView task_NoDataText;
	View View;
	/**
	 * Records are appended and never cleared; initDissRecord runs only on first inflation, so each
	 * fragment instance fills this list once.
	 */
	private List<OrderListModel> data = new ArrayList<OrderListModel>();



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (View != null) {
			ViewGroup parent = (ViewGroup) View.getParent();
			if (parent != null) {
				parent.removeView(View);
			}
		} else {
			View = inflater.inflate(R.layout.ixdevel_message_list_layout,
					container, false);
			listview = (ListView) View.findViewById(R.id.listview);
			no_app_show = (RelativeLayout) View.findViewById(R.id.no_app_show);
			task_NoDataText = (TextView) View
					.findViewById(R.id.task_NoDataText);
			task_NoDataText.setText("一片空白！暂时木有消费记录~");
			initDissRecord();
		}
		return View;
	}

	public void initDissRecord() {
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		// A missing UserID falls back to 0, which is then sent as the string "0".
		long UserID = preferences.getLong("UserID", 0);
		userid = String.valueOf(UserID);
		LogUtils.i("Americe", "ID=====" + "消耗" + "===>>>>>>>" + userid);
		RecordHttpBiz.PlatformRecord(getActivity(), userid, "1", "500", new DResponseCallBack<List<OrderListModel>>() {
			@Override
			public void Success(List<OrderListModel> models) {

						// Only a null list shows the empty panel; an empty but non-null list takes
						// this branch and sets an adapter with no rows, leaving the panel as the
						// layout defines it.
						if (models != null) {
							data.addAll(models);
							LogUtils.i("Liter", "result====>>>>" + models);
							adapter = new PayRecordAdapter(getActivity(), data
									);
							listview.setAdapter(adapter);
							AppControl.LoadDialogDimiss();
						} else {
							// Written fully qualified because the field named View obscures the
							// type name inside this class.
							no_app_show.setVisibility(android.view.View.VISIBLE);
							listview.setVisibility(android.view.View.GONE);
							AppControl.LoadDialogDimiss();
						}


			}
			// A failed request changes nothing on screen.
			@Override
			public void Fail(String ErrMsg) {

			}
		});

	}
}
