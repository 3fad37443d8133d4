/*
 * Generic asynchronous result callback: Success carries a typed result, Fail carries an error
 * message.
 */
package com.ixdevel.games.callback;

public abstract class DResponseCallBack<T> {
	public abstract void Success(T Result);
	public abstract void Fail(String ErrMsg);
}
