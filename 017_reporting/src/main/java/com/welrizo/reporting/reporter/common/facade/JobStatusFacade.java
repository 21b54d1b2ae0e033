package com.welrizo.reporting.reporter.common.facade;

import com.pa.fw.common.facade.annotations.Facade;

import java.util.Date;

/**
 * Provides means to store job status information
 *
 */
@Facade
public interface JobStatusFacade {

    /**
     * Returns status of the job
     * @param jobName job name to check
     * @return status of the job
     */
    public String getStatus(String jobName);

    /**
     * Returns fire time of the job
     * @param jobName job name to check
     * @return fire time of the job
     */
    public Date getFireTime(String jobName);

    /**
     * Sets job status
     * @param jobName job name to set
     * @param status of the job
     */
    public void setStatus(String jobName, String status);

    /**
     * Sets job fire time
     * @param jobName job name
     * @param fireTime of the job
     */
    public void setFireTime(String jobName, Date fireTime);

}
