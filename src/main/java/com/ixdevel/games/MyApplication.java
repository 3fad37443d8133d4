/*
 * Adds no startup work of its own and defers entirely to the ActiveAndroid Application base class.
 */
package com.ixdevel.games;

import com.activeandroid.app.Application;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
