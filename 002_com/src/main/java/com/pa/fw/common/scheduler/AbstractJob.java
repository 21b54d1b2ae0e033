/*
 * Base class for schedulable jobs. A subclass puts its work in execute, while the runner fills in
 * the name, group, details, Spring context and user-context factory through setters. The runner
 * also records the running thread, so interrupt can reach that thread from elsewhere.
 */
package com.pa.fw.common.scheduler;

import com.pa.fw.common.context.UserContextFactory;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public abstract class AbstractJob implements Serializable {
	/**
	 * Created per instance from the runtime class, so each subclass logs under its own class name.
	 */
	protected Logger logger = Logger.getLogger(this.getClass());

	public AbstractJob() {
	}

	/**
	 * Volatile so that a thread recorded by the runner is visible to another thread that calls
	 * interrupt.
	 */
	private volatile Thread jobExecutionThread;
	private JobDetails jobDetails;
	private ApplicationContext applicationContext;
	private UserContextFactory userContextFactory;
	

	private String name,group;
	
			
	public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}
	public UserContextFactory getUserContextFactory() {
		return userContextFactory;
	}
	
	public JobDetails getJobDetails() {
		return jobDetails;
	}

	public void setJobDetails(JobDetails executionDetails) {
		this.jobDetails = executionDetails;
	}

	
	public  abstract void execute(JobExecutionMap executionMap);
	
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public String toString() {

		return "jobName=" + this.getName() + ", jobGroup=" + this.getGroup() + ", jobDetails: " + jobDetails;
	}

	/**
	 * Request the interruption of the execution.. 
	 */
	public void interrupt() throws Exception {
		// Does nothing when no execution thread has been recorded yet.
		if (null != this.jobExecutionThread) {
			this.jobExecutionThread.interrupt();

		}

	}

	public Thread getJobExecutionThread() {
		return jobExecutionThread;
	}

	public void setJobExecutionThread(Thread jobExecutionThread) {
		this.jobExecutionThread = jobExecutionThread;
	}

	/**
	 * Thread.interrupted tests the calling thread, not the recorded one, and clears its flag, so a
	 * second call returns false unless the thread is interrupted again.
	 */
	protected boolean isInterrupted() {
		return Thread.interrupted();
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getGroup() {
		return group;
	}
	
	public void setGroup(String group) {
		this.group = group;
	}
	
	
}
