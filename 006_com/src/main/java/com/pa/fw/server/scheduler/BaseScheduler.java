package com.pa.fw.server.scheduler;

import com.pa.fw.common.scheduler.AbstractJob;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.common.scheduler.exceptions.GeneralSchedulerException;
import com.pa.fw.common.scheduler.exceptions.JobConfigurationException;
import com.pa.fw.common.scheduler.exceptions.JobDeletionException;
import com.pa.fw.common.scheduler.exceptions.JobNotFoundException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Contract for the scheduler wrapped by SchedulerApplicationServiceImpl. A job is identified by
 * its name and group pair. Failures surface as checked exceptions, except that deleteJob declares
 * only JobDeletionException. The admin who acts reaches the scheduler in two ways: scheduleJob and
 * the runNowJob overloads that take a job class get the encrypted admin id inside the context map,
 * under QuartzJob.ADMIN_INFO_KEY. rescheduleJob takes it as its own argument instead. The
 * overloads of runNowJob, getRunNowJobDetails and interruptRunNowJob that take no group name form
 * one set and are used together.
 */
public interface BaseScheduler {

	/**
	 * Starts the scheduler.
	 * 
	 * @throws GeneralSchedulerException
	 */
	void start() throws GeneralSchedulerException;
	
	/**
	 * Puts the scheduler in a stand by mode.
	 * 
	 * @throws GeneralSchedulerException
	 */
	void standBy() throws GeneralSchedulerException;
	
	/**
	 * Shuts down the underlying scheduler.
	 * 
	 * @throws GeneralSchedulerException
	 */
	void shutdown() throws GeneralSchedulerException;
	
	/**
	 * Checks if the scheduler is up and running.
	 * 
	 * @return true if the scheduler is running
	 * @throws GeneralSchedulerException
	 */
	boolean isRunning() throws GeneralSchedulerException;
	
	/**
	 * Checks to see if the scheduler is in stand by mode.
	 * 
	 * @return true if the scheduler is in stand by mode
	 * @throws GeneralSchedulerException
	 */
	boolean isInStandByMode() throws GeneralSchedulerException;
	
	/**
	 * Schedules a single job with a trigger.
	 * 
	 * @param jobName The name the job should have
	 * @param jobGroup The name of the group the job belongs to
	 * @param jobClass The class that implements running the job
	 * @param context The context associates with the job
	 * @param trigger The trigger used to run the job
	 * @return The date at which the job is scheduled to run
	 * @throws JobConfigurationException
	 * @throws GeneralSchedulerException 
	 */
	Date scheduleJob(String jobName, String jobGroup, Class<? extends AbstractJob> jobClass, JobExecutionMap context, SchedulerTrigger trigger) throws JobConfigurationException, GeneralSchedulerException;
	
	/**
	 * Completely overrides an existing job's details and schedules it using a new trigger.
	 * 
	 * @param jobName The name of the job to reschedule
	 * @param jobGroup The name of the group the job belongs to
	 * @param newTrigger The new trigger to run the job with
	 * @param encryptedAdminId The encrypted id of the admin rescheduling the job
	 * @return The date at which the job is scheduled to run
	 * @throws JobNotFoundException
	 * @throws JobConfigurationException
	 * @throws GeneralSchedulerException
	 */
	Date rescheduleJob(String jobName, String jobGroup, SchedulerTrigger newTrigger, String encryptedAdminId) throws JobNotFoundException, JobConfigurationException, GeneralSchedulerException;
	
	/**
	 * Deletes an existing job.
	 * @param jobName The name of the job to delete
	 * @param jobGroup The name of the group the job belongs to
	 * @return Boolean indicating whether the operation was successful
	 * @throws JobDeletionException
	 */
	boolean deleteJob(String jobName, String jobGroup) throws JobDeletionException;

	/**
	 * Executes a existing scheduled job immediately
	 * @param jobName
	 * @param groupName
	 * @throws JobConfigurationException
	 * @throws GeneralSchedulerException
	 */	
	void runNowJob(String jobName, String groupName) throws JobConfigurationException, GeneralSchedulerException;
	
	/**
	 * Executes a new job immediately
	 * @param jobName
	 * @param jobClass
	 * @param context
	 * @throws JobConfigurationException
	 * @throws GeneralSchedulerException
	 */
	void runNowJob(String jobName, Class<? extends AbstractJob> jobClass, JobExecutionMap context) throws JobConfigurationException, GeneralSchedulerException;

	/**
	 * Executes a new job immediately
	 * @param jobName
	 * @param groupName
	 * @param jobClass
	 * @param context
	 * @throws JobConfigurationException
	 * @throws GeneralSchedulerException
	 */
	void runNowJob(String jobName, String groupName, Class<? extends AbstractJob> jobClass, JobExecutionMap context) throws JobConfigurationException, GeneralSchedulerException;

	/**
	 * Pauses a job so it is not triggered by events
	 * @param jobName
	 * @param jobGroup
	 * @throws GeneralSchedulerException
	 */
	void pauseJob(String jobName, String jobGroup) throws GeneralSchedulerException;
	
	/**
	 * Resume a job that was paused. Has no effect if the job was not paused.
	 * @param jobName
	 * @param jobGroup
	 * @throws GeneralSchedulerException
	 */
	void resumeJob(String jobName, String jobGroup) throws GeneralSchedulerException;
	
	/**
	 * Retrieves the names of the jobs in the group referenced by jobGroup.
	 * 
	 * @param jobGroup
	 * @return A <CODE>List</CODE> containing the names of all the 
	 * Jobs in the JobGroup that have the given group 
	 * name.
	 * 
	 * @throws GeneralSchedulerException
	 */
	List<String> getJobNames(String jobGroup) throws GeneralSchedulerException;
	
	/**
	 * Returns the details of the single job named by jobName in jobGroup.
	 */
	JobDetails getJobDetails(String jobName, String jobGroup) throws GeneralSchedulerException;

	/**
	 * Returns the details of the jobs in jobGroup, gathered in one map.
	 */
	Map<String, JobDetails> getJobsDetails(String jobGroup) throws GeneralSchedulerException;
	
	/**
	 * Checks to see if the job specified by jobName exists.
	 * 
	 * @param jobName The name of the job to check
	 * @param jobGroup The name of the job group the job belongs to
	 * @return Boolean indicating whether the job exists or not
	 * @throws GeneralSchedulerException
	 */
	boolean isJobExist(String jobName, String jobGroup) throws GeneralSchedulerException;

	 /**
	 * Gets jobDetails of a new job
	 * @param jobName
	 * @return JobDetails
	 * @throws GeneralSchedulerException
	 */
	public JobDetails getRunNowJobDetails(String jobName) throws GeneralSchedulerException;

	 /**
	 * Gets jobDetails of a new job
	 * @param jobName
	 * @param groupName
	 * @return JobDetails
	 * @throws GeneralSchedulerException
	 */
	public JobDetails getRunNowJobDetails(String jobName, String groupName) throws GeneralSchedulerException;
		
	/**
	 * Interrupts an already running job.
	 * 
	 * @param jobName
	 * @param groupName
	 * @throws GeneralSchedulerException
	 */
	void interruptJob(String jobName, String groupName) throws GeneralSchedulerException;

	/**
	 * Interrupts an already running runNowJob.
	 * 
	 * @param jobName
	 * @throws GeneralSchedulerException
	 */
	void interruptRunNowJob(String jobName) throws GeneralSchedulerException;
	
	/**
	 * Interrupts an already running runNowJob.
	 * 
	 * @param jobName
	 * @param groupName
	 * @throws GeneralSchedulerException
	 */
	void interruptRunNowJob(String jobName, String groupName) throws GeneralSchedulerException;
	
	/**
	 * Checks to see whether the given job is already getting executed or not.
	 * 
	 * @param jobName
	 * @param groupName
	 * @return true if the job is currently executing
	 * @throws GeneralSchedulerException
	 */
	boolean isJobCurrentlyExecuting(String jobName, String groupName) throws GeneralSchedulerException;

	/**
	 * Pauses all the jobs in the given group.
	 * 
	 * @param groupName
	 * @throws GeneralSchedulerException
	 */
	void pauseGroup(String groupName) throws GeneralSchedulerException;
	
	/**
	 * For the group to which all the jobs actually belong, instead of 
	 * resuming each job, this method can be used to resume the group and
	 * all the jobs associated with it are resumed in a single call.
	 * 
	 * @param groupName
	 * @throws GeneralSchedulerException
	 */
	void resumeGroup(String groupName) throws GeneralSchedulerException;
	
}
