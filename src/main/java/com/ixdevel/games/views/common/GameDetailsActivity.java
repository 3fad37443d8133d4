/*
 * Shows one game's detail page from the game ID and download URL in the launching Intent, and
 * drives its download buttons, first-pay reward panel and gift count. onCreate binds views and
 * starts the network loads. initView fetches the game details, builds the DownloadDetail, sets the
 * button state through initDownload and then calls inIntData for the gift count; initHttp loads
 * the first-pay task once a user is known. The button labels act as the download state that
 * onClick branches on, and broadcasts about downloads or installed packages rerun initDownload or
 * initView to refresh them. Fields such as detail_games, gname, size, userID, workID and clickFlag
 * carry results from the async callbacks to click handling.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.GameHttpBiz;
import com.ixdevel.games.biz.http.GiftHttpBiz;
import com.ixdevel.games.biz.http.ScratchHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.controls.MyControl;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.download.util.DownloadHelper;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.FirstPayModel;
import com.ixdevel.games.model.GameDetailsModels;
import com.ixdevel.games.model.GameDetailsTuiJianModel;
import com.ixdevel.games.model.GetRewardsModels;
import com.ixdevel.games.model.GiftSortsModel;
import com.ixdevel.games.model.MainScratchModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.base.MyScollview;
import com.ixdevel.games.views.dialogs.AccountPhone;
import com.ixdevel.games.views.dialogs.PhoneRegister;
import com.ixdevel.games.views.dialogs.ShowMoreImgDialog;
import com.ixdevel.games.views.dialogs.UserLoginDialog;
import com.ixdevel.games.views.dialogs.UserRegSMSDialog;
import com.ixdevel.games.views.main.TMyPage;
import com.ixdevel.games.views.my.DownloadActivity;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own views; onClick dispatches on the view ID.
 */
public class GameDetailsActivity extends Activity implements OnClickListener {
	Context context = this;
	DownloadHelper mDownloadHelper;
	BitmapUtils bitmapUtils;
	TextView tv;
	/**
	 * Full game description; the text view shows a shortened copy until the more row is tapped,
	 * which puts this value back.
	 */
	String introduce="";
	int CODE=0;
	private RefreshCastReceiver myReceiver;
	RelativeLayout NoDataLayout;
	MyScollview details_Scollview;
	LinearLayout botton_bar;
	Button NoDataBtn;
	private FrameLayout number_frame_layout;
	/**
	 * Set by initHttp from the saved "UserID" (0 when absent) and null until then, so string
	 * extras built from it read "null" before that call.
	 */
	private Long userID;
	private FrameLayout ch_shouchong_ll;		//领取优惠模块
	private RelativeLayout shouchongLayout;		//领取优惠
	LinearLayout lin_details_more;
	private RelativeLayout noLoginLyout;			//未登录差异
	private Button login_btn;
	/**
	 * Built in the GameDetails success callback; initDownload and both download buttons read it,
	 * so they need that callback to have run first.
	 */
	DownloadDetail detail_games;
	/**
	 * workID is the first-pay task ID that GetRewards claims; ID and money are filled in initHttp,
	 * and gname in initView.
	 */
	private String workID,ID,gname,memberID,Icon,money,status;
	private ImageView ch_icon_shouchong;		//手柄图标
	private TextView ch_gamename_shouchong;		//游戏名字
	private TextView get_reward;				//领取奖励
	private int clickFlag;						//0代表未领取， 1代表已领取，3代表未完成
	private int balancecount;
	private PopupWindow popupWindow;
	private View popupWindow_view;
	private TextView begintime;
	private TextView look_infor;
	private TextView gameid_number;
	private RelativeLayout number_layout;
	/**
	 * Copied from AppControl.SourceID in onCreate and sent with both the details and the
	 * gift-count requests.
	 */
	private long sourceID;
	private String scratchId;
	private String gameID;
	private String detils_main_name;
	/**
	 * Gift count from the GiftSorts response; it is 0 until that arrives, so a gift label written
	 * earlier reads "x 0".
	 */
	int size;
	private TextView ch_two;//替换按钮已安装
	TextView ch_mc_r_c_tab;
	TextView ch_mc_r_c_tab2;
	ImageView image_news,image_gonggao;
	TextView details_introduce;
	ImageView details_more;
	GridView gridview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.ch_download_details_layout, null);
		//友盟推送
		PushAgent.getInstance(context).onAppStart();
		//初始化
		AppControl.addActivityApp(this);
		setContentView(v);
		// This loading dialog closes through the no-network branches, the GiftSorts failure or
		// empty-list paths, handler message 2, or a dialog Fail callback; a successful details
		// response alone does not close it.
		AppControl.LoadDialogShow(GameDetailsActivity.this,"数据加载中...");
		sourceID=AppControl.SourceID;
		/**用作安装与未安装判断**/
		IntentFilter myIntentF = new IntentFilter();  
	    // The download buttons send this "com.liter" broadcast on each tap, and LiterReceive
	    // answers it by recomputing the button labels.
	    myIntentF.addAction("com.liter");  
	    registerReceiver(LiterReceive, myIntentF);
	    /**用作安装与未安装判断**/
		mDownloadHelper = new DownloadHelper(this);
		TextView tv = (TextView) findViewById(R.id.ch_my_title_name);
		tv.setText("游戏详情");
		bitmapUtils = new BitmapUtils(context);
		gridview= (GridView) findViewById(R.id.ch_download_details_gridview);
		gridview.setFocusable(false);
		ch_mc_r_c_tab=(TextView) findViewById(R.id.ch_mc_r_c_tab);
		ch_mc_r_c_tab2=(TextView) findViewById(R.id.ch_mc_r_c_tab2);
		image_news=(ImageView)findViewById(R.id.image_news);
		image_gonggao=(ImageView)findViewById(R.id.image_gonggao);
		ch_mc_r_c_tab.setOnClickListener(GameDetailsActivity.this);
		ch_mc_r_c_tab2.setOnClickListener(GameDetailsActivity.this);
		NoDataLayout=(RelativeLayout) this.findViewById(R.id.NoDataLay);
		botton_bar=(LinearLayout) this.findViewById(R.id.botton_bar);
		// initView starts requests whose callbacks use gameid_number, number_layout and
		// number_frame_layout, which are looked up further down; this order depends on those
		// callbacks arriving after onCreate has returned.
		initView(getIntent().getStringExtra("ID"), getIntent().getStringExtra("DownUrl"));
		bitmapUtils = new BitmapUtils(this);	/**************初始化获取图片*****************/ 
		
		look_infor = (TextView) findViewById(R.id.look_infor);
		look_infor.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		look_infor.getPaint().setAntiAlias(true);//抗锯齿
		look_infor.setOnClickListener(this);
		
		get_reward=(TextView)findViewById(R.id.get_reward);
		ch_shouchong_ll=(FrameLayout)findViewById(R.id.ch_download_details_layout_getlinearlayout);
		ch_icon_shouchong=(ImageView) findViewById(R.id.sc_img_icon);
		ch_gamename_shouchong=(TextView) findViewById(R.id.sc_game_name_tv);
		number_frame_layout=(FrameLayout) findViewById(R.id.number_frame_layout);
		ch_two=(TextView) findViewById(R.id.ch_two);
		// Requests scratch info for this game and passes myHandler along with the callback.
		initActionInfor(getIntent().getStringExtra("ID"));
		number_layout=(RelativeLayout) findViewById(R.id.number_layout);
        number_layout.setOnClickListener(this);
		ch_two=(TextView) findViewById(R.id.ch_two);
		gameid_number=(TextView) findViewById(R.id.ch_gameid_number);
		shouchongLayout=(RelativeLayout) findViewById(R.id.shouchong_layout);
		noLoginLyout=(RelativeLayout) findViewById(R.id.no_login_layout);
		get_reward.setOnClickListener(this);
		// With a user logged in, the first-pay panel shows and initHttp fills it; otherwise the
		// login prompt shows, and its button opens UserLoginDialog through onClick.
		if (MyControl.CheckUserLogin2(GameDetailsActivity.this)) {//判断是否登录了
            ch_shouchong_ll.setVisibility(View.GONE);
            shouchongLayout.setVisibility(View.VISIBLE);
            noLoginLyout.setVisibility(View.GONE);
            initHttp();
        } else {
        	ch_shouchong_ll.setVisibility(View.VISIBLE);
            shouchongLayout.setVisibility(View.GONE);
            noLoginLyout.setVisibility(View.VISIBLE);
            login_btn=(Button) findViewById(R.id.login_tip_btn);
            login_btn.setOnClickListener(this);
        }
		  // callback1 is reached through the dialog class, so it is a static field, and the most
		  // recently created details screen is the one it updates. Login success shows the
		  // first-pay panel, reloads it with initHttp and refreshes TMyPage.myPage.
		  UserLoginDialog.callback1 = new DResponseCallBack<String>() {
	            @Override
	            public void Success(String Result) {
	            	shouchongLayout.setVisibility(View.VISIBLE);
		        	noLoginLyout.setVisibility(View.GONE);
	            	initHttp();
	            	TMyPage.myPage.reUI();
	            }
	   
	            @Override
	            public void Fail(String ErrMsg) {
	                AppControl.LoadDialogDimiss();
	            }
	        };
	        // Phone registration and SMS registration success get the same reaction as login,
	        // without the TMyPage refresh.
	        PhoneRegister.callback1 = new DResponseCallBack<String>() {
	            @Override
	            public void Success(String Result) {
	            	shouchongLayout.setVisibility(View.VISIBLE);
		        	noLoginLyout.setVisibility(View.GONE);
		            initHttp();
	            }
	   
	            @Override
	            public void Fail(String ErrMsg) {
	                AppControl.LoadDialogDimiss();
	            }
	        };
	
	        UserRegSMSDialog.callback1 = new DResponseCallBack<String>() {
	            @Override
	            public void Success(String Result) {
	            	shouchongLayout.setVisibility(View.VISIBLE);
		        	noLoginLyout.setVisibility(View.GONE);
		            initHttp();
	            }
	   
	            @Override
	            public void Fail(String ErrMsg) {
	                AppControl.LoadDialogDimiss();
	            }
	        };
		//更新广播
		myReceiver = new RefreshCastReceiver();
 	    // RefreshCastReceiver reloads the whole page through initView when any of these four
 	    // actions arrives.
 	    IntentFilter filter = new IntentFilter();
 	    filter.addAction("SHOW_INSTALL_TEXT");
 	    filter.addAction("remove_action");
 	    filter.addAction("add_action");
 	    filter.addAction("delete_package_action");
 	    registerReceiver(myReceiver, filter);
 	    IntentFilter myIntentFilter2 = new IntentFilter();
	    myIntentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
	    // PACKAGE_ADDED intents carry a package: URI, and an intent with data only matches a
	    // filter that lists its scheme, so this line is needed for the receiver to fire.
	    myIntentFilter2.addDataScheme("package"); 
	    // Every package install, not only this game's, makes Receiver reload the page.
	    registerReceiver(Receiver, myIntentFilter2); 
 	   
	}

    
    
	// 按钮的状态判断
	private void initDownload(DownloadDetail detail_game) {
		// Finds the download record whose DownloadId equals the game ID and sets the text and
		// color of both download buttons from it. onClick later branches on that text, so the
		// label strings here must match the ones compared there.
		DownloadRecord record = new Select().from(DownloadRecord.class).where("DownloadId = ?", detail_game.GameId).executeSingle();
		if (record != null) {
			// Status 2 gives "打开" (open) when the package is installed, or "安装" (install) when
			// MyTools.isDownLoad is true and it is not installed; if neither holds, the labels
			// stay as they were.
			if (record.Status == 2) {
				if (MyTools.isAvilible(context, detail_game)) {//判断是否安装
					CODE=11;
					ch_mc_r_c_tab.setText("打开");
					ch_mc_r_c_tab.setBackgroundResource(R.color
							.download_btn);
					ch_mc_r_c_tab2.setText("打开");
					ch_mc_r_c_tab2.setBackgroundResource(R.color
							.download_btn);
				} else if (MyTools.isDownLoad(context, detail_game) && !MyTools.isAvilible(context, detail_game)) {//是否已经下载但未安装
					CODE=1;
					ch_mc_r_c_tab.setText("安装");
					ch_mc_r_c_tab.setBackgroundResource(R.color
							.install_btn);
					ch_mc_r_c_tab2.setText("安装");
					ch_mc_r_c_tab2.setBackgroundResource(R.color
							.install_btn);
				}
			} else if (record.Status == 3) {
				// 状态3时按钮保持不变
			} else if (record.Status == 5) {
				CODE=2;
			
			} else {

				// Any other status, for example 1 or 4, shows "下载中" (downloading), so a tap opens
				// DownloadActivity instead of starting a new download.
				ch_mc_r_c_tab.setText("下载中");
				ch_mc_r_c_tab.setBackgroundResource(R.color
						.downloading_btn);
				ch_mc_r_c_tab2.setText("下载中");
				ch_mc_r_c_tab2.setBackgroundResource(R.color
						.downloading_btn);
			}
		} else {
			// No record means this game was never queued, so both buttons offer "下载" (download),
			// and the last branch of onClick turns a tap into a new download.
			ch_mc_r_c_tab.setText("下载");
			ch_mc_r_c_tab.setBackgroundResource(R.color.download_btn);
			ch_mc_r_c_tab2.setText("下载");
			ch_mc_r_c_tab2.setBackgroundResource(R.color.download_btn);
		}

	}
	
	//弹窗
	protected void initPopuptWindow() {
		popupWindow_view = getLayoutInflater().inflate(R.layout.ixdevel_action_information_pop, null, false); //加载弹窗布局
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); //创建PopupWindow对象
		View popview = popupWindow_view.findViewById(R.id.know_tv);
		begintime= (TextView) popupWindow_view.findViewById(R.id.ixdevel_action_infor_time_tv);
		final View ch_action_info1=popupWindow_view.findViewById(R.id.ch_action_info);
		GiftHttpBiz.RechargeIn(String.valueOf(userID),getIntent().getStringExtra("ID"), new DResponseCallBack<List<FirstPayModel>>() {
			@Override
			public void Success(List<FirstPayModel> paylist) {
				((TextView) ch_action_info1).setText(Html.fromHtml("1：玩家下载<font color=red>"+gname+"</font>试玩至<font color=red>"+paylist.get(0).Leavl+"</font>级即可获得首充资格"));
				begintime.setText(Html.fromHtml("<font color=red>"+paylist.get(0).StarDate+" - <font color=red>"+paylist.get(0).EndDate));
		 	}                  
			
	
			@Override
			public void Fail(String ErrMsg) {
			}
		});
		popview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
	}

	//弹窗调用
	private void getPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }
	/**
	 * 加载数据
	 */
	private void inIntData() {
		// Without network it only shows a toast and closes the loading dialog.
		if(!NetworkUtils.isNetworkAvailable(this)){//检查网络
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			 AppControl.LoadDialogDimiss();
		}else {
		  // Asks GiftSorts for this game's gifts and keeps the size of the buttom list in size for
		  // the gift label.
		  GiftHttpBiz.GiftSorts(getIntent().getStringExtra("ID"),sourceID,new DResponseCallBack<GiftSortsModel>() {
			
			@Override
			public void Success(GiftSortsModel gamemodels) {
				size=gamemodels.buttom.size();
				// An empty list hides the gift row and ends loading at once.
				if (gamemodels.buttom.size()==0) {
					number_frame_layout.setVisibility(View.GONE);
					AppControl.LoadDialogDimiss();
				}else {
				
					// Posts a runnable that sends message 2 after 2000 ms; case 2 then rewrites
					// the gift label from gname and size and closes the loading dialog. The
					// details callback writes the same label, and whichever runs later decides the
					// shown text.
					number_frame_layout.setVisibility(View.VISIBLE);
					number_layout.setVisibility(View.VISIBLE);
					//需要延时执行的任务
					 myHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
				            myHandler.sendEmptyMessage(2);//发送消息
						}
					}, 2000);
										
				}
			}
			
			@Override
			public void Fail(String ErrMsg) {//加载失败
				AppControl.LoadDialogDimiss();
			}
		});
		}
	}
	
	/**
	 * Runs again on retry and on every refresh broadcast. Each run replaces the five image views in
	 * middle_layout and sets a new grid adapter.
	 */
	private void initView(String gameid, final String DownUrl) {
		// Views are looked up again on every call, which returns the same inflated views, so
		// repeated reloads reuse them.
		lin_details_more=(LinearLayout) findViewById(R.id.lin_details_more);
		lin_details_more.setOnClickListener(this);
		details_Scollview=(MyScollview) findViewById(R.id.details_Scollview);
		// Scrolls a reloaded page back to the top.
		details_Scollview.fullScroll(View.FOCUS_UP);
		final LinearLayout groupView = (LinearLayout) findViewById(R.id.middle_layout);
		final ImageView details_main_icon = (ImageView) findViewById(R.id.details_main_icon);
		final TextView detils_main_names = (TextView) findViewById(R.id.detils_main_name);
		final TextView details_main_rule = (TextView) findViewById(R.id.details_main_rule);
		//动态资讯
		final TextView details_main_zixun = (TextView) findViewById(R.id.details_main_zixun);
		//游戏活动
		final TextView details_main_huodong = (TextView) findViewById(R.id.details_main_huodong);
		
		final LinearLayout details_linear_huodong = (LinearLayout) findViewById(R.id.details_linear_huodong);
		final LinearLayout details_linear_zixun = (LinearLayout) findViewById(R.id.details_linear_zixun);
		final RelativeLayout ch_download_relative = (RelativeLayout) findViewById(R.id.ch_download_relative);
		final TextView details_type = (TextView) findViewById(R.id.details_type);
		final TextView details_size = (TextView) findViewById(R.id.details_size);
		details_introduce=(TextView)findViewById(R.id.details_introduce);
		// Without network no request is made and inIntData is skipped as well, so the gift count
		// is not loaded either.
		if(!NetworkUtils.isNetworkAvailable(this)){//检查网络
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		}else {
			GameHttpBiz.GameDetails(gameid,sourceID, new DResponseCallBack<GameDetailsModels>() {
				@Override
				public void Success(final GameDetailsModels models) {
					NoDataLayout.setVisibility(View.GONE);
					details_Scollview.setVisibility(View.VISIBLE);
					botton_bar.setVisibility(View.VISIBLE);
					LogUtils.i("Dragon", "主下载地址===》" + DownUrl);
					LogUtils.i("Dragon", "主下载游戏名===》" + models.GameInfo.Name);
					LogUtils.i("Dragon", "主下载游戏包名===》" + models.GameInfo.PackName);
					LogUtils.i("Dragon", "主下载游戏版本===》" + models.GameInfo.Version);
					// Integer.parseInt throws NumberFormatException when the "ID" extra is null or
					// not a decimal integer. The name is passed twice, with "apk" as the type.
					detail_games = new DownloadDetail(
							Integer.parseInt(gameid),
							models.GameInfo.PackName, DownUrl,
							models.GameInfo.Icon, models.GameInfo.Name,
							models.GameInfo.Name, models.GameInfo
									.Version, "apk");
					// Button state is recomputed here because each successful reload creates a new
					// detail_games.
					initDownload(detail_games);
					Icon=models.GameInfo.Icon;
					bitmapUtils.display(details_main_icon,Icon);
					gname=models.GameInfo.Name;
					detils_main_names.setText(gname);
					gameid_number.setText(gname+"礼包"+" x "+size);
					// For example, Text "RPG" and Size "120" display as "RPG | 120M", with tabs
					// around the bar.
					details_main_rule.setText(models.GameInfo.Text + "\t|\t"
							+ models.GameInfo.Size + "M");
					// A list of fewer than two entries hides the whole block. Otherwise it is read
					// at indices 0 and 1.
					if (models.HuoDong.size()<2) {
						details_linear_zixun.setVisibility(View.GONE);
						details_linear_huodong.setVisibility(View.GONE);
						ch_download_relative.setVisibility(View.GONE);
					}else {
						details_main_zixun.setText(models.HuoDong.get(0).Title);
						details_main_huodong.setText(models.HuoDong.get(1).Title);
						//取出文章分类ID
						String aString_one=models.HuoDong.get(0).ArticleClass_ID;//动态
						String aString=models.HuoDong.get(1).ArticleClass_ID;//活动
						// ArticleClass_ID "20" selects the huodong drawable, "21" xingwen and "22"
						// gonggao; image_news follows entry 0 and image_gonggao entry 1. For
						// example, entry 0 "21" and entry 1 "20" match only the second check,
						// giving xingwen and huodong. Any other ID leaves both backgrounds
						// unchanged.
						if (aString.equals("20")&&aString_one.equals("20")) {
							image_news.setBackgroundResource(R.drawable.huodong);
							image_gonggao.setBackgroundResource(R.drawable.huodong);
						} 
						 if (aString.equals("20")&&aString_one.equals("21")) {
							image_news.setBackgroundResource(R.drawable.xingwen);
							image_gonggao.setBackgroundResource(R.drawable.huodong);
						} 
						 if (aString.equals("20")&&aString_one.equals("22")) {
								image_news.setBackgroundResource(R.drawable.gonggao);
								image_gonggao.setBackgroundResource(R.drawable.huodong);
							}
						 if (aString.equals("21")&&aString_one.equals("20")) {
								image_news.setBackgroundResource(R.drawable.huodong);
								image_gonggao.setBackgroundResource(R.drawable.xingwen);
							}
						 if (aString.equals("21")&&aString_one.equals("21")) {
								image_news.setBackgroundResource(R.drawable.xingwen);
								image_gonggao.setBackgroundResource(R.drawable.xingwen);
							}
						 if (aString.equals("21")&&aString_one.equals("22")) {
								image_news.setBackgroundResource(R.drawable.gonggao);
								image_gonggao.setBackgroundResource(R.drawable.xingwen);
							}
						 if (aString.equals("22")&&aString_one.equals("20")) {
								image_news.setBackgroundResource(R.drawable.huodong);
								image_gonggao.setBackgroundResource(R.drawable.gonggao);
							}
						 if (aString.equals("22")&&aString_one.equals("21")) {
								image_news.setBackgroundResource(R.drawable.xingwen);
								image_gonggao.setBackgroundResource(R.drawable.gonggao);
							}
						 if (aString.equals("22")&&aString_one.equals("22")) {
								image_news.setBackgroundResource(R.drawable.gonggao);
								image_gonggao.setBackgroundResource(R.drawable.gonggao);
							}
						// Each title opens WebActivity with its entry's Link; String.valueOf turns
						// a null Link into "null".
						details_main_zixun.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            	String str=String.valueOf(models.HuoDong.get(0).Link);
        						 Intent intent = new Intent(GameDetailsActivity.this, WebActivity.class);
        					     intent.putExtra("Link", str);    //Link是传递的webVIew链接
        					     context.startActivity(intent);
                            }
                        });
						details_main_huodong.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            	String str=String.valueOf(models.HuoDong.get(1).Link);
        						 Intent intent = new Intent(GameDetailsActivity.this, WebActivity.class);
        					     intent.putExtra("Link", str);    //Link是传递的webVIew链接
        					     context.startActivity(intent);
                            }
                        });	
					}
					details_type.setText("类型：" + models.GameInfo.Text);
					details_size.setText("版本：" + models.GameInfo.Version + "\t|\t " + "大小：" + models.GameInfo.Size + "MB");
					introduce=models.GameInfo.Describe;
					
					// Shows the description shortened by CommUntil.MyNullSubString with a limit of
					// 95; the more row restores the full text.
					details_introduce.setText(CommUntil.MyNullSubString(introduce, 95));//截取字符串
					gridview.setBackgroundResource(R.color.ch_white);
					gridview.setSelector(R.color.ch_white);
					// Each reload sets a new adapter on the recommended-games grid instead of
					// updating the old one.
					gridview.setAdapter(new GridViewAdapter(context,models.TuiJian));
					
					// Five screenshot views are built in Img1 to Img5 order, and img_list holds
					// the URLs in the same order, so the tapped index k picks the matching URL in
					// ShowMoreImgDialog.
					final List<ImageView> lists = new ArrayList<ImageView>();
					final ImageView iv = new ImageView(context);
                    lists.add(iv);
                    final ImageView iv1 = new ImageView(context);
                    lists.add(iv1);
                    final ImageView iv2 = new ImageView(context);
                    lists.add(iv2);
                    final ImageView iv3 = new ImageView(context);
                    lists.add(iv3);
                    final ImageView iv4 = new ImageView(context);
                    lists.add(iv4);
                    bitmapUtils.display(iv, models.GameInfo.Img1);
                    bitmapUtils.display(iv1, models.GameInfo.Img2);
                    bitmapUtils.display(iv2, models.GameInfo.Img3);
                    bitmapUtils.display(iv3, models.GameInfo.Img4);
                    bitmapUtils.display(iv4, models.GameInfo.Img5);
                    final List<String> img_list=new ArrayList<String>();
                    img_list.add(models.GameInfo.Img1);
                    img_list.add(models.GameInfo.Img2);
                    img_list.add(models.GameInfo.Img3);
                    img_list.add(models.GameInfo.Img4);
                    img_list.add(models.GameInfo.Img5);
                    final int length = lists.size();   
                    // Clearing middle_layout first stops repeated reloads from stacking a second
                    // set of screenshots.
                    groupView.removeAllViews();
                    for (int i = 0; i < length; i++) {    
                    	// The anonymous listener cannot capture the changing loop variable, so it
                    	// captures this final copy.
                    	final int k = i;
                        lists.get(i).setAdjustViewBounds(true);
                        // Adds 5 dp of padding on each side, for example 10 px at density 2.0.
                        lists.get(i).setPadding(dip2px(5), dip2px(5), dip2px(5),
                                dip2px(5));
                        groupView.addView(lists.get(i));
                        lists.get(i).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								new ShowMoreImgDialog(context, R.style.MyDialog,
										k,img_list).show();
							}
						});
					}
				}
					@Override
					public void Fail(String ErrMsg) {
						LogUtils.i("yizhao", "ErrMsg===>"+ErrMsg);
						// On failure the page and bottom bar are hidden and the no-data panel
						// offers a retry, which reruns initView with the same Intent extras.
						details_Scollview.setVisibility(View.GONE);
						NoDataLayout.setVisibility(View.VISIBLE);
						botton_bar.setVisibility(View.GONE);
						NoDataBtn=(Button) findViewById(R.id.NoDataBtn);
						NoDataBtn.setOnClickListener(new OnClickListener() {
							  @Override
							  public void onClick(View v) {
								  initView(getIntent().getStringExtra("ID"), getIntent().getStringExtra("DownUrl"));
							  }
						  });
					}
			});
		// Runs as soon as the details request is sent, not after it finishes, so the two requests
		// can complete in either order.
		inIntData();
		}
		
	}
	
	
	private void DataLoad() {
	}
	/**
	 * Converts dp to px with rounding. At density 1.5, 5 dp gives 7.5 + 0.5 = 8.0, cast to 8; at
	 * density 2.0 it gives 10.5, which truncates to 10.
	 */
	private int dip2px(float dipValue) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	//刷新下载按钮状态
    private BroadcastReceiver LiterReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Re-reads the download record and installed state; detail_games must already be set
        	// by the details callback.
        	if (intent.getAction().equals("com.liter")){  
        		initDownload(detail_games);
        	}
        }
    };
    
	
    //返回
	public void retrun_onclic(View v) {
		finish();
	}
	//点击方法设置
	@Override
	public void onClick(View v) {
		// Handles every listener this activity registered, chosen by view ID.
		switch (v.getId()) {
		case R.id.ch_mc_r_c_tab:
			LogUtils.e("yz", "ch_mc_r_c_tab==>"+ch_mc_r_c_tab.getText().toString());
			/**用作安装与未安装判断**/
			Intent intents = new Intent();  
	        // sendBroadcast delivers later, so the label checked below is still the one shown
	        // before LiterReceive recomputes it.
	        intents.setAction("com.liter");  
	        sendBroadcast(intents);
	        /**用作安装与未安装判断**/
			if (MyControl.CheckUserLogin(context)) {
				// Nothing beyond the broadcast happens unless MyControl.CheckUserLogin returns
				// true; the branch then depends on the current label.
				if (ch_mc_r_c_tab.getText().toString().equals(
						"安装")) {
					// The APK path is MyTools.getDir() + FileName + ".apk"; if no file exists
					// there, the tap does nothing.
					String savePath = MyTools.getDir() + detail_games.FileName + ".apk";
					if (isFileExist(savePath)) {
						Uri uri = Uri.fromFile(new File(savePath));
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						installIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						context.startActivity(installIntent);
					}
				}else if (ch_mc_r_c_tab.getText().toString().equals("打开")) {
					// Launches the package named by Backpage; any exception while doing so is
					// caught and logged.
					try {
                        PackageManager packageManager = context.getPackageManager();
                        Intent intent2 = new Intent();
                        intent2 = packageManager.getLaunchIntentForPackage(detail_games.Backpage);
                        context.startActivity(intent2);
                    } catch (Exception e) {
                        LogUtils.d("message","打开失败");
                        e.printStackTrace();
                    }
				} else if (ch_mc_r_c_tab.getText().equals("下载中")) {
					Intent intent2 = new Intent();
					intent2.setClass(this, DownloadActivity.class);
					intent2.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					startActivity(intent2);
				} else {
					// Any other label, such as "下载", sets both buttons to downloading before the
					// download starts, so a second tap opens DownloadActivity instead of starting
					// again.
					ch_mc_r_c_tab.setText("下载中");
					ch_mc_r_c_tab.setBackgroundResource(R.color.downloading_btn);
					ch_mc_r_c_tab2.setText("下载中");
					ch_mc_r_c_tab2.setBackgroundResource(R.color.downloading_btn);
					mDownloadHelper.startDownload(detail_games);
				}
			}
			break;

		case R.id.look_infor:
				// Passes gname, the user ID as a string ("null" before initHttp), the game ID and
				// the reward amount, then recolors the link.
				Intent intent1 = new Intent(GameDetailsActivity.this, ActionInfo.class);
				intent1.putExtra("gname", gname);
				intent1.putExtra("userID", ""+userID);
				intent1.putExtra("ID", ID);
				intent1.putExtra("Money",money);
				startActivity(intent1);
				  look_infor.setTextColor(getResources().getColor(R.color.get_reward_color));
			break;
		case R.id.get_reward:
	    	// clickFlag is set from DoStatus by initHttp; it starts at 0, the claimable case,
	    	// until that response arrives.
	    	if(clickFlag==3){//未完成任务
	    		Toast.makeText(GameDetailsActivity.this, "亲！您还未完成当前任务，无法领取奖励", Toast.LENGTH_SHORT).show();
	    		
	    	}else if (clickFlag==1) {
	    		Toast.makeText(GameDetailsActivity.this, "不知足，你已经领取了该奖励！", Toast.LENGTH_SHORT).show();
				//已经领取过了
			} else if (clickFlag==0) {//可以领取的奖励
				if(!NetworkUtils.isNetworkAvailable(this)){//检查网络
					Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
				}else{
				// Claims task workID for userID; the first element of the response decides the
				// outcome.
				GiftHttpBiz.GetRewards(String.valueOf(userID),workID, new DResponseCallBack<List<GetRewardsModels>>() {
					@Override
					public void Success(List<GetRewardsModels> GResult) {
						LogUtils.i("test", "GResut====="+GResult.get(0).Result);
						LogUtils.i("test", "userID====="+userID);
						LogUtils.i("test", "workID====="+workID);
					     // An empty Result means success, and the button turns gray and reads
					     // "已领取". "任务未完成" shows a failure toast, text containing "未绑定手机" opens
					     // AccountPhone to bind a phone number, and any other text is shown as it
					     // is.
					     if (GResult.get(0).Result.equals("")) {
					    	 Toast.makeText(GameDetailsActivity.this, "领取成功,奖励将在5-20分钟内到账，请耐心等待！", Toast.LENGTH_SHORT).show();
					    	 get_reward.setText("已领取");
					    	 get_reward.setBackgroundColor(getResources().getColor(R.color.ch_gray));
					    	 get_reward.invalidate();
						}else if(GResult.get(0).Result.equals("任务未完成")){
							Toast.makeText(GameDetailsActivity.this, "领取失败！", Toast.LENGTH_SHORT).show();
						}else if (GResult.get(0).Result.contains("未绑定手机")) {
							AccountPhone accountPhone = new AccountPhone(
									context, R.style.MyDialog);
							accountPhone.show();
						}else {
							Toast.makeText(getApplicationContext(),GResult.get(0).Result, Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void Fail(String ErrMsg) {
						 Toast.makeText(context, ErrMsg, Toast.LENGTH_LONG).show();		
					}
				});
			}
	    		}
		
			break;
		case R.id.login_tip_btn:
			// The login dialog stays open when the user touches outside it.
			final UserLoginDialog nlogin = new UserLoginDialog(context,
					R.style.MyDialog);
			nlogin.setCanceledOnTouchOutside(false);
			nlogin.show();
			break;
		case R.id.number_layout:
			// Opens this game's gift list with the user ID, which reads "null" before initHttp has
			// run.
			Intent intent = new Intent(GameDetailsActivity.this,GiftInformationActivity.class);
			intent.putExtra("GameID", getIntent().getStringExtra("ID"));
			intent.putExtra("UserID", userID+"");
			startActivity(intent);
			break;
		case R.id.lin_details_more:
			// INVISIBLE keeps the more row's space in the layout, unlike GONE.
			details_introduce.setText(introduce);
			lin_details_more.setVisibility(View.INVISIBLE);
			break;
		case R.id.ch_mc_r_c_tab2:
			/**用作安装与未安装判断**/
			Intent intents2 = new Intent();  
	        // Second download button: same flow as the first, but it branches on its own label.
	        // Every place here that sets one label also sets the other, so the two always agree.
	        intents2.setAction("com.liter");  
	        sendBroadcast(intents2);
	        /**用作安装与未安装判断**/
			if (MyControl.CheckUserLogin(context)) {
				if (ch_mc_r_c_tab2.getText().toString().equals(
						"安装")) {
					String savePath = MyTools.getDir() + detail_games.FileName + ".apk";
					if (isFileExist(savePath)) {
						Uri uri = Uri.fromFile(new File(savePath));
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						installIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						context.startActivity(installIntent);
					}
				}else if (ch_mc_r_c_tab2.getText().toString().equals("打开")) {
					try {
                        PackageManager packageManager = context.getPackageManager();
                        Intent intent2 = new Intent();
                        intent2 = packageManager.getLaunchIntentForPackage(detail_games.Backpage);
                        context.startActivity(intent2);
                    } catch (Exception e) {
                        LogUtils.d("message","打开失败");
                        e.printStackTrace();
                    }
				} else if (ch_mc_r_c_tab2.getText().equals("下载中")) {
					Intent intent2 = new Intent();
					intent2.setClass(this, DownloadActivity.class);
					intent2.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					startActivity(intent2);
				} else {
					ch_mc_r_c_tab.setText("下载中");
					ch_mc_r_c_tab.setBackgroundResource(R.color.downloading_btn);
					ch_mc_r_c_tab2.setText("下载中");
					ch_mc_r_c_tab2.setBackgroundResource(R.color.downloading_btn);
					mDownloadHelper.startDownload(detail_games);
				}
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Without network it shows a toast and makes no request.
	 */
	public void initActionInfor(final String gameId){//活动信息刷新
		if(!NetworkUtils.isNetworkAvailable(this)){//检查网络
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
		}else {
			  ScratchHttpBiz.ScratchInfor(gameId, myHandler, new DResponseCallBack<MainScratchModel>() {
				@Override
				public void Success(MainScratchModel Result) {
					if (Result!=null&&Result.scratchinformodel.size()>0) {
						// Keeps the ID of the first scratch entry; a null or empty result leaves
						// scratchId unchanged.
						scratchId=Result.scratchinformodel.get(0).getID();
					}
				}
				
				@Override
				public void Fail(String ErrMsg) {
					 Toast.makeText(GameDetailsActivity.this, ErrMsg, Toast.LENGTH_LONG).show();		
				}
			});
			}
	}
	 private void initHttp() {
		 	// The user ID comes from the "config" preferences, read as 0 when no "UserID" was
		 	// saved.
		 	SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	    	userID=sf.getLong("UserID",0);
	    	LogUtils.i("Liter", "会员ID=======>"+sf.getLong("UserID",0));
	    	ID=getIntent().getStringExtra("ID");
	    	LogUtils.i("Liter", "游戏ID=======>"+ID);
		if(!NetworkUtils.isNetworkAvailable(this)){//检查网络
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			}else{
		GiftHttpBiz.RechargeIn(String.valueOf(userID), ID, new DResponseCallBack<List<FirstPayModel>>() {
                @Override
                public void Fail(String ErrMsg) {
                    Toast.makeText(GameDetailsActivity.this.context, ErrMsg, Toast.LENGTH_LONG).show();
                }

                @Override
                public void Success(List<FirstPayModel> paylist) {
                	LogUtils.i("test", "paylist=======>"+paylist.size());
                	// An empty list means there is no first-pay task, so both first-pay views are
                	// hidden and nothing else runs.
                	if (paylist.size() == 0) {//没有首充活动
                		shouchongLayout.setVisibility(View.GONE);
                		ch_shouchong_ll.setVisibility(View.GONE);
                		return;
                	}
                	// The rest of the success path reads element 0.
                	LogUtils.i("test", "paylist.get(0)=======>"+paylist.get(0).Num);
                	money=paylist.get(0).Money;
                	LogUtils.i("test", "奖励数量=======>"+paylist.get(0).Money);
                	// MainStatus "0" hides the panel and "1" shows it with the task name and claim
                	// button; any other value leaves visibility unchanged.
                	if (paylist.get(0).MainStatus.equals("0")) {//主游不符合
                		shouchongLayout.setVisibility(View.GONE);
                		ch_shouchong_ll.setVisibility(View.GONE);
                    } else if (paylist.get(0).MainStatus.equals("1")) {//符合主游条件
                    	shouchongLayout.setVisibility(View.VISIBLE);
            			ch_shouchong_ll.setVisibility(View.VISIBLE);
                        workID = paylist.get(0).ID;
            			for (int i = 0; i < paylist.size(); i++) {
            				ch_gamename_shouchong.setText(paylist.get(0).Name);
            				String doStatus=paylist.get(0).DoStatus;
            				LogUtils.i("kkkkk", "到底是已领取还是未领取"+doStatus);
            				// DoStatus "3" and "1" give a gray button, and "0" gives #4CBB09; the
            				// text reads "领取奖励" for 3 and 0 and "已领取" for 1.
            				if(doStatus.equals("3")){//未完成任务
            					get_reward.setText("领取奖励");
            					get_reward.setBackgroundColor(getResources().getColor(R.color.ch_gray));
            	        		clickFlag=3;
            				}else if (doStatus.equals("1")) {
            					get_reward.setText("已领取");
            					get_reward.setBackgroundColor(getResources().getColor(R.color.ch_gray));
            	        		clickFlag=1;
            				}else if (doStatus.equals("0")) {
            					get_reward.setText("领取奖励");
            					get_reward.setBackgroundColor(Color.parseColor("#4CBB09"));
            	        		clickFlag=0;
            				}
            				
            			}
                        
                    }
                }
            });
		}
    }
	public static boolean isFileExist(String path) {
		// The result is File.exists, which is also true when a directory sits at that path.
		File file = new File(path);
		file.isFile();
		return file.exists();
	}
	 
	/**有应用安装后刷新页面**/
	private BroadcastReceiver Receiver = new BroadcastReceiver() {  

		@Override  
		public void onReceive(Context context, Intent intent) {  
		// Any newly installed package triggers a full reload, which also recomputes the button
		// labels.
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){  
			initView(getIntent().getStringExtra("ID"), getIntent().getStringExtra("DownUrl"));
           }  
		}  
	};  	   
    
	
	@Override
	protected void onDestroy() {
		/**
		 * 必须在onDestory()下调用unregisterReceiver
		 */
		unregisterReceiver(myReceiver);
		// Each of the three receivers is registered once in onCreate and unregistered once here;
		// unregistering a receiver that is not registered throws IllegalArgumentException, so
		// these must stay paired.
		unregisterReceiver(Receiver);
		unregisterReceiver(LiterReceive);
		super.onDestroy();

	}
	
    //搜索按钮
	public void sousuo(View v){
		// Opens the game search screen.
		Intent intent = new Intent(this,SearchGameActivity.class);
		startActivity(intent);
	}
	//重写handler，把后台返回的消息更新到UI中
	private Handler myHandler = new Handler() {
		// A Handler made with the no-argument constructor binds to the looper of the thread that
		// creates the activity, so its cases run on that thread and may update views.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				//接收传递过来的数据
				Bundle bd = msg.getData();
				// Any Status other than "0" makes ch_two visible; nothing here hides it again.
				status = bd.getString("Status");
				if (!status.equals("0")) {
					ch_two.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				  // Reached from inIntData's delayed runnable once gifts exist; it writes the
				  // final gift label and ends loading.
				  gameid_number.setText(gname+"礼包"+" x "+size);
			      LogUtils.i("Liter","游戏名称======》》》》"+gname);
			      AppControl.LoadDialogDimiss();
				  break;
			}
		}
	};
	
	/**统计**/	
	@Override
	public void onResume() {
		super.onResume();
		// The page start and end calls and the resume and pause calls are paired across onResume
		// and onPause for analytics.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
		MobclickAgent.onPause(this); // 统计时长
	}
	
	/****推荐游戏**************/
	
	class GridViewAdapter extends BaseAdapter {
		private Context context;
		List<GameDetailsTuiJianModel> model;
		BitmapUtils bitmapUtils;
		/**
		 * Keeps its own BitmapUtils for the cell icons and the list it was given.
		 */
		GridViewAdapter(Context context, List<GameDetailsTuiJianModel> model) {
			this.context = context;
			this.model = model;
			bitmapUtils = new BitmapUtils(context);
		}

		@Override
		public int getCount() {
				return model.size();
		}

		@Override
		public Object getItem(int item) {
			// Returns the position itself, not the model item.
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Inflates a fresh cell on every call and ignores the recycled view v.
			View view = View.inflate(context,R.layout.ixdevel_download_details_gridview_view, null);
			ImageView details_pit1s=(ImageView) view.findViewById(R.id.details_pit1s) ;
			TextView details_name=(TextView) view.findViewById(R.id.details_name);
			details_name.setText(model.get(position).Name);
			ImageView details_icon=(ImageView) view.findViewById(R.id.details_icon);
			bitmapUtils.display(details_icon, model.get(position).Icon);
			// Integer.parseInt throws NumberFormatException when a recommended game's ID is not a
			// decimal integer; the version is passed as an empty string.
			DownloadDetail detail_games = new DownloadDetail(
					Integer.parseInt(model.get(position).ID),
					model.get(position).PackName, model.get(position).DownUrl,
					model.get(position).Icon, model.get(position).Name,
					model.get(position).Name, "",
					"apk");
			// Tapping the cell image passes the DownloadDetail built above to
			// DownloadOnClikListenter.
			details_pit1s.setOnClickListener(new DownloadOnClikListenter(context,detail_games,tv));
			return view;
		}
	}

	
	/**
	 * * 
	 * 定义一个更新广播接收器
	 * 
	 * */
	public class RefreshCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){  
				LogUtils.i("yz", "广播1");
				initView(getIntent().getStringExtra("ID"), getIntent().getStringExtra("DownUrl"));
	           }  
			
			// Each of the four app actions registered in onCreate triggers the same full reload
			// with the Intent's ID and DownUrl.
			String action = intent.getAction();
			if (action.equals("SHOW_INSTALL_TEXT")) {
				initView(getIntent().getStringExtra("ID"), getIntent().getStringExtra("DownUrl"));
			}
			if(action.equals("remove_action")) {
				initView(getIntent().getStringExtra("ID"), getIntent().getStringExtra("DownUrl"));
			}
			if(action.equals("add_action")) {
				initView(getIntent().getStringExtra("ID"), getIntent().getStringExtra("DownUrl"));			}
			if(action.equals("delete_package_action")) {
				initView(getIntent().getStringExtra("ID"), getIntent().getStringExtra("DownUrl"));			}
		}
	}
	



	
}
