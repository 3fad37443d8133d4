/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.exception.SocializeException): the error
 * type of UMAuthListener.onError.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SocializeException(String msg) {
		super(msg);
	}
}
