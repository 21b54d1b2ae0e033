/*
 * Backs a paged, sortable JSF list of scheduled report jobs and the actions a user runs on the
 * rows they select. The list base class asks getListCount for the total and getList for the rows.
 * Both query reportJobsPL with the current sort column and the jobNameParam filter. For an admin
 * whose permission report type is manage-specific, both leave out jobs owned by anyone else.
 * Delete, run, enable and disable walk the wrapped data model, act on the selected rows through
 * reportJobsPL, copy failures from the shared UserContext into page messages, and refresh the
 * data. jobQueue pings the database before refreshing, and the clean methods drop the cached data
 * model so it is rebuilt on the next read.
 */
package com.welrizo.esg.reporting.reporter.scheduler.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.client.pdm.BaseListPDM;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.reporting.general.bb.BBGeneral;
import com.welrizo.esg.reporting.reporter.scheduler.pdm.ReportJobPDM;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.JobStatusPL;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.ReportJobHistoryPL;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.ReportJobsPL;
import com.welrizo.esg.utils.LocaleUtil;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.reporting.scheduler.dm.ReportJobSortType;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;

/**
 * Each listed page is mapped to the name CLEANABLE_VIEW_SELF. clean(Set, String) below leaves the
 * data model in place for that name, so moving to these pages keeps the cached list.
 */
@ViewMappings({
    @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp",               name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/toolboxPopup.jsp",                    name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/reporter/scheduler/reportJobList.jsp",      name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/securityError.jsp",                         name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/login/pages/loginPage.jsp",                       name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/reporter/scheduler/ReportJobHistory.jsp",	name = "CLEANABLE_VIEW_SELF"),
})
public class BBReportJobs extends BaseListPDM<ReportJobPDM> implements Cleanable {

    // Presentation-layer service behind every job query and job action here; it also supplies the
    // UserContext whose failed state and messages each method inspects after a call.
    private ReportJobsPL reportJobsPL;
    // Gives the raw status of a job by name; getList turns that status into a localized label.
    private JobStatusPL  jobStatusPL;
    private ReportJobHistoryPL historyPL;
    // Time shown as the last refresh; set lazily by getRefreshDate and reset by jobQueue.
    private Date         refreshDate;
    // Rows per page, returned to the paging base class by getMaxNumberOfRowsInPagedData.
    private static final int PAGE_SIZE = 22;
    // Job-name filter passed to every job lookup. It is empty by default, and getList reports a
    // not-found message only when it is non-empty.
    private String jobNameParam = "";
    // Holds a copy of jobNameParam made by findByJobName; clearJobNameAction resets both.
    private String jobNameID = "";
    
    public String getJobNameParam() {
		return jobNameParam;
	}

	public void setJobNameParam(String jobNameParam) {
		this.jobNameParam = jobNameParam;
	}    

    public void setReportJobsPL(ReportJobsPL reportJobsPL) {
        this.reportJobsPL = reportJobsPL;
    }
    
    
    /**
     * getEntityName.
     * 
     * Gets the entity name so it can be used for column sorting.
     * 
     * @return Entity name
     * 
     * @see com.pa.fw.client.pdm.BaseListPDM#getEntityName()
     * 
     */
    public String getEntityName() {
        // The sort columns compared in getList and getRemovedCount all use this name as their
        // prefix, for example JobDetails.taskName.
        return "JobDetails";
    }
    
    /**
     * getListCount.
     * 
     * @see com.pa.fw.client.pdm.BaseListPDM#getListCount()
     */
    @SuppressWarnings("unchecked")
	public long getListCount() {
    	
        // The count comes from the job-name lookup and not from getJobsDetails, so it needs no
        // sort order.
        UserContext userContext = reportJobsPL.getUserContext();
        long jobCount = reportJobsPL.getJobNames(jobNameParam, userContext).size();
        
        // The admin's role decides whether jobs owned by others are subtracted, which keeps this
        // total in line with the rows getList returns after its own owner filter.
        AdminDTO admin = (AdminDTO) userContext.getAdmin();		
		RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");		
		RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());

		if (roleDTO != null) {			
			PermissionDTO permission = roleDTO.getPermission();
			
			// Example: with 5 matching jobs of which 2 belong to this admin, getRemovedCount
			// returns 3 and the total becomes 2, matching the 2 rows getList keeps.
			if ((permission.getReportType()).equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {
				int removed = getRemovedCount(admin.getName());
				jobCount = jobCount - removed;				
			}
		}
        
        // Errors collected in the shared context during the lookups above are copied to the page
        // so the user sees them.
        if (userContext.isFailed()) {
            Iterable<Message> messages = userContext.getMessages();
            for(Message message : messages)
            {
                UIMessageUtils.addMessage(message);
            }
        }
        
        /**
         * Also making sure the SMTP is entered before moving to "Jobs Queue" on BB.
         */
        BBGeneral bbGeneral = (BBGeneral) FacesUtils.getManagedBean("BBGeneral");        
        // A null or blank SMTP setting adds an error message each time the count is computed, but
        // the count is still returned.
        if ( ( bbGeneral.getSmtp() == null ) || ( bbGeneral.getSmtp().trim().length() == 0 ) ) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_no_smtp_entered", null, null);                        
        }        
        
        return jobCount;
    }
    
    /* (non-Javadoc)
     * @see com.pa.fw.client.pdm.BaseListPDM#getList(long, int)
     */
    public List<ReportJobPDM> getList(long firstRow, int maxRows) {
        // A LinkedList is used because rows owned by other admins may be removed from it further
        // down.
        List<ReportJobPDM> retVal = new LinkedList<ReportJobPDM>();
        Map<String, JobDetails> jobs = null;
        
        // Each known column and direction maps to one ReportJobSortType. If the column matches
        // none of them, jobs stays null and the else branch below reports a presentation error.
        String sortColumn = getSortingProperties().getSortColumn();
        UserContext userContext = reportJobsPL.getUserContext();
        if ("JobDetails.taskName".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.TASK_NAME_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.TASK_NAME_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.status".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.STATUS_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.STATUS_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.state".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.STATE_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.STATE_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.recurrence".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.RECURRENCE_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.RECURRENCE_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.last_run_time".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.LAST_RUN_TIME_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.LAST_RUN_TIME_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.next_run_time".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.NEXT_RUN_TIME_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.NEXT_RUN_TIME_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.owner".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.OWNER_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.OWNER_DESC, jobNameParam, userContext);
            }
        }
        
        int count = 0;
        if (jobs != null) {
            // The firstRow and maxRows arguments are not applied here; every returned job becomes
            // a row.
            Iterator<Map.Entry<String, JobDetails>> iterator = jobs.entrySet().iterator();
            while(iterator.hasNext()) {
                count ++;
                Map.Entry<String, JobDetails> entry = iterator.next();
                String jobStatus = jobStatusPL.getStatus(entry.getKey());
                // The status text is lower-cased and spaces become underscores to build the
                // message key; for example "Not Running" becomes job_status_not_running.
                String localized = Localizer.getMessage("job_status_"+jobStatus.toLowerCase().replace(' ', '_'));
                retVal.add(new ReportJobPDM(entry.getKey(), entry.getValue(), 
                        localized));
            }
                        
            // An empty result counts as "not found" only while a name filter is active; an
            // unfiltered empty queue gives no message.
            if (!jobNameParam.isEmpty() && jobs != null && jobs.size() == 0) {
            	Map<String, Object> params = new HashMap<String, Object>(1);
            	String errorMsg = Localizer.getMessage("job_queue_job_name_not_found");
        		params.put("msg", errorMsg); 
        		userContext.addMessage("JOB_SEARCH_GENERAL_FAILURE", SeverityType.ERROR, params);
            }
        } else {
        	// Reached only when no sort column matched, so no lookup was made.
        	Map<String, Object> params = new HashMap<String, Object>(1);
        	String errorMsg = Localizer.getMessage("report_presentation_error");
    		params.put("msg", errorMsg); 
    		userContext.addMessage("JOB_SEARCH_GENERAL_FAILURE", SeverityType.ERROR, params);
        }
        
        // This catches both the messages added just above and any that getJobsDetails left in the
        // context.
        if (userContext.isFailed()) {
            Iterable<Message> messages = userContext.getMessages();
            for (Message message : messages) {
                UIMessageUtils.addMessage(message);
            }
        }
        
    	AdminDTO admin = (AdminDTO) userContext.getAdmin();		
		RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");		
		RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());

		if (roleDTO != null) {			
			PermissionDTO permission = roleDTO.getPermission();
			
			// Only manage-specific admins are filtered, and only when there are rows to filter.
			if ((permission.getReportType()).equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC) &&
					retVal != null && retVal.size() > 0) {
				String adminName = admin.getName();
				// Rows are collected first and removed afterwards, because removing from retVal
				// inside the for-each loop would throw ConcurrentModificationException.
				List<ReportJobPDM> removed = new LinkedList<ReportJobPDM>();
				for (ReportJobPDM job : retVal) {
					// Rows are matched by owner user name against the admin's name, compared
					// exactly, so case must match.
					if (!(job.getOwnerUserName()).equals(adminName))
						removed.add(job);					
				}
				
				retVal.removeAll(removed);
				
			}
		}        
                        
        return retVal;
    }
    
    // Counts the jobs that getList's owner filter will drop. It repeats getList's sort selection
    // so it runs the same lookup, and it returns 0 when the sort column is not recognized or no
    // jobs come back.
    public int getRemovedCount(String adminName){
        Map<String, JobDetails> jobs = null;
        String sortColumn = getSortingProperties().getSortColumn();
        UserContext userContext = reportJobsPL.getUserContext();
        if ("JobDetails.taskName".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.TASK_NAME_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.TASK_NAME_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.status".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.STATUS_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.STATUS_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.state".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.STATE_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.STATE_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.recurrence".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.RECURRENCE_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.RECURRENCE_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.last_run_time".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.LAST_RUN_TIME_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.LAST_RUN_TIME_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.next_run_time".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.NEXT_RUN_TIME_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.NEXT_RUN_TIME_DESC, jobNameParam, userContext);
            }
        } else if ("JobDetails.owner".equals(sortColumn)) {
            if (getSortingProperties().isSortAscending()) {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.OWNER_ASC, jobNameParam, userContext);
            } else {
                jobs = reportJobsPL.getJobsDetails(ReportJobSortType.OWNER_DESC, jobNameParam, userContext);
            }
        }
        
        int removedCount = 0;
        
        if (jobs != null && jobs.size()>0){
          Collection<JobDetails> jobList  = jobs.values();
          if (jobList != null && jobList.size()>0){            
              
              for (JobDetails job : jobList){
                  // Each job is expected to carry an ownerUserName attribute; its string form is
                  // compared exactly with adminName.
                  String ownerUserName = job.getAttribute("ownerUserName").toString();
                    if (!ownerUserName.equals(adminName))
                        removedCount++;
              }            
          }
          
        }
        
        return removedCount;
    }
    
    /* (non-Javadoc)
     * @see com.pa.fw.client.pdm.BaseListPDM#getMaxNumberOfRowsInPagedData()
     */
    public int getMaxNumberOfRowsInPagedData() {
        // Used by the paging base class as the page length.
        return PAGE_SIZE;
    }
        
    // Deletes one job and copies any context errors to the page. The caller then checks the same
    // context to add its own per-job error.
    private void removeReportJob(String jobName)
    {
        UserContext userContext = reportJobsPL.getUserContext();
        reportJobsPL.deleteReportJob(jobName, userContext);
        if (userContext.isFailed()) {
            Iterable<Message> messages = userContext.getMessages();
            for (Message message : messages) {
                UIMessageUtils.addMessage(message);
            }
        }
    }
    
    // Deletes every selected row and continues past failures: each failed job gets its own error
    // message and log line. The method always refreshes and returns success.
    public String delete() {
        UserContext userContext = reportJobsPL.getUserContext();
        
        if (getDataModel() != null) {
            // The wrapped data is the row list built by getList, and it carries the checkbox
            // selection state.
            List<ReportJobPDM> selectedJobs = (List<ReportJobPDM>) getDataModel().getWrappedData();
            for (ReportJobPDM job : selectedJobs) {
                if (job.isSelected()) {
                        removeReportJob(job.getJobName());
                        if (userContext.isFailed()) {
                            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error.failed.remove.job", new String[] {job.getJobName()}, null);
                            logger.warn("Cannot remove the job:"+job.getJobName()+" from the job queue.");
                            // Clears the messages collected for this job before the loop moves on
                            // to the next selected row.
                            userContext.clearMessages();
                        }                    	
                }
            }
        }
        refreshData();
        return "success";
    }
    
    /**
     * runNow
     */
    public String runTasks() {
        UserContext userContext = reportJobsPL.getUserContext();
       
        if (getDataModel() != null) {
            List<ReportJobPDM> selectedJobs = (List<ReportJobPDM>) getDataModel().getWrappedData();
            for (ReportJobPDM job : selectedJobs) {
                if (job.isSelected()) {
                        reportJobsPL.runNowReportJob(job.getJobName(), userContext);
                        if (userContext.isFailed()) {
                            Iterable<Message> messages = userContext.getMessages();
                            for (Message message : messages) {
                                UIMessageUtils.addMessage(message);
                                
                            }
                            return "";
                        }                    	
                }
            }
        }
        refreshData();
        
        BBGeneral bbGeneral = (BBGeneral) FacesUtils.getManagedBean("BBGeneral");        
        // The submitted notice is shown only when SMTP is configured; with no SMTP, getListCount
        // shows an error during the refresh instead.
        if ( ( bbGeneral.getSmtp() != null ) && ( bbGeneral.getSmtp().trim().length() != 0 ) ) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "JOB_SUBMITTED", null, null);            
        }           
        
        return "success";
    }
    
    /**
     * enableTasks
     */
    public String enableTasks() {
        boolean success = true;
        UserContext userContext = reportJobsPL.getUserContext();
       
        if (getDataModel() != null) {
            List<ReportJobPDM> selectedJobs = (List<ReportJobPDM>) getDataModel().getWrappedData();
            for (ReportJobPDM job : selectedJobs) {
                // Reset for every row so one job's exception does not mark later jobs as failed.
                success = true;
                if (job.isSelected()) {
                        try {
                            reportJobsPL.resumeReportJob(job.getJobName(), userContext);
                            if (userContext.isFailed()) {
                                Iterable<Message> messages = userContext.getMessages();
                                for (Message message : messages) {
                                    UIMessageUtils.addMessage(message);
                                }
                                return "";
                            }
                        } catch (Exception e) {
                            success = false;
                        }                    	
                        
                        if (!success) {
                            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error.failed.enable.job", new String[] {job.getJobName()}, null);
                            logger.warn("Cannot enable the job:"+job.getJobName()+" from the job queue.");
                        }
                }
            }
        }
        refreshData();
        return "success";
    }
    
    /**
     * disableTasks
     */
    public String disableTasks() {
        boolean success = true;
        UserContext userContext = reportJobsPL.getUserContext();
        StringBuffer jobNames = new StringBuffer();
        if (getDataModel() != null) {
            List<ReportJobPDM> selectedJobs = (List<ReportJobPDM>) getDataModel().getWrappedData();
            for (ReportJobPDM job : selectedJobs) {
                // Reset per row, as in enableTasks.
                success = true;
                if (job.isSelected()) {
                        try {
                            reportJobsPL.pauseReportJob(job.getJobName(), userContext);
                            if (userContext.isFailed()) {
                                Iterable<Message> messages = userContext.getMessages();
                                for (Message message : messages) {
                                    UIMessageUtils.addMessage(message);
                                }
                                return "";
                            }
                        } catch (Exception e) {
                            success = false;
                        }
                    	
                        if (!success) {
                            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error.failed.disable.job", new String[] {job.getJobName()}, null);
                            logger.warn("Cannot disable the job:"+job.getJobName()+" from the job queue.");
                        }
                    	
                    // jobs with no next fire time are listed in a warning
                    if (job.getDm().getNextFireTime() == null) {
                        // The next fire time is read from the row as it was loaded, and this check
                        // runs whether or not the pause succeeded.
                        jobNames.append(job.getName());
                        jobNames.append(",");
                    }
                }
            }
        }
        
        // The substring drops the trailing comma; for example "Daily,Weekly," is shown as
        // "Daily,Weekly".
        if (jobNames != null && jobNames.length() > 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error.failed.disable.job.warning", new String[] {jobNames.substring(0, jobNames.length() - 1).toString()}, null);
        }
        refreshData();
        return "success";
    }

    /* (non-Javadoc)
     * @see com.pa.fw.client.pdm.BaseListPDM#getDefaultSortingColumnName()
     */
    public String getDefaultSortingColumnName() {
        // The sort column used before the user picks one.
        return "taskName";
    }

    public ReportJobHistoryPL getHistoryPL() {
        return historyPL;
    }

    public void setHistoryPL(ReportJobHistoryPL historyPL) {
        this.historyPL = historyPL;
    }

    public void setStatusPL(JobStatusPL jobStatusPL) {
        this.jobStatusPL = jobStatusPL;
    }

    
    // Returns the refresh time formatted with the long date pattern. On the first read, before any
    // jobQueue call has set it, the time is fixed to now.
    public String getRefreshDate() {
        LocaleUtil.getStandardDateTimeFormat();
        if (this.refreshDate == null) {
            this.setRefreshDate(new Date());
        }
        return WebDateUtil.formatByLongPattern(this.refreshDate);
    }

    private void setRefreshDate(Date refreshDate) {
        this.refreshDate = refreshDate;
    }

    // Refreshes the list only when the database answers the ping. A false ping or any thrown error
    // adds the cannot-connect message in the finally block and returns failure; otherwise the
    // result is success.
    public String jobQueue() {
    	boolean isDbConnected = true;
    	String nextPage = "success";
        try {   
        	isDbConnected = reportJobsPL.dbPing();
        	if (isDbConnected) {
	            // just so user gets current...
	            setRefreshDate(new Date());
	            // make sure we're up to date on the job queue...
	            refreshData();
        	} 
        } catch (Throwable t) {
        	// The stack trace goes to standard error; the user sees only the message added in
        	// finally.
        	t.printStackTrace();
        	isDbConnected = false;
        	nextPage = "failure";
        } finally {
        	if (!isDbConnected) {
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR, "report_cannot_connect",
						null, null);
				nextPage = "failure";         		
        	}
        }
        
        return nextPage;
    }

    
    // Clears the name filter, drops the cached list and reloads the queue. The outcome of jobQueue
    // is ignored, so this always returns success even when the database is unreachable.
    public String clearJobNameAction() {
    	jobNameParam = "";
    	jobNameID = "";
    	clean();
    	jobQueue(); 
    	return "success";
    }
    
    // Copies the filter to jobNameID and drops the cached data model, so the next list read runs
    // the lookups with the new jobNameParam.
    public String findByJobName(){
    	setJobNameID(jobNameParam);
    	cleanDataModel();
    	return "success";
    }
    
    public String getJobNameID() {
		return jobNameID;
	}

	public void setJobNameID(String jobNameID) {
		this.jobNameID = jobNameID;
	}
	
    // Cleans only for a non-null view that is neither CLEANABLE_VIEW_SELF nor
    // CLEANABLE_VIEW_SAME_MODULE, so the list survives navigation to the pages mapped above.
    public void clean(Set<Cleanable> queue, String view) {
		if (view != null && 
			!view.equals("CLEANABLE_VIEW_SELF") && 
			!view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
			clean();
		}
	}

	// Drops the cached data model so that getListCount and getList run again on the next render.
	public void clean() {
		cleanDataModel();
	}
    
}
