package com.pa.fw.common.dm.filter;

/**
 * How a filter item's bound value is compared with the filtered property.
 */
public enum FilterItemCompareType {
	CHECK_EQUALS,
	CHECK_CONTAINS,
	CHECK_GREATER_THAN,
	CHECK_LESS_THAN,
	CHECK_IN_RANGE,
	CHECK_EMPTY
}
