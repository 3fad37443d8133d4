/*
 * Receives the result WeChat delivers after a payment. onCreate and onNewIntent pass the incoming
 * intent to the SDK, which calls back onResp. A pay response is reported to the static callBack as
 * success or failure, and a non-cancelable dialog shows the message and closes the activity once
 * confirmed. Any other response type closes the activity immediately.
 */
package com.ixdevel.games.apps.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.dialogs.WeiXinPayDialog;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信把支付结果交给本页，本页显示结果并通知 callBack（成功时刷新钱包）。
 * 没有交来结果时直接关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static and shared: whoever starts a payment must set it beforehand. It is never cleared
	 * here, so it stays set after the result is delivered.
	 */
	public static DResponseCallBack<String> callBack;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		// handleIntent returns false when the intent carries nothing the SDK can handle, and then
		// the page closes at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the latest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.i("test", "微信支付结果：" + resp.errCode);
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
			finish();
			return;
		}
		String msg;
		// A user cancel and any other error both call Fail and differ only in the message shown.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			msg = "支付成功，祝您游戏愉快!";
			if (callBack != null) {
				callBack.Success("ok");
			}
		} else {
			msg = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消支付" : "支付失败";
			if (callBack != null) {
				callBack.Fail("fail");
			}
		}
		WeiXinPayDialog dialog = new WeiXinPayDialog.Builder(this).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).create();
		// Non-cancelable, so only the button closes the activity.
		dialog.setCancelable(false);
		dialog.show();
	}
}
