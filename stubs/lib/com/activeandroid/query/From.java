/*
 * Stand-in for ActiveAndroid's query.From (com.activeandroid): the table part of a query, with its
 * where clauses. The clauses are passed to SQLite as written; their "?" arguments are bound as
 * parameters (numbers as numbers, a Model as its id, anything else as text).
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only where, execute and executeSingle exist in this stub. ActiveAndroid's From also has orderBy,
 * groupBy, having, limit, offset, joins and count.
 */
public final class From {

	private final Class<? extends Model> mType;
	private final StringBuilder mWhere = new StringBuilder();
	private final List<Object> mArguments = new ArrayList<Object>();

	From(Class<? extends Model> type) {
		mType = type;
	}

	/** Several where calls are joined with AND. */
	public From where(String clause, Object... args) {
		if (mWhere.length() > 0) {
			mWhere.append(" AND ");
		}
		mWhere.append('(').append(clause).append(')');
		if (args != null) {
			Collections.addAll(mArguments, args);
		}
		return this;
	}

	/** Every matching row, in row order; an empty list when none matches. */
	public <T extends Model> List<T> execute() {
		return query(null);
	}

	/** The first matching row, or null. */
	public <T extends Model> T executeSingle() {
		List<T> rows = query(" LIMIT 1");
		return rows.isEmpty() ? null : rows.get(0);
	}

	private <T extends Model> List<T> query(String limit) {
		TableInfo info = TableInfo.get(mType);
		SQLiteDatabase db = info.open();
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(info.getTableName().replace("\"", "\"\"")).append('"');
		if (mWhere.length() > 0) {
			sql.append(" WHERE ").append(mWhere);
		}
		if (limit != null) {
			sql.append(limit);
		}
		final Object[] args = mArguments.toArray();
		Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				for (int i = 0; i < args.length; i++) {
					bind(query, i + 1, args[i]);
				}
				return new SQLiteCursor(driver, editTable, query);
			}
		}, sql.toString(), null, null);
		List<T> rows = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				T row = info.fromCursor(cursor);
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	/**
	 * Numbers are bound as numbers in this stub. ActiveAndroid passes every argument to rawQuery
	 * as a string, first turning a Boolean into 1 or 0.
	 */
	private static void bind(SQLiteQuery query, int index, Object arg) {
		if (arg == null) {
			query.bindNull(index);
		} else if (arg instanceof Integer || arg instanceof Long || arg instanceof Short || arg instanceof Byte) {
			query.bindLong(index, ((Number) arg).longValue());
		} else if (arg instanceof Float || arg instanceof Double) {
			query.bindDouble(index, ((Number) arg).doubleValue());
		} else if (arg instanceof Boolean) {
			query.bindLong(index, ((Boolean) arg).booleanValue() ? 1 : 0);
		} else if (arg instanceof Model) {
			Long id = ((Model) arg).getId();
			if (id == null) {
				query.bindNull(index);
			} else {
				query.bindLong(index, id.longValue());
			}
		} else {
			query.bindString(index, arg.toString());
		}
	}
}
