/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq): the base of a request sent
 * with IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
