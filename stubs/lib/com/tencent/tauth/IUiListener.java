/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth.IUiListener): the result listener of
 * Tencent.login.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
