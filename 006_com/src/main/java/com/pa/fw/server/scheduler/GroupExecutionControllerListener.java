/*
 * Caps how many jobs of one named group may run at once by holding a semaphore: vetoExecution
 * takes a permit before a job of that group runs, and jobCompleted gives one back. Jobs of other
 * groups are never vetoed here. The parent constructor registers this listener with the given
 * global listener, and a blank group name is rejected at construction.
 */
package com.pa.fw.server.scheduler;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.util.values.StringUtils;

import java.util.concurrent.Semaphore;

/**
 * Semaphore based limiting of the number of concurrently executing jobs in a group.
 * 
 * 
 */
public class GroupExecutionControllerListener extends
		SchedulerTriggerListenerAdapter {
	private final String controlledGroupName;
	private Semaphore semaphore;

	public GroupExecutionControllerListener(String controlledGroupName,
			GlobalSchedulerListener globalListener) {
		// A concurrency level of 1 means jobs of the controlled group run one at a time.
		this(controlledGroupName, globalListener, 1);
	}

	public GroupExecutionControllerListener(String controlledGroupName,
			GlobalSchedulerListener globalListener, int concurrencyLevel) {
		super(globalListener);
		if (StringUtils.hasValue(controlledGroupName)) {
			this.controlledGroupName = controlledGroupName;
			this.semaphore = new Semaphore(concurrencyLevel);
		} else {
			throw new IllegalArgumentException("controlledGroupName can't be null");
		}
	}

	@Override
	public void jobCompleted(JobDetails jobDetails, String jobName,
			String jobGroup, UserContext userContext) {
		if (this.controlledGroupName.equals(jobGroup)) {
			semaphore.release();
		}
	}

	@Override
	public boolean vetoExecution(JobDetails jobDetails, String jobName,
			String jobGroup) {
		if (this.controlledGroupName.equals(jobGroup)) {
			// tryAcquire does not wait: with a level of 2 and two jobs of the group running, a
			// third is vetoed and logged rather than queued.
			if (semaphore.tryAcquire()) {
				return false;
			} else {
				logger.warn("Job: " + jobName + " was vetoed");
				return true;
			}
		} else {
			return false;
		}
	}


	public Semaphore getSemaphore() {
	  return semaphore;
  }

	public void setSemaphore(Semaphore semaphore) {
  	this.semaphore = semaphore;
  }
	

}
