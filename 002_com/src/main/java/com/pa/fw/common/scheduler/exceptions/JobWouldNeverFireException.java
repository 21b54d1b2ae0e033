package com.pa.fw.common.scheduler.exceptions;

/**
 * Reported as JOB_CONFIG_WOULD_NOT_FIRE. Extends JobConfigurationException, so it must be tested
 * before that class.
 */
public class JobWouldNeverFireException extends JobConfigurationException {

	private static final long serialVersionUID = 6219084975578572100L;
	
	/**
	 * Constructor
	 * @param jobName
	 * @param jobGroup
	 */
	public JobWouldNeverFireException(String jobName, String jobGroup) {
		super(jobName, jobGroup);
	}

	
	/**
	 * Constructor
	 * @param jobName
	 * @param cause
	 */
	public JobWouldNeverFireException(String jobName, Throwable cause) {
		super(jobName, cause);
	}
}
