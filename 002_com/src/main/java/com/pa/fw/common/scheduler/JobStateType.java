/*
 * Possible states of a job, from normal to blocked.
 */
package com.pa.fw.common.scheduler;

public enum JobStateType {

	STATE_NORMAL,
	STATE_PAUSED,
	STATE_COMPLETE,
	STATE_ERROR, 
	STATE_NONE, STATE_BLOCKED
}
