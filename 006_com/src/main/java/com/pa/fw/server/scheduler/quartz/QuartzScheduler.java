/*
 * Maps the framework's BaseScheduler calls onto an injected Quartz Scheduler, wrapping each
 * SchedulerException in a framework exception. Jobs are keyed by name and group. Each job is built
 * as QuartzJob or QuartzStatefulJob and carries its framework class name, attributes and admin
 * info in its job data map. Scheduled jobs get a cron trigger from the pluggable factory, and
 * run-now jobs get a one-shot simple trigger; both triggers are named jobName + "_T" in the job's
 * group. Detail queries read the data map and triggers back into JobDetails. Before scheduling,
 * setScheduler and then init or setCronTriggerFactory must run, because only those supply the cron
 * trigger factory.
 */
package com.pa.fw.server.scheduler.quartz;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.scheduler.AbstractJob;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.JobStateType;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.common.scheduler.exceptions.GeneralSchedulerException;
import com.pa.fw.common.scheduler.exceptions.JobConfigurationException;
import com.pa.fw.common.scheduler.exceptions.JobDeletionException;
import com.pa.fw.common.scheduler.exceptions.JobNotFoundException;
import com.pa.fw.common.scheduler.exceptions.JobWouldNeverFireException;
import com.pa.fw.server.scheduler.BaseScheduler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.impl.triggers.CronTriggerImpl;

/**
 * Provided the scheduler API to the framework.
 */
public class QuartzScheduler implements BaseScheduler
{
	/**
	 * Substituted when a caller passes a null group to the single-job, listing and detail methods.
	 * isJobExist, interruptJob, pauseGroup and resumeGroup pass their group through unchanged
	 * instead.
	 */
	private static final String DEFAULT_GROUP_NAME = "DEFAULT_GRP";
	/**
	 * Group used by the run-now overloads that take no group argument.
	 */
	private static final String RUN_NOW_GROUP_NAME = "RUN_NOW_GRP"; 
	
	/**
	 * Dereferenced by every operation without a null check, so it must be set before init or any
	 * other call.
	 */
	private Scheduler                        scheduler;
	/**
	 * Optional; when present, init registers it and destroy removes it.
	 */
	private QuartzGlobalSchedulerListener    triggerListener;
	protected CronTriggerFactory             cronTriggerFactory;

	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * Initialize the scheduler.
	 */
	public void init()
	{
		// A registration failure is only logged, so init still goes on to default the cron trigger
		// factory below.
		try {
			if (null != triggerListener) {
				// Quartz gets the listener first, and the listener is told it was registered only
				// after that succeeds.
				this.scheduler.getListenerManager().addTriggerListener(this.triggerListener);
				this.triggerListener.registered(this);
			}
		} catch (SchedulerException ex) {
			this.logger.error("Failed to set scheduler global listeners", ex);
		}

		// An injected factory is kept; the default applies only when none was set before init.
		if (null == cronTriggerFactory) {
			cronTriggerFactory = new SimpleCronTriggerFactory();
		}
	}

	public void destroy()
	{
		// Removal is by the listener's name, and unregistered is called only after Quartz accepted
		// the removal.
		try {
			if (null != triggerListener) {
				this.scheduler.getListenerManager().removeTriggerListener(this.triggerListener.getName());
				this.triggerListener.unregistered(this);

			}
		} catch (SchedulerException ex) {
			this.logger.error("Failed to unregister scheduler global listeners", ex);
		}
	}

	/**
	 * Returns corresponding quartz scheduler instance.
	 *
	 * @return scheduler instance
	 */
	public Scheduler getScheduler()
	{
		return scheduler;
	}

	public void setScheduler(Scheduler scheduler)
	{
		this.scheduler = scheduler;
	}

	/**
	 * Sets scheduler global listener. The listener will be applied to all scheduled triggers.
	 * Note: There can be only one global scheduler listener per scheduler. Setting new trigger listener will nullify old one.
	 *
	 * @param triggerListener
	 */
	public void setSchedulerTriggerListener(QuartzGlobalSchedulerListener triggerListener)
	{
		// Registration happens only in init, so a listener set after init does not reach Quartz
		// until init runs again. destroy acts on whichever listener is held at that time.
		this.triggerListener = triggerListener;
	}

	/**
	 * Sets factory for creating cron triggers.
	 *
	 * @param cronTriggerFactory
	 */
	public void setCronTriggerFactory(CronTriggerFactory cronTriggerFactory)
	{
		this.cronTriggerFactory = cronTriggerFactory;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#start()
	 */
	@Override
	public void start() throws GeneralSchedulerException
	{
		try {
			scheduler.start();
		}
		catch (SchedulerException e) {
			throw new GeneralSchedulerException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#isInStandByMode()
	 */
	@Override
	public boolean isInStandByMode() throws GeneralSchedulerException
	{
		try {
			return scheduler.isInStandbyMode();
		}
		catch (SchedulerException e) {
			throw new GeneralSchedulerException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#standBy()
	 */
	@Override
	public void standBy() throws GeneralSchedulerException
	{
		try {
			scheduler.standby();
		}
		catch (SchedulerException e) {
			throw new GeneralSchedulerException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#shutdown()
	 */
	@Override
	public void shutdown() throws GeneralSchedulerException
	{
		try {
			scheduler.shutdown();
		}
		catch (SchedulerException e) {
			throw new GeneralSchedulerException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#isRunning()
	 */
	@Override
	public boolean isRunning() throws GeneralSchedulerException
	{
		try {
			// A Quartz scheduler sits in standby until started. So this returns false before
			// start, true after start, and false again after standBy or shutdown.
			return !(scheduler.isInStandbyMode() || scheduler.isShutdown());
		}
		catch (SchedulerException e) {
			throw new GeneralSchedulerException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#runNowJob(java.lang.String, java.lang.String)
	 */
	@Override
	public void runNowJob(String jobName, String jobGroup) throws JobConfigurationException, GeneralSchedulerException
	{
		// Runs an already stored job once, immediately, without changing its schedule.
		jobGroup = jobGroup == null ? DEFAULT_GROUP_NAME : jobGroup;

		try {
			JobKey jobKey = JobKey.jobKey(jobName, jobGroup);
			JobDetail jobDetail = scheduler.getJobDetail(jobKey);
			if (jobDetail == null) {
				// Raised as a SchedulerException so the catch below turns a missing job into a
				// GeneralSchedulerException.
				throw new SchedulerException("Job not found: " + jobKey);
			}
			// createJobDetailsFromJobDataMap reports this stamp as the previous fire time when no
			// cron fire is more recent.
			jobDetail.getJobDataMap().put("runNowPrevFireTime", new Date());
			// Writes the stamped data map back with replace enabled. The last flag lets a
			// non-durable job be stored while it has no trigger.
			scheduler.addJob(jobDetail, true, true);
			// Quartz fires the job once through a trigger it creates itself, not the jobName_T
			// trigger.
			scheduler.triggerJob(jobKey);
		}
		catch (SchedulerException e) {
			throw new GeneralSchedulerException(e);
		}
	}

	@Override
	public void runNowJob(String jobName, Class<? extends AbstractJob> jobClass, JobExecutionMap context) throws JobConfigurationException, GeneralSchedulerException
	{
		runNowJob(jobName, RUN_NOW_GROUP_NAME, jobClass, context);
	}

	@Override
	public void runNowJob(String jobName, String jobGroup, Class<? extends AbstractJob> jobClass, JobExecutionMap context) throws JobConfigurationException, GeneralSchedulerException
	{
		try {
			// Run-now jobs are never durable, so Quartz drops the job once its one-shot trigger
			// has fired and no trigger remains.
			JobDetail jobDetail = createJobDetail(jobName, jobGroup, context, false);
			JobDataMap dataMap = jobDetail.getJobDataMap();

			// Store admin information
			if(!dataMap.containsKey(QuartzJob.ADMIN_INFO_KEY))
				dataMap.put(QuartzJob.ADMIN_INFO_KEY, (Object) context.get(QuartzJob.ADMIN_INFO_KEY));

			// jobFrameworkClass and jobAttributes are the keys createJobDetailsFromJobDataMap
			// reads back; the whole context map is stored as jobAttributes.
			dataMap.put("jobName", jobName);
			dataMap.put("jobGroup", jobGroup);
			dataMap.put("jobFrameworkClass", jobClass.getName());
			dataMap.put("jobAttributes", context);
			// The trigger gets the same data map, so these values also reach the job through the
			// trigger.
			SimpleTrigger trigger = createSimpleTrigger(jobDetail,dataMap);
			// If a job with this name and group is still stored, Quartz rejects the pair with a
			// SchedulerException, which surfaces as GeneralSchedulerException.
			scheduler.scheduleJob(jobDetail, trigger);
		}
		catch (SchedulerException e) {
			throw new GeneralSchedulerException(e);
		}
	}

	/**
	 * Builds a trigger that starts now, has no end and repeats zero times, so it fires exactly
	 * once. The fire-now misfire instruction runs it as soon as possible if that moment was
	 * missed. Its key follows the jobName_T convention, which getJobDetails relies on to read the
	 * job state.
	 */
	private SimpleTrigger createSimpleTrigger(JobDetail jobDetail, JobDataMap dataMap) {
		String jobName = jobDetail.getKey().getName();
		String jobGroup = jobDetail.getKey().getGroup();
		return TriggerBuilder.newTrigger()
				.forJob(jobDetail.getKey())
				.usingJobData(dataMap)
				.startNow()
				.endAt(null)
				.withIdentity(TriggerKey.triggerKey(jobName + "_T", jobGroup))
				.withSchedule(SimpleScheduleBuilder.simpleSchedule().withMisfireHandlingInstructionFireNow().withRepeatCount(0))
				.build();
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#scheduleJob(java.lang.String, java.lang.String, java.lang.Class, com.pa.fw.common.scheduler.JobExecutionMap, com.pa.fw.common.scheduler.SchedulerTrigger)
	 */
	@Override
	public Date scheduleJob(String jobName, String jobGroup, Class<? extends AbstractJob> jobClass, JobExecutionMap context, SchedulerTrigger trigger)
			throws JobConfigurationException, GeneralSchedulerException
	{
		jobGroup = jobGroup == null ? DEFAULT_GROUP_NAME : jobGroup;

		// Durability comes from the caller's context, unlike run-now jobs, which are always
		// non-durable.
		JobDetail jobDetail = createJobDetail(jobName, jobGroup, context, context.isDurable());
		JobDataMap dataMap = jobDetail.getJobDataMap();

		// Store admin information.
		if(!dataMap.containsKey(QuartzJob.ADMIN_INFO_KEY))
			dataMap.put(QuartzJob.ADMIN_INFO_KEY, (Object) context.get(QuartzJob.ADMIN_INFO_KEY));

		dataMap.put("jobName", jobName);
		dataMap.put("jobGroup", jobGroup);
		dataMap.put("jobFrameworkClass", jobClass.getName());
		dataMap.put("jobAttributes", context);

		CronTrigger cronTrigger = null;

		try {
			// With the default factory, a past or missing start date becomes now, and an
			// END_AFTER_X_TIMES count becomes an end date.
			cronTrigger = cronTriggerFactory.createCronTrigger(jobName, jobGroup, trigger);			

			// A null result means the expression and the end date leave no future fire time. For
			// example, an end date of yesterday is rejected here before anything is stored in
			// Quartz.
			Date firstFireTime = cronTrigger.getFireTimeAfter(new Date());

			if (firstFireTime == null) {
				throw new JobWouldNeverFireException(jobName, jobGroup);
			}
		}
		catch (ParseException e) {
			// A malformed cron expression or a null repeat count arrives as a ParseException and
			// is reported as a configuration error.
			throw new JobConfigurationException(jobName, e);
		}

		try {
			// Returns the first fire time that Quartz computed. A job already stored under the
			// same key makes Quartz throw, and that is wrapped below.
			return scheduler.scheduleJob(jobDetail, cronTrigger);
		}
		catch (SchedulerException se) {
			throw new GeneralSchedulerException(jobName, se);
		}
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#deleteJob(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean deleteJob(String jobName, String jobGroup) throws JobDeletionException
	{
		// Quartz also removes the job's triggers; a false result means no job had this key.
		jobGroup = jobGroup == null ? DEFAULT_GROUP_NAME : jobGroup;

		try {
			return scheduler.deleteJob(JobKey.jobKey(jobName, jobGroup));
		}
		catch (SchedulerException e) {
			throw new JobDeletionException(jobName, e);
		}
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#rescheduleJob(java.lang.String, java.lang.String, com.pa.fw.common.scheduler.SchedulerTrigger, java.lang.String)
	 */
	@Override
	public Date rescheduleJob(String jobName, String jobGroup, SchedulerTrigger newTrigger, String encryptedAdminId)
			throws JobNotFoundException, JobConfigurationException, GeneralSchedulerException
	{
		// The new trigger is built and checked for a future fire time before the job is looked up.
		// So a bad expression fails even when the job does not exist.
		jobGroup = jobGroup == null ? DEFAULT_GROUP_NAME : jobGroup;

		CronTriggerImpl cronTrigger = null;
		Date firstFireTime = null;

		try {
			// The cast means any injected factory must return CronTriggerImpl; the default
			// factory's TriggerBuilder output is of that type.
			cronTrigger = (CronTriggerImpl) cronTriggerFactory.createCronTrigger(jobName, jobGroup, newTrigger);

			firstFireTime = cronTrigger.getFireTimeAfter(new Date());
			if (firstFireTime == null) {
				throw new JobWouldNeverFireException(jobName, jobGroup);
			}
		}
		catch (ParseException e) {
			throw new JobConfigurationException(jobName, e);
		}

		try {
			JobKey jobKey = JobKey.jobKey(jobName, jobGroup);
			JobDetail jobDetail = scheduler.getJobDetail(jobKey);
			if (jobDetail == null) {
				throw new JobNotFoundException(jobName, jobGroup);
			}
			JobDataMap dataMap = jobDetail.getJobDataMap();

			// Add encrypted admin id if it was missing.
			if(!dataMap.containsKey(QuartzJob.ADMIN_INFO_KEY))
				dataMap.put(QuartzJob.ADMIN_INFO_KEY,encryptedAdminId);

			// Quartz replaces the trigger with this key and returns null if no such trigger
			// exists, for example for a job that only ever ran through runNowJob.
			TriggerKey triggerKey = TriggerKey.triggerKey(jobName + "_T", jobGroup);
			// The start time is moved to the first fire time computed above, replacing the start
			// date the factory chose.
			cronTrigger.setStartTime(firstFireTime);
			// The admin id travels in the new trigger's data map. No addJob call follows, so this
			// method stores it only through the trigger.
			cronTrigger.setJobDataMap(dataMap);

			return scheduler.rescheduleJob(triggerKey, cronTrigger);
		}
		catch (SchedulerException se) {
			throw new GeneralSchedulerException(jobName, se);
		}
	}

	@Override
	public void pauseJob(String jobName, String jobGroup) throws GeneralSchedulerException
	{
		jobGroup = jobGroup == null ? DEFAULT_GROUP_NAME : jobGroup;

		try {
			// Quartz pauses every trigger of the job; resumeJob below undoes that.
			scheduler.pauseJob(JobKey.jobKey(jobName, jobGroup));
		} catch (SchedulerException e) {
			throw new GeneralSchedulerException(jobName, e);
		}
	}

	@Override
	public void resumeJob(String jobName, String jobGroup) throws GeneralSchedulerException
	{
		jobGroup = jobGroup == null ? DEFAULT_GROUP_NAME : jobGroup;

		try {
			scheduler.resumeJob(JobKey.jobKey(jobName, jobGroup));
		} catch (SchedulerException e) {
			throw new GeneralSchedulerException(jobName, e);
		}
	}
	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#getJobNames(java.lang.String)
	 */
	@Override
	public List<String> getJobNames(String jobGroup) throws GeneralSchedulerException
	{
		jobGroup = jobGroup == null ? DEFAULT_GROUP_NAME : jobGroup;

		try {
			// Only an exact group-name match is listed, and only the names are returned, in the
			// set's iteration order.
			GroupMatcher<JobKey> matcher = GroupMatcher.jobGroupEquals(jobGroup);
			Set<JobKey> jobKeys = scheduler.getJobKeys(matcher);
			List<String> result = new ArrayList<String>();

			if (jobKeys != null) {
				for (JobKey jobkey : jobKeys) {
					result.add(jobkey.getName());
				}
			}

			return result;
		}
		catch (SchedulerException e) {
			throw new GeneralSchedulerException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#getJobDetails(java.lang.String, java.lang.String)
	 */
	@Override
	public JobDetails getJobDetails(String jobName, String jobGroup) throws GeneralSchedulerException
	{
		jobGroup = jobGroup == null ? DEFAULT_GROUP_NAME : jobGroup;

		List<? extends Trigger> jobTriggers;
		JobDataMap jobDataMap = null;

		try {
			//There should be only one schedule per job
			jobTriggers = scheduler.getTriggersOfJob(JobKey.jobKey(jobName, jobGroup));

			//Get job data map
			JobDetail jobDetail = scheduler.getJobDetail(JobKey.jobKey(jobName, jobGroup));
			// A missing job yields null rather than an exception. A non-durable run-now job
			// disappears this way once its trigger has fired.
			if(jobDetail == null) return null;
			jobDataMap = jobDetail.getJobDataMap();
		}
		catch (SchedulerException e) {
			throw new GeneralSchedulerException(jobName, e);
		}

		JobDetails  jobDetails  = createJobDetailsFromJobDataMap(jobDataMap, jobTriggers);
		Trigger.TriggerState triggerState;
		try {
			// Get job trigger state.
			triggerState = scheduler.getTriggerState(TriggerKey.triggerKey(jobName + "_T", jobGroup));
		} catch (SchedulerException e) {
			throw new GeneralSchedulerException(jobName, e);
		}

		// Set job state
		switch (triggerState) {
			case COMPLETE:
				jobDetails.setJobStateType(JobStateType.STATE_COMPLETE);
				break;
			case ERROR:
				jobDetails.setJobStateType(JobStateType.STATE_ERROR);
				break;
			case PAUSED:
				jobDetails.setJobStateType(JobStateType.STATE_PAUSED);
				break;
			case NORMAL:
				jobDetails.setJobStateType(JobStateType.STATE_NORMAL);
				break;
			case NONE:
				jobDetails.setJobStateType(JobStateType.STATE_NONE);
				break;
			case BLOCKED:
				jobDetails.setJobStateType(JobStateType.STATE_BLOCKED);
				break;
			default:
				// Impossible situation, TriggerState enum does not contains any other constants.
				SystemException e = new SystemException();
				e.addParam("unhandledTriggerState",triggerState + "");
				throw e;
		}

		return jobDetails;
	}

	/**
	 * Converts stored job data into JobDetails. jobDataMap and jobTriggers must both be non-null.
	 * The first cron trigger supplies the schedule fields, and the previous fire time is the later
	 * of that trigger's last fire and the run-now stamp.
	 */
	public static JobDetails createJobDetailsFromJobDataMap(JobDataMap jobDataMap, List<? extends Trigger> jobTriggers) {
		JobDetails jobDetails = new JobDetails();

		// Null unless the job was ever started through the two-argument runNowJob.
		Date runNowPrevFireTime = (Date) jobDataMap.get("runNowPrevFireTime");

		jobDetails.setJobClassName((String)jobDataMap.get("jobFrameworkClass"));
		jobDetails.setJobAttributes((JobExecutionMap) jobDataMap.get("jobAttributes"));
		// With no trigger at all, only the class, attributes and run-now time are filled, and the
		// schedule fields stay unset.
		if(jobTriggers.isEmpty()) {
			//Job has been run immediately and not scheduled
			jobDetails.setPreviousFireTime(runNowPrevFireTime);
			jobDetails.setJobStateType(JobStateType.STATE_NONE);
			return jobDetails;
		}

		CronTrigger cronTrigger = null;
		// Simple run-now triggers are skipped; the first cron trigger found wins.
		for(Trigger jobTrigger : jobTriggers) {
			if (jobTrigger instanceof CronTrigger) {
				cronTrigger = (CronTrigger)jobTrigger;
				break;
			}
		}
		// Only non-cron triggers exist, such as a run-now job whose one-shot trigger has not fired
		// yet, so the job is reported as unscheduled.
		if(cronTrigger == null){
			//Job has been run immediately and not scheduled
			jobDetails.setPreviousFireTime(runNowPrevFireTime);
			jobDetails.setJobStateType(JobStateType.STATE_NONE);
			return jobDetails;
		}

		jobDetails.setStartTime(cronTrigger.getStartTime());
		jobDetails.setEndTime(cronTrigger.getEndTime());
		jobDetails.setNextFireTime(cronTrigger.getNextFireTime());
		jobDetails.setFinalEndTime(cronTrigger.getFinalFireTime());
		Date prevFireTime = cronTrigger.getPreviousFireTime();

		// Example: a cron fire at 10:00 and a run-now stamp at 10:05 give 10:05. Equal times also
		// give the run-now stamp, because after is false. If both are null, the previous fire time
		// stays unset.
		if(prevFireTime != null || runNowPrevFireTime != null) {
			if(prevFireTime != null && runNowPrevFireTime == null)
				jobDetails.setPreviousFireTime(prevFireTime);
			else if(prevFireTime == null && runNowPrevFireTime != null)
				jobDetails.setPreviousFireTime(runNowPrevFireTime);
			else { //if both are not null, take the latest one
				if(prevFireTime.after(runNowPrevFireTime))
					jobDetails.setPreviousFireTime(prevFireTime);
				else
					jobDetails.setPreviousFireTime(runNowPrevFireTime);
			}
		}

		jobDetails.setCronExpressionSummary(cronTrigger.getExpressionSummary());
		SchedulerTrigger schedulerTrigger = new SchedulerTrigger();
		// The SchedulerTrigger is rebuilt from the stored cron expression string, not kept from
		// the original scheduling call.
		schedulerTrigger.parseCronExpression(cronTrigger.getCronExpression());
		jobDetails.setSchedulerTrigger(schedulerTrigger);

		jobDetails.setJobAttributes((JobExecutionMap) jobDataMap.get("jobAttributes"));

		return jobDetails;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#getJobsDetails(java.lang.String)
	 */
	@Override
	public Map<String, JobDetails> getJobsDetails(String jobGroup) throws GeneralSchedulerException
	{
		// Each name costs a separate getJobDetails lookup. A job deleted between listing and
		// lookup appears with a null value.
		List<String> jobNames = getJobNames(jobGroup);
		Map<String, JobDetails> retVal = new HashMap<String, JobDetails>();

		for (String jobName : jobNames) {
			retVal.put(jobName, getJobDetails(jobName, jobGroup));
		}

		return retVal;
	}

	@Override
	public boolean isJobExist(String jobName, String jobGroup) throws GeneralSchedulerException
	{
		try {
			// Unlike the methods above, a null group is handed to JobKey as is and is not mapped
			// to DEFAULT_GRP.
			return (null != scheduler.getJobDetail(JobKey.jobKey(jobName, jobGroup)));
		} catch (SchedulerException e) {
			throw new GeneralSchedulerException(jobName, e);
		}
	}

	@Override
	public JobDetails getRunNowJobDetails(String jobName) throws GeneralSchedulerException {
		return getRunNowJobDetails(jobName, RUN_NOW_GROUP_NAME);
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.BaseScheduler#getRunNowJobDetails(java.lang.String, java.lang.String)
	 */
	@Override
	public JobDetails getRunNowJobDetails(String jobName, String groupName) throws GeneralSchedulerException
	{
		// A null groupName still becomes DEFAULT_GRP inside getJobDetails.
		JobDetails jobDetails = getJobDetails(jobName, groupName);

		return jobDetails;
	}

	@Override
	public void interruptJob(String jobName, String groupName) throws GeneralSchedulerException
	{
		try {
			// Quartz's boolean result, which tells whether any running instance was found, is
			// discarded. A job class that cannot be interrupted makes Quartz throw, and that
			// surfaces as GeneralSchedulerException.
			scheduler.interrupt(JobKey.jobKey(jobName, groupName));
		} catch (SchedulerException e) {
			throw new GeneralSchedulerException(jobName, e);
		}
	}

	@Override
	public void pauseGroup(String groupName) throws GeneralSchedulerException {
		try {
			// Triggers made by this class sit in their job's group, so this pauses the schedules
			// of every job created in groupName.
			GroupMatcher<TriggerKey> matcher = GroupMatcher.triggerGroupEquals(groupName);
			scheduler.pauseTriggers(matcher);
		} catch (SchedulerException e) {
			throw new GeneralSchedulerException(groupName, e);
		}
	}

	@Override
	public void resumeGroup(String groupName) throws GeneralSchedulerException {
		try {
			GroupMatcher<TriggerKey> matcher = GroupMatcher.triggerGroupEquals(groupName);
			scheduler.resumeTriggers(matcher);
		} catch (SchedulerException e) {
			throw new GeneralSchedulerException(groupName, e);
		}
	}

	@Override
	public void interruptRunNowJob(String jobName) throws GeneralSchedulerException {
		interruptRunNowJob(jobName, RUN_NOW_GROUP_NAME);
	}

	@Override
	public void interruptRunNowJob(String jobName, String groupName) throws GeneralSchedulerException
	{
		try {
			// Identical to interruptJob; only the run-now default group differs through the
			// one-argument overload.
			scheduler.interrupt(JobKey.jobKey(jobName, groupName));
		} catch (SchedulerException e) {
			throw new GeneralSchedulerException(jobName, e);
		}
	}

	/**
	 * QuartzStatefulJob implements StatefulJob, so Quartz never runs two instances of that job at
	 * once and saves its data map after each run. QuartzJob has no such limit.
	 */
	private JobDetail createJobDetail(String jobName, String jobGroup,JobExecutionMap context, boolean durable) {
		if(context.isAllowConcurrent())
			return JobBuilder.newJob(QuartzJob.class).withIdentity(jobName, jobGroup).storeDurably(durable).build();
		else
			return JobBuilder.newJob(QuartzStatefulJob.class).withIdentity(jobName, jobGroup).storeDurably(durable).build();
	}

	@Override
	public boolean isJobCurrentlyExecuting(String jobName, String groupName) throws GeneralSchedulerException {
		// A null name or group means no job could match, so the scheduler is not queried.
		if (null == jobName || null == groupName) {
			return false;
		}
		try{
			// Quartz lists only the jobs running in this scheduler instance, not on other nodes of
			// a cluster.
			List<JobExecutionContext>  jobs = this.scheduler.getCurrentlyExecutingJobs();
			for (JobExecutionContext jec : jobs) {
				JobDetail jobDetail = jec.getJobDetail();
				// Both name and group must match; a same-named job in another group does not
				// count.
				if (jobName.equals(jobDetail.getKey().getName()) && groupName.equals(jobDetail.getKey().getGroup())) {
					return true;
				}
			}
		}catch (SchedulerException e) {
			throw new GeneralSchedulerException(jobName, e);
		}
		return false;
	}
}
