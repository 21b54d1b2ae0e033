/*
 * Declares the scheduling operations offered for report jobs: creating, rescheduling and
 * immediately running jobs, changing their run state, and reading job names and details. A
 * JobExecutionMap, executor details string and SchedulerTrigger describe what runs and when. Every
 * method takes a UserContext as its last argument.
 */
package com.welrizo.reporting.scheduler.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.welrizo.reporting.scheduler.dm.ReportJobSortType;

import java.util.Date;
import java.util.List;
import java.util.Map;

@Facade
public interface ReportJobsFacade {

    public Date scheduleReportJob(String jobName, JobExecutionMap jobExecutionMap, String jobExecutorDetails,
            SchedulerTrigger trigger,UserContext localContext);

    public Date rescheduleReportJob(String triggerName, JobExecutionMap jobExecutionMap, String jobExecutorDetails,
            SchedulerTrigger trigger,UserContext localContext);

    public void runNowReportJob(String jobName,UserContext localContext);

    /**
     * Variant that runs at once from executor details, a trigger name and an execution map, rather
     * than by looking up an existing job name.
     */
    public void runNowReportJob(String jobExecutorDetails, String triggerName, JobExecutionMap jobExecutionMap,UserContext localContext);

    public boolean deleteReportJob(String jobName,UserContext localContext);

    public void pauseReportJob(String jobName,UserContext localContext);

    public void resumeReportJob(String jobName,UserContext localContext);

    public List<String> getJobNames(UserContext localContext);

    public List<String> getJobNames(String reportGroup,UserContext localContext);

    public JobDetails getJobDetails(String jobName,UserContext localContext);

    public Map<String, JobDetails> getReportJobs(UserContext localContext);

    /**
     * Results are keyed by String; these overloads add a ReportJobSortType, then also a user name.
     */
    public Map<String, JobDetails> getReportJobs(ReportJobSortType type,UserContext localContext);

    public Map<String, JobDetails> getReportJobs(ReportJobSortType type, String userName,UserContext localContext);
    
    public String findByJobName(String jobName,UserContext localContext);
}
