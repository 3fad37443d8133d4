/*
 * A fragment that shows one game's gift page. It fills a game header and a gift list from
 * GiftHttpBiz, sets a download, install or open button from the local DownloadRecord table and the
 * installed packages, and loads a scratch-card campaign with the user's remaining chances.
 * onCreateView inflates the layout only once and then calls initView, initListener,
 * initActionInfor and inIntData in that order, because the last three use the widgets that
 * initView binds. A broadcast receiver runs inIntData again after download or package-install
 * events, which refreshes the button. The button's current text is the state that onClick branches
 * on.
 */
package com.ixdevel.games.views.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.GiftHttpBiz;
import com.ixdevel.games.biz.http.ScratchHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.controls.MyControl;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.download.util.DownloadHelper;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.model.GiftSortsModel;
import com.ixdevel.games.model.MainScratchModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.XListView.XListViewHeight;
import com.ixdevel.games.views.adapter.GiftContentListAdapter;
import com.ixdevel.games.views.choice.GuaGuaKa;
import com.ixdevel.games.views.choice.GuaGuaKa.OperatorP;
import com.ixdevel.games.views.choice.GuaGuaKa.OperatorP1;
import com.ixdevel.games.views.choice.GuaGuaKa.OperatorP2;
import com.ixdevel.games.views.choice.GuaGuaKa.OperatorP3;
import com.ixdevel.games.views.common.ActionInforActivity;
import com.ixdevel.games.views.my.DownloadActivity;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

public class IAllGift extends Fragment implements OnClickListener {
	private String gamename2;
	private String result;
	private String addDateTime;// 领取时间
	private String status;// 领取状态
	private String num;
	private String proProbability;// 概率
	private Bitmap bitmap;
	private String downurl;
	private LinearLayout ll_havedata;// 正常显示部分（定义一个大的linearlayout作为整体的）
	private RelativeLayout ll_nodata;// 屏蔽部分
	private Button guaguaBtn;
	private RelativeLayout noChanceLayout;
	private GuaGuaKa guaguaArea;
	private TextView ch_fail;
	private TextView ch_tv1;
	private TextView ch_act_tv;
	private RelativeLayout ch_ablow_tv;
	private TextView ch_ablow_tv_txt;

	private PopupWindow popupWindow;
	private PopupWindow popupWindow1;
	private PopupWindow popupWindow2;
	private TextView codeCopy;
	private TextView installtv;
	private View view;
	private RelativeLayout guaguaLayout;
	/**
	 * Index 0 is the no-win title and index 1 is the win title. Both popup builders compare their
	 * title argument against these exact strings to pick the result icon.
	 */
	private String[] zhongjiangTipTitle = { "好遗憾!", "中奖啦!" };
	private String[] zhongjiangTipContent = { "差一点点就中奖啦~", "恭喜您获得" };
	private boolean isReturn;
	private TextView gameName;
	private TextView describe;
	private TextView begintime;
	private TextView giftCodes;
	private ImageView chtopcontent;

	private ScrollView srollview;// 整体的scrollview
	private ImageView retrun;// 返回按钮
	private TextView mytitlename;
	private String packeName = null;
	private String icon = null;
	private String downUrl = null;
	private String GiftID;
	private Button back_game;
	private int ScratchCount;
	private String GiftGameID;
	private String GiftGameURL;
	private String GiftPackageName;
	private String giftId = null;
    private String name = null;
    private String type1 = null;
    private String value = null;
    private String remark = null;
	// 下载完成、游戏安装后重新加载，刷新下载按钮（同 GiftInformationActivity 的 RefreshReceiver、Receiver）
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			inIntData(GameInstance.AppID + "", downurl);
		}
	};
	private IntentFilter intentFilter;
	private ImageView ch_ImageView_retrun_icon;
	private String GiftIconURL;
	BitmapUtils bitmapUtils = null;
	int CODE = 0;
	private static String giftCode = "";
	private ScrollView myscrollView;
	DownloadHelper mDownloadHelper = null;
	DownloadDetail detail_games = null;
	private ImageView gameIcon;
	private String GiftGameName;
	private String begin = null;
	private String end = null;
	GiftContentListAdapter adapter = null;//适配器
	private ListView giftlist;
	private String gameid;//获的的ID
	private int flag;
	private String scratchId;
	private String flagName;
	private long sourceID;
	private TextView tv;
	private String ImgUrl;
	private String gameId;
	private Long memberID;
	private String scratch;
	private long userID;

	public IAllGift() {
	}

	/**
	 * The argument is not kept. The game shown always comes from GameInstance.AppID in
	 * onCreateView.
	 */
	public IAllGift(String GameID) {
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment keeps its inflated view across view re-creations. On the reuse path, the
        // old view is detached from its previous parent, because a View can have only one parent.
        // Nothing is reloaded on that path.
        super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

        } else {

			view = inflater.inflate(R.layout.ixdevel_mygift_class, container,
					false);

			// The source ID is read once here and passed with every gift-list request, including
			// reloads triggered by the receiver.
			sourceID = AppControl.SourceID;

			// Every exit from inIntData dismisses this dialog: no network, the empty-data branch
			// (left to the callback), success, exception and failure.
			AppControl.LoadDialogShow(getActivity(), "数据加载中...");

			intentFilter = new IntentFilter();
			intentFilter.addAction("com.down");
			intentFilter.addAction("SHOW_INSTALL_TEXT");

			// The flags must equal 1 exactly. Any other combination of flags takes the branch that
			// writes to shared preferences instead.
			if (getActivity().getIntent().getFlags() == 1) {
				gameid = getActivity().getIntent().getStringExtra("gameid");
			}else{
				SharedPreferences shrare = getActivity().getApplicationContext().getSharedPreferences("shrareGameId", Context.MODE_PRIVATE);
				shrare.edit().putString("shrareGameId", gameId).commit();
				LogUtils.d("Liter", "gameId===============>>>"+gameId);
			}
			// Order matters here. initListener and both loaders dereference widgets that only
			// initView assigns.
			initView();// 初始化控件
			initListener();
			initActionInfor(GameInstance.AppID + "");
			inIntData(GameInstance.AppID + "", downurl);
		}
		// 随视图注册，onDestroyView 时注销；系统的 PACKAGE_ADDED 带 package: 数据，另用带该 scheme 的过滤器
		getActivity().registerReceiver(myReceiver, intentFilter);
		IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		packageFilter.addDataScheme("package");
		getActivity().registerReceiver(myReceiver, packageFilter);
        return view;
	}

	@Override
	public void onDestroyView() {
		// unregisterReceiver removes the receiver from every filter it was registered with, so
		// this single call covers both registrations made in onCreateView.
		getActivity().unregisterReceiver(myReceiver);
		super.onDestroyView();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	

	public void retrun_onclic(View view) {
	}

	/**
	 * Fetches the gift sorts for gameId. The downurl parameter is not read inside this method.
	 * Without network it shows a toast and closes the loading dialog. On success, the first "top"
	 * entry supplies the header and download details, and the "buttom" list feeds the adapter.
	 */
	private void inIntData(String gameId, String downurl) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "网络异常，请检查您的网络后重新加载！",
					Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
			return;
		} else {
			GiftHttpBiz.GiftSortsSDK(gameId,sourceID, new DResponseCallBack<GiftSortsModel>() {

						@Override
						public void Success(GiftSortsModel gamemodels) {
							try {

								// The page is treated as empty if either list is null or has no
								// entries, even if the other list has data.
								if (gamemodels.buttom == null
										|| gamemodels.top == null
										|| gamemodels.top.size() == 0
										|| gamemodels.buttom.size() <= 0
										|| gamemodels.buttom.size() == 0) {
									LogUtils.i("kkkkk", "妹纸哦");
									ll_nodata.setVisibility(View.VISIBLE);
									srollview.setVisibility(View.GONE);
									ll_havedata.setVisibility(View.GONE);
									// This is the field adapter. The populated branch below builds
									// a local adapter of the same name and never assigns it to
									// this field.
									if (adapter != null)
										adapter.notifyDataSetChanged();
								} else {
									ll_nodata.setVisibility(View.GONE);
									ll_havedata
											.setVisibility(View.VISIBLE);
									srollview.setVisibility(View.VISIBLE);
									bitmapUtils = new BitmapUtils(getActivity());
									icon = gamemodels.top.get(0).Icon;
									final String Img = gamemodels.top.get(0).Img;
									packeName = gamemodels.top.get(0).PackName;
									LogUtils.i("kkkkk", "图标URL============>>>"
											+ icon);
									downUrl = gamemodels.top.get(0).DownUrl;
									 gamename2 = gamemodels.top
											.get(0).GameName;
									String des = gamemodels.top.get(0).Describe;
									// Only the first gift's ID is kept. The adapter receives it
									// along with the whole list.
									GiftID = gamemodels.buttom.get(0).GiftID;// 第一个礼包的ID
									final String content = gamemodels.top.get(0).Content;
									bitmapUtils
											.display(gameIcon, icon);
									bitmapUtils.display(chtopcontent,Img);
									gameName.setText(gamename2);
									describe.setText(des);
									LogUtils.i("Liter", "描述============>>>"+des);
									mDownloadHelper = new DownloadHelper(
											getActivity());
									// Integer.parseInt throws on a non-numeric gameId, for example
									// "abc". The catch below then only closes the dialog, and the
									// page keeps whatever it showed before.
									detail_games = new DownloadDetail(
											Integer.parseInt(gameId),
											packeName, downUrl, icon,
											gamename2, gamename2, "",
											"apk");
									// This must run after detail_games is built, because
									// initDownload looks up the record by its GameId. For example,
									// gameId "123" queries DownloadId 123.
									initDownload(detail_games);
									installtv.setOnClickListener(IAllGift.this);
									LogUtils.i("Liter", "buttom.size()=============>>>>>>>>>"+gamemodels.buttom.size());
									new GiftContentListAdapter(
											gamemodels.buttom,
											getActivity()
													.getApplicationContext(),
											gameId,packeName,downUrl,GiftID,gamename2,icon,content);
									final GiftContentListAdapter adapter = new GiftContentListAdapter(
											gamemodels.buttom,
											getActivity()
													.getApplicationContext(),
											gameId,packeName,downUrl,GiftID,gamename2,icon,content);
									LogUtils.i("Liter", "Count======数量========>>"+gamemodels.buttom.size());
									adapter.notifyDataSetChanged();
									giftlist.setAdapter(adapter);
									new XListViewHeight()
											.setListViewHeight(giftlist);
									// A second dismissal runs two seconds later on a background
									// thread, in addition to the immediate dismissal after it.
									new Thread() {
										public void run() {
											try {
												Thread.sleep(2000);
												AppControl.LoadDialogDimiss();
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										};
									}.start();
									AppControl.LoadDialogDimiss();
								}
							} catch (Exception e) {
								AppControl.LoadDialogDimiss();
							}
						}

						@Override
						public void Fail(String ErrMsg) {
							// getActivity() can be null once the fragment is detached before the
							// response arrives, so the toast is skipped in that case.
							if (getActivity() != null)
								Toast.makeText(getActivity(), ErrMsg,
										Toast.LENGTH_LONG).show();
							AppControl.LoadDialogDimiss();

						}
					});
		}
	}

	// 按下载记录和是否已安装设置下载按钮，同 GiftInformationActivity.initDownload（暂停中的记录不改按钮）
	private void initDownload(DownloadDetail detail_games) {
		DownloadRecord record = new Select().from(DownloadRecord.class)
				.where("DownloadId = ?", detail_games.GameId).executeSingle();
		if (record == null) {
			installtv.setText("下载");
			installtv.setBackgroundResource(R.color.download_btn);
		} else if (record.Status == 2) {
			// For a finished record (status 2) where the app is neither installed nor found as a
			// downloaded file, neither branch matches and the button keeps its previous text.
			if (MyTools.isAvilible(getActivity(), detail_games)) {
				installtv.setText("打开");
				installtv.setBackgroundResource(R.color.download_btn);
			} else if (MyTools.isDownLoad(getActivity(), detail_games)) {
				installtv.setText("安装");
				installtv.setBackgroundResource(R.color.install_btn);
			}
		} else if (record.Status != 5) {
			installtv.setText("下载中");
			installtv.setBackgroundResource(R.color.downloading_btn);
		}
	}

	// 刮奖活动信息和今日剩余次数，同 GiftInformationActivity.initActionInfor / initActionInforAction
	private void initActionInfor(String gameId) {
		// Passes scratchHandler along with the callback. The handler later receives message 11 to
		// decide whether the scratch section is shown. Without network nothing is requested and
		// the campaign fields stay null.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			ScratchHttpBiz.ScratchInfor(gameId, scratchHandler, new DResponseCallBack<MainScratchModel>() {
				@Override
				public void Success(MainScratchModel Result) {
					if (Result.scratchinformodel != null && Result.scratchinformodel.size() > 0) {
						begin = Result.scratchinformodel.get(0).getBeginTime();
						end = Result.scratchinformodel.get(0).getEndTime();
						scratchId = Result.scratchinformodel.get(0).getID();
						// The campaign ID is also saved under preferences "test", key "ss", so
						// other screens can read it.
						getActivity().getApplicationContext().getSharedPreferences("test", Context.MODE_PRIVATE)
								.edit().putString("ss", scratchId).commit();
						ch_ablow_tv_txt.setText("礼包、草花币通通都到怀里来 \n " + "每日"
								+ Result.scratchinformodel.get(0).getScratchCount() + "次刮奖机会");
					}
				}

				@Override
				public void Fail(String ErrMsg) {
				}
			});
		}
	}

	/**
	 * Handles only message 11. A Status of "0" hides the whole scratch section. Any other status
	 * fetches today's remaining chances, using the scratchId held at the moment the message
	 * arrives.
	 */
	private Handler scratchHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 11 && "0".equals(msg.getData().getString("Status"))) {
				guaguaLayout.setVisibility(View.GONE);
			} else if (msg.what == 11) {
				// 按现在登录的用户（游戏打开礼包页时，用户中心页可能还没写入账号）
				long userId = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getLong("UserID", 0);
				ScratchHttpBiz.ScratchInLogin("" + userId, scratchId, this, new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						// The result must be a numeric string. For example, "3" shows three
						// chances and keeps the card visible, while "0" or a negative value hides
						// the card and its entry button and shows the no-chance layout.
						ScratchCount = Integer.parseInt(Result);
						ch_tv1.setText(Html.fromHtml("您今天还有" + "<font color=red>" + ScratchCount + "</font>" + "次刮奖机会哦~"));
						if (ScratchCount <= 0) {
							guaguaArea.setVisibility(View.GONE);
							ch_ablow_tv.setVisibility(View.GONE);
							noChanceLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void Fail(String ErrMsg) {
					}
				});
			}
		}
	};

	/**
	 * Must follow initView, because all four views are still null before it runs. installtv gets
	 * this listener again later in inIntData, which has no further effect.
	 */
	public void initListener() {
		ch_ablow_tv.setOnClickListener(this);// 刮刮卡
		ch_act_tv.setOnClickListener(this);// 活动
		installtv.setOnClickListener(this);// 安装下载
		guaguaBtn.setOnClickListener(this);
	}

	
	
	/**
	 * Binds every widget this fragment uses and reads the logged-in member ID and the gift extras
	 * from the host activity's intent. It also wires the scratch card's four callbacks.
	 */
	public void initView() {
			SharedPreferences preferences = getActivity().getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
			memberID = preferences.getLong("UserID", 0);
			LogUtils.d("Liter", "memberID==============>>>>"+memberID);
			chtopcontent = (ImageView)view.findViewById(R.id.ch_top_content);
		    GiftPackageName = getActivity().getIntent().getStringExtra(
				"giftPackageName");
		    GiftGameID = getActivity().getIntent().getStringExtra(
				"giftGameID");
		    GiftGameURL = getActivity().getIntent().getStringExtra(
				"giftGameURL");
		    GiftIconURL = getActivity().getIntent().getStringExtra(
				"giftIconUrl");
		    GiftGameName= getActivity().getIntent().getStringExtra(
				"giftGameName");
			ch_act_tv = (TextView) view.findViewById(R.id.ch_act_tv);
			ll_nodata = (RelativeLayout) view
					.findViewById(R.id.ll_nodata);
			srollview = (ScrollView)view.findViewById(R.id.myscrollView);
			ll_havedata = (LinearLayout) view
					.findViewById(R.id.ll_havedata);
			myscrollView = (ScrollView) view.findViewById(R.id.myscrollView);
			ch_ablow_tv = (RelativeLayout) view.findViewById(R.id.ch_ablow_tv);
			giftlist = (ListView)view.findViewById(R.id.giftlist);
			ch_fail = (TextView) view.findViewById(R.id.ch_fail);
			back_game=(Button)view.findViewById(R.id.back_game);
			back_game.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Result code 200 is set before the activities are closed, so the caller of
					// the host activity can see that the user went back to the game.
					getActivity().setResult(200);
					AppControl.finishAllActivityApp();
					AppControl.finishAllActivity();
					getActivity().finish();
				}
			});
			gameIcon = (ImageView) view.findViewById(R.id.img_icon);// 游戏图标
			gameName = (TextView) view.findViewById(R.id.game_name_tv);// 游戏名字
			describe = (TextView) view.findViewById(R.id.look_infor);// 游戏描述
			installtv = (TextView) view.findViewById(R.id.ch_install_tv);// 下载按钮

			noChanceLayout = (RelativeLayout) view
					.findViewById(R.id.no_chance_layout);

			guaguaLayout = (RelativeLayout) view.findViewById(R.id.ch_ablow_rl);
			guaguaBtn = (Button) view.findViewById(R.id.ch_ablow_tv_btn);
			ch_ablow_tv_txt = (TextView) view
					.findViewById(R.id.ch_ablow_tv_txt);
			ch_tv1 = (TextView) view.findViewById(R.id.ch_tv1);
			guaguaArea = (GuaGuaKa) view.findViewById(R.id.guagua_area);
			guaguaArea.setOperatorP1(new OperatorP1() {

				@Override
				public void callBack(int action) {
					// While the user is scratching, this stops the outer scroll view from taking
					// the touch stream, so a finger drag scratches instead of scrolling the page.
					if (action == AppControl.ACTION_MOVE_GUAGUA) {
						myscrollView.requestDisallowInterceptTouchEvent(true);
					}
				}
			});
			guaguaArea.setOperatorP(new OperatorP() {

				@Override
				public void callBack(boolean isFree, String rewardName,
						int dividePoints, String region, String id) {
					// Only records the last reward reported by the card into fields. Nothing is
					// shown from here.
					giftId = id;
					type1 = region;
					flag = dividePoints;
					flagName = rewardName;
				}

				@Override
				public void touchUpCallBack(boolean isOk, String rewardName,
						int dividePoints, String region, String flag) {

				}
			});

			guaguaArea.setOperatorP2(new OperatorP2() {

				@Override
				public void callBack(final int chance) {

				}
			});

			guaguaArea.setOperatorP3(new OperatorP3() {

				@Override
				public void callBack(int isDone, String giftid, String ty,
						int tag) {
					// When the card reports completion with tag 1, one chance is subtracted
					// locally and the text is redrawn without a server call. For example, 3
					// remaining becomes 2.
					if (isDone == AppControl.ACTION_MOVE_GUAGUAS && tag == 1) {
						giftId = giftid;
						type1 = ty;
						ScratchCount = ScratchCount - 1;
						ch_tv1.setText(Html.fromHtml("您今天还有"
								+ "<font color=red>" + ScratchCount
								+ "</font>" + "次刮奖机会" + "哦" + "~"));
					}
				}
			});

			// The list stays unfocusable so it does not pull focus or scroll position away from
			// the outer scroll view. The posted scrollTo runs after layout so the page opens at
			// the top.
			giftlist.setFocusable(false);
			new XListViewHeight().setListViewHeight(giftlist);
			myscrollView.post(new Runnable() {
				public void run() {
					myscrollView.scrollTo(0, 0);
				}
			});
	}

	/**
	 * Builds the after-scratch result popup. Its icon is chosen only for the two known titles; any
	 * other title leaves the icon empty. The body text is the content, then the name in red
	 * through Html.fromHtml, then a fixed suffix. The last constructor argument makes the window
	 * focusable.
	 */
	protected void initPopuptWindow2(String title, String content, String name) {
		View popupWindow_view = getActivity().getLayoutInflater().inflate(
				R.layout.ixdevel_gift_reward_pop2, null, false);
		ImageView tip_icon = (ImageView) popupWindow_view
				.findViewById(R.id.tip_icon);
		TextView tip_title = (TextView) popupWindow_view
				.findViewById(R.id.guagua_zhongjiang_tip_title);
		if (title.equals("好遗憾!")) {
			tip_icon.setBackgroundResource(R.drawable.meizhongjiang);
		} else if (title.equals("中奖啦!")) {
			tip_icon.setBackgroundResource(R.drawable.zhongjiang);
		}
		TextView tip = (TextView) popupWindow_view
				.findViewById(R.id.guagua_zhongjiang_tip);
		String str = "如未填写收货地址请填写";
		SpannableString msp = new SpannableString(str);
		msp.setSpan(new StyleSpan(Typeface.ITALIC), 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tip.setText(msp);

		tip_title.setText(title);
		TextView tip_content = (TextView) popupWindow_view
				.findViewById(R.id.guagua_zhongjiang_tip_content);
		tip_content.setText(Html.fromHtml(content + "<font color=red>" + name
				+ "</font>" + "一个"));
		popupWindow2 = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		View popview = popupWindow_view.findViewById(R.id.ch_again_tv);
	}

	// 初始化pop 领取按钮弹出框
	protected void initPopuptWindow(String title, String content, String name) {
		LogUtils.i("test", "进入initPopuptWindow---》922");
		LogUtils.i("test", "进入initPopuptWindow---》标题==》" + title);
		LogUtils.i("test", "进入initPopuptWindow---》名称==》" + name);

		View popupWindow_view = getActivity().getLayoutInflater().inflate(
				R.layout.ixdevel_gift_reward_pop, null, false);
		ImageView tip_icon = (ImageView) popupWindow_view
				.findViewById(R.id.tip_icon);
		TextView tip_title = (TextView) popupWindow_view
				.findViewById(R.id.guagua_zhongjiang_tip_title);
		if (title.equals("好遗憾!")) {
			tip_icon.setBackgroundResource(R.drawable.meizhongjiang);
		} else if (title.equals("中奖啦!")) {
			tip_icon.setBackgroundResource(R.drawable.zhongjiang);
		}

		tip_title.setText(title);
		TextView tip_content = (TextView) popupWindow_view
				.findViewById(R.id.guagua_zhongjiang_tip_content);
		tip_content.setText(Html.fromHtml(content + "<font color=red>" + name
				+ "</font>"));

		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		codeCopy = (TextView) popupWindow_view
				.findViewById(R.id.gift_code_copy_tv);
		giftCodes = (TextView) popupWindow_view
				.findViewById(R.id.guagua_gift_code_tv);
		View popview = popupWindow_view.findViewById(R.id.ch_again_tv);
	}

	// 活动信息
	protected void initActivityPopuptWindow() {
		View popupWindow_view = getActivity().getLayoutInflater().inflate(
				R.layout.ixdevel_action_information_pop, null, false);
		popupWindow1 = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		View popview = popupWindow_view.findViewById(R.id.know_tv);
		begintime = (TextView) popupWindow_view
				.findViewById(R.id.ixdevel_action_infor_time_tv);
		begintime.setText(begin + " - " + end);
		popview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow1.dismiss();
			}
		});
	}

	// 刮奖pop
	private void getPopupWindow(String title, String content, String name) {
		if (null != popupWindow) {
			popupWindow.dismiss();
			initPopuptWindow(title, content, name);
		} else {
			initPopuptWindow(title, content, name);
		}
	}

	// （刮刮卡后得pop）
	private void getPopupWindow2(String title, String content, String name) {
		if (null != popupWindow2) {
			popupWindow2.dismiss();
			initPopuptWindow2(title, content, name);
		} else {
			initPopuptWindow2(title, content, name);
		}
	}

	// 活动信息
	private void getActivityPopupWindow() {
		if (null != popupWindow1) {
			popupWindow1.dismiss();
		} else {
			initActivityPopuptWindow();
		}
	}

	/**
	 * Only exists() decides the result, so any existing path, including a directory, returns true.
	 */
	public static boolean isFileExist(String path) {
		File f = new File(path);
		f.isFile();
		return f.exists();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ch_ImageView_retrun_icon:
			getActivity().finish();
			break;
		case R.id.ch_ablow_tv_btn:
			if (!MyControl.CheckUserLogin(getActivity())) {
				return;
			}
			// Reveals the scratch card and hides its entry button, the no-chance layout and the
			// failure text.
			guaguaArea.setVisibility(View.VISIBLE);
			ch_ablow_tv.setVisibility(View.GONE);
			noChanceLayout.setVisibility(View.GONE);
			ch_fail.setVisibility(View.GONE);
			break;
		case R.id.ch_act_tv:// 活动信息
			ch_act_tv.setTextColor(getResources().getColor(
					R.color.get_reward_color));
			Intent intent = new Intent(getActivity(),
					ActionInforActivity.class);
			intent.putExtra("beginTime", begin);
			intent.putExtra("endTime", end);
			getActivity().startActivity(intent);
			break;
		case R.id.ch_install_tv:// 安装OR下载
			if (MyControl.CheckUserLogin(getActivity())) {

				if (installtv.getText().toString().equals("安装")) {
					// The expected APK path is MyTools.getDir() plus the download's FileName plus
					// ".apk". If no file exists at that path, the tap does nothing.
					String savePath = MyTools.getDir() + detail_games.FileName
							+ ".apk";
					if (isFileExist(savePath)) {
						Uri uri = Uri.fromFile(new File(savePath));
						Intent installIntent = new Intent(
								"android.intent.action.VIEW");
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						getActivity().startActivity(installIntent);
					}
				} else if (installtv.getText().toString().equals("打开")) {// 打开游戏
					// 通过包名打开游戏
					try {
						PackageManager packageManager = getActivity()
								.getPackageManager();
						Intent it = new Intent();
						// getLaunchIntentForPackage returns null for a package with no launcher
						// activity. startActivity then throws, and the catch below only logs the
						// error.
						it = packageManager
								.getLaunchIntentForPackage(detail_games.Backpage);
						getActivity().startActivity(it);
					} catch (Exception e) {
						LogUtils.d("message", "打开失败");
						e.printStackTrace();
					}

				} else if (installtv.getText().equals("下载中")) {
					Intent in = new Intent();
					in.setClass(getActivity(), DownloadActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(in);
				} else {
					// 下载
					installtv.setText("下载中");
					installtv.setBackgroundResource(R.color.downloading_btn);
					mDownloadHelper.startDownload(detail_games);
				}
			}
			break;
		default:
			break;
		}
	}

	public void finish() {
		// Delegates to CommUntil.setOutActivity with the host activity. It does not take part in
		// the Fragment lifecycle.
		CommUntil.setOutActivity(getActivity());
	}

	public String getScratchId() {
		// Returns the campaign ID last stored by initActionInfor's callback, or by the setter
		// below. scratchHandler reads this same field when it requests the remaining chances.
		return scratchId;
	}

	public void setScratchId(String scratchId) {
		this.scratchId = scratchId;
	}

}
