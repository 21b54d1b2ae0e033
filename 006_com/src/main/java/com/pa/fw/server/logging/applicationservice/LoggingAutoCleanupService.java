package com.pa.fw.server.logging.applicationservice;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.scheduler.AbstractJob;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.server.configprop.ReadOnlyConfigPropertyApplicationService;
import com.pa.fw.server.scheduler.SchedulerApplicationService;
import com.pa.util.time.TimeUtils;

import java.util.Calendar;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * The service is responsible for automatically cleaning system logging records. 
 * The service will schedule a daily job to clean up any old system log records. The 
 * number of days to keep records is configured in the database.     
 */
public class LoggingAutoCleanupService implements InitializingBean {

    protected Logger logger = Logger.getLogger(getClass());
    private UserContextFactory jobsSubmittionUserContextFactory;
    private SchedulerApplicationService schedulerApplicationService;
    private String configPropertyApplicationServiceBeanName;
    private String syslogRecordApplicationServiceBeanName;
    private static final String JOB_NAME = "DAILY_CLEANUP - PURGE OLD SYSTEM LOGGING RECORDS";


    /*
     * {@inheritDoc}
     * <br> We use this Spring lifecycle callback in order to add a daily cleanup job
     * to the scheduler during startup 
     */
    public void afterPropertiesSet() {
        UserContext userContext = jobsSubmittionUserContextFactory.getUserContext();
        boolean isJobExists = schedulerApplicationService.isJobExist(JOB_NAME, 
                "MAINTENANCE_JOBS", userContext);
        if (!isJobExists) {
            JobExecutionMap jobExecutionMap = new JobExecutionMap();
            jobExecutionMap.put("configPropertyServiceBeanName", configPropertyApplicationServiceBeanName);
            jobExecutionMap.put("syslogRecordServiceBeanName", syslogRecordApplicationServiceBeanName);
            SchedulerTrigger trigger = new SchedulerTrigger("0", "0", "5", "*", "*", "?", null);
            schedulerApplicationService.scheduleJob(JOB_NAME, "MAINTENANCE_JOBS", 
                    LoggingCleanupJob.class, jobExecutionMap, trigger, userContext);
            if (userContext.isFailed()) {
                logger.error(String.format("Failed to create daily system logging cleanup job, User context: %s", userContext));
            }
        }
    }

    /**
     * Sets the user context factory that is being used when doing
     * the action of registrating the job (in the scheduler).
     *
     * @param jobsSubmittionUserContextFactory System user context factory
     */
    public void setJobsSubmittionUserContextFactory(UserContextFactory jobsSubmittionUserContextFactory) {
        this.jobsSubmittionUserContextFactory = jobsSubmittionUserContextFactory;
    }

    /**
     * Sets the Spring bean name of the configuration property
     * application service 
     *
     * @param configPropertyApplicationServiceBeanName
     */
    public void setConfigPropertyApplicationServiceBeanName(
            String configPropertyApplicationServiceBeanName) {
        this.configPropertyApplicationServiceBeanName = configPropertyApplicationServiceBeanName;
    }

    /**
     * Sets the Spring bean name of the syslog record application service
     */
    public void setSyslogRecordApplicationServiceBeanName(
            String syslogRecordApplicationServiceBeanName) {
        this.syslogRecordApplicationServiceBeanName = syslogRecordApplicationServiceBeanName;
    }


    /**
     * Sets the scheduler application service to be used for scheduling job
     * 
     */
    public void setSchedulerApplicationService(
            SchedulerApplicationService schedulerApplicationService) {
        this.schedulerApplicationService = schedulerApplicationService;
    }

    /**
     * The scheduled job that purges old system log records.
     *
     */
    public static class LoggingCleanupJob extends AbstractJob {

        private static final long serialVersionUID = 5588815490891058141L;

        /*
         * {@inheritDoc}
         */
        public void execute(JobExecutionMap context) {
            ReadOnlyConfigPropertyApplicationService configPropertyApplicationService = 
                BeanFactoryExporter.getBean((String) context.get("configPropertyServiceBeanName"), 
                ReadOnlyConfigPropertyApplicationService.class);
            ConfigProperty cp = configPropertyApplicationService.findByName(
                    "PUREGE_OLDER_THAN_DAYS", 
                    "SYSTEM_LOGGING_CONFIG");
            if (cp != null) {
                SysLogRecordApplicationService appService = 
                    BeanFactoryExporter.getBean((String) context.get("syslogRecordServiceBeanName"),
                    SysLogRecordApplicationService.class);
                int numOfDaysToToLeaveOnDB = cp.getIntValue();
                Calendar before = Calendar.getInstance();
                before.add(Calendar.DAY_OF_YEAR, numOfDaysToToLeaveOnDB * -1);
                if (logger.isDebugEnabled()) {
                    logger.debug("About to purge records older than " + TimeUtils.getAsISO8601(before));
                }

                UserContext userContext = getUserContextFactory().getUserContext();
                appService.purgeOldLogRecords(before, userContext);
                if (userContext.isFailed()) {
                    logger.warn(String.format("Failed to purge system logging records. UserContext: %s", userContext));
                }
            } else {
                logger.info("No purging for the system logging was done." +
                		" The configuration property PUREGE_OLDER_THAN_DAYS^SYSTEM_LOGGING_CONFIG" + 
                        " does not exist");
            }
        }
    }
}
