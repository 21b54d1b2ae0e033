/*
 * Runs the job-history stored procedures over connections from a DataSourceManager, which must be
 * set through setDataSourceManager before any call. Each public method opens its own connection
 * through getConnection, binds fields of a JobHistoryDTO to positional parameters, logs the call,
 * and closes its JDBC objects in finally. A null connection or an SQLException does not reach the
 * caller: it gets an empty list, id 0 or no update, and the SQL error is only printed to standard
 * error.
 */
package com.welrizo.reporting.scheduler.dao;

import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.reporting.datasource.DataSourceManager;
import com.welrizo.reporting.exception.database.DatabaseConnectionException;
import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportJobHistoryDAOImpl implements ReportJobHistoryDAO {
	/**
	 * Pattern passed to WebDateUtil.convertDateStringToLongString when converting the start_time
	 * and end_time columns.
	 */
	private static String datePattern="yyyy-MM-dd HH:mm:ss";
	static final Logger logger = Logger.getLogger(ReportJobHistoryDAOImpl.class);
	DataSourceManager dataSourceManager = null;
	
	public DataSourceManager getDataSourceManager() {
		return dataSourceManager;
	}

	public void setDataSourceManager(DataSourceManager dataSourceManager) {
		this.dataSourceManager = dataSourceManager;
	}
	
	/**
	 * Returns one DTO per row of the history procedure, and reads only getJobName from the
	 * argument. The list is never null: it is empty when no connection is available, and rows read
	 * before an SQLException are still returned.
	 */
	public List getJobHistory(JobHistoryDTO jobHistory) {
		Connection conn = getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List jobHistoryList = new ArrayList();
		JobHistoryDTO jobHistoryResult = null;
		if (conn == null) {
			return jobHistoryList;
		}

		try {
			ps=conn.prepareStatement(GET_JOB_HISTORY);
			ps.setString(1, jobHistory.getJobName());

			DatabaseLoggerUtils.logStoredProcedure(GET_JOB_HISTORY, 
					new Object[] {"scheduler_history_id="+jobHistory.getJobName()}, logger);
			
			rs = ps.executeQuery();
			String tempStartDate = null;
			String tempEndDate = null;
			while(rs.next()) {
				jobHistoryResult = new JobHistoryDTO();
				jobHistoryResult.setJobName(rs.getString("job_name"));
				tempStartDate = rs.getString("start_time");
				tempEndDate = rs.getString("end_time");
				try {
					// Null or blank times are not parsed and become empty strings, so a start_time
					// of "  " gives startDate "", while a non-blank value is converted with
					// datePattern.
					if (tempStartDate != null && (tempStartDate.trim().length() != 0))
						jobHistoryResult.setStartDate(WebDateUtil.convertDateStringToLongString(tempStartDate, datePattern));
					else
						jobHistoryResult.setStartDate("");

                    if (tempEndDate != null && (tempEndDate.trim().length() != 0))
                        jobHistoryResult.setEndDate(WebDateUtil.convertDateStringToLongString(tempEndDate, datePattern));
                    else
                        jobHistoryResult.setEndDate("");
                } catch (ParseException e) {
                    // dates not in the expected pattern are kept as returned by the database
                    jobHistoryResult.setStartDate(tempStartDate);
                    // Both fields are reset to the raw column strings even when only the end time
                    // failed to parse, so an already converted start date is replaced as well.
                    jobHistoryResult.setEndDate(tempEndDate); 
                    logger.error("Failed to convert string to date, using the original date string", e);
                }
				jobHistoryResult.setStatus(rs.getString("status"));
				jobHistoryResult.setMessage(rs.getString("message"));
				// A NULL wse_report_spec_id reads as 0, since ResultSet.getInt returns 0 for SQL
				// NULL.
				jobHistoryResult.setReportSpecId(rs.getInt("wse_report_spec_id"));
				jobHistoryResult.setReportName(rs.getString("report_name"));
				jobHistoryList.add(jobHistoryResult);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			GenericObjectCloseUtil.close(rs);
			GenericObjectCloseUtil.close(ps);
			GenericObjectCloseUtil.close(conn);
		}
		return jobHistoryList;
	}
	
	/**
	 * Returns the int in the first column of the procedure's result set, taking the last row's
	 * value if several rows come back. A result of 0 means there was no connection, no row, or an
	 * SQLException.
	 */
	public int saveJobHistory(JobHistoryDTO jobHistory) {
		Connection conn = getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		int schedHistID = 0;
		if (conn == null) {
			return schedHistID;
		}
		
		try {
			ps=conn.prepareStatement(SAVE_JOB_HISTORY);
			ps.setLong(1, jobHistory.getSchedulerId());
			ps.setString(2, jobHistory.getJobName());
			ps.setInt(3, jobHistory.getReportSpecId());
			ps.setString(4, jobHistory.getStatus());
			ps.setString(5, jobHistory.getMessage());
			
			DatabaseLoggerUtils.logStoredProcedure(SAVE_JOB_HISTORY, 
					new Object[] {"scheduler_id="+jobHistory.getSchedulerId(), "job_name="+jobHistory.getJobName(),
							"report_spec_id="+jobHistory.getReportSpecId(), "status="+jobHistory.getStatus(),
							"message="+jobHistory.getMessage()}, logger);
			
			// The new id comes back as a result set, so executeQuery is used here rather than
			// execute.
			rs = ps.executeQuery();
			while (rs.next()) {
				schedHistID = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			GenericObjectCloseUtil.close(rs);
			GenericObjectCloseUtil.close(ps);
			GenericObjectCloseUtil.close(conn);
		}
		return schedHistID;
	}
	
	/**
	 * Sets status and message on the row identified by getSchedulerHistoryId. The caller gets no
	 * sign of failure, because errors are printed and swallowed.
	 */
	public void updateJobHistory(JobHistoryDTO jobHistory) {
		Connection conn = getConnection();
		PreparedStatement ps = null;
		if (conn == null) {
			return;
		}
		
		try {
			ps=conn.prepareStatement(UPDATE_JOB_HISTORY);
			ps.setInt(1, jobHistory.getSchedulerHistoryId());
			ps.setString(2,jobHistory.getStatus());
			ps.setString(3,jobHistory.getMessage());
			
			DatabaseLoggerUtils.logStoredProcedure(UPDATE_JOB_HISTORY, 
					new Object[] {"scheduler_history_id="+jobHistory.getSchedulerHistoryId(), "status="+jobHistory.getStatus(),
					"message="+jobHistory.getMessage()}, logger);
			
			ps.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			GenericObjectCloseUtil.close(ps);
			GenericObjectCloseUtil.close(conn);
		}
	}

	/**
	 * Logs a DatabaseConnectionException and returns null instead of throwing it, which is why
	 * every caller checks for null before preparing a statement.
	 */
	private Connection getConnection() {
		Connection connection = null;
		try {
			connection = getDataSourceManager().getConnection();
		} catch (DatabaseConnectionException e) {
			logger.error("Failed to get connection", e);
		}

		return connection;
	}
}
