/*
 * Describes one column: colName, grpName, rbKey, size limits, alignment, cutting direction, and
 * sorting, default-view and resize flags. It is retained at runtime and listed inside
 * Columns.columns(), where ColumnDataUtil reads it. minSize and maxSize default to -1, the same
 * value as UNDEFINED; colName and defaultSize have no default and must be given.
 */
package com.pa.fw.common.dm.column.annotations;

import com.pa.fw.common.dm.column.DataAligment;
import com.pa.fw.common.dm.column.DataCuttingDirection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ColumnData {
	public final int UNDEFINED = -1;
	public String colName();
	public String grpName() default "";
	public String rbKey() default "";
	public int minSize() default -1;
	public int maxSize() default -1;
	public DataAligment aligment() default DataAligment.ALIGN_DONT_CARE;
	public DataCuttingDirection cuttingDirection() default DataCuttingDirection.CUT_DONT_CARE;
	public boolean sortable() default false;
	public boolean inDefaultView() default false;
	public int defaultSize();
	public boolean enableResize() default true;
}
