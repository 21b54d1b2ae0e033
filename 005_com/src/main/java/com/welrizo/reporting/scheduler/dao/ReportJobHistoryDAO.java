/*
 * Declares the data access for scheduler job history: JDBC call strings for three stored
 * procedures, plus methods to insert a history row and return its id, update its status and
 * message, and list a job's rows.
 */
package com.welrizo.reporting.scheduler.dao;

import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;

import java.util.List;

public interface ReportJobHistoryDAO {
	public static final String SAVE_JOB_HISTORY = "{call usp_scheduler_save_history(?,?,?,?,?)}";
	public static final String UPDATE_JOB_HISTORY = "{call usp_scheduler_update_history(?,?,?)}";
	public static final String GET_JOB_HISTORY = "{call usp_scheduler_get_history(?)}";

	public int saveJobHistory(JobHistoryDTO jobHistory);
	public void updateJobHistory(JobHistoryDTO jobHistory);
	public List getJobHistory(JobHistoryDTO jobHistory);
}
