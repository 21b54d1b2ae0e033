/*
 * Provides a daily job that purges audit records older than a configured number of days, and
 * registers it when it is absent. init asks the scheduler whether the job exists in the
 * MAINTENANCE_JOBS group. If it does not, init schedules OldAuditRecordsDailyCleanup with the two
 * service bean names in its execution map, so all setters must run before init. When the job
 * fires, it resolves those beans by name, reads the retention days, computes a cutoff and calls
 * deleteOldAuditRecords.
 */
package com.pa.fw.server.audit.appsrv;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.scheduler.AbstractJob;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.server.configprop.ConfigPropertyApplicationService;
import com.pa.fw.server.scheduler.SchedulerApplicationService;
import com.pa.util.time.TimeUtils;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Service class that schedules {@link OldAuditRecordsDailyCleanup} in {@link #init()} if the job is not scheduled yet.
 */
public class AuditAutoCleanupService {
    protected Logger logger = Logger.getLogger(this.getClass());
    
    /**
     * Supplies the context that init uses for the existence check and for scheduling; scheduling
     * failures are reported on it.
     */
    private UserContextFactory jobsSubmittionUserContextFactory;
    
    private SchedulerApplicationService schedulerApplicationService;
    
    /**
     * Only the bean name is kept, and it travels to the job through the execution map.
     */
    private String configPropertyApplicationServiceBeanName;
    
    private String auditApplicationServiceBeanName;
    
    /**
     * The job name and the MAINTENANCE_JOBS group together identify the job for both the existence
     * check and scheduling. Changing either makes init look for, and create, a job under the new
     * identity.
     */
    private static final String JOB_NAME = "DAILY_CLEANUP - PURGE OLD AUDIT RECORDS";
    
    public void init(){
        UserContext userContext = jobsSubmittionUserContextFactory.getUserContext();
        
        boolean isJobExists = schedulerApplicationService.isJobExist(JOB_NAME, "MAINTENANCE_JOBS", userContext);
        
        if(!isJobExists){
            //Creating everything need for cron expression: Run once a day at 6 am.
            JobExecutionMap jobExecutionMap = new JobExecutionMap();
            // The map holds bean names rather than beans, and the job resolves the services itself
            // through BeanFactoryExporter each time it runs.
            jobExecutionMap.put("configPropertyServiceBeanName", configPropertyApplicationServiceBeanName);
            jobExecutionMap.put("auditServiceBeanName", auditApplicationServiceBeanName);
            SchedulerTrigger trigger = new SchedulerTrigger("0", "0", "6", "*", "*", "?", null);
            
            //Scheduling the job
            schedulerApplicationService.scheduleJob(JOB_NAME, "MAINTENANCE_JOBS", OldAuditRecordsDailyCleanup.class, jobExecutionMap, trigger, userContext);
            // Scheduling failures show up only on the user context, so they are logged here and
            // init still returns normally.
            if (userContext.isFailed()) {
                logger.error(String.format("Failed to create daily audit cleanup job, User context: %s", userContext));                    
            }
        }
    }
    
    /**
     * Job implementation class that gets instantiated by the scheduler service.
     */
    public static class OldAuditRecordsDailyCleanup extends AbstractJob {
        private static final long serialVersionUID = -2305002439780510260L;

        @Override
        public void execute(JobExecutionMap context) {
            // The context comes from the job's own user context factory, not from the one init
            // used.
            final UserContext uc = this.getUserContextFactory().getUserContext();
            
            //Read configuration property
            String beanName = (String)context.get("configPropertyServiceBeanName");
            ConfigPropertyApplicationService cpAppSerice = BeanFactoryExporter.getBean(beanName, ConfigPropertyApplicationService.class);
            ConfigProperty cleanupPeriodConfigProperty = cpAppSerice.findByName("DELETE_AUDIT_RECORDS_OLDER_THAN_DAYS", "AUDIT_CONFIGURATION", uc);
            
            // A missing property or a value of 0 or less turns cleanup off; the else branch only
            // logs that.
            if( cleanupPeriodConfigProperty != null && cleanupPeriodConfigProperty.getIntValue() >= 1){
                //The audit cleanup is enabled.
                
                int cleanRecordsOlderThanDays = cleanupPeriodConfigProperty.getIntValue();
                Calendar calendar = Calendar.getInstance();
                // Example: 30 configured days and a run at 06:00 give a cutoff of 06:00 thirty
                // days earlier. Subtracting on DAY_OF_YEAR rolls back across month and year
                // boundaries.
                calendar.add(Calendar.DAY_OF_YEAR, cleanRecordsOlderThanDays * -1);
                
                if(logger.isDebugEnabled()){
                    logger.debug("About to clear audit records older than: " + TimeUtils.getAsISO8601(calendar));
                }
                            
                //Calling delete method from Audit application service.
                beanName = (String)context.get("auditServiceBeanName");
                AuditApplicationService auditApplicationService = BeanFactoryExporter.getBean(beanName, AuditApplicationService.class);
                // Messages gathered so far are cleared before the delete, so the context checked
                // and logged below carries only what the delete adds.
                uc.clearMessages();
                int numOfDeletedRecords = auditApplicationService.deleteOldAuditRecords(calendar.getTime(), uc);
                if(uc.isFailed()){
                    logger.error(String.format("Failed to clean old audit records, user context is %s", uc));
                }
                else if(logger.isInfoEnabled()){
                    logger.info("Number of delete audit records is: " + numOfDeletedRecords);
                }
            }
            else if(logger.isInfoEnabled()){
                logger.info("Audit records cleanup is disabled. The value of DELETE_AUDIT_RECORDS_OLDER_THAN_DAYS is: "
                            + (cleanupPeriodConfigProperty == null ? (Object)"N/A" : (Object)cleanupPeriodConfigProperty.getIntValue()));
            }
        }
    }

    //Dependency setters
    public void setJobsSubmittionUserContextFactory(UserContextFactory jobsSubmittionUserContextFactory) {
        this.jobsSubmittionUserContextFactory = jobsSubmittionUserContextFactory;
    }

    public void setSchedulerApplicationService(SchedulerApplicationService schedulerApplicationService) {
        this.schedulerApplicationService = schedulerApplicationService;
    }

    public void setConfigPropertyApplicationServiceBeanName(String configPropertyApplicationServiceBeanName) {
        this.configPropertyApplicationServiceBeanName = configPropertyApplicationServiceBeanName;
    }

    public void setAuditApplicationServiceBeanName(
            String auditApplicationServiceBeanName) {
        this.auditApplicationServiceBeanName = auditApplicationServiceBeanName;
    }
}
