package com.welrizo.esg.reporting.reporter.scheduler.presentation;

import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.web.presentation.logic.BasePresentationLogic;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.reporting.reporter.scheduler.pdm.ReportJobPDM;
import com.welrizo.reporting.reporter.common.exception.WelrizoReportingException;
import com.welrizo.reporting.reporter.common.facade.ReportingFacade;
import com.welrizo.reporting.scheduler.dm.ReportJobSortType;
import com.welrizo.reporting.scheduler.facade.ReportJobsFacade;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;

/**
 * Presentation layer bean that calls the facade for job details.
*/
public class ReportJobsPL extends BasePresentationLogic {
	/**
	 * reportingFacade is used only by dbPing; every other method needs facade. Both must be
	 * injected before use.
	 */
	private ReportingFacade reportingFacade;
	/**
	 * The {@link ReportJobsFacade} to delegate to for job details.
	 */
	private ReportJobsFacade facade = null;

	/**
	 * @return the reportingFacade, used for the dbPing method.
	 */
	public ReportingFacade getReportingFacade() {
		return reportingFacade;
	}

	/**
	 * Sets the reportingFacade bean property.
	 * 
	 * @param reportingFacade
	 *            The facade to use.
	 */
	public void setReportingFacade(ReportingFacade reportingFacade) {
		this.reportingFacade = reportingFacade;
	}

	/**
	 * @return the facade.
	 */
	public ReportJobsFacade getFacade() {
		return facade;
	}

	/**
	 * Sets the facade bean property.
	 * @param facade
	 *            The facade to use.
	 */
	public void setFacade(ReportJobsFacade facade) {
		this.facade = facade;
	}

	/**
	 * Schedules a job with the specified name and sets the job run time
	 * with the specified trigger.
	 * @param jobName The name of the job.
	 * @param jobPDM supplies the job's execution map.
	 * @param trigger contains the scheduler trigger for job execution.
	 * @param jobClass The job implementation to be scheduled. 
	 * @param userContext The users' mid-tier context.
	 * @return the date returned by the facade for the scheduled job.
	 */
	public Date scheduleReportJob(String jobName, 
	                              ReportJobPDM jobPDM,
	                              SchedulerTrigger trigger, 
	                              String jobClass, 
	                              UserContext userContext) {
		// The execution map is built from the PDM for the context's admin before delegating, so
		// jobPDM and userContext must be non-null.
		JobExecutionMap executionMap = jobPDM.getJobExecutionMap(
		      userContext.getAdmin());
		// The facade takes jobClass before trigger, which is the reverse of this method's own
		// parameter order.
		return facade.scheduleReportJob(jobName, executionMap, 
		                                jobClass, trigger, userContext);
	}

	/**
	 * Reschedules a job with the specified name and sets the job run time
	 * with the specified trigger.
	 * 
	 * @param jobName
	 *            The name of job
	 * @param jobPDM
	 *            supplies the job's execution map.
	 * @param newTrigger
	 *            A SchedulerTrigger instance.
	 * @param jobClass
	 *            The java class name of the job implementation.
	 * @param userContext
	 *            the users mid-tier context.
	 * @return the date returned by the facade for the rescheduled job.
	 */
	public Date rescheduleReportJob(String jobName, 
	                                ReportJobPDM jobPDM,
	                                SchedulerTrigger newTrigger, 
	                                String jobClass, 
	                                UserContext userContext) {
		JobExecutionMap executionMap = jobPDM.getJobExecutionMap(
		      userContext.getAdmin());
		// Same order swap as in scheduleReportJob: jobClass is passed before newTrigger.
		return facade.rescheduleReportJob(jobName, executionMap, 
		                                  jobClass, newTrigger, userContext);
	}

	/**
	 * Deletes the specified job.
	 * 
	 * @param jobName
	 *            the name of the job.
	 * @param userContext
	 *            the users mid-tier context.
	 */
	public boolean deleteReportJob(String jobName, UserContext userContext) {
		// The facade's result is returned unchanged; this layer adds no message on failure.
		return facade.deleteReportJob(jobName, userContext);
	}

	/**
	 * Pause the specified job.
	 * 
	 * @param jobName
	 *            the job's name.
	 * @param userContext
	 *            the users mid-tier context.
	 */
	public void pauseReportJob(String jobName, UserContext userContext) {
		facade.pauseReportJob(jobName, userContext);
	}

	/**
	 * Resumes execution of a paused job.
	 * 
	 * @param jobName
	 *            the name of the job.
	 * @param userContext
	 *            the users mid-tier context.
	 */
	public void resumeReportJob(String jobName, UserContext userContext) {
		facade.resumeReportJob(jobName, userContext);
	}

	/**
	 * Returns a list of job names.
	 * 
	 * @param userContext
	 *            the users mid-tier context.
	 * @return List of job names.
	 */
	public List<String> getJobNames(UserContext userContext ) {
		return facade.getJobNames( userContext );
	}

	
	/**
	 * Returns a list of job names available for the specified job id.
	 * 
	 * @param groupName
	 *            the job id to match.
	 * @param userContext
	 *            the users mid-tier context.
	 * @return List of name of the job matching specified id.
	 */
	public List<String> getJobNames(String groupName, UserContext userContext ) {
		// Unlike the single-argument overload, this one filters by groupName in the facade.
		return facade.getJobNames(groupName, userContext);
	}

	/**
	 * Returns the job details for a given job name.
	 * 
	 * @param jobName
	 *            the reference name of the job.
	 * @param userContext
	 *            the users mid-tier context.
	 * @return the JobDetails of the job.
	 */
	public JobDetails getJobDetails(String jobName, UserContext userContext) {
		return facade.getJobDetails(jobName, userContext);
	}

	/**
	 * Returns all the scheduled jobs details.
	 * 
	 * @param userContext
	 *            the users mid-tier context.
	 * @return A map containing all the job details as a value pairs and jobName
	 *         as a key.
	 */
	public Map<String, JobDetails> getJobsDetails(UserContext userContext) {
		return facade.getReportJobs(userContext);
	}
    

	/**
	 * Returns all the scheduled jobs details, sorted according to the
	 * specified sortType parameter.
	 * 
	 * @param newType
	 *            the ReportJobSortType used for sorting.
	 * @param userContext
	 *            the mid-tier user context.
	 * @return a Map of JobDetails instances in the specified sort order.
	 * @see JobDetails
	 */
	public Map<String, JobDetails> getJobsDetails(
			ReportJobSortType newType, UserContext userContext) {
		return facade.getReportJobs(newType, userContext);
	}

	/**
	 * Returns the scheduled jobs details for the specified job id, sorted
	 * according to the specified sortType parameter.
	 * 
	 * @param newType
	 *            the ReportJobSortType used for sorting.
	 * @param parentGroupId
	 *            the job id used to filter the jobs.
	 * @param userContext
	 *            the mid-tier user context.
	 * @return a Map of JobDetails instances in the specified sort order.
	 * @see JobDetails
	 */
	public Map<String, JobDetails> getJobsDetails(ReportJobSortType newType,
			String parentGroupId, UserContext userContext) {
		// Sorting and filtering are done by the facade; the map is returned in the order the
		// facade builds it.
		return facade.getReportJobs(newType, parentGroupId, userContext);
	}

    /**
     * Allows a job to be "run now".
     * 
     * @param jobName identifies the job run.
     * @param userContext the user's mid-tier context.
     */
    public void runNowReportJob(String jobName, UserContext userContext){
        // This overload passes only the name. The other one supplies the job class and execution
        // map directly.
        facade.runNowReportJob(jobName, userContext);
    }

    /** 
     * Runs a job.
     *
     * @param jobName identifies the job to run.
     * @param jobClass the name of the class containing the instructions to run.
     * @param context the map containing the parameters for the job's run 
     * @param userContext the user's mid-tier context. 
     */
    public void runNowReportJob(String jobName, String jobClass, JobExecutionMap context, UserContext userContext){
        facade.runNowReportJob(jobName, jobClass, context, userContext);
    }

    /** Pings the database and adds an error message when the
     * database and manager versions do not match. 
     * 
     * @return boolean indicating the status.
     */
    public boolean dbPing() throws WelrizoReportingException{
    	// The ping result is returned as is. A version mismatch only adds a faces message and
    	// never changes the return value.
    	boolean result = reportingFacade.dbPing();
    	if (CurrentEsgFactory.isHaveDbVersionError()) {
    		// Both attributes are cast to String, so a value of another type throws
    		// ClassCastException. A null passes through into the message parameters.
    		String dbVersion = (String) CurrentEsgFactory.getAttribute("DB_VERSION");
    		String managerVersion = (String) CurrentEsgFactory.getAttribute("MANAGER_VERSION");
    		// Parameter 0 is the manager version and parameter 1 is the database version; swapping
    		// them changes the rendered message.
    		String[] parms = new String[2];
			parms[0] = managerVersion;
    		parms[1] = dbVersion;

			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_ERROR, "report_bad_version_equal",
					parms, null);	
    	}
    	
    	return result;
    	}
   /**
    * Takes a taskName and returns the associated job name.
    * 
    * @param taskName the task name.
    * @param userContext the user's mid tier context.
    * @return the job's name.
    */
    public String findByJobName( String taskName, UserContext userContext ){
    	// Looks up by task name and returns the job name the facade maps it to.
    	return facade.findByJobName( taskName, userContext );
    }
}
