package com.pa.fw.common.scheduler.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.fw.common.scheduler.AbstractJob;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Scheduler facade
 */
@Facade
public interface SchedulerFacade {

	/**
	 * Sets the trigger for the given job. When the trigger fires, the given job will be executed.
	 * @param jobName
	 * @param jobGroup
	 * @param jobClass
	 * @param jobExecutionMap
	 * @param trigger
	 * @param userContext
	 * @return Next job execution time
	 */
	public Date scheduleJob(String jobName, String jobGroup,  Class<? extends AbstractJob> jobClass,
			JobExecutionMap jobExecutionMap, SchedulerTrigger trigger, UserContext userContext);

	/**
	 * Updates the trigger of the job with given job name and group. 
	 * When the trigger fires, the job will be executed.
	 * @param jobName
	 * @param jobGroup
	 * @param trigger
	 * @param userContext
	 * @return Next job execution time
	 */
	public Date rescheduleJob(String jobName, String jobGroup, SchedulerTrigger trigger, UserContext userContext);

	
	/** 
	 * Sets the job to be executed immediately.
	 * @param jobName
	 * @param jobGroup
	 * @param userContext
	 */
	public void runNowJob(String jobName, String jobGroup, UserContext userContext);

	
	/**
	 * Sets the given job to be executed immediately.
	 * @param jobName
	 * @param jobClass
	 * @param jobExecutionMap
	 * @param userContext
	 */
	public void runNowJob(String jobName, Class<? extends AbstractJob> jobClass, JobExecutionMap jobExecutionMap, UserContext userContext);

	/**
	 * Removes the  given job and trigger
	 * @param jobName
	 * @param jobGroup
	 * @param userContext
	 */
	public boolean deleteJob(String jobName, String jobGroup, UserContext userContext);

	/**
	 * Pauses the job that is associated with the given name and has the given group.
	 * @param jobName
	 * @param jobGroup
	 * @param userContext
	 */
	public void pauseJob(String jobName, String jobGroup, UserContext userContext);

	/**
	 * Unpauses a paused job.
	 * @param jobName
	 * @param jobGroup
	 * @param userContext
	 */
	public void resumeJob(String jobName, String jobGroup, UserContext userContext);

	
	/** 
	 * Get all jobs names related to the given group
	 * @param jobGroup
	 * @param userContext
	 * @return List<String>
	 */
	public List<String> getJobNames(String jobGroup, UserContext userContext);
	
	
	/**
	 * Gets details for the job with the given name
	 * @param jobName
	 * @param jobGroup
	 * @param userContext
	 * @return JobDetails
	 */
	public JobDetails getJobDetails(String jobName, String jobGroup, UserContext userContext);
		
	
	/**
	 * Gets details for jobs with the given job group
	 * @param jobGroup
	 * @param userContext
	 * @return Map <String, JobDetails>, where the key represents the job name
	 */
	public Map<String, JobDetails> getJobsDetails(String jobGroup, UserContext userContext);

	/**
	 * Starts the scheduler's firing of triggers.
	 * @param userContext
	 */
	public void start(UserContext userContext);

	/**
	 * Temporarily halts the scheduler's firing of triggers.
	 * @param userContext
	 */
	public void standBy(UserContext userContext);
		
	
	/**
	 * Shuts down the scheduler.
	 * @param userContext
	 */
	public void shutdown(UserContext userContext);

	/**
	 * Returns an indication if the scheduler is running;
	 * @param userContext
	 */
	public boolean isRunning(UserContext userContext);

	/**
	 * Returns an indication if the scheduler is in stand by mode;
	 * @param userContext
	 */
	public boolean isInStandByMode(UserContext userContext);
	
	/**
	 * Interrupts a running job 
	 * @param jobName
	 * @param jobGroup
	 * @param userContext
	 */
	public void interruptJob(String jobName, String jobGroup, UserContext userContext);
	
	
	/**
	 * Interrupts a manually running job
	 * @param jobName
	 * @param userContext
	 */
	public void interruptRunNowJob(String jobName, UserContext userContext);

}
