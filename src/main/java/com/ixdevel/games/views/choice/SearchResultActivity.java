/*
 * Shows the games that match a category or search passed in the intent, or a no-data or no-network
 * panel in place of the list. initData checks the network and starts the request, passing
 * myHandler along with a callback. myHandler's message codes then pick which of the three views is
 * visible, and for code 1 they also fill the list. The no-network button retries initData, and the
 * no-data button closes the page.
 */
package com.ixdevel.games.views.choice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.GameHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.GameClassModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.adapter.CChoiceCCListAdapter;
import com.ixdevel.games.views.common.SearchGameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询/搜索 结果页面
 */
public class SearchResultActivity extends Activity implements View.OnClickListener{

	private XListView lv;
	private Context context = this;
	private TextView tv;
	
	private RelativeLayout noDataLayout, noNetWorkLayout;
	private long sourceID;
	private String text;
	private String ID;
	private String Type;
	Button btn_no_data, btn_no_network;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppControl.addActivityApp(this);
		setContentView(R.layout.ixdevel_my_gift_layout);
		sourceID = AppControl.SourceID;
		lv = (XListView) findViewById(R.id.ch_home_my_child_gift_listview);
		lv.setBackgroundResource(R.color.ch_white);
		// Results come in one batch here, so pull-to-refresh and pull-to-load are both off.
		lv.setPullRefreshEnable(false);
		lv.setPullLoadEnable(false);
		
		lv.setSelector(R.color.ch_white);
		noDataLayout = (RelativeLayout) this.findViewById(R.id.no_data_layout);
		noNetWorkLayout = (RelativeLayout) this.findViewById(R.id.no_network_layout);
		btn_no_data = (Button) findViewById(R.id.no_data_serach_btn);
		// The no-data button starts hidden, so its finish branch in onClick runs only if the
		// button is made visible again.
		btn_no_data.setVisibility(View.GONE);
		btn_no_network = (Button) findViewById(R.id.no_network_serach_btn);
		btn_no_data.setOnClickListener(this);
		btn_no_network.setOnClickListener(this);
		tv = (TextView) findViewById(R.id.ch_my_title_name);
		text = getIntent().getStringExtra("Text");
		LogUtils.i("infor", "text"+text);
		ID = getIntent().getStringExtra("ID");
		Type = getIntent().getStringExtra("Type");
		// The title is set even when text is empty, but a request is made only when both text and
		// ID are present. Type is then parsed with Integer.parseInt and must be numeric.
		tv.setText(text);
		if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(ID)){
			tv.setText(text);
			initData(Type, ID);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_serach_btn:
			this.finish();
			break;
		case R.id.no_network_serach_btn:
			initData(Type, ID);
			break;
		default:
			break;
		}
		
	}


	public void initData(String Type, String ID) {
		AppControl.LoadDialogShow(this, "加载中...");
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// With no network, the list and the no-data panel are hidden and only the no-network
			// panel is shown; its button calls this method again.
			lv.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			noNetWorkLayout.setVisibility(View.VISIBLE);
			AppControl.LoadDialogDimiss();
		} else {
			// Both callback methods only dismiss the loading dialog; the list and the panels are
			// changed from myHandler.
			GameHttpBiz.GameTypeListToList(sourceID,Integer.parseInt(Type), ID,
					new DResponseCallBack<List<GameClassModel>>() {
						@Override
						public void Success(List<GameClassModel> Result) {
							AppControl.LoadDialogDimiss();
						}

						@Override
						public void Fail(String ErrMsg) {
							AppControl.LoadDialogDimiss();
						}
					}, myHandler, this);
			AppControl.LoadDialogDimiss();
		}
	}

	/**
	 * Created as a field with the no-argument constructor, so it is bound to the looper of the
	 * thread that creates the activity, and handleMessage runs there. Code 0 shows the no-data
	 * panel and code 1 shows the list; other codes change no views.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			LogUtils.i("yizhao", "MSG===>"+msg.what);
			switch (msg.what) {
			case 0:
				lv.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				noNetWorkLayout.setVisibility(View.GONE);
				AppControl.LoadDialogDimiss();
				break;

			case 1:
				List<GameClassModel> dataList = new ArrayList<GameClassModel>();
				// The empty list created above is replaced by the parcelable list stored under the
				// "data" key in the message bundle.
				dataList = msg.getData().getParcelableArrayList("data");
				lv.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				noNetWorkLayout.setVisibility(View.GONE);
				lv.setAdapter(new CChoiceCCListAdapter(context, dataList, tv));
				AppControl.LoadDialogDimiss();
				break;
			}

			super.handleMessage(msg);
		}
	};
	
	/**
	 * The single View parameter fits the signature Android requires for click handlers named in a
	 * layout's onClick attribute. Opens the search screen and finishes this one, so Back does not
	 * return here.
	 */
	public void sousuo(View v){
		Intent intent= new Intent(this, SearchGameActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void retrun_onclic(View v){
		finish();
	}

}
