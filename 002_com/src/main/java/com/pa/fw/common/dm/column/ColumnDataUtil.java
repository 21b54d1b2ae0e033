/*
 * Reads a class's runtime Columns annotation, inherited from a superclass when the class has none,
 * and turns it into column arrays, a default view name and a default sort. It keeps no state.
 */
package com.pa.fw.common.dm.column;

import com.pa.fw.common.dm.column.annotations.ColumnData;
import com.pa.fw.common.dm.column.annotations.Columns;
import com.pa.fw.common.dm.column.annotations.ViewSorting;

import java.util.ArrayList;
import java.util.List;

public class ColumnDataUtil {
	/**
	 * Returned for unannotated classes, so the default-column methods give empty arrays, never
	 * null.
	 */
	private static ColumnData[] EMPTY_ARRAY = new ColumnData[0];
	public static ColumnData[] getColumnDataForClass(Class<?> clazz) {
		Columns selectableColumns = clazz.getAnnotation(Columns.class);
		if(selectableColumns == null)
			return EMPTY_ARRAY;
		return selectableColumns.columns();

	}

	public static ColumnData[] getDefaultColumnData(Class<?> clazz) {
		ColumnData[] columnDatas = getColumnDataForClass(clazz);
		List<ColumnData> defaults = new ArrayList<ColumnData>(10);
		for (ColumnData cd : columnDatas) {
			// Keeps inDefaultView columns in declared order; e.g. flags on the first and third of
			// three columns give two.
			if(cd.inDefaultView()) {
				defaults.add(cd);
			}
		}
		columnDatas = new ColumnData[defaults.size()];
		defaults.toArray(columnDatas);
		return columnDatas;
	}
	
	public static String[] getDefaultColumnNamesForClass(Class<?> clazz) {
		ColumnData[] columnDatas = getDefaultColumnData(clazz);
		List<String> defaults = new ArrayList<String>(10);
		for (ColumnData cd : columnDatas) {
			defaults.add(cd.colName());
		}
		String[] ressult = new String[defaults.size()];
		defaults.toArray(ressult);
		return ressult;
	}

	public static String getDefaultViewName(Class<?> clazz) {
		Columns selectableColumns = clazz.getAnnotation(Columns.class);
		// Unlike the column methods, a missing Columns annotation gives null here.
		if(selectableColumns == null)
			return null;
		return selectableColumns.defaultViewName();
	}
	
	public static ViewSorting getDefaultViewSortingConfig(Class<?> clazz) {
		Columns selectableColumns = clazz.getAnnotation(Columns.class);
		if(selectableColumns == null)
			return null;
		ViewSorting viewSorting = selectableColumns.defaultViewSorting();
		// A blank column name is the ViewSorting default, so an unset defaultViewSorting gives
		// null.
		if("".equals(viewSorting.columnName()))
			return null;
		return viewSorting;
	}
}
