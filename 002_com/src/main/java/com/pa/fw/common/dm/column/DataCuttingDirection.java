/*
 * Choices for where a column's data is cut, including none.
 */
package com.pa.fw.common.dm.column;

public enum DataCuttingDirection {
	CUT_DONT_CARE,
	CUT_LEFT,
	CUT_RIGHT,
	CUT_BOTH,
	DONT_CUT
}
