package com.welrizo.reporting.reporter.applicationservice;

import com.welrizo.reporting.reporter.common.data.ReportFile;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Finds and deletes stored report files. Every filter is applied by the implementation's DAO, not
 * here.
 */
@Transactional(readOnly = true)
public interface ReportFileManagerService {
	/**
	 * @return a ReportFile List
	 */
	public List<ReportFile> findAll();

	/**
	 * @param reportName
	 * @return a ReportFile List
	 */
	public List<ReportFile> findByReportName(String reportName);

	/**
	 * @param jobName
	 * @return a ReportFile List
	 */
	public List<ReportFile> findByJobName(String jobName);

	/**
	 * @param startDate
	 * @param endDate
	 * @return a ReportFile List
	 */
	public List<ReportFile> findByCreateDate(Date startDate, Date endDate);

	/**
	 * @param owner
	 * @return a ReportFile List
	 */
	public List<ReportFile> findByOwner(String owner);

	/**
	 * @param purgeDate
	 * @param shelfLife
	 * @return a ReportFile List
	 */
	public List<ReportFile> findByPurgeDate(Date purgeDate, int shelfLife);

	/**
	 * @param reportFile
	 * @return boolean
	 */
	public boolean delete(ReportFile reportFile);
	
	/**
	 * Takes a day count where findByPurgeDate takes a date. The meaning of both ints is left to
	 * the implementation.
	 */
	public List<ReportFile> findReportsByPurgeDays(int purgeDays, int shelfLife);
}
