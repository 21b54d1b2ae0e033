package com.welrizo.esg.client.base.bb;

import com.welrizo.esg.server.util.FileCycleCleaner;

import java.io.File;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Bean that periodically removes old temporary upload files.
 */
public class BBTempFileCleaner implements InitializingBean {
	Logger logger = Logger.getLogger(BBTempFileCleaner.class);

	@Override
    public void afterPropertiesSet() throws Exception {
		// This runs once, when Spring finishes setting properties. The repeating schedule is left
		// to FileCycleCleaner.
		removeEsgUploadFileTemp();
    }
	
	public void removeEsgUploadFileTemp(){
		FileCycleCleaner fcc = new FileCycleCleaner();
		// The folder is resolved inside java.io.tmpdir, whether or not it ends with a separator.
		String tmpFilePath = new File(System.getProperty("java.io.tmpdir"), "EsgUploadFileTemp").getPath();
		logger.info("Prepare to remove " + tmpFilePath);
		// 2 × 3600 × 1000 = 7,200,000 ms age threshold, repeated every 86,400,000 ms (one day).
		long timeBefore = 2 * 3600 * 1000L; //2 hours
		long oneDayPeriod = 24 * 3600 * 1000L; //one day period
		fcc.cycleClean(tmpFilePath, timeBefore, oneDayPeriod, false);
		logger.info("Completed to remove " + tmpFilePath);
	}
	
}
