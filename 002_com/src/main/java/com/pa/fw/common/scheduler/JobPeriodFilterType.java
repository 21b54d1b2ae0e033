/*
 * Look-back windows, from the last 24 hours to the last year.
 */
package com.pa.fw.common.scheduler;

public enum JobPeriodFilterType {
	LAST_24_HOURS, LAST_WEEK, LAST_MONTH, LAST_QUARTER, LAST_YEAR
}
