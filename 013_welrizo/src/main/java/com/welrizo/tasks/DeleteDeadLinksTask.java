/*
 * Timer task that removes report file records whose files no longer exist. deleteDeadLinks loads
 * every record through the injected ReportFileDao, asks the injected FileManager about each path
 * and deletes the matching records; both setters must run before scheduling.
 */
package com.welrizo.tasks;

import com.welrizo.io.FileManager;
import com.welrizo.reporting.dao.ReportFileDao;
import com.welrizo.reporting.reporter.common.data.ReportFile;

import java.util.List;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class DeleteDeadLinksTask extends TimerTask {
	
	private static Logger logger = Logger.getLogger(DeleteDeadLinksTask.class);
	
	private ReportFileDao reportFileDao;
	
	private FileManager fileManager;
	
	@Override
	public void run() {
		// Catching Throwable keeps failures, such as an unset collaborator, from escaping; with
		// java.util.Timer an escaping exception ends the timer thread and cancels later runs.
		try {
			logger.info("DeleteDeadLinksTask is running!");
			deleteDeadLinks();
		} catch (Throwable e) {
			logger.warn("Failed to delete dead links");
			logger.info(e, e);
		}
	}

	private void deleteDeadLinks() {

		List<ReportFile> reportFiles = reportFileDao.findAll();

		if (reportFiles == null)
			return;

		for (ReportFile reportFile : reportFiles) {
			if (fileManager.fileNotExists(reportFile.getPath())) {
				logger.debug("delete record, name:" + reportFile.getName() + ", reportNumber:" + reportFile.getReportNumber());
				reportFileDao.delete(reportFile);
			}
		}
	}


	public void setReportFileDao(ReportFileDao reportFileDao) {
		this.reportFileDao = reportFileDao;
	}

	public ReportFileDao getReportFileDao() {
		return reportFileDao;
	}

	public void setFileManager(FileManager fileManager) {
		this.fileManager = fileManager;
	}

	public FileManager getFileManager() {
		return fileManager;
	}

}
