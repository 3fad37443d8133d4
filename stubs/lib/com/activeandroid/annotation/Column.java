/*
 * Stand-in for ActiveAndroid (com.activeandroid): marks a field of a Model as a column of its table.
 * name is the column name (the field name when empty); unique adds a UNIQUE constraint.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name() default "";

	/**
	 * Only name and unique exist in this stub; ActiveAndroid's Column also has notNull, length and
	 * onDelete.
	 */
	boolean unique() default false;
}
