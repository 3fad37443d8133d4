/*
 * Shows the details of one gift package and lets a logged-in user open the claim dialog for it.
 * onCreate registers two broadcast receivers, reads the gift and game ids from the intent, binds
 * views and listeners, and then calls initHttp. initHttp fetches the gift by id, fills the views,
 * and stores the fields that are later passed to IsDrawGiftDialog. Both receivers rerun initHttp
 * on install, remove and package-added broadcasts, so the shown balance and button state refresh,
 * and onDestroy unregisters them. initHttp has to follow initGetIntent, which normalises giftId,
 * and initView, whose views the callback writes to.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.GiftHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.controls.MyControl;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.GiftDetailsGiftinfoModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.dialogs.IsDrawGiftDialog;
import com.ixdevel.games.views.dialogs.UserNLoginDialog;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 礼包详情
 */
public class ToGetgiftActivity extends Activity implements
		android.view.View.OnClickListener {

	private ImageView ch_icon;

	/**
	 * Copied from AppControl.SourceID once at creation and sent with every detail request.
	 */
	private long sourceID;
 BitmapUtils bitmapUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_gift_information_layout);
		sourceID = AppControl.SourceID;
		AppControl.addActivityApp(this);
		AppControl.addActivity(this);
		IntentFilter myIntentFilter1 = new IntentFilter();
		myIntentFilter1.addAction("SHOW_INSTALL_TEXT");
		myIntentFilter1.addAction("remove_action");
		myIntentFilter1.addAction("add_action");
		myIntentFilter1.addAction("delete_package_action");
		// This receiver listens for four custom actions, and each of them only triggers a reload.
		registerReceiver(mBroadcastReceiver1, myIntentFilter1);

		IntentFilter myIntentFilter5 = new IntentFilter();
		myIntentFilter5.addAction("android.intent.action.PACKAGE_ADDED");
		// PACKAGE_ADDED broadcasts carry a package: data URI, so the filter needs this scheme or
		// it would not match them.
		myIntentFilter5.addDataScheme("package");
		registerReceiver(myReceiver, myIntentFilter5);

		initGetIntent();
		initView();
		initLister();
		initHttp();
	}

	public void initGetIntent() {
		Intent intent = getIntent();
		GameId = intent.getStringExtra("GameID");
		giftId = intent.getStringExtra("giftId");

		GameId = intent.getStringExtra("GameID");
		giftId = intent.getStringExtra("giftId");
		// A missing, "null" or empty id becomes "0" so that Integer.parseInt in initHttp receives
		// a number; any other text is passed on to that parse unchanged.
		if (giftId == null || "null".equals(giftId) || "".equals(giftId)) {
			giftId = "0";
			LogUtils.i("QQQ", "gIIFT222" + giftId);
		}
		// Package name and download URL come from the intent only when its flags equal exactly
		// FLAG_ACTIVITY_NEW_TASK; a successful load later overwrites both from the server data.
		if (intent.getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK) {
			PackName = intent.getStringExtra("PackName");
			DownUrl = intent.getStringExtra("DownUrl");
			LogUtils.i("QQQ", "gIIFT1111" + giftId);
		}
		bitmapUtils=new BitmapUtils(this);
		ch_top_image = (ImageView) findViewById(R.id.ch_top_content);
		ch_icon = (ImageView) findViewById(R.id.img_icon);
		ch_game_name = (TextView) findViewById(R.id.ch_game_name);
		ch_jifen = (TextView) findViewById(R.id.ch_jifen);
		ch_gift_name = (TextView) findViewById(R.id.ch_gift_name);
		ch_gift_content_tv = (TextView) findViewById(R.id.gift_content_tv);
	}

	/**
	 * 广播事件
	 */
	private BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each listed action leads to the same reload, so a change in installed packages
			// refreshes the button and balance.
			if (action.equals("SHOW_INSTALL_TEXT")) {
				initHttp();
			}
			if (action.equals("remove_action")) {
				initHttp();
			}
			if (action.equals("add_action")) {
				initHttp();
			}
			if (action.equals("delete_package_action")) {
				initHttp();
			}
		}
	};

	/**
	 * 安装完成
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				initHttp();
			}
		}
	};

	private ScrollView myscrollView;
	TextView ch_game_name;
	TextView ch_gift_name;
	TextView ch_gift_content_tv;
	TextView ch_jifen;
	/** 介绍 */
	private TextView ch_shoumin;
	/** 返回 */
	private ImageView ch_ImageView_retrun_icon;
	private TextView ch_my_title_name;
	private String gameName;
	private String giftName;
	TextView tv;

	Button ch_xiazai;
	private ImageView img_icon;
	ImageView ch_top_content;

	private ImageView ch_top_image;

	private String points;
	private String Icon;
	private String giftId;
	private String Content;
	private String GameId;
	private String DownUrl;
	private String PackName;
	int BalanceCount;
	private DownloadDetail detail_games;
	public void initView() {

		myscrollView = (ScrollView) findViewById(R.id.myscrollView);
		// Posting the scroll defers it until after layout, when the ScrollView has measured
		// content to reset to the top.
		myscrollView.post(new Runnable() {

			@Override
			public void run() {
				// 滚动到起点(0, 0)
				myscrollView.scrollTo(0, 0);
			}
		});

		ch_game_name = (TextView) findViewById(R.id.ch_game_name);

		ch_shoumin = (TextView) findViewById(R.id.ch_shoumin);
		ch_gift_name = (TextView) findViewById(R.id.ch_gift_name);
		ch_jifen = (TextView) findViewById(R.id.ch_jifen);
		ch_top_image = (ImageView) findViewById(R.id.ch_top_content);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		ch_gift_content_tv = (TextView) findViewById(R.id.gift_content_tv);

		ch_ImageView_retrun_icon = (ImageView) findViewById(R.id.ch_ImageView_retrun_icon);
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("礼包详情");
		ch_xiazai = (Button) findViewById(R.id.ch_xiazai);

	}

	public void initLister() {
		ch_ImageView_retrun_icon.setOnClickListener(this);
		ch_xiazai.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is not called, so no key gets the default Activity handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToGetgiftActivity.this.finish();
		}
		return false;
	}

	/**
	 * 数据加载
	 */
	private void initHttp() {
		// The loading dialog is dismissed when there is no network, on Fail, or on Success.
		AppControl.LoadDialogShow(this, "数据加载中...");
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！",
					Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		} else {
			// giftId must already be numeric here (see initGetIntent); the server response
			// replaces GameId, DownUrl and PackName taken from the intent.
			GiftHttpBiz.GiftDetials(Integer.parseInt(giftId), sourceID,
					new DResponseCallBack<List<GiftDetailsGiftinfoModel>>() {

						@Override
						public void Success(
								List<GiftDetailsGiftinfoModel> Result) {
					
							// Each successful load replaces the BitmapUtils created in
							// initGetIntent with one built on the application context.
							bitmapUtils=new BitmapUtils(getApplicationContext());
							LogUtils.i("Result", "result=========>>>"
									+ Result.size());
							int i = 0;
							// 只显示第一条礼包数据
							if (i < Result.size()) {
								// BalanceCount is parsed from the server string, picks the button
								// style below, and is handed to the claim dialog in onClick.
								BalanceCount = Integer
										.parseInt(Result.get(i).BalanceCount);
								points = Result.get(0).Points;
								ch_jifen.setText(points);
								
								ch_shoumin.setText(Result.get(i).Explain);
								LogUtils.i("test", "说明>>>"+Result.get(0).Explain);
								gameName=Result.get(i).GameName;
								ch_game_name.setText(gameName);
								String GiftName = Result.get(i).GiftName;
								ch_gift_name.setText(GiftName);
								ch_gift_content_tv
										.setText(Result.get(i).Content);

								Icon = Result.get(i).Icon;
								bitmapUtils.display(img_icon, Icon);
								bitmapUtils.display(ch_top_image, Result.get(i).Img);
								GameId = Result.get(i).Game_ID;
								DownUrl = Result.get(i).DownUrl;
								PackName = Result.get(i).PackName;
								// For example, a count of "0" gives the "淘号" label with the
								// get_gift_btn_color2 background, while "5" gives "领取礼包" with the
								// download_btn colour.
								if (BalanceCount <= 0) {
									ch_xiazai.setText("淘号");
									ch_xiazai
											.setBackgroundResource(R.drawable.get_gift_btn_color2);
								} else if (BalanceCount > 0) {
									ch_xiazai.setText("领取礼包");
									ch_xiazai
											.setBackgroundResource(R.color.download_btn);
								}
							}
							AppControl.LoadDialogDimiss();

						}

						@Override
						public void Fail(String ErrMsg) {
							Toast.makeText(ToGetgiftActivity.this, ErrMsg,
									Toast.LENGTH_LONG).show();
							AppControl.LoadDialogDimiss();
						}
					});
		}

	}

	/**
	 * what 1 shows a "gifts all claimed" toast; what 2 builds the same full-width claim dialog as
	 * onClick, but without setting its balanceCount.
	 */
	public Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				Toast.makeText(ToGetgiftActivity.this, "礼包领取完毕！",
						Toast.LENGTH_LONG).show();

				break;
			case 2:

				IsDrawGiftDialog dialog = new IsDrawGiftDialog(Icon,
						ToGetgiftActivity.this, R.style.MyDialog,gameName, points,
						giftId);
				Window win = dialog.getWindow();
				// Zero decor padding plus FILL_PARENT width lets the dialog span the whole window
				// width, with its height sized to content.
				win.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = win.getAttributes();
				lp.width = WindowManager.LayoutParams.FILL_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				win.setAttributes(lp);
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);

				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ch_xiazai:
			// CheckUserLogin2 decides whether the claim dialog or the login dialog opens.
			if (MyControl.CheckUserLogin2(this)) {
				boolean isShowDialog=true;
				if (isShowDialog) {
					IsDrawGiftDialog dialog = new IsDrawGiftDialog(Icon,
							this, R.style.MyDialog,gameName, points, giftId);
					Window win = dialog.getWindow();
					win.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp = win.getAttributes();
					lp.width = WindowManager.LayoutParams.FILL_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					win.setAttributes(lp);
					dialog.setCanceledOnTouchOutside(true);
					
					LogUtils.i("kkkk", BalanceCount+"BalanceCount");
					// The count from the last successful load goes to the dialog before it is
					// shown; it is still the int default 0 if no load has succeeded yet.
					dialog.balanceCount=BalanceCount;
					
					dialog.show();
				}
			} else {
				UserNLoginDialog nlogin = new UserNLoginDialog(this,
						R.style.MyDialog);
				nlogin.show();

			}

			break;
		case R.id.ch_ImageView_retrun_icon:
			ToGetgiftActivity.this.finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
	
		// The two receivers registered in onCreate are removed here, before the superclass
		// teardown.
		unregisterReceiver(mBroadcastReceiver1);
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

}
