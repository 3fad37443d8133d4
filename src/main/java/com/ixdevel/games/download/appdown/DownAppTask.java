/*
 * Downloads one file into the MyTools.getDir directory as a pooled task, resuming from the bytes
 * already on disk. run repeats downApp while isRunning holds; downApp probes the size, requests
 * the missing range, and copies chunks while honouring the pause, stop and exit flags. After each
 * chunk it updates downSize and downProgress, saves the record, moves the progress bar and posts
 * message 2 to the handler. At 100 percent it broadcasts SHOW_INSTALL_TEXT and posts message 3,
 * and on finishing it removes itself from the pool.
 */
package com.ixdevel.games.download.appdown;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.pool.RunnableTask;
import com.ixdevel.games.pool.ThreadPool;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.MyTools;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class DownAppTask extends RunnableTask {

	private TextView percent;
	private TextView total;
	private boolean isFirBegin = true;
	private ProgressBar pgBar;
	private boolean isDowning = false;
	// 下载用的bean
	private DownloadDetail bean;
	private Context ct;

	private String isinsert = "";

	/**
	 * downSize seeds the value shown before the first chunk; btn is kept only for its getter and
	 * setter.
	 */
	public DownAppTask(Context context, ProgressBar pgBar, Button btn,
			DownloadDetail bean, Handler handler, int downSize) {
		this.pgBar = pgBar;
		this.btn = btn;
		this.bean = bean;
		this.handler = handler;
		this.downSize = downSize;
		this.ct = context;
	}

	private Button btn;
	private boolean isShutDown = false;

	private boolean exit = false;

	/**
	 * Percent from 0 to 100, derived from file length over content length.
	 */
	public float downProgress = 0; // %

	public long downSize = 0;

	public long startSize = 0;

	public int size = 0;

	public String stateText = "等待中";

	public void run() {

		// downApp clears isRunning on completion, on a bad file name and on any IO failure, so the
		// loop normally makes one pass. Message 2 is sent once up front so the UI shows the task
		// before data arrives.
		while (isRunning) {
			if (isFirBegin) {
				if (handler != null) {
					stateText = "暂停";
					Message msg = new Message();
					msg.what = 2;
					msg.obj = this;
					handler.sendMessage(msg);
				}
				isFirBegin = false;
			}
			downApp();
		}
	}

	public void downApp() {
		String savePath = MyTools.getDir();
		File saveDir;
		RandomAccessFile randomAccessFile = null;
		InputStream is = null;
		HttpURLConnection connection = null;
		try {
			saveDir = new File(savePath);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			String urlstr = bean.DownloadUrl;
			if (Encode(urlstr).trim() != null) {
				isDowning = true;
				String filename = bean.FileName + "." + bean.Extension;
				// Rejects names containing path separators, ".", or "..", so the file stays inside
				// savePath. Clearing isRunning ends run.
				if (!isPlainFileName(filename)) {
					LogUtils.i("Dragon", "文件名无效：==" + filename);
					isRunning = false;
					return;
				}
				// The directory string is joined with no separator, so getDir must end with one.
				File localfile = new File(savePath + filename);
				// Mode "rwd" writes each chunk's content synchronously to storage.
				randomAccessFile = new RandomAccessFile(
						localfile, "rwd");
				URL url = new URL(urlstr);
				connection = (HttpURLConnection) url
						.openConnection();
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
				// The first connection only reads the content length, which is -1 when the server
				// omits it.
				size = connection.getContentLength();
				connection.disconnect();
				url = new URL(urlstr);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5000);
				// 断点续传：从本地文件已有长度处继续下载
				if (localfile.length() >= 0) {
					// With 3000 bytes on disk and a size of 10000, the header is
					// "bytes=3000-10000" and writing starts at offset 3000.
					connection.setRequestProperty("Range", "bytes="
							+ (localfile.length()) + "-" + (size));
					randomAccessFile.seek(localfile.length());
				}
				connection.setRequestMethod("GET");
				final byte[] bf = new byte[8126];
				is = connection.getInputStream();
				// 服务器不支持断点续传（未返回206）时返回的是整个文件，从头写入
				if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					// Truncating also moves the file pointer back to 0, so the full body is
					// written from the start.
					randomAccessFile.setLength(0);
				}
				while (!exit) {
					final int length = is.read(bf);
					// End of stream. When the length was unknown, progress cannot be computed, so
					// it is set to 100 to reach the install path.
					if (length == -1) {
						if (size < 0) {
							downProgress = 100;
						}
						break;
					}

					synchronized (randomAccessFile) {
						// Pausing polls every 20 ms while isWaiting holds; the lock on the file
						// object is required for wait and is released during each wait.
						while (isWaiting) {
							try {
								randomAccessFile.wait(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					// A stop that arrives during the pause discards the chunk already read and
					// marks the task as shut down.
					if (!isRunning) {
						isShutDown = true;
						break;
					}

					randomAccessFile.write(bf, 0, length);
					downSize = localfile.length();
					// Long division truncates: 9999 of 10000 bytes gives 99, and only the full
					// file gives 100. An unknown size keeps progress at 0.
					downProgress = size > 0 ? 100 * localfile.length() / size : 0;


					Log.i("liuxiang", downProgress + "");


					// Called after every chunk with this task, so the record follows each write.
					DownloadRecord.save(bean, this);
					if (pgBar != null) {

						pgBar.setProgress((int) downProgress);
					}

					if (handler != null) {
						stateText = "暂停";
						Message msg = new Message();
						msg.what = 2;
						msg.obj = this;
						handler.sendMessage(msg);
					}
				}
				randomAccessFile.close();

				is.close();
				connection.disconnect();

				// Reached after end of stream, after a stop, or after exit(); on each of these
				// paths the task leaves the pool below.
				isDowning = false;

				isRunning = false;

				if (downProgress >= 100) {
					Log.i("liuxiang", "安装");
					stateText = "安装";
					Intent intent = new Intent();
					intent.setAction("SHOW_INSTALL_TEXT");
				
					
					
					ct.sendBroadcast(intent);
					
					
					
				}
				if (handler != null && downProgress >= 100) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = this;
					handler.sendMessage(msg);
				}
				DownloadRecord.save(bean, this);

				ThreadPool.getInstance().removeTask(this);

			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Failures clear isRunning so that run does not retry.
			isRunning = false;
		} catch (IOException e) {
			LogUtils.i("Dragon", "打印异常：==" + e.toString());
			e.printStackTrace();
			isRunning = false;
		} finally {
			// Also runs on the early return and after exceptions, releasing whatever was opened.
			try {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * A getName equal to the whole name proves there is no directory part; an empty name, "." and
	 * ".." are rejected explicitly.
	 */
	private static boolean isPlainFileName(String name) {
		return name.length() > 0 && !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.equals(new File(name).getName());
	}

	/**
	 * Returns the UTF-8 form-encoded string, or the input unchanged if encoding fails.
	 */
	public String Encode(String str) {
		{
			try {
				str = URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	public ProgressBar getProgressBar() {
		return pgBar;
	}

	public Button getBtn() {
		return btn;
	}

	public void setBtn(Button btn) {
		this.btn = btn;
	}

	public void setProgressBar(ProgressBar pgBar) {
		this.pgBar = pgBar;
	}

	/**
	 * True from the start of the transfer until the read loop ends.
	 */
	public boolean isDowning() {
		return isDowning;
	}

	/**
	 * Set when a stop is seen in the middle of the download.
	 */
	public boolean isShutDown() {
		return isShutDown;
	}

	public TextView getPercent() {
		return percent;
	}

	public void setPercent(TextView percent) {
		this.percent = percent;
	}

	public TextView getTotal() {
		return total;
	}

	public void setTotal(TextView total) {
		this.total = total;
	}

	public DownloadDetail getBean() {
		return bean;
	}

	public void setBean(DownloadDetail bean) {
		this.bean = bean;
	}

	public long getDownSize() {
		return downSize;
	}

	public void setDownSize(long downSize) {
		this.downSize = downSize;
	}

	public long getStartSize() {
		return startSize;
	}

	public void setStartSize(long startSize) {
		this.startSize = startSize;
	}

	/**
	 * The read loop ends after the current chunk and then follows the normal finish path. That
	 * path includes removal from the pool and, if progress reached 100, the install broadcast.
	 */
	public void exit() {
		this.exit = true;
	}

	public boolean getExit() {
		return exit;
	}

}
