/*
 * Horizontal alignment choices for a column, with a no-preference default.
 */
package com.pa.fw.common.dm.column;

public enum DataAligment { 
	ALIGN_DONT_CARE,
	ALIGN_LEFT,
	ALIGN_CENTER,
	ALIGN_RIGHT
}
