/*
 * pay logs the order, shows a result dialog the user must dismiss and reports failure through the
 * static callBack. No payment is made.
 */
package com.ixdevel.games.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixdevel.games.callback.DResponseCallBack;

/**
 * 支付宝支付。本构建没有接入支付宝支付服务：订单不会被支付，结果一律按失败回调。
 */
public class AlipayUtil {
	private Activity activity;
	private String subject;
	private String body;
	private String price;
	private String orderNo;
	/**
	 * Static, so it is shared by all instances. Set it before pay; it stays set for later orders.
	 */
	public static DResponseCallBack<String> callBack;

	public AlipayUtil(Activity act, String subject, String body, String price, String orderNo) {
		this.activity = act;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.orderNo = orderNo;
	}

	public void pay() {
		LogUtils.i("test", "支付宝支付：" + subject + "," + body + "," + price + "," + orderNo);
		showDialog("暂不支持支付宝支付，订单未支付，请选择其他支付方式");
		if (callBack != null) {
			callBack.Fail("fail");
		}
	}

	private void showDialog(String content) {
		// Non-cancelable, so the user must press the button to close it. activity must still be
		// showing for the dialog to appear.
		new AlertDialog.Builder(activity).setTitle("支付结果").setMessage(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).create().show();
	}
}
