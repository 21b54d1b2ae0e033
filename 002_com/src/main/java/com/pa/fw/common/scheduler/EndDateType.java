/*
 * Ways a schedule can end: never, after a count, or at a date.
 */
package com.pa.fw.common.scheduler;

public enum EndDateType {

	NO_END_DATE, END_AFTER_X_TIMES, SPECIFIC_END_DATE
}
