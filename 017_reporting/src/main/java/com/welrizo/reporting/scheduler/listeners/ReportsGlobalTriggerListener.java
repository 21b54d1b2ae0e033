package com.welrizo.reporting.scheduler.listeners;

import com.welrizo.reporting.reporter.common.facade.JobStatusFacade;
import com.welrizo.reporting.scheduler.dm.ReportJobStatusType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.quartz.TriggerListener;

/**
 * TriggerListener that records report job status changes.
 */
public class ReportsGlobalTriggerListener implements TriggerListener {
	
	/**
	 * Quartz identifies listeners by this name, so it must be set before the listener is
	 * registered.
	 */
	private String name;
	static Log logger = LogFactory.getLog(ReportsGlobalTriggerListener.class);
	
	/**
	 * This must be injected before any trigger fires, because every callback uses it without a
	 * null check.
	 */
	JobStatusFacade jobStatusFacade;
	
	
	public JobStatusFacade getJobStatusFacade() {
		return jobStatusFacade;
	}

	public void setJobStatusFacade(JobStatusFacade jobStatusFacade) {
		this.jobStatusFacade = jobStatusFacade;
	}

	public void setName( String name ) {

		this.name = name;
	}

	public String getName() {

		return name;
	}

	/**
	 * Marks the job of the given <code>{@link Trigger}</code> as completed.
	 */
	public void triggerComplete( Trigger trigger, JobExecutionContext context, int triggerInstructionCode ) {
		 
			String triggerName = trigger.getKey().getName();
			String jobName = trigger.getJobKey().getName();
			
			// Overwrites the RUNNING status set when the trigger fired.
			jobStatusFacade.setStatus(jobName, ReportJobStatusType.COMPLETED.getDescription());
			
			logger.info( "jobName:" + jobName + ", triggerName:" + triggerName + " is complete." );
	}

	/**
	 * Called by the <code>{@link org.quartz.Scheduler}</code>
	 * when a <code>{@link Trigger}</code> has fired, and has been bonded with
	 * a <code>{@link org.quartz.Job}</code>, and is about to be queued.
	 */
	public void triggerFired( Trigger trigger, JobExecutionContext context ) {

			
			String triggerName = trigger.getKey().getName();
			String jobName = trigger.getJobKey().getName();
			
			// The fire time is stored before the status changes to RUNNING.
			jobStatusFacade.setFireTime(jobName, trigger.getPreviousFireTime());
			jobStatusFacade.setStatus(jobName, ReportJobStatusType.RUNNING.getDescription());
			
			logger.info( "jobName:" + jobName + ", triggerName:" + triggerName + " was fired." );
	}
	
	
	/**
	 * Called by the <code>{@link org.quartz.Scheduler}</code> when a
	 * <code>{@link Trigger}</code> has misfired.
	 */
	public void triggerMisfired( Trigger trigger ) {

			String triggerName = trigger.getKey().getName();
			String jobName = trigger.getJobKey().getName();
			
			// A misfire only records MISFIRED and leaves the fire time as it was.
			jobStatusFacade.setStatus(jobName, ReportJobStatusType.MISFIRED.getDescription());
			
			logger.info( "jobName:" + jobName + ", triggerName:" + triggerName + " misfired." );
	}


    /**
     * This never vetoes, so every fired trigger runs its job. The log line only records that.
     */
    public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
    	
    	String triggerName = trigger.getKey().getName();
    	
    	logger.info( "triggerName:" + triggerName + " was not vetoed." );
    	
    	return false;
    }

	public void
			triggerComplete(
				Trigger trigger,
				JobExecutionContext context,
				org.quartz.Trigger.CompletedExecutionInstruction triggerInstructionCode
			)
	{

			// intentionally does nothing
		
	}


}
