/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.constants.ConstantsAPI): the type of a WeChat
 * payment response (BaseResp.getType()).
 */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
