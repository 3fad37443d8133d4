/*
 * Stand-in for ActiveAndroid's app.Application (com.activeandroid): the application base class that
 * opens the models' database when the process starts.
 */
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/**
 * This stub has no onTerminate, while ActiveAndroid's Application overrides it to call
 * ActiveAndroid.dispose().
 */
public class Application extends android.app.Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ActiveAndroid.initialize(this);
	}
}
