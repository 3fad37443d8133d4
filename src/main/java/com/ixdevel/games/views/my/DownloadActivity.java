/*
 * Builds a two-page download manager screen: page one stacks a row for every download-pool task
 * and for every finished but uninstalled package, and page two lists finished records through
 * AdapterList. onCreate and freshUI build the pages, then initView loads finished records and
 * re-registers the package receiver, then resetViewList adds rows, and ChooseLayout swaps in the
 * empty view. Download tasks post progress to the shared handler, which rewrites the row texts,
 * removes rows or starts installation. Row buttons use OnBtnClickListener for pool tasks and
 * BtnClickListener for finished files. Both start the system package installer.
 */
package com.ixdevel.games.views.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.appdown.DownAppTask;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.download.util.FileUtil;
import com.ixdevel.games.pool.RunnableTask;
import com.ixdevel.games.pool.ThreadPool;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.widget.MyPop;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载列表 主界面
 */
public class DownloadActivity extends Activity {
	/**
	 * The two pager pages in order: index 0 is the inflated progress layout and index 1 is the
	 * finished-records ListView.
	 */
	private List<View> mListViews;

	/**
	 * Finished records from DownloadRecord.getAllDownloaded, set by initView; ChooseLayout reads
	 * it, so initView must run first.
	 */
	private List<DownloadRecord> success;

	// 切换按钮图片
	private ImageView imageView;

	// 动画图片偏移量
	private int offset = 0;

	// 当前页编号
	private int currIndex = 0;

	// 动画图片宽度
	private int bmpW;

	private TextView ch_multitude_select1;
	private TextView ch_multitude_select2;

	private ListView myList;

	private AdapterList adapter;
	private ListView hasDownListView;
	private LinearLayout progressListView;
	private RelativeLayout noAppShow;
	/**
	 * Listens for "delete_package_action" and rebuilds the whole screen; registered in onCreate
	 * and unregistered in onDestroy.
	 */
	private RefreshReceiver Receiver;
	/**
	 * Package added/removed receiver belonging to the current adapter; initView swaps it each time
	 * it builds a new adapter.
	 */
	private AdapterList.UnLoadReceiver myReceiver;

	/**
	 * Snapshot of every task in the shared ThreadPool, refreshed by resetViewList and read by
	 * ChooseLayout.
	 */
	List<RunnableTask> list;
	private Button ixdevel_look;
	/**
	 * Holds only the last task bound in resetViewList; each row's listeners capture their own
	 * task.
	 */
	private DownAppTask taskdown;

	// 下载任务与其按钮的对应关系
	private Map<DownAppTask, View> map = new HashMap<DownAppTask, View>();

	private ViewPager viewPager;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity_image_down_list);

		AppControl.addActivityApp(this);

		PushAgent.getInstance(this).onAppStart();

		TextView title_name = (TextView) findViewById(R.id.ch_my_title_name);
		title_name.setText("游戏管理");
		Receiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("delete_package_action");
		registerReceiver(Receiver, filter);
		mListViews = new ArrayList<View>();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v1 = inflater.inflate(
				R.layout.demo_activity_image_downing_list, null, false);
		progressListView = (LinearLayout) v1
				.findViewById(R.id.progressList);
		noAppShow = (RelativeLayout) v1.findViewById(R.id.no_app_show);
		mListViews.add(v1);

		myList = new ListView(DownloadActivity.this);
		hasDownListView = myList;
		mListViews.add(hasDownListView);

		initImageView();
		// 初始化Button上的文字
		initTextView();
		this.viewPager = (ViewPager) findViewById(R.id.vPager);
		this.viewPager.setAdapter(new MyViewPagerAdapter(mListViews));
		// The "open" extra picks the starting tab: 0, also the default, stays on page one, and 1
		// slides the cursor to the second tab before showing page two.
		if (getIntent().getIntExtra("open", 0) == 0) {
			this.viewPager.setCurrentItem(0);
			initView();
		}
		if (getIntent().getIntExtra("open", 0) == 1) {
			// With the tab cursor width bmpW=100 and offset=220 on a 1080 px screen, one = 540,
			// exactly half the screen, so the cursor moves from x=0 to x=540.
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			Animation animation = new TranslateAnimation(one * currIndex, one
					* 1, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// currIndex must match the shown page, because the page listener animates from
			// currIndex.
			currIndex = 1;
			initView();
			this.viewPager.setCurrentItem(1);
		}
		this.viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// The pool must be configured before resetViewList reads and adds tasks.
		ThreadPool.getInstance().setPoolSize(100).builder();
		resetViewList();
		// Must come after initView and resetViewList, since it reads both success and list.
		ChooseLayout();

	}

	/*
	 * 设置布局是有记录或没有记录
	 */
	private void ChooseLayout() {
		LogUtils.i("Dragon", "success.size()===>" + success.size());
		LogUtils.i("Dragon", "list.size()===>" + list.size());
		// The empty view is shown only when there are no finished records and no pool tasks;
		// otherwise the progress list is shown.
		if (success.size() <= 0 && list.size() <= 0) {
			LogUtils.i("Dragon", "进入TRUE");
			noAppShow.setVisibility(View.VISIBLE);
			progressListView.setVisibility(View.GONE);
		} else {
			LogUtils.i("Dragon", "进入FLASE");
			progressListView.setVisibility(View.VISIBLE);
			noAppShow.setVisibility(View.GONE);
		}
	}

	/*
	 * 刷新UI
	 */

	private void freshUI() {
		// Rebuilds both pages and a new pager adapter from scratch, so rows left over from the
		// previous build are dropped instead of being duplicated by resetViewList.
		mListViews = new ArrayList<View>();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v1 = inflater.inflate(
				R.layout.demo_activity_image_downing_list, null, false);
		progressListView = (LinearLayout) v1
				.findViewById(R.id.progressList);
		noAppShow = (RelativeLayout) v1.findViewById(R.id.no_app_show);
		mListViews.add(v1);

		myList = new ListView(DownloadActivity.this);
		hasDownListView = myList;
		mListViews.add(hasDownListView);

		initImageView();
		// 初始化Button上的文字
		initTextView();
		this.viewPager = (ViewPager) findViewById(R.id.vPager);
		this.viewPager.setAdapter(new MyViewPagerAdapter(mListViews));
		// Unlike onCreate, the tab is restored from currIndex, so the user stays on the page they
		// were viewing.
		if (currIndex == 0) {
			this.viewPager.setCurrentItem(0);
			initView();
		}
		if (currIndex == 1) {
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			Animation animation = new TranslateAnimation(one * currIndex, one
					* 1, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			initView();
			this.viewPager.setCurrentItem(1);
		}
		this.viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Sets the pool size to 3 here, while onCreate sets 100.
		ThreadPool.getInstance().setPoolSize(3).builder();
		resetViewList();
		ChooseLayout();
	}

	private List<DownloadRecord> getDownloadRecordFromLocalDb() {
		// Returns only records whose Status column is 0 or 4; these are rebuilt into pool tasks by
		// resetViewList.
		List<DownloadRecord> list = new Select()
				.from(DownloadRecord.class)
				.where("Status == ? OR Status == ?",
						Integer.valueOf(0),
						Integer.valueOf(4)).execute();
		return list;
	}

	public void initView() {

		// AdapterList receives the handler, so it can post the what=18 refresh that calls
		// notifyDataSetChanged.
		success = DownloadRecord.getAllDownloaded();
		LogUtils.i("Dragon", "所有下载任务（包含完成的）：" + success.size());
		adapter = new AdapterList(success, this, handler);
		hasDownListView.setAdapter(adapter);

		// 先注销上一次注册的广播接收者
		if (myReceiver != null) {
			// Unregistering first keeps exactly one registration, because initView runs again on
			// every page change and rebuild.
			unregisterReceiver(myReceiver);
		}
		myReceiver = adapter.new UnLoadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this data scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		this.registerReceiver(myReceiver, filter);
	}
	@SuppressLint("InflateParams")
	private void resetViewList() {

		List<DownloadRecord> localDbList = getDownloadRecordFromLocalDb();
		list = ThreadPool.getInstance().getAllTasks();
		// 去掉已经在线程池中的任务
		for (int i = 0; i < localDbList.size();) {
			DownloadRecord record = localDbList.get(i);

			String url = record.DownloadUrl;
			int cnt = 0;
			for (int j = 0; j < list.size(); j++) {
				DownAppTask task = (DownAppTask) list.get(j);
				// Records are matched to pool tasks by DownloadUrl, so a record whose URL is
				// already being handled is not queued twice.
				if (url.equals(task.getBean().DownloadUrl)) {
					cnt++;
				}
			}
			if (cnt > 0) {
				localDbList.remove(record);
			} else {
				i++;
			}
		}

		for (int i = 0; i < localDbList.size(); i++) {
			DownloadRecord record = localDbList.get(i);

			DownloadDetail detail = new DownloadDetail(record.DownloadId,
					record.Backpage, record.DownloadUrl, record.HomeIcon,
					record.FileName, record.Title, record.Summary, "apk");

			long fileLength = 0;
			String name = record.SaveFileName;
			File file = new File(MyTools.getDir());
			if (!file.exists()) {
				// mkdir creates only the last directory level, so the parent of MyTools.getDir()
				// must already exist.
				file.mkdir();
			}

			File files[] = file.listFiles();

			if (files != null) {
				final int cnts = files.length;
				// Looks for a file named SaveFileName in the download directory; its length, or 0
				// when absent, goes to the new task as its last constructor argument.
				for (int k = 0; k < cnts; k++) {
					if (files[k].isFile()
							&& files[k].getName().equals(name)) {
						fileLength = files[k].length();
					}
				}
			}

			DownAppTask task = new DownAppTask(this, null, null, detail,
					null, (int) (fileLength));
			// startSize and downSize both start from the stored DownloadedSize, and size from
			// FileSize, so the row shows the saved progress before the task runs.
			task.startSize = record.DownloadedSize;
			task.downSize = record.DownloadedSize;
			task.size = (int) record.FileSize;
			ThreadPool.getInstance().addTask(task);
		}

		list = ThreadPool.getInstance().getAllTasks();
		LogUtils.i("Dragon", "所有下载任务大小：" + list.size());
		for (int i = 0, cnt = list.size(); i < cnt; i++) {

			View view = LayoutInflater.from(DownloadActivity.this).inflate(
					R.layout.demo_download_list_item_s, null, false);
			ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar);
			Button btn = (Button) view.findViewById(R.id.btn);
			TextView removebtn = (TextView) view
					.findViewById(R.id.deletebtn);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView percent = (TextView) view.findViewById(R.id.percent);
			ImageView appPic = (ImageView) view.findViewById(R.id.appPic);
			TextView tv = (TextView) view.findViewById(R.id.size);
			taskdown = (DownAppTask) list.get(i);
			// A task rebound from an earlier build keeps its old bar's progress; a new task falls
			// back to downProgress cast to int.
			if (taskdown.getProgressBar() != null) {
				progressBar.setProgress(taskdown.getProgressBar()
						.getProgress());
			} else {
				progressBar.setProgress((int) taskdown.downProgress);

			}
			// The row's widgets are handed to the task, so later handler messages update this row
			// through task.getPercent, getTotal and getBtn.
			taskdown.setTotal(tv);
			taskdown.setProgressBar(progressBar);
			taskdown.setBtn(btn);
			// Maps each task to its row button so the what=3 handler can pass that button to the
			// install listener.
			map.put(taskdown, btn);
			taskdown.setHandler(handler);
			taskdown.setPercent(percent);

			progressListView.addView(view);
			percent.setText(String.valueOf(FileUtil
					.getFormatSize(taskdown.downSize)) + "|"
					+ FileUtil.getFormatSize(taskdown.size));
			BigDecimal progress = new BigDecimal(taskdown.downProgress);
			// ROUND_UP goes away from zero at two decimals, so a downProgress of 45.121 shows as
			// "45.13%".
			tv.setText(String.valueOf(progress.setScale(2, BigDecimal.ROUND_UP).floatValue()) + "%");

			title.setText(taskdown.getBean().Title);

			Picasso.with(this).load(taskdown.getBean().HomeIcon)
					.error(R.drawable.placeholder_fail).into(appPic);
			btn.setOnClickListener(new OnBtnClickListener(DownloadActivity.this,
					taskdown, "MODI",handler));
			// 当前任务处于等待状态
			if (taskdown.isWaiting()) {
				btn.setBackgroundResource(R.drawable.jixu);
			}
			// 当前任务未在运行
			if (!taskdown.isRunning()) {
				btn.setBackgroundResource(R.drawable.setup);
			}
			
			removebtn.setOnClickListener(new OnBtnClickListener(DownloadActivity.this,
					taskdown, "REMOVE",handler));
			

		}

		// Second pass: finished downloads whose package is not installed get a static install row,
		// with no progress bar, below the pool rows.
		List<DownloadRecord> ldb = DownloadRecord.getAllDownloaded();
		for (int i = 0; i < ldb.size(); i++) {
			final DownloadDetail detail = DownloadRecord.getDownloadDetail(ldb.get(i));
			if(!checkApkExist(getApplicationContext(), detail.Backpage)){
				List<DownloadRecord> list = DownloadRecord
						.getDownloadSize(detail);
				// When a size record exists, a missing APK, or one whose length differs from
				// FileSize, deletes the record (and the file) and no row is shown for it.
				if (list.size() > 0) {
					String path = MyTools.getDir() + detail.FileName + ".apk";
					File file = new File(path);
					if (!file.exists()) {
						DownloadRecord.deleteOne(detail);
						continue;
					}
					if (list.get(0).FileSize != file.length()) {
						file.delete();
						DownloadRecord.deleteOne(detail);
						continue;
					}
				}
	
				View view = LayoutInflater.from(DownloadActivity.this).inflate(
						R.layout.demo_download_list_item_s, null, false);
				ProgressBar progressBar = (ProgressBar) view
						.findViewById(R.id.progressBar);
				progressBar.setVisibility(View.GONE);
				Button btn = (Button) view.findViewById(R.id.btn);
				btn.setBackgroundResource(R.drawable.setup);
				btn.setOnClickListener(new BtnClickListener(DownloadActivity.this, detail,handler));
				TextView removebtn = (TextView) view
						.findViewById(R.id.deletebtn);
				removebtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						LogUtils.i("yz", "进入到删除包并打开对话框");
						MyPop my=new MyPop(DownloadActivity.this, detail, v);
						my.showPopupWindow();
						
					}
				});
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText(detail.FileName);
				TextView percent = (TextView) view.findViewById(R.id.percent);
				percent.setText(detail.Summary);

				ImageView appPic = (ImageView) view.findViewById(R.id.appPic);
				Picasso.with(this).load(detail.HomeIcon).error(R.drawable.placeholder_fail).into(appPic);

				progressListView.addView(view);

			}
		}
	}

	/*
	 * 删除文件
	 */
	public void delFile(String fileName) {
		// Shows a toast instead when no file exists at the path.
		if (DownloadActivity.isFileExist(fileName)) {
			File file = new File(fileName);
			if (file.isFile()) {
				file.delete();
			}
			file.exists();
		} else {
			Toast.makeText(DownloadActivity.this, "该安装包不存在", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * function:検証したファイルパスは使用可能か 
	 * 
	 * @param fileName
	 * 			   ファイルパス
	 * 
	 * @return true：ファイルが存在する false：ファイルが存在しない
	 */
	public static boolean isFileExist(String fileName) {
		// True for any existing path, directories included.
		File file = new File(fileName);
		file.isFile();
		return file.exists();
	}

	public static class BtnClickListener implements View.OnClickListener {
		/**
		 * name and tag are static, so every instance shares them; each constructor call overwrites
		 * name with the latest detail's Backpage.
		 */
		private static String name;
		static boolean tag = false;
		private Context context;
		private DownloadDetail detail;
		Handler handler;

		public BtnClickListener() {

		}

		public BtnClickListener(Context context, DownloadDetail detail,Handler handler) {
			this.context = context;
			this.detail = detail;
			name = detail.Backpage;
			this.handler=handler;

		}

		@Override
		public void onClick(final View v) {
			String savePath = null;
			Uri uri = null;
			try {
				// Waits one second on the calling thread before it checks for the APK; when called
				// from the handler that is the main thread.
				Thread.sleep(1000);
				savePath = MyTools.getDir() + detail.FileName + ".apk";

				if (DownloadActivity.isFileExist(savePath)) {
					// 等待标记置位后通知移除该条目
					new Thread(new Runnable() {

						@Override
						public void run() {
							while (true) {
								
								try {
									Thread.sleep(500);
									if (tag) {
										Message mess=new Message();
										mess.what=4;
										mess.obj=v;
										handler.sendMessage(mess);
										tag = false;
										break;
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}

						}
					}).start();

					
					// 需要安装的文件路径
					uri = Uri.fromFile(new File(savePath));
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK is needed because context may not be an Activity when startActivity
					// is called.
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					context.startActivity(installIntent);
				} else {
					Toast.makeText(context,
							"安装包不存在...",
							Toast.LENGTH_LONG).show();
					// With no APK on disk, the record is deleted, so the row disappears on the
					// next rebuild.
					DownloadRecord.deleteOne(detail);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than "delete_package_action" is ignored.
			if (intent.getAction().equals("delete_package_action")) {
				LogUtils.i("test", "删除安装包广播");
				freshUI();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// what=17 rebuilds the screen and what=18 refreshes only the finished-records adapter;
			// all other codes need a non-null obj.
			if (msg.what == 17) {
				LogUtils.i("Dragon", "安装成功");
				freshUI();
			} else if(msg.what==18){
				LogUtils.i("Dragon", "刷新界面数据");
				adapter.notifyDataSetChanged();
			}
			else{
				
			
			if (msg.obj != null) {
				
				if (msg.what == 4) {
					View v = (View) msg.obj;
					// Walks two parents up from the clicked button and removes that view from its
					// container, which takes the whole row off screen.
					View vv = (View) v.getParent().getParent();
					ViewGroup vg=(ViewGroup) vv.getParent();
					vg.removeView(vv);
				} else if(msg.what==5){
					View v = (View) msg.obj;
					View vv = (View) v.getParent().getParent();
					ViewGroup vg=(ViewGroup) vv.getParent();
					vg.removeView(vv);
				}

				else {
			
					// Codes other than 4 and 5 must carry the DownAppTask whose row widgets were
					// bound in resetViewList.
					DownAppTask task = (DownAppTask) msg.obj;
					
					
					
					switch (msg.what) {
					// Code 1 updates only the percent text, at two decimals.
					case 1:
						BigDecimal progress = new BigDecimal(task.downProgress);
						task.getPercent().setText(
								String.valueOf(progress.setScale(2, BigDecimal.ROUND_UP).floatValue())
										+ "%");
						break;
					// Code 2 shows downloaded and total sizes in the percent view and the
					// progress, rounded up to one decimal, in the total view.
					case 2:
						BigDecimal currentProgress = new BigDecimal(task.downProgress);
						task.getPercent()
								.setText(
										String.valueOf(FileUtil
												.getFormatSize(task.downSize))
												+ "|"
												+ FileUtil
														.getFormatSize(task.size));
						task.getTotal().setText(
								String.valueOf(currentProgress.setScale(1, BigDecimal.ROUND_UP).floatValue())
										+ "%");

						break;
					// Code 3 marks the row installable and starts installation right away if the
					// APK is on disk; otherwise it deletes the record.
					case 3:
					
						BigDecimal finalProgress = new BigDecimal(task.downProgress);
						task.getPercent().setText(
								String.valueOf(finalProgress.setScale(2, BigDecimal.ROUND_UP).floatValue())
										+ "%");

						task.getBtn().setBackgroundResource(R.drawable.setup);
						String path = MyTools.getDir() + task.getBean().FileName
								+ ".apk";
						File file = new File(path);
						if (file.exists()) {
							BtnClickListener listener = new BtnClickListener(
									DownloadActivity.this, task.getBean(),handler);
							listener.onClick(map.get(task));
						} else {
							DownloadRecord.deleteOne(task.getBean());
						}
						break;
					}
				}
			}
		}
		}
	};

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (myReceiver != null) {

			unregisterReceiver(myReceiver);
		}
		// Interrupts any static waiting thread that AdapterList.OutClickListener left running, so
		// it does not outlive the screen.
		if (AdapterList.OutClickListener.waiting != null) {
			AdapterList.OutClickListener.waiting.interrupt();
		}

		if (Receiver != null)
			unregisterReceiver(Receiver);
		super.onDestroy();

	}

	/** 初始化页面图标 */
	private void initImageView() {

		imageView = (ImageView) findViewById(R.id.cursor);
		// The cursor's width comes from the tab drawable's natural bitmap width, not from the
		// laid-out view.
		bmpW = BitmapFactory
			.decodeResource(getResources(), R.drawable.ch_tab_low).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// Centers the cursor inside the first of two equal tabs: with screenW=1080 and bmpW=100,
		// (540-100)/2 = 220 px.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix); // 设置动画初始位置
	}

	/*
	 * 初始化textView
	 */
	private void initTextView() {
		ch_multitude_select1 = (TextView) findViewById(R.id.ch_multitude_select1);
		ch_multitude_select2 = (TextView) findViewById(R.id.ch_multitude_select2);

		View.OnClickListener myOnClickListener = new MyOnClickListener(0);
		ch_multitude_select1.setOnClickListener(myOnClickListener);

		myOnClickListener = new MyOnClickListener(1);
		ch_multitude_select2.setOnClickListener(myOnClickListener);
	}

	/**
	 * Tapping a tab label only changes the pager page; the cursor animation and reload happen in
	 * MyOnPageChangeListener.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index); // 点击是设置 index 的值
		}
	};

	// 为ViewPager配置Adapter
	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * The same view instances are returned on every call, so each page keeps its state while
		 * it is off screen.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * 用于实现 1、切换页卡时移除上一个显示的View
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		/**
		 * 用于实现1、根据position创建相应的View 2、建立View与container之间的关联
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Inserting at index 0 puts the page below existing children; the returned key is the
			// view itself, which isViewFromObject compares by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		/**
		 * 此方法用来判断是否由对象生成界面,这个方法是必须实现的
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * 获取当前View的个数
		 */
		@Override
		public int getCount() {
			return mListViews.size();
		}
	}

	/** 监听滑动事件 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed when the listener is built, so initImageView must already have set offset and
		 * bmpW.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {
			// Animates from the old tab position to the new one, then records the new index, so
			// the next animation starts where this one ended.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex=arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// Every page change reloads the finished list; page 0 is also rebuilt in full so its
			// pool rows are current.
			initView();
			if (arg0 == 0) {
				freshUI();
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/*
	 * 检测安装APP
	 */
	public boolean checkApkExist(Context context, String packageName) {
		// Returns false for a null or empty name and for a package the manager does not know.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return info != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 返回(Return)
	 * 
	 * @param v
	 */
	public void retrun_onclic(View v) {
		// Returns by finishing the activity.
		finish();
	}
	
	public static class OnBtnClickListener implements View.OnClickListener {
		private String doWhat;
		private RunnableTask task;
		Handler handler;
		/**
		 * Static like BtnClickListener's fields: tag and name are shared across all instances, and
		 * each new instance overwrites name.
		 */
		private static String name;
		private Context context;
		static boolean tag = false;

		public OnBtnClickListener() {

		}

		public OnBtnClickListener(Context context, RunnableTask task,
				String doWhat, Handler handler) {

			this.task = task;
			this.doWhat = doWhat;
			this.context = context;
			this.handler = handler;
			DownloadDetail detail = ((DownAppTask) task).getBean();
			name = detail.Backpage;
		}

		@Override
		public void onClick(final View v) {
			LogUtils.i("yz", "进入到删除包并打开对话框1"+v.getId());
			// For "MODI": a running task toggles between paused and resumed, switching the button
			// between the continue and stop images; a task that is not running goes to
			// installation.
			if ("MODI".equals(doWhat)) {
				
				LogUtils.i("yz", "进入1"+v.getId());
				//【当前任务处于运行状态】
				//1/继续 全局暂停
				//2/暂停等待
				if (task != null && task.isRunning()) {
					LogUtils.i("yz", "1111---"+v.getId());
					if (task.isWaiting()) {// 处于等待状态则继续
						task.reStart();
						((Button) v).setBackgroundResource(R.drawable.stop);
					} else {
						task.waiting();
						((Button) v).setBackgroundResource(R.drawable.jixu);
					}
				} else if (task != null && !task.isRunning()) {//【当前任务处于关闭状态】
					LogUtils.i("yz", "2222---"+v.getId());
					DownloadDetail detail = ((DownAppTask) task).getBean();
					String savePath = null;
					Uri uri = null;
					savePath = MyTools.getDir() + detail.FileName + ".apk";
					// Same install path as BtnClickListener: a poller removes the row once tag is
					// set, and a missing APK toast deletes the record.
					if (DownloadActivity.isFileExist(savePath)) {
					
						// 等待标记置位后通知移除该条目
						new Thread(new Runnable() {

							@Override
							public void run() {
								while (true) {
									
									try {
										Thread.sleep(500);
										if (tag) {
											Message mess=new Message();
											mess.what=4;
											mess.obj=v;
											handler.sendMessage(mess);
											tag = false;
											break;
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}

							}
						}).start();
						
						// 需要安装的文件路径
						uri = Uri.fromFile(new File(savePath));
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						context.startActivity(installIntent);
					} else {
						Toast.makeText(context,
								"安装包不存在...",
								Toast.LENGTH_LONG).show();
						DownloadRecord.deleteOne(detail);
					}
				}
			}
			if ("REMOVE".equals(doWhat)) {
				
				LogUtils.i("yz", "进入到删除包并打开对话框2");
				// The context must be a DownloadActivity, because it is cast for the confirmation
				// popup that handles the removal.
				MyPop my=new MyPop((DownloadActivity) context, task, v,handler);
				my.showPopupWindow();
				
			}
		}
	}
}
