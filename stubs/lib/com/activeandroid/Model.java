/*
 * Stand-in for ActiveAndroid's Model (com.activeandroid): the base of a persisted class. Each row has
 * an "Id" key; save() inserts a new row or updates the model's row, delete() removes it. Every value
 * is passed to SQLite as a parameter.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

	private Long mId;

	public Model() {
	}

	public final Long getId() {
		return mId;
	}

	final void setId(Long id) {
		mId = id;
	}

	/** Returns the row id; -1 when the insert failed (e.g. a UNIQUE column already has the value). */
	public final Long save() {
		TableInfo info = TableInfo.get(getClass());
		SQLiteDatabase db = info.open();
		if (mId == null) {
			mId = Long.valueOf(db.insert(TableInfo.quote(info.getTableName()), TableInfo.quote(TableInfo.ID_NAME), info.toValues(this)));
		} else {
			db.update(TableInfo.quote(info.getTableName()), info.toValues(this), TableInfo.quote(TableInfo.ID_NAME) + "=?",
					new String[] { mId.toString() });
		}
		// Nothing is notified here, unlike ActiveAndroid, which calls notifyChange on the content
		// resolver after each save.
		return mId;
	}

	public final void delete() {
		if (mId == null) {
			return;
		}
		TableInfo info = TableInfo.get(getClass());
		info.open().delete(TableInfo.quote(info.getTableName()), TableInfo.quote(TableInfo.ID_NAME) + "=?",
				new String[] { mId.toString() });
	}
}
