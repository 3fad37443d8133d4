/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): the callback of HttpUtils.send. Both methods are
 * called on the main thread, after send has returned.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Status below 300; responseInfo.result is the body (never null, "" when empty). */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** I/O error or a status of 300 and above; msg is the reason phrase or the error's text. */
	public abstract void onFailure(HttpException error, String msg);
}
