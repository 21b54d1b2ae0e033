/*
 * Runs the count query for one task's time slice and returns the count as a single-element list in
 * a TaskResult keyed by task id. It sets the same search parameters as LogViewAdapter, records the
 * elapsed time on the TaskCondition, and marks the result failed when the UserContext reports
 * failure. It does no history update.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.server.log.logview.dao.LogViewDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LogViewTotalAdapter implements TargetAdapter<TaskResult<Integer>>{
    private LogViewDAO logViewDAO; 

	@Override
	public TaskResult<Integer> execute(TaskCondition taskCondition,
			UserContext userContext) throws Exception {
        TaskResult<Integer> taskData = null;
        List<Integer> result = null;
        try {
	        int totalCount = 0;
	
	        long beginTime = System.currentTimeMillis();
	        LogViewSearchParamsDTO logViewSearchParamsDTO = (LogViewSearchParamsDTO) taskCondition.getTargetParameter();
	        logViewSearchParamsDTO.setStartDate(taskCondition.getStartDate());
	        logViewSearchParamsDTO.setEndDate(taskCondition.getEndDate());
	        logViewSearchParamsDTO.setUuid(UUID.randomUUID());
	        logViewSearchParamsDTO.setTaskId(taskCondition.getTaskId());
	        totalCount = logViewDAO.getTotalCountForConcurrent(logViewSearchParamsDTO, userContext);
	
	        long endTime = System.currentTimeMillis();
	        double spentTimeTotal = getSpentTimeSeconds(beginTime, endTime);
	        taskCondition.setSpentTimeSeconds(spentTimeTotal);
	        LogUtil.logCommonMessage("total task spent time:" + spentTimeTotal + " seconds, totalCount:"
	                + totalCount + ", taskCondition:" + taskCondition);
        	// Wrapped in a list so the count travels in the same list-based TaskResult as row
        	// results.
        	result = new ArrayList<Integer>(); 
        	result.add(totalCount);
            taskData = new TaskResult<Integer>(taskCondition.getTaskId(), result);
            if (userContext.isFailed()) {
                taskData.setFail(true);
            }
        	return taskData;
        } catch (Exception e) {
            // On interruption the result is returned without the failed flag, and its data is null
            // if the interrupt came before the list was built. Other exceptions are logged and
            // rethrown.
            if (e instanceof InterruptedException) {
            	LogUtil.logCommonMessage("totalCount task " + taskCondition.getTaskId()  + " is interrupted!");
            	if (taskData == null) {
                    taskData = new TaskResult<Integer>(taskCondition.getTaskId(), result);
            	}
            	return taskData;
            }
            LogUtil.logCommonMessage("totalCount task " + taskCondition.getTaskId() + " exception happen", e);
            throw e;
        }
	}
    /**
     * Converts elapsed milliseconds to seconds, e.g. 250 ms gives 0.25.
     */
    private double getSpentTimeSeconds(long beginTime, long endTime) {
    	return ((double)(endTime - beginTime))/1000;
    }
	public LogViewDAO getLogViewDAO() {
		return logViewDAO;
	}

	public void setLogViewDAO(LogViewDAO logViewDAO) {
		this.logViewDAO = logViewDAO;
	}

}
