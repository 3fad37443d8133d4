/*
 * Stand-in for ActiveAndroid (com.activeandroid): what a Model class maps to — its table (from
 * @Table, else the class's simple name), the "Id" key, and one column per @Column field — and the
 * copying of field values to and from rows.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

	static final String ID_NAME = "Id";

	private static final Map<Class<?>, TableInfo> sInfos = new HashMap<Class<?>, TableInfo>();

	private final Class<? extends Model> mType;
	private final String mTableName;
	private final List<Field> mFields = new ArrayList<Field>();
	private final List<String> mColumns = new ArrayList<String>();
	private final String mCreateSql;

	public static synchronized TableInfo get(Class<? extends Model> type) {
		TableInfo info = sInfos.get(type);
		if (info == null) {
			info = new TableInfo(type);
			sInfos.put(type, info);
		}
		return info;
	}

	private TableInfo(Class<? extends Model> type) {
		mType = type;
		Table table = type.getAnnotation(Table.class);
		mTableName = table != null ? table.name() : type.getSimpleName();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mTableName))
				.append(" (").append(quote(ID_NAME)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column == null || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				String name = column.name().length() > 0 ? column.name() : field.getName();
				mFields.add(field);
				mColumns.add(name);
				sql.append(", ").append(quote(name)).append(' ').append(sqlType(field));
				if (column.unique()) {
					sql.append(" UNIQUE");
				}
			}
		}
		sql.append(')');
		mCreateSql = sql.toString();
	}

	public String getTableName() {
		return mTableName;
	}

	String getCreateSql() {
		return mCreateSql;
	}

	/** The database, with this table in it. */
	public SQLiteDatabase open() {
		return ActiveAndroid.getDatabase(this);
	}

	ContentValues toValues(Model model) {
		ContentValues values = new ContentValues();
		try {
			for (int i = 0; i < mFields.size(); i++) {
				Field field = mFields.get(i);
				String name = mColumns.get(i);
				Object value = field.get(model);
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof String) {
					values.put(name, (String) value);
				} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
					values.put(name, Integer.valueOf(((Number) value).intValue()));
				} else if (value instanceof Long) {
					values.put(name, (Long) value);
				} else if (value instanceof Float || value instanceof Double) {
					values.put(name, Double.valueOf(((Number) value).doubleValue()));
				} else if (value instanceof Boolean) {
					values.put(name, Integer.valueOf(((Boolean) value).booleanValue() ? 1 : 0));
				} else if (value instanceof Character) {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	/** A new instance of the model (its no-argument constructor) filled from the cursor's current row. */
	public <T extends Model> T fromCursor(Cursor cursor) {
		try {
			java.lang.reflect.Constructor<? extends Model> ctor = mType.getDeclaredConstructor();
			ctor.setAccessible(true);
			Model model = ctor.newInstance();
			int idIndex = cursor.getColumnIndex(ID_NAME);
			if (idIndex >= 0 && !cursor.isNull(idIndex)) {
				model.setId(Long.valueOf(cursor.getLong(idIndex)));
			}
			for (int i = 0; i < mFields.size(); i++) {
				int index = cursor.getColumnIndex(mColumns.get(i));
				if (index >= 0) {
					setField(model, mFields.get(i), cursor, index);
				}
			}
			@SuppressWarnings("unchecked")
			T result = (T) model;
			return result;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("cannot load " + mType.getName(), e);
		}
	}

	private static void setField(Model model, Field field, Cursor cursor, int index) throws IllegalAccessException {
		Class<?> t = field.getType();
		if (cursor.isNull(index)) {
			if (!t.isPrimitive()) {
				field.set(model, null);
			}
			return;
		}
		if (t == String.class) {
			field.set(model, cursor.getString(index));
		} else if (t == int.class || t == Integer.class) {
			field.set(model, Integer.valueOf(cursor.getInt(index)));
		} else if (t == long.class || t == Long.class) {
			field.set(model, Long.valueOf(cursor.getLong(index)));
		} else if (t == short.class || t == Short.class) {
			field.set(model, Short.valueOf(cursor.getShort(index)));
		} else if (t == byte.class || t == Byte.class) {
			field.set(model, Byte.valueOf((byte) cursor.getInt(index)));
		} else if (t == float.class || t == Float.class) {
			field.set(model, Float.valueOf(cursor.getFloat(index)));
		} else if (t == double.class || t == Double.class) {
			field.set(model, Double.valueOf(cursor.getDouble(index)));
		} else if (t == boolean.class || t == Boolean.class) {
			field.set(model, Boolean.valueOf(cursor.getInt(index) != 0));
		} else if (t == char.class || t == Character.class) {
			String s = cursor.getString(index);
			if (s.length() > 0) {
				field.set(model, Character.valueOf(s.charAt(0)));
			}
		}
	}

	private static String sqlType(Field field) {
		Class<?> t = field.getType();
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		// This stub refuses any other field type, such as another Model, an enum or a Date.
		// ActiveAndroid stores a Model field as its id, an enum by name, and other types through
		// its type serializers.
		throw new IllegalArgumentException("unsupported column type " + t.getName() + " of " + field);
	}

	static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
