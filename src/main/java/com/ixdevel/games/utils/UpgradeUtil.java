/*
 * Downloads an update package and hands it to the installer. start shows a non-cancellable prompt;
 * on confirm it opens a horizontal progress dialog and downloadAPK streams the URL on a background
 * thread into the external cache directory. While bytes accumulate in wanchengdu, the Timer runs
 * task once a second, posting message 1 so handler can turn the byte count into a percentage. The
 * download thread posts 2 on success, which stops the timer, closes the dialog and opens the file
 * with the package-archive MIME type. It posts 3 on a URL or IO failure, which stops the timer and
 * shows a network toast. Dialog updates happen only in handler.
 */
package com.ixdevel.games.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpgradeUtil {

	public static final String APK_NAME = "";
	private static int MAX_PROGRESS = 100;
	private Context context;
	private String downloadUrl;
	private String savePath;
	private int wanchengdu;
	private int length;
	private ProgressDialog pd;
	private Timer timer;

	public UpgradeUtil(Context context, String downloadUrl) {
		this.context = context;
		// 应用外部缓存目录 Android/data/<包名>/cache/
		this.savePath = context.getExternalCacheDir().getPath() + "/";
		System.out.println("savePath: " + savePath);
		this.downloadUrl = downloadUrl; // 下载地址
	}

	public void start() {
		new AlertDialog.Builder(context).setTitle("版本更新").setMessage("已有新版本，为使您拥有更好的游戏体验，请点击确定更新!")
				.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// If the URL is null or empty, confirming just closes the prompt and
						// nothing is downloaded.
						if (downloadUrl != null && downloadUrl.length() != 0) {
							pd = new ProgressDialog(context);// 创建进度条
							pd.setMax(MAX_PROGRESS); // 设置进度条的最大刻度
							pd.setTitle("游戏更新包下载进入");// 设置对话框标题
							pd.setCancelable(false);
							pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置进度条风格风格为长形
							pd.setIndeterminate(false);
							pd.show(); // 让ProgressDialog显示
							downloadAPK(downloadUrl, savePath);
						}
					}

				}).create().show();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadAPK(final String downloadUrl, final String savePath) {
		new Thread() {
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();// 连 接
					// HttpURLConnection reports -1 when the server sends no length.
					length = conn.getContentLength(); // 得出文件的总长度
					if (timer == null) {
						timer = new Timer();
					}
					// task is a single field instance, and a TimerTask can be scheduled only once,
					// so one UpgradeUtil runs one download.
					timer.schedule(task, 0, 1000);
					File file = new File(savePath);// 定义文件对象，把文件放到哪里
					if (!file.exists()) {
						file.mkdir();
					}
					is = conn.getInputStream(); // 把获取的内容放在输入流
					fos = new FileOutputStream(new File(file, APK_NAME)); // 文件输出流
					byte buff[] = new byte[1024 * 10]; // 每次输入10K
					int hasRead = 0;// 读取到的字节数
					// Each read writes up to 10 KB and adds the count to wanchengdu, which the
					// UI-thread handler reads for progress.
					while ((hasRead = is.read(buff)) > 0) {
						fos.write(buff, 0, hasRead);
						wanchengdu += hasRead;// 累计已经下载的字节数
					}
					sleep(100);// 读取完后，线程等待0.1秒钟的时间
					handler.sendEmptyMessage(2);// 下载完成
				} catch (MalformedURLException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);// 下载失败
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);// 下载失败
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The double division keeps the fraction: 2,560,000 of 5,120,000 bytes gives 0.5 ×
				// 100 = 50.
				int jindu = (int) ((double) wanchengdu / (double) length * 100);
				pd.setProgress(jindu);
				System.out.println("wanchengdu: " + wanchengdu);
				System.out.println("下载进度:" + jindu + "%");
				break;
			case 2:
				if (timer != null) {
					timer.cancel();
				}
				pd.dismiss();
				Uri uri = Uri.fromFile(new File(savePath + "" + APK_NAME)); // 执行动作，安装APK
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(intent);
				break;
			case 3:
				if (timer != null) {
					timer.cancel();
				}
				pd.dismiss();
				Toast.makeText(context, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Runs on the Timer thread, so it only posts message 1 and leaves the dialog to handler.
	 */
	private TimerTask task = new TimerTask() {
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};
}
