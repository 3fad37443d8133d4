/*
 * Shows one game's gift page: inIntData fetches the game header and gift list through GiftHttpBiz,
 * builds a DownloadDetail, and initDownload sets installtv to download, install or open from the
 * stored DownloadRecord. Below it runs a scratch card: initActionInfor loads the activity,
 * myHandler case 11 shows or hides it and calls initActionInforAction, and the remaining count
 * comes back as case 12. Scratching reports through the GuaGuaKa callbacks, initScratchIn stores
 * the server's code in giftCode, and touch-up posts case 520, which opens a result popup chosen by
 * prize type. Popup buttons post case 1 or 2 to myHandler; case 2 or onResume later posts 521 to
 * handler to reset the card, and broadcasts reload the data or the button state.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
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
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.controls.MyControl;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.download.util.DownloadHelper;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.GiftSortsModel;
import com.ixdevel.games.model.MainScratchModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.XListView.XListViewHeight;
import com.ixdevel.games.views.adapter.GiftContentListAdapter;
import com.ixdevel.games.views.choice.GuaGuaKa;
import com.ixdevel.games.views.my.DownloadActivity;
import com.ixdevel.games.views.my.ShippingAddressActivity;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 礼包信息
 * 
 * @description 礼包界面
 */
public class GiftInformationActivity extends Activity implements
		OnClickListener {

	/**
	 * 刮刮卡
	 */
	private GuaGuaKa guaguaArea;
	
	/**
	 * 查看活动详情
	 */
	private TextView ch_act_tv;
	/**
	 * Filled by the GiftContentListAdapter built in inIntData; setListViewHeight runs again after
	 * each adapter is set, so the height matches the item count.
	 */
	private ListView giftlist;
	/**
	 * 返回按钮
	 */
	private ImageView ch_ImageView_retrun_icon;
	// 标题
	private TextView mytitlename;
	/**
	 * Has its own click listener in initView that calls finish.
	 */
	private ImageView retrun;// 返回按钮
	private String GiftPackageName;// 礼包包名
	private String GiftGameID;// 游戏ID
	private String GiftGameName;// 游戏游戏名称
	private String GiftGameURL;// 游戏下载URL路径
	/**
	 * 活动开始时间
	 */
	private TextView begintime;
	/**
	 * 活动开始时间和结束时间
	 */
	private String begin;
	/**
	 * Taken from the first scratch activity entry in initActionInfor and also written to the
	 * "test" preferences under "ss". initActionInforAction, initScratchIn and the shipping address
	 * intent all send it, so it is null until that request succeeds.
	 */
	private String scratchId;
	private String end;
	/**
	 * 活动内容链接
	 */
	private String ImgUrl;
	/**
	 * Prize type reported by the card callback. Case 520 treats "-1" as not fully scratched, "0"
	 * as no prize and "1" to "5" as prize kinds.
	 */
	private String type1;
	/**
	 * 礼包code
	 */
	private static String giftCode = "";
	/**
	 * Holds dividePoints from the card callback: 0 requests the prize and lowers the local count,
	 * 1 only requests the prize.
	 */
	private int flag;
	/**
	 * 礼包复制
	 */
	private TextView codeCopy;
	/**
	 * Code taken from message 520's data; the copy button reads this field at the moment it is
	 * clicked.
	 */
	private String result;
	/**
	 * 获奖信息提示
	 */
	private String flagName;

	/**
	 * Index 0 is the no-prize text and index 1 the prize text; the popup builders compare the
	 * title against these strings to choose the icon.
	 */
	private String[] zhongjiangTipTitle = { "好遗憾!", "中奖啦!" };// 中奖提示的标题
	private String[] zhongjiangTipContent = { "差一点点就中奖啦~", "恭喜您获得" };// 中间部分提示
	/**
	 * Read once from AppControl.SourceID in onCreate and sent with every GiftSorts request.
	 */
	private long sourceID;// 渠道ID
	/**
	 * Set by initDownload: 11 when the game is installed, 1 when it is downloaded but not
	 * installed, 2 for record status 5.
	 */
	int CODE = 0;
	private ImageView chtopcontent;
	/**
	 * Turns true on the first tap of installtv. From then on, initDownload starts a download
	 * itself whenever no DownloadRecord exists for the game.
	 */
	private boolean mFlag = false;

	/**
	 * 收到广播后刷新下载状态
	 */
	private BroadcastReceiver LiterReceive = new BroadcastReceiver() {

		// Re-reads the download state from detail_games, which inIntData creates; the action check
		// repeats the filter's single action.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.liter")) {
				initDownload(detail_games);
			}

		}
	};

	/**
	 * Same refresh as LiterReceive, for the "com.down" action.
	 */
	private BroadcastReceiver DownReceive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.down")) {
				initDownload(detail_games);
			}

		}
	};

	/**
	 * 下载/安装按钮
	 */
	private TextView installtv;
	private String downurl;
	private String icon;// 图标URL路径
	/**
	 * gameid is filled only when the launching intent's flags equal 1; otherwise gameId is filled,
	 * and only gameId is sent with the requests.
	 */
	private String gameid;
	private String gameId;// 游戏ID
	private String packeName;// packageName
	private String gamename2;// 游戏名称1
	BitmapUtils bitmapUtils;
	private ImageView gameIcon;// 游戏图标
	private Bitmap bitmap;
	private TextView gameName;// 游戏名称
	private String downUrl;
	private String GiftID;// 礼包ID
	private PopupWindow popupWindow;
	private PopupWindow popupWindow1;
	private PopupWindow popupWindow2;
	private TextView describe;// 描述信息
	/**
	 * 当前登录用户ID
	 */
	private Long memberID;
	private long userID;
	/*** 可刮次数 */
	int ScratchCount;

	GiftContentListAdapter adapter;

	/**
	 * Clicks go to onClick, which shows the card after a login check.
	 */
	private Button guaguaBtn;// 刮刮乐按钮
	/**
	 * Shown on a black background when the remaining count is zero or below, in cases 12, 1 and 2.
	 */
	private RelativeLayout noChanceLayout;
	/**
	 * Start layout: hidden when the card is shown and shown again by handler message 521.
	 */
	private RelativeLayout ch_ablow_tv;
	private TextView ch_tv1;// 可刮次数
	private TextView tv;
	private String status;
	private String addDateTime;
	private String num;
	private String remark;// 备注
	private String name;
	private String scratch;
	/**
	 * 礼包ID
	 */
	private String giftId;

	/**
	 * 中奖信息
	 */
	private TextView giftCodes;

	/**
	 * Created in the GiftSorts success callback, so initDownload and the download branch of
	 * onClick need that reply first.
	 */
	DownloadHelper mDownloadHelper;

	private RefreshReceiver myReceiver;

	private TextView ch_ablow_tv_txt;

	private String proProbability;

	/**
	 * Rebuilt on each GiftSorts success and null before it; onClick checks this before install,
	 * open and download.
	 */
	DownloadDetail detail_games;
	private String value;

	private TextView ch_fail;

	/**
	 * Order matters. The extras must set gameId before initView, because initView calls
	 * initActionInfor(gameId). initView must find the views before initListener attaches to them
	 * and before inIntData's reply writes into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("***************************************");
		setContentView(R.layout.ixdevel_gift_class_layout);

		sourceID = AppControl.SourceID;
		// 添加到销毁队列
		AppControl.addActivityApp(this);
		// The loading dialog is closed by a failed request, by case 11, or two seconds after
		// GiftSorts succeeds.
		AppControl.LoadDialogShow(this, "数据加载中...");
		IntentFilter myIntent = new IntentFilter();
		myIntent.addAction("com.down");
		registerReceiver(DownReceive, myIntent);
		registerReceiver(LiterReceive, new IntentFilter("com.liter"));
		// A caller that sets the intent flags to exactly 1 passes "gameid"; in that branch gameId
		// is not assigned.
		if (getIntent().getFlags() == 1) {
			gameid = getIntent().getStringExtra("gameid");
		} else {
			gameId = getIntent().getStringExtra("GameID");

			// Saves the id with commit, which writes synchronously, in a preferences file and key
			// both named "shrareGameId".
			SharedPreferences shrare = getApplicationContext()
					.getSharedPreferences("shrareGameId", Context.MODE_PRIVATE);
			shrare.edit().putString("shrareGameId", gameId).commit();
			LogUtils.d("Liter", "gameId===============>>>" + gameId);
		}

		myReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		// RefreshReceiver acts on the four custom actions; it has no branch for PACKAGE_ADDED.
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("SHOW_INSTALL_TEXT");
		filter.addAction("remove_action");
		filter.addAction("delete_package_action");
		filter.addAction("add_action");
		registerReceiver(myReceiver, filter);

		IntentFilter myIntentFilter2 = new IntentFilter();
		myIntentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
		// The system package-added broadcast carries a package: URI, and an IntentFilter matches
		// an intent with data only if it declares that scheme, so Receiver needs this separate
		// filter.
		myIntentFilter2.addDataScheme("package");
		registerReceiver(Receiver, myIntentFilter2);

		initView();
		initListener();
		inIntData(gameId, downurl);

	}

	/**
	 * 应用安装后刷新数据
	 */
	private BroadcastReceiver Receiver = new BroadcastReceiver() {
		// Reloads the whole page when a package is installed, so initDownload can switch installtv
		// to the open state.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				inIntData(gameId, downurl);
			}

		}
	};

	/**
	 * Without a network it only toasts and closes the dialog. On success the first top entry fills
	 * the header and the first buttom entry gives GiftID, so the reply must hold at least one item
	 * in each list.
	 */
	private void inIntData(String gameId, String downurl) {
		AppControl.LoadDialogShow(this, "正在加载中...");
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT)
					.show();
			AppControl.LoadDialogDimiss();
		} else {
			GiftHttpBiz.GiftSorts(gameId, sourceID,
					new DResponseCallBack<GiftSortsModel>() {

						public void Success(GiftSortsModel gamemodels) {
							bitmapUtils = new BitmapUtils(
									getApplicationContext());
							icon = gamemodels.top.get(0).Icon;
							String Img = gamemodels.top.get(0).Img;
							packeName = gamemodels.top.get(0).PackName;

							LogUtils.i("Liter", "图标URL============>>>" + icon);

							downUrl = gamemodels.top.get(0).DownUrl;// 下载地址
							gamename2 = gamemodels.top.get(0).GameName;// 游戏名称
							String des = gamemodels.top.get(0).Describe;
							// GiftID comes from the first gift only; initMygift sends this value.
							GiftID = gamemodels.buttom.get(0).GiftID;// 礼包ID
							String content = gamemodels.top.get(0).Content;

							bitmapUtils.display(gameIcon, icon);
							bitmapUtils.display(chtopcontent, Img);
							gameName.setText(gamename2);
							describe.setText(des);

							LogUtils.i("Liter", "描述============>>>" + des);

							mDownloadHelper = new DownloadHelper(
									GiftInformationActivity.this);

							 // gameId must parse as an int, because it becomes the DownloadDetail
							 // id that initDownload matches against DownloadId.
							 detail_games = new DownloadDetail(Integer.parseInt(gameId),
									packeName, downUrl, icon, gamename2,
									gamename2, "", "apk");
							// Sets installtv's label from the stored record; onClick later
							// branches on that label.
							initDownload(detail_games);
							installtv.setOnClickListener(GiftInformationActivity.this);
							/**
							 * 游戏礼包的数据
							 */
							LogUtils.i("Liter", "buttom.size()=============>>>>>>>>>"+gamemodels.buttom.size());
							new GiftContentListAdapter(gamemodels.buttom,
									getApplicationContext(), gameId,
									packeName, downUrl, GiftID, gamename2,
									icon, content);

							GiftContentListAdapter adapter = new GiftContentListAdapter(
									gamemodels.buttom, getApplicationContext(),
									gameId, packeName, downUrl, GiftID,
									gamename2, icon, content);
							LogUtils.i("Liter", "Count======数量========>>"+gamemodels.buttom.size());
							giftlist.setAdapter(adapter);
							
							// Recomputed here because the item count is known only now.
							new XListViewHeight().setListViewHeight(giftlist);
							new Thread() {
								public void run() {
									try {
										// Closes the dialog 2000 ms after success, from this
										// background thread.
										sleep(2000);
										AppControl.LoadDialogDimiss();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();
						}

						public void Fail(String ErrMsg) {
							Toast.makeText(GiftInformationActivity.this,
									ErrMsg, Toast.LENGTH_LONG).show();
							AppControl.LoadDialogDimiss();
						}
					});
		}
	}

	/**
	 * Looks up the DownloadRecord whose DownloadId equals the game id. Status 2 gives "打开" if the
	 * game is installed, or "安装" if only the file is present; 3 changes nothing; 5 only sets CODE;
	 * any other status shows "下载中"; no record shows "下载". For example, status 2 for an uninstalled
	 * game whose file exists ends with "安装" and CODE 1; if neither check holds, the label stays as
	 * it was.
	 */
	private void initDownload(DownloadDetail detail_games) {

		DownloadRecord record = new Select()
				.from(DownloadRecord.class)
				.where("DownloadId = ?", Integer.valueOf(detail_games.GameId))
				.executeSingle();

		if (record != null) {
			if (record.Status == 2) {
				if (MyTools.isAvilible(GiftInformationActivity.this,
						detail_games)) {
					CODE = 11;
					installtv.setText("打开");
					installtv.setBackgroundResource(R.color.download_btn);
				} else if (MyTools.isDownLoad(GiftInformationActivity.this,
						detail_games)
						&& !MyTools.isAvilible(GiftInformationActivity.this,
								detail_games)) {
					CODE = 1;
					installtv.setText("安装");
					installtv.setBackgroundResource(R.color.install_btn);

				}

			} else if (record.Status == 3) {

			} else if (record.Status == 5) {
				CODE = 2;

			} else {
				installtv.setText("下载中");
				installtv.setBackgroundResource(R.color.downloading_btn);
			}
		} else {
			installtv.setText("下载");
			installtv.setBackgroundResource(R.color.download_btn);
			// mFlag is set only by tapping installtv, so a refresh that finds no record starts the
			// download the user already asked for.
			if(mFlag == true){
				mDownloadHelper.startDownload(detail_games);
			}
			
		}
	}

	/**
	 * Passes myHandler to ScratchInfor along with the callback. A null or empty entry list leaves
	 * begin, end and scratchId unchanged.
	 */
	public void initActionInfor(String gameId) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT)
					.show();
			AppControl.LoadDialogDimiss();
		} else {
			ScratchHttpBiz.ScratchInfor(gameId, myHandler,
					new DResponseCallBack<MainScratchModel>() {
						@Override
						public void Success(MainScratchModel Result) {
							if ((Result.scratchinformodel != null)
									&& (Result.scratchinformodel.size() > 0)) {
								begin = Result.scratchinformodel.get(0)
										.getBeginTime();
								end = Result.scratchinformodel.get(0)
										.getEndTime();
								scratchId = Result.scratchinformodel.get(0)
										.getID();
								// 保存scratchId
								SharedPreferences sf = getApplicationContext()
										.getSharedPreferences("test",
												Context.MODE_PRIVATE);
								// commit writes the id before returning.
								sf.edit().putString("ss", scratchId).commit();
								ImgUrl = Result.scratchinformodel.get(0)
										.getImgUrl();
								// The count in this text is the daily allowance from the activity
								// entry, not the remaining count that case 12 shows.
								ch_ablow_tv_txt.setText("礼包、草花币通通都到怀里来 \n "
										+ "每日"
										+ Result.scratchinformodel.get(0)
												.getScratchCount() + "次刮奖机会");
							}

						}

						@Override
						public void Fail(String ErrMsg) {
							Toast.makeText(GiftInformationActivity.this,
									ErrMsg, Toast.LENGTH_LONG).show();
							AppControl.LoadDialogDimiss();
						}
					});
		}
	}

	/**
	 * memberID is read in initView with a default of 0, so a user with no stored id is sent as
	 * "0". The reply must be a plain integer for parseInt; the count is then posted to myHandler
	 * as message 12, so the view update runs on the main thread.
	 */
	public void initActionInforAction(String scratchID) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT)
					.show();
			AppControl.LoadDialogDimiss();
		} else {
			ScratchHttpBiz.ScratchInLogin("" + memberID, scratchID, myHandler,
					new DResponseCallBack<String>() {
						@Override
						public void Success(String Result) {
							ScratchCount = Integer.parseInt(Result);
							Message msg = new Message();
							msg.what = 12;
							Bundle bd = new Bundle();
							bd.putInt("ScratchCount", ScratchCount);
							msg.setData(bd);
							myHandler.sendMessage(msg);
						}

						@Override
						public void Fail(String ErrMsg) {
							Toast.makeText(GiftInformationActivity.this,
									ErrMsg, Toast.LENGTH_LONG).show();
							AppControl.LoadDialogDimiss();
						}
					});
		}
	}

	/**
	 * Messages used: 0 and 17 set the game icon, 11 carries the activity Status, 12 the remaining
	 * count, 1 and 2 come from the result popups, and 520 comes from the card's touch-up.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				gameIcon.setImageBitmap(bitmap);
				break;
			case 11:{
				Bundle bd = msg.getData();
				status = bd.getString("Status");
				LogUtils.i("yz", "判断是否有刮刮活动：" + status);
				// Status "0" means there is no scratch activity, so its layout is hidden. Any
				// other value shows it and asks for the remaining count with the saved scratchId.
				if (status.equals("0")) {
					guaguaLayout.setVisibility(View.GONE);
					AppControl.LoadDialogDimiss();
				} else {
					guaguaLayout.setVisibility(View.VISIBLE);
					initActionInforAction(scratchId);
					AppControl.LoadDialogDimiss();
				}
			}
				break;
			case 12:
				// ScratchCount is overwritten with the server's value, e.g. 2 shows "2" in red; at
				// 0 or below, the card and start layout give way to noChanceLayout.
				ScratchCount = msg.getData().getInt("ScratchCount");
				ch_tv1.setText(Html.fromHtml("您今天还有"
						+ "<font color=red>"
						+ ScratchCount + "</font>" + "次刮奖机会哦~"));
				if (ScratchCount <= 0) {
					noChanceLayout.setBackgroundColor(Color.BLACK);
					guaguaArea.setVisibility(View.GONE);
					ch_ablow_tv.setVisibility(View.GONE);
					noChanceLayout.setVisibility(View.VISIBLE);
					ch_fail.setVisibility(View.GONE);
				}
				break;

			case 17:
				gameIcon.setBackgroundResource(R.drawable.icon);
				break;
			// Sent by the popup's again button. The popup closes, Refresh on the re-found card
			// view redraws the coating, and the no-chance check then hides the card as case 12
			// does.
			case 1:
				popupWindow.dismiss();
				guaguaArea = (GuaGuaKa) findViewById(R.id.guagua_area);
				guaguaArea.Refresh();
				guaguaArea.invalidate();
				if (ScratchCount <= 0) {
					noChanceLayout.setBackgroundColor(Color.BLACK);
					guaguaArea.setVisibility(View.GONE);
					ch_ablow_tv.setVisibility(View.GONE);
					noChanceLayout.setVisibility(View.VISIBLE);
					ch_fail.setVisibility(View.GONE);
				}
				break;
			// Sent when a popup's cancel button is pressed. With chances left, handler gets 521
			// after 3000 ms to put back the start layout; otherwise the no-chance view shows at
			// once.
			case 2:
				if (ScratchCount <= 0) {
					noChanceLayout.setBackgroundColor(Color.BLACK);
					guaguaArea.setVisibility(View.GONE);
					ch_ablow_tv.setVisibility(View.GONE);
					noChanceLayout.setVisibility(View.VISIBLE);
					ch_fail.setVisibility(View.GONE);
				} else {
					/**
					 * 延迟3秒后通过handler发送消息刷新刮刮卡
					 */
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(521);
						}
					}, 3000);
				}
				break;
			// Only a finished card (type1 not "-1") opens a popup. Type "4" needs a non-empty code
			// and all other types an empty one. For example, type "4" with code "X1" shows the
			// prize popup plus "礼包码为：X1" and the copy button, while type "1" with a non-empty code
			// matches no branch and shows nothing. Type "5" uses the shipping address popup and
			// "0" the no-prize popup.
			case 520:
				result = msg.getData().getString("data");
				LogUtils.i("sss", "type============》" + type1);
				LogUtils.i("sss", "result============》" + result);
				// 没刮完时不处理,已刮完之后判断是什么类型，根据不同类型显示不同的结果
				if (type1.equals("-1")) {
					LogUtils.i("test", "没刮完");
				} else if (!type1.equals("-1")) {
					LogUtils.i("test", "进入正常模式");
					LogUtils.i("test", "type==>" + type1);
					LogUtils.i("test", "result============》" + result);
					if (type1.equals("1") && result.equals("")) {

						// getPopupWindow builds a new popupWindow, which also rebinds codeCopy and
						// giftCodes, so it must run before those fields are used below.
						getPopupWindow(zhongjiangTipTitle[1],
								zhongjiangTipContent[1], flagName);
						popupWindow.showAtLocation(guaguaArea,
								Gravity.CENTER, 0, 0);
					} else if (type1.equals("2")
							&& result.equals("")) {
						LogUtils.i("test", "进入积分奖励模式");
						getPopupWindow(zhongjiangTipTitle[1],
								zhongjiangTipContent[1], flagName);
						popupWindow.showAtLocation(guaguaArea,
								Gravity.CENTER, 0, 0);

					} else if (type1.equals("3")
							&& result.equals("")) {
						LogUtils.i("test", "进入成长值");
						getPopupWindow(zhongjiangTipTitle[1],
								zhongjiangTipContent[1], flagName);
						popupWindow.showAtLocation(guaguaArea,
								Gravity.CENTER, 0, 0);
					} else if (type1.equals("4")
							&& !result.equals("")) {
						getPopupWindow(zhongjiangTipTitle[1],
								zhongjiangTipContent[1], flagName);
						popupWindow.showAtLocation(guaguaArea,
								Gravity.CENTER, 0, 0);
						codeCopy.setVisibility(View.VISIBLE);
						giftCodes.setVisibility(View.VISIBLE);
						giftCodes.setText(Html
								.fromHtml("礼包码为：" + result));

						// 实现礼包码复制
						codeCopy.setOnClickListener(new OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								// Writes the code with the plain-text ClipboardManager.setText
								// call.
								ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								clip.setText(result);
								Toast.makeText(GiftInformationActivity.this,
										"已复制", Toast.LENGTH_SHORT).show();
							}
						});
						giftCodes.setText(Html
								.fromHtml("礼包码为：" + result));

					} else if (type1.equals("5")
							&& result.equals("")) {

						getPopupWindow2(zhongjiangTipTitle[1],
								zhongjiangTipContent[1], flagName);
						popupWindow2.showAtLocation(guaguaArea,
								Gravity.CENTER, 0, 0);
					} else if (type1.equals("0")
							&& result.equals("")) {
						LogUtils.i("test", "进入不应急模式");

						getPopupWindow(zhongjiangTipTitle[0],
								zhongjiangTipContent[0], "");
						popupWindow.showAtLocation(guaguaArea,
								Gravity.CENTER, 0, 0);

					}

				}
			default:
				break;
			}

		}
	};

	/**
	 * @description 礼包领取
	 */
	public void initScratchIn() {
		// Sends memberID, scratchId and giftId. The reply must be a JSON array whose first object
		// has Status. For "1", giftCode takes Result when present; for "0", Result is read
		// directly and a missing one ends in the caught JSONException. A null or empty reply
		// leaves giftCode unchanged.
		LogUtils.i("yz", "scratchId===>" + this.scratchId);
		LogUtils.i("yz", "giftId===>" + this.giftId);
		LogUtils.i("yz", "memberID===>" + this.memberID);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT)
					.show();
			AppControl.LoadDialogDimiss();
		} else {
			ScratchHttpBiz.ScratchInAction(String.valueOf(memberID), scratchId,
					giftId, new DResponseCallBack<String>() {
						private String status1;

						@Override
						public void Success(String Result) {
							if ((Result != null) && (!"".equals(Result))) {
								try {
									JSONArray jsonArray = new JSONArray(Result);
									if (jsonArray != null
											&& jsonArray.length() > 0) {
										if (jsonArray.getJSONObject(0).has(
												"Status")) {
											status1 = jsonArray
													.getJSONObject(0).getString(
															"Status");
										}
									}
									if (status1.equals("1")) {
										if (jsonArray.getJSONObject(0).has(
												"Result"))
											giftCode = jsonArray
													.getJSONObject(0).getString(
															"Result");
										LogUtils.i("yz", "giftCode=================》"
												+ giftCode);
									} else if (status1.equals("0")) {
										LogUtils.i("hh","444444444444444444444444");
										LogUtils.i(
												"yz",
												"礼包码赋值:状态值为0："
														+ jsonArray
																.getJSONObject(0)
																.getString(
																		"Result"));
										giftCode = jsonArray.getJSONObject(0)
												.getString("Result");
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void Fail(String ErrMsg) {
							LogUtils.i("yz", "礼包码赋值:状态值为异常");
							Toast.makeText(GiftInformationActivity.this,
									ErrMsg, Toast.LENGTH_LONG).show();
							AppControl.LoadDialogDimiss();
						}
					}
			);
		}
	}
	
	/**
	 * The log line runs after super, which has already called finish.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.out.println("按下了back键   onBackPressed()");
		 
       } 
	/**
	 * Sends the "UserID" intent extra and the GiftID from the last GiftSorts reply to
	 * UserHttpBiz.ChangePoint.
	 */
	public void initMygift() {
		LogUtils.e("test", "礼包ID==》" + this.GiftID);
		LogUtils.e("test", "用户ID==》" + getIntent().getStringExtra("UserID"));

		UserHttpBiz.ChangePoint(GiftInformationActivity.this, getIntent()
				.getStringExtra("UserID"), this.GiftID,
				new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						LogUtils.i("Liter", "你看看什么情况==1111=====" + Result.toString());
						Result.replace(Result.toString(), result);
						LogUtils.i("Liter", "你看看什么情况==222=====" + Result.toString());
					}
					@Override
					public void Fail(String ErrMsg) {
					}
				});
	}


	/**
	 * Needs initView first, since every listener target is a field found there.
	 */
	public void initListener() {

		ch_ablow_tv.setOnClickListener(this);
		ch_act_tv.setOnClickListener(this);
		installtv.setOnClickListener(this);
		guaguaBtn.setOnClickListener(this);
	}

	private ScrollView myscrollView;

	/**
	 * memberID comes from the "config" preferences key "UserID", and is 0 when absent. The card
	 * callbacks wired below drive the scratch flow.
	 */
	public void initView() {
		SharedPreferences sf = getApplicationContext().getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		memberID = sf.getLong("UserID", 0);
		LogUtils.d("Liter", "memberID==============>>>>" + memberID);
		chtopcontent = (ImageView) findViewById(R.id.ch_top_content);

		GiftPackageName = getIntent().getStringExtra("giftPackageName");
		GiftGameID = getIntent().getStringExtra("giftGameID");
		GiftGameURL = getIntent().getStringExtra("giftGameURL");
		GiftIconURL = getIntent().getStringExtra("giftIconUrl");
		GiftGameName = getIntent().getStringExtra("giftGameName");

		// 标题
		mytitlename = (TextView) findViewById(R.id.ch_my_title_name);
		mytitlename.setText("礼包信息");
		retrun = (ImageView) findViewById(R.id.ch_ImageView_retrun_icon);
		ch_act_tv = (TextView) findViewById(R.id.ch_act_tv);// 查看活动详情
		myscrollView = (ScrollView) findViewById(R.id.myscrollView);
		ch_ablow_tv = (RelativeLayout) findViewById(R.id.ch_ablow_tv);
		giftlist = (ListView) findViewById(R.id.giftlist);
		ch_fail = (TextView) findViewById(R.id.ch_fail);

		retrun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		gameIcon = (ImageView) findViewById(R.id.img_icon);// 游戏图标
		gameName = (TextView) findViewById(R.id.game_name_tv);// 游戏名称
		describe = (TextView) findViewById(R.id.look_infor);
		installtv = (TextView) findViewById(R.id.ch_install_tv);// 安装按钮
		installtv.setText("下载");
		installtv.setBackgroundResource(R.color.download_btn);

		noChanceLayout = (RelativeLayout) findViewById(R.id.no_chance_layout);// 机会用完的ui
		guaguaLayout = (RelativeLayout) findViewById(R.id.ch_ablow_rl);
		guaguaBtn = (Button) findViewById(R.id.ch_ablow_tv_btn);// 刮刮乐按钮
		ch_ablow_tv_txt = (TextView) findViewById(R.id.ch_ablow_tv_txt);// 可刮次数
		ch_tv1 = (TextView) findViewById(R.id.ch_tv1);

		initActionInfor(gameId);
		guaguaArea = (GuaGuaKa) findViewById(R.id.guagua_area);
		// During a scratch move the scroll view is told not to intercept touches, so the finger
		// keeps scratching instead of scrolling.
		guaguaArea
				.setOperatorP1(new GuaGuaKa.OperatorP1() {

					@Override
					public void callBack(int action) {
						if (action == AppControl.ACTION_MOVE_GUAGUA) {
							myscrollView.requestDisallowInterceptTouchEvent(true);
						}

					}
				});

		guaguaArea.setOperatorP3(new GuaGuaKa.OperatorP3() {

			@Override
			public void callBack(int isDone, String giftid, String type, int tag) {
			}
		});

		guaguaArea.setOperatorP(new GuaGuaKa.OperatorP() {

			@Override
			public void callBack(boolean isFree, String rewardName, int dividePoints, String type,
					String id) {
					if (flag == 1) {
							if(isCancle==false){
								initScratchIn();
							}
					}

			}
			
			@Override
			public void touchUpCallBack(boolean isOk, String rewardName, int dividePoints,
					String type, String id) {
				if (!isCancle) {
					guaguaArea.setComplete(true);
					Message msg = new Message();
					msg.what = 520;
					Bundle bd = new Bundle();
					bd.putString("data", giftCode);
					msg.setData(bd);
					myHandler.sendMessage(msg);
				}
			}
		});

		guaguaArea.setOperatorP2(new GuaGuaKa.OperatorP2() {

			@Override
			public void callBack(int chance) {
			}
		});

		// This registration replaces the one above, so it also keeps that one's flag 1 branch. It
		// records the prize id, type, flag and name for case 520. When flag is 0 it requests the
		// prize and lowers the local count at once; the shown count is only corrected from the
		// server through case 12.
		guaguaArea.setOperatorP(new GuaGuaKa.OperatorP() {

			@Override
			public void callBack(boolean isFree, String rewardName, int dividePoints, String type,
					String id) {
				// isCancle is set by the cancel button and by message 521, and cleared by the
				// start and again buttons; reports that arrive while it is set are ignored.
				if (!isCancle) {
					giftId = id;
					type1 = type;
					flag = dividePoints;
					flagName = rewardName;
					if (flag == 0) {
							initScratchIn();
						// Example: a count of 3 becomes 2, and the text below shows 2 before any
						// reply arrives.
						--ScratchCount;
						System.out.println("***********"+ScratchCount+guaguaArea.isComplete());
						ch_tv1.setText(Html.fromHtml("您今天还有 " + "<font color=red>"
								+ ScratchCount + "</font>" + "次刮奖机会哦~"));
					} else if (flag == 1) {
						initScratchIn();
					}
				}
			}
			
			@Override
			public void touchUpCallBack(boolean isOk, String rewardName, int dividePoints,
					String type, String id) {
				// 刮开所有涂层时的UI显示

				if (!isCancle) {
					// Marks the card complete and posts 520 with giftCode as it stands now.
					// giftCode is static, so it is shared by every instance in the process and
					// keeps the last reply's value until initScratchIn replaces it.
					guaguaArea.setComplete(true);
					Message msg = new Message();
					msg.what = 520;
					Bundle bd = new Bundle();
					bd.putString("data", giftCode);
					msg.setData(bd);
					myHandler.sendMessage(msg);
				}

			}
		});

		// Keeps the list from taking focus.
		giftlist.setFocusable(false);

		// 根据子项个数动态改变giftlist的高度
		new XListViewHeight().setListViewHeight(giftlist);

		// Posted, so it runs after layout and leaves the page at the top.
		myscrollView.post(new Runnable() {

			@Override
			public void run() {
				myscrollView.scrollTo(0, 0);
			}
		});

	}

	private String GiftIconURL;
	private RelativeLayout guaguaLayout;

	/**
	 * Popup for type "5" prizes. Cancel posts 2 without setting isCancle. The address button opens
	 * ShippingAddressActivity with flags 1 and sets isReturn, so onResume resets the card three
	 * seconds after the user comes back.
	 */
	protected void initPopuptWindow2(String title, String content, String name) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.ixdevel_gift_reward_pop2, null, false);

		ImageView tip_icon = (ImageView) popupWindow_view
				.findViewById(R.id.tip_icon);
		TextView tip_title = (TextView) popupWindow_view
				.findViewById(R.id.guagua_zhongjiang_tip_title);
		// Only the two titles in zhongjiangTipTitle set an icon; any other title leaves it blank.
		if (title.equals("好遗憾!")) {
			tip_icon.setBackgroundResource(R.drawable.meizhongjiang);
		} else if (title.equals("中奖啦!")) {
			tip_icon.setBackgroundResource(R.drawable.zhongjiang);
		}
		TextView tip = (TextView) popupWindow_view
				.findViewById(R.id.guagua_zhongjiang_tip);
		String str = "如未填写收货地址请填写";
		SpannableString msp = new SpannableString(str);
		msp.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0,
				str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tip.setText(msp);

		tip_title.setText(title);

		TextView tip_content = (TextView) popupWindow_view
				.findViewById(R.id.guagua_zhongjiang_tip_content);

		// The content is parsed as HTML, with name in red and "一个" appended.
		tip_content.setText(Html.fromHtml(content + "<font color=red>" + name
				+ "</font>" + "一个"));

		// Created focusable, so it takes input while shown.
		popupWindow2 = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		View cancle = popupWindow_view.findViewById(R.id.ch_cancle_tv);
		View again = popupWindow_view.findViewById(R.id.ch_again_tv);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow2.dismiss();
				myHandler.sendEmptyMessage(2);
			}
		});

		again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GiftInformationActivity.this,
						ShippingAddressActivity.class);
				intent.putExtra("memberID", String.valueOf(memberID));
				intent.putExtra("scratchID", scratchId);
				intent.putExtra("giftID", giftId);
				intent.setFlags(1);
				startActivity(intent);
				popupWindow2.dismiss();
				isReturn = true;
			}
		});
	}

	/**
	 * Popup for the other prize types. Each call builds a new window and rebinds codeCopy and
	 * giftCodes to its views.
	 */
	protected void initPopuptWindow(String title, String content, String name) {
		LogUtils.i("test", "进入initPopuptWindow---》922");
		LogUtils.i("test", "进入initPopuptWindow---》标题==》" + title);
		LogUtils.i("test", "进入initPopuptWindow---》名称==》" + name);
		View popupWindow_view = getLayoutInflater().inflate(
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

		View cancle = popupWindow_view.findViewById(R.id.ch_cancle_tv);
		View again = popupWindow_view.findViewById(R.id.ch_again_tv);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting isCancle makes later card callbacks do nothing until the start button is
				// pressed.
				isCancle = true;
				popupWindow.dismiss();
				myHandler.sendEmptyMessage(2);
			}
		});

		again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the card again and posts 1, which closes this popup and recoats the card.
				isCancle = false;
				guaguaArea.setVisibility(View.VISIBLE);
				ch_ablow_tv.setVisibility(View.GONE);
				noChanceLayout.setVisibility(View.GONE);
				ch_fail.setVisibility(View.GONE);
				myHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Builds the time line as begin + " - " + end, so it reads "null - null" until initActionInfor
	 * has set both fields.
	 */
	protected void initActivityPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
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

	/**
	 * 展示弹出窗口
	 */
	private void getPopupWindow(String title, String content, String name) {
		// Both branches rebuild the popup, so each result shows new text; an existing one is
		// closed first.
		if (null != popupWindow) {
			popupWindow.dismiss();
			initPopuptWindow(title, content, name);
		} else {
			initPopuptWindow(title, content, name);
		}
	}

	private void getPopupWindow2(String title, String content, String name) {
		if (null != popupWindow2) {
			popupWindow2.dismiss();
			initPopuptWindow2(title, content, name);
		} else {
			initPopuptWindow2(title, content, name);
		}
	}

	/**
	 * 关闭已有的活动弹窗，没有时创建
	 */
	private void getActivityPopupWindow() {
		if (null != popupWindow1) {
			popupWindow1.dismiss();
		} else {
			initActivityPopuptWindow();
		}
	}

	/**
	 * 判断文件是否存在
	 */
	public static boolean isFileExist(String path) {
		// Returns File.exists, which is true for a directory as well as for a file.
		File file = new File(path);
		file.isFile();
		return file.exists();
	}

	/**
	 * installtv's branch depends on its current label, set by initDownload or by this method. "安装"
	 * installs the apk at MyTools.getDir() + FileName + ".apk" when that file exists. "打开"
	 * launches the package named in Backpage, and "下载中" opens DownloadActivity. Any other label
	 * starts a download and switches the label to "下载中".
	 */
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ch_ImageView_retrun_icon) {
			finish();
		} else if (id == R.id.ch_ablow_tv_btn) {
			if (MyControl.CheckUserLogin(GiftInformationActivity.this)) {
				isCancle = false;
				// 刮刮乐按钮点击事件
				guaguaArea.setVisibility(View.VISIBLE);
				ch_ablow_tv.setVisibility(View.GONE);
				noChanceLayout.setVisibility(View.GONE);
				ch_fail.setVisibility(View.GONE);
			}
		} else if (id == R.id.ch_act_tv) {
			ch_act_tv.setTextColor(getResources().getColor(
					R.color.get_reward_color));

			Intent intent = new Intent(GiftInformationActivity.this,
					ActionInforActivity.class);
			// begin and end are null until initActionInfor succeeds.
			intent.putExtra("beginTime", begin);
			intent.putExtra("endTime", end);
			startActivity(intent);
		} else if (id == R.id.ch_install_tv) {// 安装按钮
			// Set before the login check, so even a tap that fails the check lets later refreshes
			// start a download.
			mFlag = true;
			if (MyControl.CheckUserLogin(GiftInformationActivity.this)) {
				if (installtv.getText().toString().equals("安装")) {
					if (null != detail_games) {
						String savePath = MyTools.getDir()
								+ detail_games.FileName + ".apk";
						boolean state = isFileExist(savePath);
						if (state) {
							Uri uri = Uri.fromFile(new File(savePath));
							Intent installIntent = new Intent(
									Intent.ACTION_VIEW);
							installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							installIntent
									.setDataAndType(uri,
											"application/vnd.android.package-archive");
							startActivity(installIntent);
						}
					}
				} else if (installtv.getText().toString().equals("打开")) {
					// Exceptions from the launch are caught and logged.
					try {
						PackageManager packageManager = this
								.getPackageManager();
						Intent intent = new Intent();
						if (null != detail_games) {
							intent = packageManager
									.getLaunchIntentForPackage(detail_games.Backpage);
							startActivity(intent);

						}

					} catch (Exception e) {
						LogUtils.d("message", "打开失败");
						e.printStackTrace();
					}

				} else if (installtv.getText().equals("下载中")) {
					Intent intent = new Intent();
					intent.setClass(this, DownloadActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				} else if (null != detail_games) {
					// 下载
					installtv.setText("下载中");
					installtv.setBackgroundResource(R.color.downloading_btn);
					// Reached only when detail_games exists, so the same reply has already created
					// mDownloadHelper.
					mDownloadHelper.startDownload(detail_games);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if(guaguaArea!=null){
			// Passes onDestroy on to the card view when it exists.
			guaguaArea.onDestory();
		}
		// Unregisters the four receivers registered in onCreate.
		unregisterReceiver(LiterReceive);
		unregisterReceiver(myReceiver);
		unregisterReceiver(Receiver);
		unregisterReceiver(DownReceive);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Activity.onBackPressed calls finish by default, so the back key and the back icon all
		// reach this override.
		super.finish();
		CommUntil.setOutActivity(this);
	}

	/**
	 * 刷新礼包
	 * 
	 */
	public class RefreshReceiver extends BroadcastReceiver {
		/**
		 * Each of the four custom actions reloads the page through inIntData; PACKAGE_ADDED is in
		 * this receiver's filter but has no branch here.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("SHOW_INSTALL_TEXT")) {
				inIntData(gameId, downurl);
			}
			if (action.equals("remove_action")) {
				inIntData(gameId, downurl);
			}

			if (action.equals("add_action")) {

				inIntData(gameId, downurl);

			}
			if (action.equals("delete_package_action")) {
				inIntData(gameId, downurl);
			}
		}
	}

	public String getScratchId() {
		return scratchId;
	}

	public void setScratchId(String scratchId) {
		this.scratchId = scratchId;
	}
	
	/**
	 * Blocks the card callbacks while true.
	 */
	private boolean isCancle = false;
	/**
	 * Set when the address popup opens ShippingAddressActivity; onResume consumes it.
	 */
	private boolean isReturn ;

	/**
	 * Acts only after a return from the address screen. 3000 ms later handler gets 521, and
	 * isReturn is cleared inside that runnable, so a second resume within those 3 s schedules
	 * another reset.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(guaguaArea!=null&&handler!=null){
			if(isReturn){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(521);
						isReturn = false;
					}
				}, 3000);
			}
		}
	}
	
	/**
	 * Message 521 puts back the start layout, recoats the card and sets isCancle, so nothing
	 * scratched before the next tap on the start button is reported.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 521:
				guaguaArea.setVisibility(View.GONE);
				ch_ablow_tv.setVisibility(View.VISIBLE);
				noChanceLayout.setVisibility(View.GONE);
				ch_fail.setVisibility(View.GONE);
				guaguaArea = (GuaGuaKa) findViewById(R.id.guagua_area);
				guaguaArea.Refresh();
				guaguaArea.invalidate();
				isCancle = true;
				break;

			default:
				break;
			}
		};
	};
	
}
