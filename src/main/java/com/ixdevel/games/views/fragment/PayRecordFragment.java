/*
 * Shows the current user's payment records in a plain ListView, fetched once when the view is
 * first built and reused afterwards. initPayRecord reads the user id from the "config" preferences
 * and passes it to RecordHttpBiz.PayRecord. A non-null result fills data and binds a
 * PlatformRecordAdapter. A null result hides the list and shows the no_app_show panel.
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

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.RecordHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.PlatformModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.adapter.PlatformRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayRecordFragment extends Fragment {
	View View;
	private ListView listview;
	private PlatformRecordAdapter adapter;
	private RelativeLayout no_app_show;
	private String userid;
	private List<PlatformModel> data = new ArrayList<PlatformModel>();
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// The cached root is detached from its previous parent before it is returned, since a view
		// can have only one parent.
		if (View != null) {
			ViewGroup parent = (ViewGroup) View.getParent();
			if (parent != null) {
				parent.removeView(View);
			}
		} else {
			View = inflater.inflate(R.layout.ixdevel_message_list_layout, container, false);
			listview = (ListView) View.findViewById(R.id.listview);
			no_app_show = (RelativeLayout) View.findViewById(R.id.no_app_show);
			initPayRecord();
			
		}

		return View;
	}

	
	public void initPayRecord() {
		SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		// With no stored "UserID" the default 0 is used, so the request is sent with user id "0".
		long id = preferences.getLong("UserID", 0);
		userid = String.valueOf(id);
		LogUtils.i("Americe", "ID====充值====>>>>>>>." + userid);
		AppControl.LoadDialogShow(getActivity(), "数据加载中");
		// The arguments "1" and "500" are fixed, so every call issues the same request for a given
		// user.
		RecordHttpBiz.PayRecord(getActivity(), userid , "1", "500", new DResponseCallBack<List<PlatformModel>>(){

			@Override
			public void Success( List<PlatformModel> models) {
				if (models != null) {
					// Records are appended to data, so each call to initPayRecord adds to any rows
					// already held.
					data.addAll(models);
					LogUtils.i("Liter", "result====>>>>" + models);
					adapter = new PlatformRecordAdapter(getActivity(), data);
					listview.setAdapter(adapter);
					AppControl.LoadDialogDimiss();
				}else {
					no_app_show.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					AppControl.LoadDialogDimiss();
				}
			}

			@Override
			public void Fail( String ErrMsg) {
				// On failure the dialog closes and the list is left as it was, with no message
				// shown.
				AppControl.LoadDialogDimiss();
			}
		});  
	}
}
