/*
 * Declares the transactional service over the scheduler, in which every operation also takes the
 * caller's UserContext. The interface-level annotation makes methods read-only transactions by
 * default. Operations that change scheduler state override this with read-write transactions that
 * roll back on any Throwable.
 */
package com.pa.fw.server.scheduler;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.scheduler.AbstractJob;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * Applies to each method without its own annotation, such as getJobNames, getJobDetails and
 * isJobExist, which therefore run in read-only transactions.
 */
@Transactional(readOnly = true)
public interface SchedulerApplicationService {

	/**
	 * rollbackFor Throwable makes checked exceptions roll back as well; Spring by default rolls
	 * back only on unchecked exceptions and errors.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public Date scheduleJob(String jobName, String jobGroup, Class<? extends AbstractJob> jobClass, JobExecutionMap context, SchedulerTrigger trigger, UserContext userContext) ;
	
	/**
	 * Runs an already stored job at once by name and group; no class or context is supplied.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void runNowJob(String jobName, String groupName, UserContext userContext);

	/**
	 * Runs a new job at once in the named group; the implementation stores the caller's encrypted
	 * admin id in the context before handing it on.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void runNowJob(String jobName, String groupName, Class<? extends AbstractJob> jobClass, JobExecutionMap context, UserContext userContext);

	/**
	 * Like the previous overload but without a group name, so the group used is decided by the
	 * scheduler.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void runNowJob(String jobName, Class<? extends AbstractJob> jobClass, JobExecutionMap context, UserContext userContext);

	
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public boolean deleteJob(String jobName, String jobGroup, UserContext userContext) ;
	
	public void deleteAllJobsByGroup(String jobGroup, UserContext userContext);
	
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public Date rescheduleJob(String jobName, String jobGroup, SchedulerTrigger newTrigger, UserContext userContext) ;

	@Transactional(readOnly = false, rollbackFor = Throwable.class)
		public void pauseJob(String jobName, String jobGroup, UserContext userContext) ;

	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void resumeJob(String jobName, String jobGroup, UserContext userContext);
	
	public List<String> getJobNames(String jobGroup, UserContext userContext);
	
	public JobDetails getJobDetails(String jobName, String jobGroup, UserContext userContext);
	
	public Map<String, JobDetails> getJobsDetails(String jobGroup, UserContext userContext); 
	
	public JobDetails getRunNowJobDetails(String jobName, UserContext userContext);
	
	public JobDetails getRunNowJobDetails(String jobName, String groupName, UserContext userContext);

	public boolean isJobExist(String jobName, String jobGroup, UserContext userContext);
	
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void start(UserContext userContext);

	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void standBy(UserContext userContext);
	
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void shutdown(final UserContext userContext);

	/**
	 * Declared read-write with rollback on any Throwable, like the lifecycle calls, rather than
	 * taking the read-only default.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public boolean isRunning(UserContext userContext);
	
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public boolean isInStandByMode(UserContext userContext);
	
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void interruptJob(final String jobName, final String groupName, UserContext userContext);
	
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void interruptRunNowJob(final String jobName, UserContext userContext);
	
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void interruptRunNowJob(final String jobName, final String groupName, UserContext userContext);
	
	
	/**
	 * Has no annotation of its own, so it runs under the read-only default.
	 */
	public boolean isJobCurrentlyExecuting(final String jobName, final String groupName, UserContext userContext);
	
}
