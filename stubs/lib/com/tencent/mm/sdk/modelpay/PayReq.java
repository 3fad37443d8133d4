/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelpay.PayReq): the fields of a WeChat payment
 * request. Sending it never pays (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	public String extData;

	public PayReq() {
	}
}
