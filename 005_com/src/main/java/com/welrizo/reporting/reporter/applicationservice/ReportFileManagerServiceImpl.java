/*
 * Answers report file queries and deletions by passing each call, with its arguments unchanged, to
 * the injected ReportFileDao and returning that result as is. It adds no filtering, caching or
 * checks of its own.
 */
package com.welrizo.reporting.reporter.applicationservice;

import com.welrizo.reporting.dao.ReportFileDao;
import com.welrizo.reporting.reporter.common.data.ReportFile;

import java.util.Date;
import java.util.List;

public class ReportFileManagerServiceImpl implements ReportFileManagerService {
	/**
	 * Set through setReportFileDao; every query and the delete dereference it, so it must be
	 * injected first.
	 */
	private ReportFileDao reportFileDao;

	public void setReportFileDao(ReportFileDao reportFileDao) {
		this.reportFileDao = reportFileDao;
	}

	public ReportFileDao getReportFileDao() {
		return reportFileDao;
	}

	public List<ReportFile> findAll() {
		return reportFileDao.findAll();
	}

	public List<ReportFile> findByCreateDate(Date startDate, Date endDate) {
		return reportFileDao.findByCreateDate(startDate, endDate);
	}

	public List<ReportFile> findByJobName(String jobName) {
		return reportFileDao.findByJobName(jobName);
	}

	public List<ReportFile> findByOwner(String owner) {
		return reportFileDao.findByOwner(owner);
	}

	public List<ReportFile> findByPurgeDate(Date purgeDate, int shelfLife) {
		return reportFileDao.findByPurgeDate(purgeDate, shelfLife);
	}

	public List<ReportFile> findByReportName(String reportName) {
		return reportFileDao.findByReportName(reportName);
	}

	/**
	 * The boolean comes straight from ReportFileDao.delete, so its meaning is whatever that DAO
	 * reports.
	 */
	public boolean delete(ReportFile reportFile) {
		return reportFileDao.delete(reportFile);
	}
	
	public List<ReportFile> findReportsByPurgeDays(int purgeDays, int shelfLife){
		return reportFileDao.findReportsByPurgeDays(purgeDays, shelfLife);
		
	}

}
