/*
 * Logs scheduler events: job start, job completion and failed trigger firings, each stamped with
 * the current time and the job's class name. Calling init after construction sends the logger's
 * output, at all levels, to the file triggerListener.txt. It never vetoes a job.
 */
package com.pa.fw.server.scheduler;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.scheduler.JobDetails;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class TestListener implements SchedulerTriggerListener {
    /**
     * Static but assigned in each constructor, so all instances share one logger. Each call to
     * init adds one more file appender to it.
     */
    private static Logger logger = null;
    private SimpleDateFormat format  = new SimpleDateFormat("hh:mm:ss a");

    private String formatTime(Date date) {
    		// SimpleDateFormat is not thread-safe, so the shared formatter is locked while it
    		// formats.
    		synchronized (format) {
    			return format.format(date);
    		}
    }
    public void init() {
			try {
				logger.setLevel(Level.ALL);
	      PatternLayout layout = new PatternLayout("%5p [%c] %m%n");
	      Appender appender = new FileAppender(layout, "triggerListener.txt");
	      logger.addAppender(appender);
			} catch (IOException io) {
				io.printStackTrace();
			}
    }
    public TestListener() {
    		logger = Logger.getLogger(TestListener.class);
    }
  
		@Override
		public void registered(BaseScheduler scheduler) {
			logger.info("Listener was registered with scheduler");
		}
	
		@Override
		public void unregistered() {
			logger.info("Listener was unregistered from the scheduler");
		}

		@Override
		public void jobCompleted(JobDetails jobDetails, String jobName, String jobGroup, UserContext userContext) {
			Date current = new Date();
			// Reads the admin's name from userContext, so a null context or admin makes this
			// callback throw NullPointerException.
			logger.info(formatTime(current) +  ": Job " + jobDetails.getJobClassName() + " scheduled by "+ userContext.getAdmin().getName() +  " completed");
		}

		@Override
		public void jobStarted(JobDetails jobDetails, String jobName, String jobGroup, UserContext userContext) {
			Date current = new Date();
			logger.info(formatTime(current) + ": Job " + jobDetails.getJobClassName() + " scheduled by "+ userContext.getAdmin().getName() + " started");
		}

		@Override
		public void triggerFireFailed(JobDetails jobDetails) {
			Date current = new Date();
			logger.error(formatTime(current) + ": Trigger fire failed for job " + jobDetails.getJobClassName() + " started");
		}

		@Override
		public boolean vetoExecution(JobDetails jobDetails, String job, String group) {
			logger.info("Job test for veto");
			return false;
		}
}
