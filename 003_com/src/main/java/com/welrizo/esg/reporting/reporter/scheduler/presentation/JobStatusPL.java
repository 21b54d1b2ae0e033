package com.welrizo.esg.reporting.reporter.scheduler.presentation;

import com.pa.fw.web.presentation.logic.BasePresentationLogic;
import com.welrizo.reporting.reporter.common.facade.JobStatusFacade;

import java.util.Date;

/**
 * A Presentation layer bean used for determining the status of a job.
 */
public class JobStatusPL extends BasePresentationLogic {

	/**
	 * The  facade that communicates with the backend facilities.
	 */
    JobStatusFacade statusFacade;

    /**
     * @return the statusFacade.
     */
    public JobStatusFacade getStatusFacade() {
		return statusFacade;
	}

    /** 
     * Sets the statusFacade to allow this PL to delegate
     * to another facade.
     * @param statusFacade the statusFacade to set.
     */
	public void setStatusFacade(JobStatusFacade statusFacade) {
		this.statusFacade = statusFacade;
	}

/** 
 * Obtains the status for a specific job.
 * 
 * @param jobName the unique identifier of the job.
 * @return The status for the specified job. 
 */
    public String getStatus( String jobName ) {
        // Each method forwards its arguments unchanged to statusFacade. The facade must be
        // injected first, or every call throws NullPointerException.
        return statusFacade.getStatus( jobName );
    }

    /** 
     * Obtains the fire time for the job.
     * 
     * @param jobName the unique identifier of the job.
     * @return The fire time of the job. 
     */
    public Date getFireTime( String jobName ){
        // This class neither caches nor validates anything; status and fire time are read from and
        // written to the facade on each call.
        return statusFacade.getFireTime( jobName );
    }

    /** 
     * Allows an outside piece of code to set the status of a job.
     *
     * @param jobName the unique identifier of the job.
     * @param status The status to set for the specified job. 
     */
    public void setStatus( String jobName, String status ){
        statusFacade.setStatus( jobName, status );
    }

    /** 
     * Allows an outside piece of code to set the fire time of a job.
     *
     * @param jobName the unique identifier of the job.
     * @param fireTime The fire time to set for the job. 
     */
    public void setFireTime( String jobName, Date fireTime ){
        statusFacade.setFireTime( jobName, fireTime );
    }
}
