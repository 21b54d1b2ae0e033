/*
 * Raised when no job matches a name and group; handleException reports it under the JOB_NOT_FOUND
 * code.
 */
package com.pa.fw.common.scheduler.exceptions;

public class JobNotFoundException extends GeneralSchedulerException {

	private static final long serialVersionUID = 5788793374402726444L;
	
	
	/**
	 * Constructor
	 * @param jobName
	 * @param jobGroup
	 */
	public JobNotFoundException(String jobName, String jobGroup) {
		super(jobName, jobGroup);
	}
}
