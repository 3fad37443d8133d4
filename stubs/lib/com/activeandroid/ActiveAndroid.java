/*
 * Stand-in for ActiveAndroid (com.activeandroid): holds the one SQLite database ("Application.db")
 * that stores every Model, and creates a model's table the first time it is used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

	private static final String DATABASE_NAME = "Application.db";

	private static Context sContext;
	private static SQLiteOpenHelper sHelper;
	/** Tables already created (or found) in the open database. */
	private static final Set<String> sTables = new HashSet<String>();

	private ActiveAndroid() {
	}

	/** Opens the database; called by com.activeandroid.app.Application.onCreate. */
	public static synchronized void initialize(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sHelper != null && sContext == appContext) {
			return;
		}
		if (sHelper != null) {
			sHelper.close();
		}
		sTables.clear();
		sContext = appContext;
		// This stub fixes the version at 1 and leaves both callbacks empty, and it creates a table
		// on first use. ActiveAndroid instead reads the name and version from the manifest,
		// creates every model's table in onCreate and runs migrations on upgrade.
		sHelper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		sHelper.getWritableDatabase();
	}

	public static synchronized SQLiteDatabase getDatabase() {
		if (sHelper == null) {
			throw new IllegalStateException("ActiveAndroid is not initialised: the application class must extend com.activeandroid.app.Application");
		}
		return sHelper.getWritableDatabase();
	}

	/** The database, with the model's table created if it is not there yet. */
	static synchronized SQLiteDatabase getDatabase(TableInfo table) {
		SQLiteDatabase db = getDatabase();
		if (!sTables.contains(table.getTableName())) {
			db.execSQL(table.getCreateSql());
			sTables.add(table.getTableName());
		}
		return db;
	}
}
