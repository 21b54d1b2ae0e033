/*
 * Carries a serializable snapshot of one scheduled job: its class name, attribute map, trigger,
 * start and end times, fire times and state. The setters store what they are given without checks,
 * so any field may be null. getAttribute is the only method with logic, and it guards against a
 * missing attribute map.
 */
package com.pa.fw.common.scheduler;

import java.io.Serializable;
import java.util.Date;

/**
 * What the scheduler knows of a job: its class, its attributes, its schedule and fire times, and
 * its state.
 */
public class JobDetails implements Serializable {
	private static final long serialVersionUID = -5178839806046404516L;

	private String jobClassName;
	/**
	 * This may be null, so reading attributes through getAttribute avoids a null check at each
	 * call.
	 */
	private JobExecutionMap jobAttributes;
	private Date startTime;
	private Date endTime;
	private Date fireTime;
	private Date nextFireTime;
	private Date previousFireTime;
	/**
	 * Kept separate from endTime, and neither is computed from the other here.
	 */
	private Date finalEndTime;
	/**
	 * A readable summary of the schedule, stored as given rather than derived from the trigger
	 * here.
	 */
	private String cronExpressionSummary;
	private SchedulerTrigger schedulerTrigger;
	/**
	 * This is set by whoever builds the snapshot and is not kept in step with the fire times by
	 * this class.
	 */
	private JobStateType jobStateType;

	/**
	 * The job attribute of that name, or null when the job has no such attribute.
	 */
	public Serializable getAttribute(String name) {
		// A missing map is treated like an empty one, so callers get the same result as for an
		// absent name.
		if (jobAttributes == null) {
			return null;
		}
		return jobAttributes.get(name);
	}

	public String getJobClassName() {
		return jobClassName;
	}

	public void setJobClassName(String jobClassName) {
		this.jobClassName = jobClassName;
	}

	public JobExecutionMap getJobAttributes() {
		return jobAttributes;
	}

	public void setJobAttributes(JobExecutionMap jobAttributes) {
		this.jobAttributes = jobAttributes;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getFireTime() {
		return fireTime;
	}

	public void setFireTime(Date fireTime) {
		this.fireTime = fireTime;
	}

	public Date getNextFireTime() {
		return nextFireTime;
	}

	public void setNextFireTime(Date nextFireTime) {
		this.nextFireTime = nextFireTime;
	}

	public Date getPreviousFireTime() {
		return previousFireTime;
	}

	public void setPreviousFireTime(Date previousFireTime) {
		this.previousFireTime = previousFireTime;
	}

	public Date getFinalEndTime() {
		return finalEndTime;
	}

	public void setFinalEndTime(Date finalEndTime) {
		this.finalEndTime = finalEndTime;
	}

	public String getCronExpressionSummary() {
		return cronExpressionSummary;
	}

	public void setCronExpressionSummary(String cronExpressionSummary) {
		this.cronExpressionSummary = cronExpressionSummary;
	}

	public SchedulerTrigger getSchedulerTrigger() {
		return schedulerTrigger;
	}

	public void setSchedulerTrigger(SchedulerTrigger schedulerTrigger) {
		this.schedulerTrigger = schedulerTrigger;
	}

	public JobStateType getJobStateType() {
		return jobStateType;
	}

	public void setJobStateType(JobStateType jobStateType) {
		this.jobStateType = jobStateType;
	}
}
