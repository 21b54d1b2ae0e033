/*
 * Defines the base business exception for scheduler failures and a static helper that turns any
 * exception into a message code. The exception records the job name and group as message
 * parameters. The helper logs the exception and adds the code as an error to the user context,
 * together with the given parameters.
 */
package com.pa.fw.common.scheduler.exceptions;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.exception.BusinessException;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.scheduler.SchedulerTrigger;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A generic Job Runtime Exception.
 * <br><br>
 */
public class GeneralSchedulerException extends BusinessException {

    private static final long serialVersionUID = 839298036469459788L;

    /**
     * Constructor
     * @param cause
     */
    public GeneralSchedulerException(Throwable cause) {
	    super(cause);
    }

    /**
     * Constructor
     * @param jobName
     * @param jobGroup
     */
    public GeneralSchedulerException(String jobName, String jobGroup) {
    	// Stores the name and group as named parameters on the business exception, not as a
    	// message or a cause.
    	addParam("jobName", jobName);
    	addParam("jobGroup", jobGroup);
    }

	/**
     * Constructor
     * @param jobName
     * @param cause
     */
    public GeneralSchedulerException(String jobName, Throwable cause) {
	    super(cause);
		addParam("jobName", jobName);
    }

	/**
	 * Branch order matters: JobWouldNeverFireException is tested before its parent
	 * JobConfigurationException, and every subclass before GeneralSchedulerException, so each gets
	 * its own code.
	 */
	public static void handleException(Exception exception, UserContext userContext, Map<String, Object> params, String jobName, Logger logger, SchedulerTrigger trigger) { 
		// Writes into the caller's map, so params must be non-null and mutable.
		params.put("jobName", jobName);
		params.put("msg", exception.getMessage());
		String messageCode = null;
		if (exception instanceof JobNotFoundException) {
			messageCode = "JOB_NOT_FOUND";
			logger.error(exception);
		} else if (exception instanceof JobWouldNeverFireException) {
			messageCode = "JOB_CONFIG_WOULD_NOT_FIRE";
			// Only the never-fire case logs the new trigger, and only when one was passed.
			if (trigger != null) {
				logger.error("rescheduleJob: configuration error: new trigger is: " + trigger, exception);
			} else {
				logger.error(exception);
			}
		} else if (exception instanceof JobConfigurationException) {
			messageCode = "JOB_CONFIG";
			logger.error(exception);
		} else if (exception instanceof JobDeletionException) {
			messageCode = "JOB_DELETE";
			logger.error(exception);
		} else if (exception instanceof GeneralSchedulerException){
			messageCode = "JOB_GENERAL";
			logger.error(exception);
		}  else {
			messageCode = "JOB_DELETE";
			logger.error(exception);
		}
		if (jobName != null) {
			params.put("jobName", jobName);
		}
		userContext.addMessage(messageCode, SeverityType.ERROR, params);
	}
}
