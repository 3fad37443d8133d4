/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): what a finished request hands to
 * RequestCallBack.onSuccess. The app only reads the body, as text, in result.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
