/*
 * Passes every call to the wrapped Context unchanged; it overrides nothing.
 */
package com.ixdevel.games.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 本地账号数据库（DBUtilImpl）使用的Context
 */
public class DatabaseContext extends ContextWrapper {

	public DatabaseContext(Context base) {
		super(base);
	}
}
