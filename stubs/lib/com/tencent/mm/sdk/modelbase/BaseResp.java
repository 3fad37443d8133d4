/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): the base of a response WeChat
 * hands to IWXAPIEventHandler.onResp. The stand-in never makes one (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;

	public abstract int getType();
}
