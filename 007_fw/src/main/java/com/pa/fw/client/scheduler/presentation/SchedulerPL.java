/*
 * Presentation-layer pass-through to a SchedulerFacade. Each job method forwards its arguments
 * plus the user context from BasePresentationLogic to the same-named facade method and returns the
 * facade's result unchanged. The facade starts null and must be set through setFacade before any
 * job method is called.
 */
package com.pa.fw.client.scheduler.presentation;

import com.pa.fw.common.scheduler.AbstractJob;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.common.scheduler.facade.SchedulerFacade;
import com.pa.fw.web.presentation.logic.BasePresentationLogic;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class SchedulerPL extends BasePresentationLogic {
	/**
	 * Null until setFacade is called; every job method dereferences it.
	 */
	private SchedulerFacade facade = null;

	public SchedulerFacade getFacade() {
		return facade;
	}

	public void setFacade(SchedulerFacade facade) {
		this.facade = facade;
	}

	/**
	 * Returns the Date the facade reports for the scheduled job.
	 */
	public Date scheduleJob(String jobName, String jobGroup, Class<? extends AbstractJob> jobClass, JobExecutionMap context, SchedulerTrigger trigger) {
		return facade.scheduleJob(jobName, jobGroup, jobClass, context, trigger, this.getUserContext());
	}

	public void runNowJob(String jobName, String jobGroup) {
		facade.runNowJob(jobName, jobGroup, this.getUserContext());
	}

	/**
	 * Runs a job identified by name, class and execution map rather than by name and group.
	 */
	public void runNowJob(String jobName, Class<? extends AbstractJob> jobClass, JobExecutionMap context) {
		facade.runNowJob(jobName, jobClass, context, this.getUserContext());
	}

	/**
	 * Returns the Date the facade reports for the new trigger.
	 */
	public Date rescheduleJob(String jobName, String jobGroup, SchedulerTrigger newTrigger) {
		return facade.rescheduleJob(jobName, jobGroup, newTrigger, this.getUserContext());
	}

	/**
	 * The boolean is whatever the facade reports for the deletion.
	 */
	public boolean deleteJob(String jobName, String jobGroup) {
		return facade.deleteJob(jobName, jobGroup, this.getUserContext());
	}

	public void pauseJob(String jobName, String jobGroup) {
		facade.pauseJob(jobName, jobGroup, this.getUserContext());
	}

	public void resumeJob(String jobName, String jobGroup) {
		facade.resumeJob(jobName, jobGroup, this.getUserContext());
	}

	/**
	 * Names of the jobs the facade lists for the given group.
	 */
	public List<String> getJobNames(String jobGroup) {
		return facade.getJobNames(jobGroup, this.getUserContext());
	}

	public JobDetails getJobDetails(String jobName, String jobGroup) {
		return facade.getJobDetails(jobName, jobGroup, this.getUserContext());
	}

	/**
	 * Map of job details for the given group, as built by the facade.
	 */
	public Map<String, JobDetails> getJobsDetails(String jobGroup) {
		return facade.getJobsDetails(jobGroup, this.getUserContext());
	}
}
