/*
 * A default sort: column and order, ascending unless set. An empty columnName, the default, makes
 * ColumnDataUtil report no default sort.
 */
package com.pa.fw.common.dm.column.annotations;

import com.pa.fw.common.dm.sorting.OrderingType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ViewSorting {
	public String columnName() default "";
	public OrderingType ordering() default OrderingType.ASCENDING;
}
