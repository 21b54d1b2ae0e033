package com.welrizo.reporting.scheduler.schedulerfactory;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.scheduler.JobDetails;
import com.welrizo.reporting.reporter.common.util.FileUtil;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;
import com.welrizo.reporting.scheduler.applicationservice.ReportJobsApplicationService;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.springframework.beans.factory.InitializingBean;

/**
 * On bean initialisation, runs a one-time migration of stored report jobs. Its failures never stop
 * startup.
 */
public class WelrizoSchedulerUpgradeHandler implements InitializingBean {

    private Scheduler                 scheduler;
    private ReportJobsApplicationService reportJobsApplicationService;

    static final Logger               logger        = Logger
                                                            .getLogger(WelrizoSchedulerUpgradeHandler.class);


    /**
     * @return the reportJobsApplicationService
     */
    public ReportJobsApplicationService getReportJobsApplicationService() {
        return reportJobsApplicationService;
    }

    /**
     * @param reportJobsApplicationService the reportJobsApplicationService to set
     */
    public void setReportJobsApplicationService(
                                                ReportJobsApplicationService reportJobsApplicationService) {
        this.reportJobsApplicationService = reportJobsApplicationService;
    }

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * @return the scheduler
     */
    public Scheduler getScheduler() {
        return scheduler;
    }

    private void upgrade() {
        UserContext userContext = createNewUserContext();

        upgrade7_0_to_7_1(userContext);
    }

    /**
     * Reporting 7.0 -> 7.1
     *
     * Runs only when the UPGRADE_JOBS_7_0_TO_7_1 marker file exists in the reports home.
     * For every report job that has a cron trigger, the "jobClass" entry of its job data map
     * is copied to "jobFrameworkClass" and the stored job detail is replaced, keeping its triggers.
     * The marker file is deleted afterwards.
     *
     * @param userContext
     */
    private void upgrade7_0_to_7_1(UserContext userContext) {

        // When the reports home does not exist, the path is just a separator followed by the
        // marker name.
        String upgradeFile = getReportsHome()+File.separator+"UPGRADE_JOBS_7_0_TO_7_1";

        if(FileUtil.fileExists(upgradeFile)){
            Map<String, JobDetails> currentReportJobs = this.reportJobsApplicationService.getReportJobs(userContext);

            for( Map.Entry<String, JobDetails> currJob : currentReportJobs.entrySet()) {
                String currentJob = currJob.getKey();

                try{

                    JobDetail qrtzJobDetail = scheduler.getJobDetail(
                            JobKey.jobKey(currentJob, "REPORTS"));
                    List<? extends Trigger> jobTriggers = scheduler.getTriggersOfJob(
                            JobKey.jobKey(currentJob, "REPORTS"));

                    CronTrigger cronTrigger = null;
                    // Only jobs that have a cron trigger are migrated. The job's triggers are
                    // left in place.
                    for ( int i = 0; i < jobTriggers.size(); i++ ){
                        if (jobTriggers.get(i) instanceof CronTrigger) {

                            cronTrigger = (CronTrigger) jobTriggers.get(i);
                            break;
                        }
                    }

                    if(cronTrigger != null){
                        JobDataMap dataMap = qrtzJobDetail.getJobDataMap();
                        // The change is made on the fetched JobDetail's map, which is stored again
                        // by addJob below.
                        dataMap.put("jobFrameworkClass", dataMap.get("jobClass"));

                        // Replace the stored job detail with the updated one; a job that is
                        // not durable is kept too, since its triggers stay in place
                        scheduler.addJob(qrtzJobDetail, true, true);

                        // Messages are cleared after each job so that one job's failure is not
                        // reported again for the next.
                        if(userContext.isFailed()){
                            logger.warn("Failed to change upgrade job: "+currentJob);
                        }
                        userContext.clearMessages();
                    }
                }catch(SchedulerException se){
                    // A scheduler error for one job is logged, and the remaining jobs are still
                    // processed.
                    logger.error("Failed to migrate JOB: "+ currJob.getKey(), se);
                }
            }

            // The marker is removed even if some jobs failed, so the migration does not run on the
            // next start.
            FileUtil.deleteFile(upgradeFile);
        }
    }


    private String getReportsHome() {
        String reportsHome = (String) ReportingUtil.getInitialContectVariable("java:comp/env/reportsHome");

        if(FileUtil.fileExists(reportsHome)){
            return reportsHome;
        }else{
            return "";
        }
    }

    protected UserContext createNewUserContext() {
        UserContext context = new UserContextImpl();
        return context;
    }


    /**
     * Any Throwable is caught and logged so that application context startup continues.
     */
    public void afterPropertiesSet() throws Exception {

        try{
            upgrade();
        }catch(Throwable e){
            logger.warn("Scheduler upgrade task failed because: "+e.getMessage(), e);
        }

    }

}
