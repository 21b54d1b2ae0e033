/*
 * Class-level runtime list of ColumnData plus a default view name and sort. Being @Inherited, it
 * is also found on subclasses that declare none.
 */
package com.pa.fw.common.dm.column.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Columns {
	public String defaultViewName();
	public ColumnData[] columns();
	public ViewSorting defaultViewSorting() default @ViewSorting;
}
