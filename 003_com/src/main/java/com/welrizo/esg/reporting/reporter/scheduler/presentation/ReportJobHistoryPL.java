package com.welrizo.esg.reporting.reporter.scheduler.presentation;

import com.pa.fw.web.presentation.logic.BasePresentationLogic;
import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;
import com.welrizo.reporting.scheduler.facade.ReportJobHistoryFacade;

import java.util.List;

/**
 * Presentation layer bean delegating to the backend for job history.
 */
public class ReportJobHistoryPL extends BasePresentationLogic {
    /** The facade for report job history. */
    ReportJobHistoryFacade historyFacade;

    /** @return the historyFacade to lookup data on a job's history. */
    public ReportJobHistoryFacade getHistoryFacade() {
		return historyFacade;
	}

    /** 
     * Sets the history facade to delegate to. 
     * 
     * @param historyFacade the facade to set.
     */
	public void setHistoryFacade(ReportJobHistoryFacade historyFacade) {
		this.historyFacade = historyFacade;
	}

	/** 
	 * Retrieves the history for a given job.
	 * 
	 * @param jobName the unique identifier of the job.
	 * @return the job history. 
	 */
    public List getJobHistory( String jobName ){
        // Each method wraps the name in a new JobHistoryDTO with only jobName set, so the facade
        // sees the other fields at their defaults.
        JobHistoryDTO dto = new JobHistoryDTO();
        dto.setJobName( jobName  );
        // The raw list from the facade is returned as is, with no copy or element type check.
        List historylList = historyFacade.getJobHistory( dto );
        return historylList;
    }
    
    /** 
     * Saves job history.
     * 
     * @param jobName the unique identifier of the job.
     */
    public void saveJobHistory( String jobName ){
        JobHistoryDTO dto = new JobHistoryDTO();
        dto.setJobName(  jobName );
        historyFacade.saveJobHistory( dto );
        return;
    }

    /** 
     * Updates a job's history.
     * 
     * @param jobName the unique identifier of the job.
     */
    public void updateJobHistory( String jobName ){
        JobHistoryDTO dto = new JobHistoryDTO();
        dto.setJobName(  jobName );
        historyFacade.updateJobHistory( dto );
        return;
     }

}
