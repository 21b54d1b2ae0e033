/*
 * Runs as a java.util.TimerTask that removes dated subfolders from the reports output directory.
 * run takes the directory from JNDI and the day limit from JndiUtil.getMaxDays. deleteExpired then
 * lists the directory's immediate children and parses each name as yyyy-MM-dd. Once a folder's
 * date plus the allowed days has passed, FileUtil.deleteDir removes it. Names that fail to parse
 * are logged and kept.
 */
package com.welrizo.reporting.timertasks;

import com.welrizo.esg.jndi.JndiUtil;
import com.welrizo.reporting.reporter.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Timer task to delete dated output folders that are older than the
 * configured maximum number of days.
 */
public class DeleteExpiredReports extends TimerTask {

	private static Logger logger = Logger.getLogger(DeleteExpiredReports.class);

	static final String DATE_FORMAT = "yyyy-MM-dd";

	static final int OUTPUT_MAXDAYS = 15;

	@Override
	public  void run() {

		logger.info("DeleteExpiredReports is running!");

		String outputDir = (String)JndiUtil.getInitialContectVariable("java:comp/env/reportsOutput");

		try{

			// Catching Throwable matters because an exception escaping a TimerTask's run stops its
			// Timer thread, ending all later sweeps.
			deleteExpired(outputDir,JndiUtil.getMaxDays());

		}catch(Throwable t){

			logger.error("Failed to delete output report folders.",t);
		}
	}

	private void  deleteExpired(
			String rootDir,
			int numberOfDays
			)
	{

		// An empty or missing path means the lookup gave nothing usable, so the sweep stops
		// without touching the disk.
		if (rootDir == null || rootDir.length() <= 0) {

			logger.warn("Cannot establish root directory... exiting...");
			return;
		}

		DateTime dateTime = null;
		File file = new File(rootDir);

		logger.debug("rootDir:"+rootDir);
		String[] dirList  = file.list();

		// File.list returns null when the path is not a readable directory; that case and an empty
		// folder both end the run.
		if(dirList == null || dirList.length <= 0){

			logger.debug("folder::"+rootDir+" is empty.");
			return;
		}
		for(String string : dirList){

			logger.debug("deleting::"+string);

			// A null result means the name is not a yyyy-MM-dd date, so the entry is left alone.
			dateTime = stringToDate(string);
			if(dateTime != null){
				if(isDeletable(dateTime,numberOfDays)){

					logger.debug("Delete Dir:"+rootDir+File.separator+string);
					try {
						FileUtil.deleteDir(new File(rootDir+File.separator+string));
					}
					catch (IOException e) {
						logger.error(e,e);
						logger.warn("Failed to delete :: " + string + " :: cause :: " + e.getCause());
					} catch (Throwable e) {
						logger.error(e,e);
						logger.warn("Cannot delete dir::"+string);
					}
				}
				logger.debug("delete success file!");
			}
		}
	}


	public boolean isDeletable(DateTime datetimeCreated, int numberOfDays){

		// The allowed age is numberOfDays days plus 24 seconds. A parsed name starts at midnight,
		// so with 15 days a folder becomes deletable 15 days and 24 seconds after that midnight.
		Period validPeriod = new Period().withDays(numberOfDays).withSeconds(24);

		logger.debug(validPeriod.getDays());

		return datetimeCreated.plus(validPeriod).isBeforeNow();
	}

	private DateTime stringToDate(String dateString){

		DateTimeFormatter fmt = DateTimeFormat.forPattern(DATE_FORMAT);
		DateTime dateTime = null;

		try{
			dateTime = fmt.parseDateTime(dateString);
		}catch(RuntimeException e){
			logger.error(e,e);
			logger.warn("Unknwn folder format will not be deleted ("+dateString+")");
		}
		return dateTime;
	}
}
