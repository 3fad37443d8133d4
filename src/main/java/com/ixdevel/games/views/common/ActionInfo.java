/*
 * Shows details of a first-recharge promotion. onCreate reads the game name, user ID, amount and
 * promotion ID from the launching intent, and initHttp fetches the promotion list and fills the
 * description and date range from its first entry. A loading dialog covers the request.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.GiftHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.FirstPayModel;
import com.ixdevel.games.utils.LogUtils;

import java.util.List;

public class ActionInfo extends Activity {

	private TextView begintime;
	private Button ch_my_title_close;
	private TextView ch_action_info1;
	private String userid, gname,money;
	private double dMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_action_information);
		AppControl.addActivityApp(this);
		TextView ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("活动详情");
		Intent intent = getIntent();
		gname= intent.getStringExtra("gname");
		userid = intent.getStringExtra("userID");
		money = intent.getStringExtra("Money");
		LogUtils.i("wwwww", "gname ====" + gname);
		LogUtils.i("wwwww", "userID ====" + userid);
		// The "Money" extra must be present and numeric; otherwise parseDouble throws before the
		// views are bound.
		dMoney=Double.parseDouble(money);
		ch_action_info1 = (TextView) findViewById(R.id.ch_action_info);
		begintime = (TextView) findViewById(R.id.ixdevel_action_infor_time_tv);
		initHttp();
	}

	private void initHttp() {
		// The dialog is shown first and dismissed on the offline, success and failure paths alike.
		// An empty list leaves both texts unchanged.
		AppControl.LoadDialogShow(this, "数据加载中...");
		if(!NetworkUtils.isNetworkAvailable(this)){
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！",  Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		}else{
		GiftHttpBiz.RechargeIn(userid+"",getIntent().getStringExtra("ID"), new DResponseCallBack<List<FirstPayModel>>() {

			@Override
			public void Success(List<FirstPayModel> paylist) {

				// Only the first list element is used. 6.5 shows as 65.
				if (paylist.size() > 0) {
					// The cast truncates, so 6.55 becomes 65 rather than 66.
					ch_action_info1.setText(Html.fromHtml("1、新玩家下载<font color=red>" + gname + "</font>试玩至<font color=red>" + paylist.get(0).Leavl
							+ "</font>级即可获得<font color=red>"+(int)(dMoney*10)+"</font>草花币(首充)资格"));
					begintime.setText(Html.fromHtml("<font color=red>" + paylist.get(0).StarDate + " - <font color=red>"+paylist.get(0).EndDate));
				}
				AppControl.LoadDialogDimiss(); 

			}

			@Override
			public void Fail(String ErrMsg) {
				AppControl.LoadDialogDimiss();
			}
		});
		}
	}

	public void retrun_onclic(View v) {
		finish();
	}
}
