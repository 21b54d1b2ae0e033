package com.pa.fw.server.scheduler;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.scheduler.JobDetails;

import org.apache.log4j.Logger;

/**
 * Base listener with empty callbacks for scheduler events.
 *
 */
public class SchedulerTriggerListenerAdapter implements
		SchedulerTriggerListener {
	
	/**
	 * getClass() makes each subclass log under its own class name.
	 */
	protected Logger logger = Logger.getLogger(getClass());
	
	private GlobalSchedulerListener globalListener;


	/**
	 * Constructs an instance and registers itself with the provided <code>{@link GlobalSchedulerListener}</code> to
	 * listen to events. 
	 * 
	 * @param globalListener; can be null, if we do not want this listener to listen to any events.
	 */
	public SchedulerTriggerListenerAdapter(GlobalSchedulerListener globalListener) {
		this.globalListener = globalListener;
		// With a null global listener, nothing is registered and no callbacks arrive through it.
		if (null != this.globalListener)
			globalListener.addListener(this);
	}
	
	public SchedulerTriggerListenerAdapter() {
		this(null);
	}

	@Override
	public void jobCompleted(JobDetails jobDetails, String job, String group, UserContext userContext) {
		// Implement in subclass
	}

	@Override
	public void jobStarted(JobDetails jobDetails, String job, String group, UserContext userContext) {
		// Implement in subclass
	}

	
	@Override
	public void registered(BaseScheduler scheduler) {
		// Implement in subclass
	}
	
	
	@Override
	public void triggerFireFailed(JobDetails jobDetails) {
		// Implement in subclass
		
	}
	
	
	@Override
	public void unregistered() {
		// Implement in subclass
	}
	
	/* (non-Javadoc)
	 * @see com.pa.fw.server.scheduler.SchedulerTriggerListener#vetoExecution(com.pa.fw.common.scheduler.JobDetails, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean vetoExecution(JobDetails jobDetails, String job, String group) {
		// The default is never to veto, so every job runs unless a subclass overrides this.
		boolean vetoExecution = false;
		return vetoExecution;
	}


	/**
	 * @return globalListener 
	 */
	public GlobalSchedulerListener getGlobalListener() {
		return globalListener;
	}

	/**
	 * Only stores the reference. It does not add this listener to the new global listener or
	 * remove it from the old one.
	 */
	public void setGlobalListener(GlobalSchedulerListener globalListener) {
		this.globalListener = globalListener;
	}

}
