/*
 * Runs report jobs through the framework scheduler service, and every call that names a group
 * passes the fixed REPORTS group. Scheduling loads the job class by name and refuses a display
 * name (the context's "name" entry) that another job already uses. Failures are recorded as
 * messages on the user context and return null rather than throwing. Rescheduling deletes and
 * re-adds a job only after the same checks would pass. Listing methods read all job details and
 * can filter them by a case-insensitive substring of the display name. They can also reorder them
 * through a TreeSet whose comparator depends on the sort type, and the result is rebuilt as a
 * LinkedHashMap keyed by each job's "jobName" attribute.
 */
package com.welrizo.reporting.scheduler.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.scheduler.SchedulerApplicationService;
import com.welrizo.reporting.scheduler.dm.ReportJobSortType;
import com.welrizo.reporting.scheduler.dm.TaskLastRunTimeComperator;
import com.welrizo.reporting.scheduler.dm.TaskNameComperator;
import com.welrizo.reporting.scheduler.dm.TaskNextRunTimeComperator;
import com.welrizo.reporting.scheduler.dm.TaskOwnerComperator;
import com.welrizo.reporting.scheduler.dm.TaskRecurrenceComperator;
import com.welrizo.reporting.scheduler.dm.TaskStatusComperator;
import com.welrizo.reporting.scheduler.jobs.AbstractReportJob;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Report jobs service backed by the framework scheduler; all report jobs belong to one job group.
 */
public class ReportJobsApplicationServiceImpl extends BaseApplicationService implements ReportJobsApplicationService {

    /**
     * The group name for all report jobs.
     */
    private static final String REPORTS_GROUP = "REPORTS";

    /**
     * The framework scheduler service
     */
    private SchedulerApplicationService schedulerApplicationService;


    private SchedulerApplicationService getSchedulerApplicationService() {
        return schedulerApplicationService;
    }

    /**
     * Must be called before any other method, since each one uses the scheduler service without a
     * null check.
     */
    public void setSchedulerApplicationService(SchedulerApplicationService schedulerApplicationService) {
        this.schedulerApplicationService = schedulerApplicationService;
    }

    @Override
    public Date scheduleReportJob(String jobName, JobExecutionMap context, String jobClass, SchedulerTrigger trigger, UserContext userContext) {

        // Any exception raised in this block is caught below and turned into a JOB_GENERAL_FAILURE
        // message with a null result. This covers ClassNotFoundException, a NullPointerException
        // from a null context, and failures inside the scheduler.
        try {
            // Get job class object
            Class<? extends AbstractReportJob> theJobClass = (Class<? extends AbstractReportJob>) Class.forName(jobClass);

            // A null name skips the duplicate check, because isTaskNameExist returns false for a
            // null taskName.
            String taskName = (String) context.get("name");
            // With exceptJobName null, a match against any existing job blocks scheduling,
            // including a job with this same jobName. That is why rescheduleReportJob deletes the
            // old job first.
            if (isTaskNameExist(taskName, null, userContext)){
                Map<String, Object>params = new HashMap<String, Object>(1);
                params.put("taskName", taskName);
                // The message carries the clashing name under "taskName", and the null return
                // tells the caller that nothing was scheduled.
                userContext.addMessage("JOB_WITH_SAME_NAME_ALREADY_EXIST", SeverityType.ERROR, params);
                return null;
            }
            // Schedule the job
            return getSchedulerApplicationService().scheduleJob(jobName, REPORTS_GROUP, theJobClass, context, trigger, userContext);
        } catch (Exception e) {
            Map<String, Object> params = new HashMap<String, Object>(1);
            // The message is the exception text with the class name in parentheses, e.g. "<text>
            // (com.x.SomeJob)". A null exception message shows up as "null" through string
            // concatenation.
            String errorMsg = e.getMessage() + " (" + jobClass + ")";
            params.put("msg", errorMsg);
            userContext.addMessage("JOB_GENERAL_FAILURE", SeverityType.ERROR, params);
            // The logger is not declared here, so it comes from BaseApplicationService. The full
            // stack trace goes to the log while the user only sees the short message.
            logger.error(e.getMessage(), e);
            return null;
        }

    }

    @Override
    public  Date rescheduleReportJob(String jobName, JobExecutionMap context, String jobClass, SchedulerTrigger newTrigger, UserContext userContext) {

        // A class that cannot be loaded or a display name held by another job is reported without
        // deleting the old job
        String taskName = context == null ? null : (String) context.get("name");
        // If the class cannot be loaded, or another job holds the name, scheduleReportJob still
        // runs but nothing is deleted. It fails in the same way and records the matching user
        // message, and the old job and its trigger stay as they were. Passing jobName as
        // exceptJobName lets a job keep its own display name. For example, J1 named "Daily"
        // rescheduled as "Daily" goes ahead, but it stops if J2 is also named "Daily". A null
        // context passes both checks, so the old job is deleted before scheduleReportJob fails on
        // the null context.
        if (!isClassLoadable(jobClass) || isTaskNameExist(taskName, jobName, userContext)) {
            return scheduleReportJob(jobName, context, jobClass, newTrigger, userContext);
        }

        // Delete the job
        getSchedulerApplicationService().deleteJob(jobName, REPORTS_GROUP, userContext);

        // The old job is already deleted at this point, so the name check in scheduleReportJob,
        // which looks at every job, no longer finds the job's own entry. The boolean returned by
        // deleteJob is not checked.
        return scheduleReportJob(jobName, context, jobClass, newTrigger, userContext);
    }

    /**
     * Reports only whether Class.forName succeeds, and does not check the class type. Any
     * Exception, including the NullPointerException from a null name, gives false. Errors such as
     * ExceptionInInitializerError propagate to the caller.
     */
    private boolean isClassLoadable(String jobClass) {
        try {
            Class.forName(jobClass);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean deleteReportJob(String jobName, UserContext userContext) {
        // Returns the scheduler's boolean result unchanged.
        return getSchedulerApplicationService().deleteJob(jobName, REPORTS_GROUP, userContext);
    }

    @Override
    public void pauseReportJob(String jobName, UserContext userContext) {
        getSchedulerApplicationService().pauseJob(jobName, REPORTS_GROUP, userContext);
    }

    @Override
    public void resumeReportJob(String jobName, UserContext userContext) {
        getSchedulerApplicationService().resumeJob(jobName, REPORTS_GROUP, userContext);
    }

    @Override
    public List<String> getJobNames(UserContext theUserContext) {
        List<String> jobNames = getSchedulerApplicationService().getJobNames(REPORTS_GROUP, theUserContext);
        // A null from the scheduler becomes an empty list, so callers can iterate without a null
        // check.
        if (jobNames == null) {
            jobNames = new ArrayList<String>();
        }
        return jobNames;
    }

    @Override
    public List<String> getJobNames(String jobID, UserContext userContext){

        List<String> jobNames = null;

        // A null jobID throws NullPointerException. An empty one returns every job name
        // unfiltered, and a non-empty one is matched as a case-insensitive substring of each job's
        // display name.
        if (jobID.isEmpty()) {
            jobNames = getSchedulerApplicationService().getJobNames(REPORTS_GROUP, userContext);
        } else {
            Map<String, JobDetails> map = null;
            map = getReportFilteredJobs(jobID, userContext);
            jobNames = new ArrayList<String>(map.size());

            // The names are taken from each match's "jobName" attribute, in the iteration order of
            // the filtered map.
            for (JobDetails jobDetail : map.values()) {
                String jobTaskName = (String)jobDetail.getAttribute("jobName");
                jobNames.add(jobTaskName);
            }
        }

        // Only the unfiltered branch can yield null; the filtered branch always builds a list.
        if (jobNames == null) {
            jobNames = new ArrayList<String>();
        }
        return jobNames;

    }


    @Override
    public JobDetails getJobDetails(String jobName, UserContext userContext) {
        return getSchedulerApplicationService().getJobDetails(jobName, REPORTS_GROUP, userContext);
    }

    @Override
    public Map<String, JobDetails> getReportJobs(UserContext theUserContext) {
        // The map comes straight from the scheduler. The sorting and lookup methods here treat a
        // null result as no jobs.
        return getSchedulerApplicationService().getJobsDetails(REPORTS_GROUP, theUserContext);
    }

    /**
     * An empty partialJobName returns the scheduler's full map, which may be null. A null
     * partialJobName throws NullPointerException.
     */
    public Map<String, JobDetails> getReportJobs(String partialJobName, UserContext theUserContext) {

        Map<String,JobDetails> retVal = null;

        if (!partialJobName.isEmpty()) {
           retVal = getReportFilteredJobs(partialJobName, theUserContext);
        } else {
            retVal = getReportJobs(theUserContext);
        }

        return retVal;
    }

    /**
     * Matching is a case-insensitive substring test on the "name" attribute, using the default
     * locale's lowercase. For example, filter "sales" matches "Weekly Sales" and "SALES-EU" but
     * skips jobs whose name is null. The result is a new LinkedHashMap keyed by "jobName" that
     * keeps the scheduler map's iteration order; the JobDetails objects themselves are shared.
     */
    public Map<String, JobDetails> getReportFilteredJobs(String partialJobName, UserContext theUserContext) {

        Map<String, JobDetails> map = null;
        Map<String, JobDetails> filteredMap = new LinkedHashMap<String, JobDetails>();

        map = getReportJobs(theUserContext);
        for (JobDetails jobDetail : map.values()) {
            String jobTaskName = (String)jobDetail.getAttribute("name");
            if (jobTaskName != null && jobTaskName.toLowerCase().contains(partialJobName.toLowerCase())){
                filteredMap.put((String) jobDetail.getAttribute("jobName"), jobDetail);
            }
        }
        return  filteredMap;
    }


    @Override
    public void runNowReportJob(String jobName, UserContext theUserContext) {
        // Triggers an existing job in the REPORTS group at once, with no class check or user
        // message on failure.
        getSchedulerApplicationService().runNowJob(jobName, REPORTS_GROUP, theUserContext);
    }

    @Override
    public void runNowReportJob(String jobName, String jobClass, JobExecutionMap context, UserContext userContext) {
         // Unlike the overload above, this passes a job class and context to the scheduler instead
         // of a group. Failures are reported as in scheduleReportJob, but no value is returned.
         try {
            // Get job class object
            Class<? extends AbstractReportJob> theJobClass = (Class<? extends AbstractReportJob>) Class.forName(jobClass);

            // Run the job
            getSchedulerApplicationService().runNowJob(jobName, theJobClass, context, userContext);
        } catch (Exception e) {
            Map<String, Object> params = new HashMap<String, Object>(1);
            String errorMsg = e.getMessage() + " (" + jobClass + ")";
            params.put("msg", errorMsg);
            userContext.addMessage("JOB_GENERAL_FAILURE", SeverityType.ERROR, params);
            logger.error(e.getMessage(), e);
        }
    }


    /*
        Checks if taskName already exist on a job other than exceptJobName; a null exceptJobName
        counts every job
    */
     private boolean isTaskNameExist(String taskName, String exceptJobName, UserContext userContext) {
        //get map of all jobs

        Map<String, JobDetails> map = getReportJobs(userContext);

        // A null job map and a null taskName both count as no clash.
        if (map ==null)
            return false;
        if (taskName==null)
            return false;
        // iterate to compare the task names
        for (JobDetails jobDetail : map.values()) {
            String jobTaskName = (String)jobDetail.getAttribute("name");
            // The name match is exact and case-sensitive, unlike the filtering methods. For
            // example, taskName "Daily" with exceptJobName "J1" returns true only if a job other
            // than J1 has the "name" "Daily".
            if (taskName.equals(jobTaskName)
                    && (exceptJobName == null || !exceptJobName.equals(jobDetail.getAttribute("jobName")))) return true;
        }
        return false;
    }

    /**
     * Takes a display name and returns the "jobName" of the first job whose "name" equals it
     * exactly, in map iteration order. It returns "" when there is no match or the map is null. A
     * null taskName throws NullPointerException once the map has an entry.
     */
    public String findByJobName(String taskName, UserContext userContext){
        //get map of all jobs
        String jobID = "";

        Map<String, JobDetails> map = getReportJobs(userContext);

        if (map == null)
            return jobID;
        // iterate to get the jobname
        for (JobDetails jobDetail : map.values()) {
            String jobTaskName = (String)jobDetail.getAttribute("name");
            if (taskName.equals(jobTaskName)){
               jobID = (String)jobDetail.getAttribute("jobName");
               break;
            }
        }
        return jobID;
     }

    @Override
    public Map<String, JobDetails> getReportJobs(ReportJobSortType sortType, UserContext theUserContext) {
        Map<String, JobDetails> map = getReportJobs(theUserContext);
        // A null map from the scheduler is returned as null rather than as an empty map.
        if (map == null) {
            return null;
        }

        // The comparator is chosen from sortType, and each comparator takes true for ascending
        // order. A null sortType throws NullPointerException at the switch, and the default branch
        // throws for enum constants not listed here.
        TreeSet<JobDetails> sortedSet = null;

        //add a sorter
        switch (sortType) {
            case TASK_NAME_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskNameComperator(true));
                break;
            case TASK_NAME_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskNameComperator(false));
                break;
            case STATUS_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskStatusComperator(true));
                break;
            case STATUS_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskStatusComperator(false));
                break;
            // STATE_ASC and STATE_DESC use the same status comparator as the STATUS cases, so both
            // pairs sort identically.
            case STATE_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskStatusComperator(true));
                break;
            case STATE_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskStatusComperator(false));
                break;
            case RECURRENCE_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskRecurrenceComperator(true));
                break;
            case RECURRENCE_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskRecurrenceComperator(false));
                break;
            case LAST_RUN_TIME_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskLastRunTimeComperator(true));
                break;
            case LAST_RUN_TIME_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskLastRunTimeComperator(false));
                break;
            case NEXT_RUN_TIME_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskNextRunTimeComperator(true));
                break;
            case NEXT_RUN_TIME_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskNextRunTimeComperator(false));
                break;
            case OWNER_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskOwnerComperator(true));
                break;
            case OWNER_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskOwnerComperator(false));
                break;
            default:
                throw new UnsupportedOperationException(sortType.toString());
        }

        // add all jobs to the sorted set
        sortedSet.addAll(map.values());

        // finally recreate the linked hash-map so the order of the elements is kept from now on ....
        map = new LinkedHashMap<String, JobDetails>();
        // A TreeSet keeps only the first of any jobs its comparator ranks equal. The result
        // therefore holds as many entries as the comparator tells apart.
        for (JobDetails details : sortedSet) {
            // The LinkedHashMap keeps the comparator's order for callers that iterate it. Keys are
            // the "jobName" attribute, as in the filtered maps.
            map.put((String) details.getAttribute("jobName"), details);
        }

        return map;

    }

    /**
     * Applies the same sort as the overload above after getReportJobs(jobID, ...) has filtered by
     * display-name substring; an empty jobID sorts all jobs. Any change to the comparator mapping
     * has to be made in both switches.
     */
    @Override
    public Map<String, JobDetails> getReportJobs(ReportJobSortType sortType, String jobID, UserContext theUserContext) {

        Map<String, JobDetails> map = getReportJobs(jobID, theUserContext);
        // Null only when jobID is empty and the scheduler returned null.
        if (map == null) {
            return null;
        }

        TreeSet<JobDetails> sortedSet = null;

        //add a sorter
        switch (sortType) {
            case TASK_NAME_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskNameComperator(true));
                break;
            case TASK_NAME_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskNameComperator(false));
                break;
            case STATUS_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskStatusComperator(true));
                break;
            case STATUS_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskStatusComperator(false));
                break;
            // As in the other overload, the STATE cases share the status comparator.
            case STATE_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskStatusComperator(true));
                break;
            case STATE_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskStatusComperator(false));
                break;
            case RECURRENCE_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskRecurrenceComperator(true));
                break;
            case RECURRENCE_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskRecurrenceComperator(false));
                break;
            case LAST_RUN_TIME_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskLastRunTimeComperator(true));
                break;
            case LAST_RUN_TIME_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskLastRunTimeComperator(false));
                break;
            case NEXT_RUN_TIME_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskNextRunTimeComperator(true));
                break;
            case NEXT_RUN_TIME_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskNextRunTimeComperator(false));
                break;
            case OWNER_ASC:
                sortedSet = new TreeSet<JobDetails>(new TaskOwnerComperator(true));
                break;
            case OWNER_DESC:
                sortedSet = new TreeSet<JobDetails>(new TaskOwnerComperator(false));
                break;
            default:
                throw new UnsupportedOperationException(sortType.toString());
        }

        // add all jobs to the sorted set
        sortedSet.addAll(map.values());

        // finally recreate the linked hash-map so the order of the elements is kept from now on ....
        map = new LinkedHashMap<String, JobDetails>();
        // As above, jobs tied under the comparator collapse to one entry, and the map keeps the
        // sorted order.
        for (JobDetails details : sortedSet) {
            map.put((String) details.getAttribute("jobName"), details);
        }

        return map;
    }
}
