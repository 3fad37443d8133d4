/*
 * Shows the task list for earning points. onCreate reads the "config" preferences into sp,
 * inflates the layout, registers the activity with AppControl, sets the title and finds the list
 * before calling inintData, because the request needs both sp and getmoney_listview. inintData
 * shows a toast and stops when there is no network. Otherwise it requests every task for the
 * stored user and binds the result through a TaskAdapter.
 */
package com.ixdevel.games.views.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.TaskHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.FTaskModel;
import com.ixdevel.games.views.adapter.TaskAdapter;
import com.ixdevel.games.views.common.SearchGameActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/*
 * 赚取积分
 */
public class EarnPointsActivity extends Activity {
	Context context=this;
	ListView getmoney_listview;
	
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sp has to be assigned before inintData runs, because the request reads UserID from it.
		sp = this.getSharedPreferences("config", MODE_PRIVATE);
		setContentView(R.layout.ixdevel_f_getmoney_layout);			
		AppControl.addActivityApp(this);
		((TextView)findViewById(R.id.ch_my_title_name)).setText("任务大厅");
		getmoney_listview = (ListView)findViewById(R.id.ch_multitude_getmoney_listview);
		inintData();
	}

	private void inintData() {
		if(!NetworkUtils.isNetworkAvailable(this)){
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The user id is stored as a long and sent in its string form; an absent id goes out as "0".
		TaskHttpBiz.AllTask(sp.getLong("UserID", 0)+"",new DResponseCallBack<List<FTaskModel>>() {
			
			@Override
			public void Success(List<FTaskModel> Result) {
				// Each successful response gets a new adapter, which replaces whatever the list
				// showed before; earlier results are not merged in.
				getmoney_listview.setAdapter(new TaskAdapter(context, Result));
			}
			
			@Override
			public void Fail(String ErrMsg) {
				Toast.makeText(context, ErrMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	public void sousuo(View view){
		Intent intent = new Intent(this, SearchGameActivity.class);
		this.startActivity(intent);
		// Finishing after starting the search screen means going back from search does not return
		// to this list.
		this.finish();
	}
	
	public void retrun_onclic(View view){
		EarnPointsActivity.this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The onPageStart call here and the onPageEnd call in onPause mark the visible period
		// under the same page name.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
