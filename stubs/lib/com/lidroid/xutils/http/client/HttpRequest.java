/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): the request class, kept only for its nested
 * HttpMethod enum, which names the method HttpUtils.send uses. The app only sends GET.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
