package com.pa.fw.common.scheduler.exceptions;

/**
 * Reported as JOB_DELETE. Built from job name and group, or from job name and a cause.
 */
public class JobDeletionException extends GeneralSchedulerException {

	private static final long serialVersionUID = 1479873518053807262L;
	
	/**
	 * Constructor
	 * @param jobName
	 * @param jobGroup
	 */
	public JobDeletionException(String jobName, String jobGroup) {
		super(jobName, jobGroup);
	}

	/**
	 * Constructor
	 * @param jobName
	 * @param cause
	 */
	public JobDeletionException(String jobName, Throwable cause) {
		super(jobName, cause);
	}
}
