/*
 * Runs one Tenpay payment for an order token and a merchant id. pay() either offers to install the
 * Tenpay service or starts a worker thread that calls TenpayServiceHelper.pay, which reports back
 * to mHandler with MSG_PAY_RESULT. The handler parses the JSON result, shows a dialog whose button
 * finishes the activity, and reports through the static callBack, which must be set before a
 * result arrives. A maintenance reply leads to another pay() while within 30 seconds of
 * construction.
 */
package com.ixdevel.games.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixdevel.games.callback.DResponseCallBack;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TenPayUtil {
	private HashMap<String, String> payInfo;
	private TenpayServiceHelper tenpayHelper;
	private Activity activity;
	private String bargainorId;
	private String order;
	static final int MSG_PAY_RESULT = 100;
	/**
	 * Static, so it is shared by all instances, and the last assignment wins.
	 */
	public static DResponseCallBack<String> callBack;

	private long stepTime = 2000;
	/**
	 * Set only in the constructor and never by pay(), so the retry window counts from
	 * construction.
	 */
	private long startTime = 0;

	public TenPayUtil(Activity act, String order, String bargainorId) {
		this.activity = act;
		this.order = order;
		this.bargainorId = bargainorId;
		this.startTime = System.currentTimeMillis();
	}

	public void pay() {
		LogUtils.i("test", "财付通支付");
		payInfo = new HashMap<String, String>();
		payInfo.put("token_id", order);
		payInfo.put("bargainor_id", bargainorId);

		tenpayHelper = new TenpayServiceHelper(activity);
		tenpayHelper.setLogEnabled(true);
		if (!tenpayHelper.isTenpayServiceInstalled(9)) {
			// No payment is started on this branch.
			tenpayHelper.installTenpayService(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Toast.makeText(activity, "取消安装将不能正常使用财付通支付功能！", Toast.LENGTH_LONG).show();
				}
			}, "/sdcard/test");
		} else {
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					LogUtils.i("test", "财富通线程：");
					tenpayHelper.pay(payInfo, mHandler, MSG_PAY_RESULT);
				}
			};
			// TenpayServiceHelper.pay runs off the calling thread, and its result comes back as a
			// Message to mHandler.
			new Thread(payRunnable).start();
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so this object must be created on a thread
	 * with a Looper, and results are handled on that thread.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.i("财付通", "财富通反馈：" + msg.what);
			switch (msg.what) {
			case MSG_PAY_RESULT: {
				String strRet = (String) msg.obj;
				if (strRet.equals("系统正在维护中")) {
					if (System.currentTimeMillis() - startTime < 30000) { // 支付开始 30 秒内：等待 stepTime 后再发起支付
						try {
							// Blocks the handler's thread for stepTime (2000 ms) before retrying.
							// A reply 10 s after construction retries, while one at 31 s does not.
							Thread.sleep(stepTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						pay();
					}
				}

				JSONObject jo;
				String statusCode = null;
				try {
					jo = new JSONObject(strRet);

					if (jo != null) {
						statusCode = jo.getString("statusCode");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A reply that is not JSON, such as the maintenance text, leaves statusCode null
				// and ends handling with no dialog or callback.
				if (statusCode == null) {
					break;
				}

				// Only "0" counts as success. Each listed code shows its message and calls Fail,
				// while any other code shows nothing and calls neither.
				if (statusCode.equals("0")) { // 支付成功
					showDialog("支付成功");
					callBack.Success("ok");
				} else if (statusCode.equals("66200000")) {
					showDialog("网络异常");
					callBack.Fail("fail");
				} else if (statusCode.equals("66200001")) {
					showDialog("服务端系统繁忙");
					callBack.Fail("fail");
				} else if (statusCode.equals("66200002")) {
					showDialog("共享登录商户身份验证失败");
					callBack.Fail("fail");
				} else if (statusCode.equals("66200003")) {
					showDialog("取消支付");
					callBack.Fail("fail");
				} else if (statusCode.equals("66200004")) {
					showDialog("内存访问出错");
					callBack.Fail("fail");
				} else if (statusCode.equals("66210013")) {
					showDialog("查询订单信息出错");
					callBack.Fail("fail");
				} else if (statusCode.equals("66210020")) {
					showDialog("暂不支持此支付类型");
					callBack.Fail("fail");
				} else if (statusCode.equals("66210035")) {
					showDialog("此订单已支付成功，请勿重复支付");
					callBack.Fail("fail");
				}
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The dialog cannot be cancelled, so the only way out is the button, which finishes the
	 * activity.
	 */
	private void showDialog(String content) {
		new AlertDialog.Builder(activity).setTitle("支付结果").setMessage(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setCancelable(false).create().show();
	}
}
