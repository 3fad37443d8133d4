/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth.UiError): the error type of IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {
}
