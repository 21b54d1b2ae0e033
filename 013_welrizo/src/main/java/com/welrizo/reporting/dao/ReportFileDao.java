/*
 * Declares the data access contract for ReportFile records: lookups by number, name, report name,
 * job name, owner, creation date range and purge window, plus single and batch insert, update,
 * delete and a row count.
 */
package com.welrizo.reporting.dao;

import com.welrizo.reporting.reporter.common.data.ReportFile;

import java.util.Date;
import java.util.List;

/**
 * The implementation of this class will be responsible for updating the
 * back-end data store representing of each report.
 */

public interface ReportFileDao {

	/**
	 * Holds the table name as a constant, though the SQL strings in ReportFileDaoImpl spell
	 * REPORTFILE out directly.
	 */
	public static final String FILE_REPO_TABLE = "REPORTFILE";

	public List<ReportFile> findByName(String name);

	public ReportFile findByNumber(int number);

	public List<ReportFile> findAll();

	public List<ReportFile> findReportsByPurgeDays(int days, int shelfLifeDays);

	public List<ReportFile> findByReportName(String reportName);
	
	public List<ReportFile> findByJobName(String jobName);

	public List<ReportFile> findByCreateDate(Date startDate, Date endDate);

	public List<ReportFile> findByOwner(String owner);
	
	public List<ReportFile> findByPurgeDate(Date purgeDate, int shelfLife);

	public void insert(ReportFile reportFile);

	public void insertBatch(List<ReportFile> reportFiles);

	public void update(ReportFile reportFile);

	public boolean delete(ReportFile reportFile);

	public int countAll();

}
