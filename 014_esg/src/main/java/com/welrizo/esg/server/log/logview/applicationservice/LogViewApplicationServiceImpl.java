/*
 * Serves log view searches either straight from LogViewDAO or, when concurrent search is enabled,
 * by handing options built from the search parameters to one of two injected Runner instances.
 * getLogViewDTO refreshes configured parameters, copies paging, date and timeout settings into
 * SearchConditionOptions and ThreadPoolOptions, and then picks the auto time slice runner or the
 * plain one. Before a runner's first use, its eight lifecycle listeners are attached once under a
 * shared lock. All other operations pass through to the DAO unchanged.
 */
package com.welrizo.esg.server.log.logview.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.TimeUnit;
import com.welrizo.esg.server.log.logview.concurrent.DateSplitUtil;
import com.welrizo.esg.server.log.logview.concurrent.LogUtil;
import com.welrizo.esg.server.log.logview.concurrent.PropertiesLoader;
import com.welrizo.esg.server.log.logview.concurrent.Runner;
import com.welrizo.esg.server.log.logview.concurrent.SearchConditionOptions;
import com.welrizo.esg.server.log.logview.concurrent.TaskLifecycleComplete;
import com.welrizo.esg.server.log.logview.concurrent.TaskLifecycleNew;
import com.welrizo.esg.server.log.logview.concurrent.TaskLifecycleSubmit;
import com.welrizo.esg.server.log.logview.concurrent.TaskLifecycleTaskFailed;
import com.welrizo.esg.server.log.logview.concurrent.TaskLifecycleThresholdCompleteCancel;
import com.welrizo.esg.server.log.logview.concurrent.TaskLifecycleThresholdNotCompleteCancel;
import com.welrizo.esg.server.log.logview.concurrent.TaskLifecycleTotalTimeoutCompleteCancel;
import com.welrizo.esg.server.log.logview.concurrent.TaskLifecycleTotalTimeoutNotCompleteCancel;
import com.welrizo.esg.server.log.logview.concurrent.ThreadPoolOptions;
import com.welrizo.esg.server.log.logview.dao.LogViewDAO;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class LogViewApplicationServiceImpl implements
		LogViewApplicationService {
	private final static Logger log = Logger.getLogger(LogViewApplicationServiceImpl.class);
	/**
	 * One lock object serves both runners, so a registration on either runner waits for one in
	 * progress on the other.
	 */
	private Object lock = new Object();  // use for runner.findTaskListeners().length == 0, avoid add listener more than once
	
	LogViewDAO logViewDAO;
	Runner<LogViewDTO> runner; 
	Runner<LogViewDTO> runnerAutoTimeSlice; //for auto time slice search
	/**
	 * @return the logViewDAO
	 */
	public LogViewDAO getLogViewDAO() {
		return logViewDAO;
	}

	/**
	 * @param logViewDAO
	 *            the logViewDAO to set
	 */
	public void setLogViewDAO(LogViewDAO logViewDAO) {
		this.logViewDAO = logViewDAO;
	}

	@Override
	public List<LogViewDTO> getLogViewDTO(
			LogViewSearchParamsDTO searchParams, UserContext userContext) {
		
		// Runs before any flag on searchParams is read, so whatever it changes decides which
		// branch and settings follow.
		PropertiesLoader.updateConfiguredParams(searchParams); //update runtime configured params
		
		if(searchParams.isEnableConcurrent()){//concurrent search
			
			// set login user and device id
			searchParams.setAdmin((AdminDTO)CurrentEsgFactory.getLoginUser());
			searchParams.setCurrentDeviceId(CurrentEsgFactory.getCurrentESGAddress().getDeviceId()); // use current esg id
			
			SearchConditionOptions searchConditionOptions = new SearchConditionOptions();

			// The database rows per page serves as both the cancel threshold and the page size of
			// the task options.
			searchConditionOptions.setCancelThreshold(searchParams.getDbRowsPerPage());
			// Seconds are cleared before the dates are copied, so the options receive the
			// truncated end date.
			searchParams = cleanEndDateSeconds(searchParams);
			searchConditionOptions.setEndDate(searchParams.getEndDate());
			searchConditionOptions.setStartDate(searchParams.getStartDate());
			searchConditionOptions.setPageSize(searchParams.getDbRowsPerPage());
			searchConditionOptions.setLogViewDAO(logViewDAO);
			
			int taskSize = searchParams.getConcurrentTaskSize();
			searchConditionOptions.setTaskSize(taskSize);
			
			TimeUnit timeoutUnit = TimeUnit.getTimeUnit(searchParams.getTimeoutUnit());
			// The single timeout, converted to seconds, is used both as the total limit and as
			// each task's limit.
			int totalTimeoutSeconds = getTimeoutSeconds(timeoutUnit,searchParams.getTimeout());
			searchConditionOptions.setTotalTimeoutSeconds(totalTimeoutSeconds);
			searchConditionOptions.setTaskTimeoutSeconds(totalTimeoutSeconds);

			ThreadPoolOptions threadPoolOptions = new ThreadPoolOptions();
			// The pool is fixed at one thread per task: core and maximum size both equal the task
			// size, with a keep-alive of zero seconds.
			threadPoolOptions.setCorePoolSize(taskSize);
			threadPoolOptions.setKeepAliveSeconds(0);
			threadPoolOptions.setMaxPoolSize(taskSize);
			
			// log option
			LogUtil.logCommonMessage("searchConditionOptions:"+ searchConditionOptions);
			LogUtil.logCommonMessage("threadPoolOptions:"+ threadPoolOptions);
			LogUtil.logCommonMessage("logViewSearchParamsDTO:"+ searchParams);
			
			// Advance search is decided from the already truncated parameters, just before the
			// runner starts.
			initAdvanceSearch(searchParams);
			
			// Listeners are attached to whichever runner is used, each runner on its own first
			// use.
			if(searchParams.isAutoTimeSlice()){
				registerListeners(runnerAutoTimeSlice); //register listeners only once
				return runnerAutoTimeSlice.run(searchConditionOptions, threadPoolOptions, searchParams, userContext);
			}else{
				registerListeners(runner); //register listeners only once
				return runner.run(searchConditionOptions, threadPoolOptions, searchParams, userContext);
			}
			
		}else{//normal search
			return getLogViewDAO().getLogViewDTO(searchParams, userContext);
		}
	}
	
	private void initAdvanceSearch(LogViewSearchParamsDTO searchParams) {
		searchParams.setAdvanceSearch(DateSplitUtil.checkAdvanceSearch(searchParams));
	}

	/**
	 * Zeroes only the seconds field and leaves milliseconds, so 10:15:42.500 becomes 10:15:00.500.
	 * It changes the given object and returns that same object, and it needs a non-null end date
	 * because Calendar.setTime reads it.
	 */
	private LogViewSearchParamsDTO cleanEndDateSeconds(LogViewSearchParamsDTO searchParams) {
		
		Date endDate = searchParams.getEndDate();
		Calendar c= Calendar.getInstance();
		
		c.setTime(endDate);
		c.set(Calendar.SECOND, 0);
		endDate = c.getTime();
		
		searchParams.setEndDate(endDate);
		return searchParams;
	}

	private void registerListeners(Runner<LogViewDTO> runner) {
		
		// The unlocked check skips the lock once listeners exist. The repeat check inside the lock
		// stops two first callers from both adding the set.
		if(runner.findTaskListeners().length >0) return; // already registered
		
		synchronized(lock){ //DCL = double check lock
			if(runner.findTaskListeners().length ==0){
				
				runner.addTaskListener(new TaskLifecycleNew());
				runner.addTaskListener(new TaskLifecycleSubmit());
				runner.addTaskListener(new TaskLifecycleComplete());
				runner.addTaskListener(new TaskLifecycleTotalTimeoutCompleteCancel());
				runner.addTaskListener(new TaskLifecycleTotalTimeoutNotCompleteCancel());
				runner.addTaskListener(new TaskLifecycleThresholdCompleteCancel());
				runner.addTaskListener(new TaskLifecycleThresholdNotCompleteCancel());
				runner.addTaskListener(new TaskLifecycleTaskFailed());
				
			}
		}
	}

	/**
	 * 2 with Hour gives 7200 and 1 with Day gives 86400; any other unit, including null, is taken
	 * as seconds. Day values above 24855 overflow int.
	 */
	private int getTimeoutSeconds(TimeUnit timeoutUnit, int timeout) {
		// unit : day, hour,minute, seconds
		if(timeoutUnit == TimeUnit.Day){
			return timeout * 24 * 3600;
		}else if(timeoutUnit == TimeUnit.Hour){
			return timeout * 3600;
		}else if(timeoutUnit == TimeUnit.Minute){
			return timeout * 60;
		}else {
			return timeout;
		}
	}

	@Override
	public LogViewDetailsDTO getLogViewDetailsDTO(
			String messageID, LogViewSearchParamsDTO logSearchParams,
			String messageGUID, Date dateTime, UserContext userContext) {

		return getLogViewDAO().getLogViewDetailsDTO(messageID,
				logSearchParams, messageGUID, dateTime, userContext);
	}

	@Override
	public LogViewDetailsDTO getLogViewDetailsDTOForActionAudit(
			String messageID, LogSearchParamsDTO searchParams,
			UserContext userContext) {

		return getLogViewDAO().getLogViewDetailsDTOForActionAudit(messageID,
				searchParams, userContext);
	}

	@Override
	public List<LogViewDTO> exportLogViewDTO(
			LogViewSearchParamsDTO searchParams, UserContext userContext) {

		// Export always reads through the DAO, without the concurrent runners or the configuration
		// refresh that getLogViewDTO does.
		return getLogViewDAO().exportLogViewDTO(searchParams, userContext);
	}

	@Override
	public String getDefferedMessageID(String messageGUID, UserContext userContext) {
		
	    return getLogViewDAO().getDefferedMessageID(messageGUID, userContext);
	}

	@Override
	public String[] getQuarantineMessageID(String messageGUID, String recipient, UserContext userContext) {
		
	    return getLogViewDAO().getQuarantineMessageID(messageGUID, recipient, userContext);
	}

	public Runner<LogViewDTO> getRunner() {
		return runner;
	}

	/**
	 * Both runners are set by injection and must be present before a concurrent search reaches
	 * them, since registerListeners calls into the chosen one.
	 */
	public void setRunner(Runner<LogViewDTO> runner) {
		this.runner = runner;
	}

	public Runner<LogViewDTO> getRunnerAutoTimeSlice() {
		return runnerAutoTimeSlice;
	}

	public void setRunnerAutoTimeSlice(Runner<LogViewDTO> runnerAutoTimeSlice) {
		this.runnerAutoTimeSlice = runnerAutoTimeSlice;
	}

	@Override
	public void addLogViewSearchParameters(LogViewSearchParamsDTO searchParams, UserContext userContext) {
		getLogViewDAO().addLogViewSearchParameters(searchParams, userContext);
	}
	
}
