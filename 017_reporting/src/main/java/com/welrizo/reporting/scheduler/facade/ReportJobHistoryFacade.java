package com.welrizo.reporting.scheduler.facade;

import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;

import java.util.List;

/**
 * A facade to implement adding, and viewing Job history
 */
@Facade
public interface ReportJobHistoryFacade {
	
	/**
	 * Saves job history information.
	 *
	 * @param jobHistory job histroy to add
	 * @return the job history id
	 */
	public abstract int saveJobHistory(JobHistoryDTO jobHistory);
	
	/**
	 * Updates job history that was already saved. Unlike saveJobHistory, it returns no id.
	 */
	public abstract void updateJobHistory(JobHistoryDTO jobHistory);
	
	/**
	 * Retrives job history information
	 *
	 * @param jobHistory job histroy
	 * 
	 * @return list of job history
	 */
	public abstract List getJobHistory(final JobHistoryDTO jobHistory);

}
