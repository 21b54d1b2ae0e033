package com.pa.fw.server.scheduler;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.scheduler.JobDetails;

/**
 * A <CODE>SchedulerTriggerListener</CODE> provides a mechanism by which
 * <CODE>Trigger</code>s generate notifications about the events that occur during
 * their execution. 
 *
 * <p>
 * <CODE>SchedulerTriggerListener</CODE>s receive these notifications after being
 * added to a <CODE>GlobalSchedulerListener</CODE>.
 * </p>
 */
public interface SchedulerTriggerListener {

	/**
	 * <p>
	 * Called when the listener is registered with a scheduler.
	 * </p>
	 */
	public void registered(BaseScheduler scheduler);

	/**
	 * <p>
	 * Called when the listener is unregistered from the scheduler.
	 * </p>
	 */
	public void unregistered();

	/**
	 * jobStarted
	 * <p>
	 * Called by the via the Quartz Trigger broadcast
	 * when the <code>{@link org.quartz.Scheduler}</code> determines the
	 * <code>{@link org.quartz.Job}</code> is about to be executed.
	 * 
	 * @see #jobCompleted(JobDetails, String, String, UserContext)
	 * </p>
	 * 
	 * @param jobDetails
	 *          a JobDetails associated with the called by the broadcast
	 * @param job
	 *          the name of the Job that is about to be executed
	 * @param group
	 *          the name of the Job Group the job belongs to
	 * @param userContext
	 *          the user context of the job
	 */
	void jobStarted(JobDetails jobDetails, String job, String group, UserContext userContext);

	/**
	 * jobCompleted
	 * <p>
	 * Called by the via the Quartz Trigger broadcast  if a
	 * <code>{@link org.quartz.Job}</code> was executed successfully.
	 * </p>
	 * 
	 * @see #jobStarted(JobDetails, String, String, UserContext)
	 * 
	 * @param jobDetails
	 *          a JobDetails associated with the called by the broadcast
	 * @param job
	 *          the name of the Job that was executed
	 * @param group
	 *          the name of the Job Group the job belongs to
	 * @param userContext
	 *          the user context of the job
	 */
	void jobCompleted(JobDetails jobDetails, String job, String group, UserContext userContext);

	/**
	 * <p>Call by the via the Quartz Trigger broadcast if a trigger
	 * failed to fire, the jobDetails can be used to
	 * establish the context.
	 * </p>
	 * @param jobDetails
	 *          a JobDetails associated with the job
	 */
	public void triggerFireFailed(JobDetails jobDetails);
	
	/**
	 * This method is used to veto executing triggers. This is useful when we want to 
	 * control the number of triggers being fired concurrently for a particular group. 
	 * But should be used sparingly, as each instance being scheduled has to check 
	 * this method before deciding to run the job.
	 * 
	 * @param jobDetails
	 * @param job
	 * @param group
	 * @return true if the execution is vetoed
	 */
	public boolean vetoExecution(JobDetails jobDetails, String job, String group);
	
  	
}
