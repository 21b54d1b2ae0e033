package com.pa.fw.common.scheduler.exceptions;

/**
 * Reported as JOB_CONFIG. Its subclass JobWouldNeverFireException gets its own code, so
 * handleException tests for it first.
 */
public class JobConfigurationException extends GeneralSchedulerException {

	private static final long serialVersionUID = -1715503355906634284L;
	
	
	/**
	 * Constructor
	 * @param jobName
	 * @param jobGroup
	 */
	public JobConfigurationException(String jobName, String jobGroup) {
		super(jobName, jobGroup);
	}
	
	/**
	 * Constructor
	 * @param jobName
	 * @param cause
	 */
	public JobConfigurationException(String jobName, Throwable cause) {
		super(jobName, cause);
	}
}
