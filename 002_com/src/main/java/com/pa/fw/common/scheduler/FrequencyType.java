/*
 * How often a schedule recurs, from a single run to continuous.
 */
package com.pa.fw.common.scheduler;

public enum FrequencyType {

	ONCE,DAILY,WEEKLY,MONTHLY,CONTINUOUS

}
