package com.pa.fw.server.scheduler;

import org.quartz.JobExecutionContext;
import org.quartz.Trigger;

/**
 * This is the interface that provides additional methods to cater to SchedulerTriggerListeners' 
 * listening to global scheduler events.
 * 
 *
 */
public interface GlobalSchedulerListener {

		/**
		 * Receives the scheduler it was registered with. SchedulerTriggerListener.registered takes
		 * the same argument, but its unregistered takes none.
		 */
		public void registered(BaseScheduler aScheduler);

		/**
		 * Receives the scheduler this listener is being removed from.
		 */
		public void unregistered(BaseScheduler aScheduler);

		/**
		 * Quartz-level callback. Implementations pass these events on to the
		 * SchedulerTriggerListeners added through addListener.
		 */
		public void triggerFired(Trigger trigger, JobExecutionContext context);

		/**
		 * triggerComplete
		 * <p>
		 * Called by the  broadcast when the <code>{@link org.quartz.Scheduler}</code>
		 * determines the <code>{@link org.quartz.Job}</code> has completed execution.
		 * 
		 * 
		 * @see #triggerFired(Trigger, JobExecutionContext)
		 * @see #triggerMisfired(Trigger)
		 * 
		 * @param trigger the <code>Trigger</code> that fired
		 * @param context the <code>JobExecutionContext</code> giving specific details
		 * @param triggerInstructionCode the instruction code of the completed trigger
		 */
		public void triggerComplete(Trigger trigger, JobExecutionContext context, int triggerInstructionCode); 

		/**
		 * triggerMisfired
		 * <p>
		 * Called by the  broadcast when the broadcasts determines the
		 * <code>{@link org.quartz.Scheduler}</code> has detected that the firing of a <code>Trigger</code>
		 * has been missed based on the misfire threshold settings.
		 * 
		 * 
		 * @see #triggerFired(Trigger, JobExecutionContext)
		 * @see #triggerComplete(Trigger, JobExecutionContext, int)
		 * 
		 * @param trigger the <code>Trigger</code> that failed to fire
		 */
		public void triggerMisfired(Trigger trigger);
		
		
		/**
		 * Adds a registered SchedulerTriggerListener to the internal list of listeners
		 * for later callback on scheduler events.
		 * 
		 * @param listener
		 */
		public void addListener(SchedulerTriggerListener listener); 
		
		
		/**
		 * Removes a SchedulerTriggerListener from the internal list of listeners.
		 * 
		 * @param listener
		 */
		public void removeListener(SchedulerTriggerListener listener);
	
}
