/*
 * Shows the user's wallet records in a plain ListView and switches to a no-data panel when the
 * server returns nothing. The first onCreateView inflates and caches the root view, finds the list
 * and the empty-state views, sets the empty text and calls initAllRecord. Later calls only detach
 * and return the cached view. initAllRecord reads UserID from the "config" preferences and
 * requests the records with the fixed arguments "1" and "500" while a loading dialog is shown.
 * mActivity comes from onAttach, which runs before onCreateView.
 */
package com.ixdevel.games.views.fragment;

import android.app.Activity;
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
import com.ixdevel.games.model.WalletLogModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.adapter.MessageRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllRecordFragment extends Fragment {
	private RelativeLayout no_app_show;
	private TextView task_NoDataText;
	private ListView listview;
	private Activity mActivity;
	private List<WalletLogModel> data = new ArrayList<WalletLogModel>();
	private MessageRecordAdapter adapter;
	private String userid;

	View View;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A cached view is detached from its previous parent and returned as it is, so the records
		// are loaded only once per fragment instance.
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
			task_NoDataText = (TextView)View.findViewById(R.id.task_NoDataText);
			task_NoDataText.setText("主人，您还木有任何记录呢~");
			initAllRecord();
		}
		return View;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	public void initAllRecord() {
		// The stored long is turned into a string; when the key is absent, the request is sent
		// with "0".
		userid = String.valueOf(mActivity.getSharedPreferences("config",
				mActivity.MODE_PRIVATE).getLong("UserID", 0));
		LogUtils.i("Americe", "ID======其他==>>>>>>>." + userid);
		AppControl.LoadDialogShow(mActivity, "数据加载中");
		RecordHttpBiz.AllRecord(mActivity, userid, "1", "500",
				new DResponseCallBack<List<WalletLogModel>>() {
					@Override
					public void Success(List<WalletLogModel> models) {

						// Only null switches to the empty panel; an empty but non-null list still
						// goes into the adapter, and the panel stays as the layout defined it.
						if (models != null) {
							// data is not cleared first, so any earlier records would remain in
							// front of the new ones.
							data.addAll(models);
							LogUtils.i("Liter", "result====>>>>" + models);
							adapter = new MessageRecordAdapter(mActivity, data);
							listview.setAdapter(adapter);

							AppControl.LoadDialogDimiss();
						} else {
							no_app_show.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							AppControl.LoadDialogDimiss();
						}
					}

					@Override
					public void Fail(String ErrMsg) {
						// A failure only dismisses the dialog; neither the list nor the empty
						// panel changes.
						AppControl.LoadDialogDimiss();
					}
				});
	}

}
