package com.welrizo.reporting.scheduler.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.welrizo.reporting.scheduler.dm.ReportJobSortType;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * Manages the scheduled report jobs.
 */
@Transactional(readOnly = true)
public interface ReportJobsApplicationService {



    /**
     * Add the job to the scheduler.
     *
     * @param jobName Unique report job name
     * @param context Job details such as output format, filter properties etc.
     * @param jobClass Name of the job class to be executed
     * @param trigger Holds the scheduling information
     * @param userContext Context of the user manage the report job
     *
     * @return Date returned by the scheduler, or null if the job was not scheduled
     */
    @Transactional(readOnly = false, rollbackFor =  Throwable.class)
    Date scheduleReportJob(String jobName, JobExecutionMap context, String jobClass, SchedulerTrigger trigger, UserContext userContext);

    /**
     * Re-schedule (edit) the report job.
     *
     * @param jobName Unique report job name
     * @param context Job details such as output format, filter properties etc.
     * @param jobClass Name of the job class to be executed
     * @param newTrigger New trigger object the job should register with
     * @param userContext Context of the user manage the report job
     *
     * @return Date returned by the scheduler, or null if the job was not scheduled
     */
    @Transactional(readOnly = false, rollbackFor =  Throwable.class)
    Date rescheduleReportJob(String jobName, JobExecutionMap context, String jobClass, SchedulerTrigger newTrigger, UserContext userContext);

    /**
     * Executes the report job immediately.
     * @param jobName Unique report job name
     * @param theUserContext Context of the user manage the report job
     */
    @Transactional(readOnly = false, rollbackFor =  Throwable.class)
    void runNowReportJob(String jobName, UserContext theUserContext);

    /**
     * Runs a job of the given class immediately with the given context.
     *
     * @param jobName Unique report job name
     * @param jobClass job class name
     * @param context Job details such as output format, filter properties etc.
     * @param result  Context of the user running the job
     */
    @Transactional(readOnly = false, rollbackFor =  Throwable.class)
    void runNowReportJob(String jobName, String jobClass, JobExecutionMap context, UserContext result);

    /**
     * Remove the job from the scheduler.
     * @param jobName Unique report job name
     * @param userContext Context of the user manage the report job
     */
    @Transactional(readOnly = false, rollbackFor =  Throwable.class)
    boolean deleteReportJob(String jobName, UserContext userContext);

    /**
     * Pause a scheduled report execution
     *
     * @param jobName Unique report job name
     * @param userContext Context of the user manage the report job
     */
    @Transactional(readOnly = false, rollbackFor =  Throwable.class)
    void pauseReportJob(String jobName, UserContext userContext);

    /**
     * Resume a scheduled report execution
     *
     * @param jobName Unique report job name
     * @param userContext Context of the user manage the report job
     */
    @Transactional(readOnly = false, rollbackFor =  Throwable.class)
    void resumeReportJob(String jobName, UserContext userContext);

    /**
     * Returns the names of all jobs in the report group. The implementation returns an empty list,
     * never null.
     */
    List<String> getJobNames(UserContext theUserContext);

    /**
     * An empty pattern returns every job name. Otherwise returns the names of jobs whose display
     * name contains the pattern, ignoring case. A null pattern is not handled.
     */
    List<String> getJobNames(String jobIDPattern, UserContext userContext);

    /**
     * Return the details of the job.
     *
     * @param jobName Unique report job name
     * @param userContext Context of the user manage the report job
     *
     * @return JobDetails container with the job values and scheduling information
     */
    JobDetails getJobDetails(String jobName, UserContext userContext);

    /**
     * Map of job name to details for the report group, as the scheduler returns it. It may be
     * null.
     */
    Map<String, JobDetails> getReportJobs(UserContext theUserContext);

    /**
     * Filters by display name as in getJobNames, then sorts. Returns null only when the unfiltered
     * map is null.
     */
    Map<String, JobDetails> getReportJobs(ReportJobSortType sortType, String theFilter, UserContext theUserContext);

    /**
     * Same map, re-ordered by the given sort type. Returns null when the scheduler map is null.
     */
    Map<String, JobDetails> getReportJobs(ReportJobSortType sortType, UserContext theUserContext);

    /**
     * Finds the first job whose display name equals the given name exactly. Returns its job name,
     * or an empty string when nothing matches.
     */
    String findByJobName(String jobName, UserContext userContext);
}
