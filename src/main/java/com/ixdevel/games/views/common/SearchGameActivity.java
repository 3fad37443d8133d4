/*
 * Game search screen: it loads a list of names from the server, shows a random run of them in a
 * KeywordsFlow, and opens SearchResultActivity for either a tapped keyword or the typed text.
 * initHttp drives the load, feedKeywordsFlow picks which names are shown, and onClick handles the
 * change-set button, the search button and keyword taps. Every search launches
 * SearchResultActivity with Type "3" and the query in the "ID" extra.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.GameHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.SearchModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.choice.SearchResultActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Random;

public class SearchGameActivity extends Activity implements View.OnClickListener {
	TextView btnIn;
	private KeywordsFlow keywordsFlow;
	Button sousuo_button;
	EditText ch_search_edittext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_search_layout);
		PushAgent.getInstance(this).onAppStart();
		AppControl.addActivityApp(this);
		TextView btnIn = (TextView) findViewById(R.id.ch_search_change_other);
		ch_search_edittext = (EditText) findViewById(R.id.ch_search_edittext);
		sousuo_button = (Button) findViewById(R.id.sousuo_button);
		sousuo_button.setOnClickListener(this);
		btnIn.setOnClickListener(this);
		keywordsFlow = (KeywordsFlow) findViewById(R.id.ixdevel_keywordsflow);
		keywordsFlow.setDuration(800l);
		// Keyword views report clicks to this activity, and those clicks land in the last branch
		// of onClick.
		keywordsFlow.setOnItemClickListener(this);
		initHttp();
	}

	private static void feedKeywordsFlow(int max ,KeywordsFlow keywordsFlow, String[] arr) {
		Random random = new Random();
		// Sets the static KeywordsFlow.MAX, which every KeywordsFlow shares, to six before it is
		// read below.
		KeywordsFlow.MAX = 6;
		// Feeds a run of consecutive keywords starting at a random offset
		int count = Math.min(KeywordsFlow.MAX, arr.length);
		// The start offset is chosen so the run fits. With 10 names, count is 6 and ran is 0 to 4,
		// so ran 3 feeds arr[3] to arr[8]. An empty array gives count 0, nextInt(1) returns 0, and
		// nothing is fed.
		int ran = random.nextInt(arr.length-count+1);
		for (int i = 0; i < count; i++) {
			
			String tmp = arr[ran+i];
			
			keywordsFlow.feedKeyword(tmp);
		}
	}




	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ch_search_change_other) {
			keywordsFlow.rubKeywords();
			initHttp();
		}else if (v.getId() == R.id.sousuo_button) {
			String name = ch_search_edittext.getText().toString();
			if (!TextUtils.isEmpty(name)) {
				Intent intent = new Intent(this, SearchResultActivity.class);
				intent.putExtra("Text", "查询列表");
				intent.putExtra("ID", name);
				intent.putExtra("Type", "3");
				startActivity(intent);
			}else {
				Toast.makeText(this, "请输入游戏名称！", Toast.LENGTH_LONG).show();
			}
		}else {
			// Any other clicked view that is a TextView is treated as a keyword, and its text
			// becomes the search query.
			if (v instanceof TextView) {
				String keyword = ((TextView) v).getText().toString();
				Intent intent = new Intent(this, SearchResultActivity.class);
				intent.putExtra("Text", "查询列表");
				intent.putExtra("ID", keyword);
				intent.putExtra("Type", "3");
				startActivity(intent);
			}
		}
	}

	public synchronized void initHttp() {
		final Activity activity = this;
		// The loading dialog is shown before the network check, so both branches dismiss it.
		AppControl.LoadDialogShow(activity, "数据加载中...");
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！",Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		}else{
			GameHttpBiz.GameSearchLists(new DResponseCallBack<List<SearchModel>>() {
				@Override
				public void Success(List<SearchModel> Result) {
					LogUtils.i("kkkkk", "chengomhg ");
					AppControl.LoadDialogDimiss();
					// Copies each model's Name into an array in list order for feedKeywordsFlow.
					String[] keywords = new String[Result.size()];
					for (int i = 0; i < Result.size(); i++) {
					keywords[i]=Result.get(i).Name;
					}
					feedKeywordsFlow(Result.size(),keywordsFlow, keywords);
					keywordsFlow.go2Show(KeywordsFlow.ANIMATION_OUT);
				}

				@Override
				public void Fail(String ErrMsg) {
					Toast.makeText(SearchGameActivity.this, ErrMsg,Toast.LENGTH_LONG).show();
					AppControl.LoadDialogDimiss();
				}
			});
		}
	}

	public void retrun_onclic(View view){
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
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
