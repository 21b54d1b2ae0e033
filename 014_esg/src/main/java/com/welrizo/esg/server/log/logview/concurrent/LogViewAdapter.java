/*
 * Runs one log view search for a single task. It copies the task's time slice and id into the
 * search parameters, queries LogViewDAO and wraps the rows in a TaskResult keyed by the task id.
 * The result is marked failed when the UserContext reports failure or the query is interrupted.
 * Tasks with a non-zero group id also push their rows into the TimeSliceManager history.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.server.log.logview.dao.LogViewDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LogViewAdapter implements TargetAdapter<TaskResult<LogViewDTO>>{
    private LogViewDAO logViewDAO; 

	@Override
	public TaskResult<LogViewDTO> execute(TaskCondition taskCondition,
			UserContext userContext) throws Exception {
        List<LogViewDTO> result = null;
        TaskResult<LogViewDTO> taskData = null;
        try {

            long beginTime = System.currentTimeMillis();
        	// The parameter object from the condition is changed in place: its dates, task id and
        	// a fresh UUID are set before each query.
        	LogViewSearchParamsDTO logViewSearchParamsDTO = (LogViewSearchParamsDTO) taskCondition.getTargetParameter();
        	logViewSearchParamsDTO.setStartDate(taskCondition.getStartDate());
        	logViewSearchParamsDTO.setEndDate(taskCondition.getEndDate());
        	logViewSearchParamsDTO.setUuid(UUID.randomUUID());
            logViewSearchParamsDTO.setTaskId(taskCondition.getTaskId());

        	result = logViewDAO.getLogViewDTOListForConcurrent(logViewSearchParamsDTO, userContext) ;
            long endTime = System.currentTimeMillis();
            double spentTime = getSpentTimeSeconds(beginTime, endTime);
            // A null DAO result becomes an empty list, so the size log and anything reading
            // getData().size() see 0.
            if (result == null) {
            	result = new ArrayList<LogViewDTO>();
            }
            LogUtil.logCommonMessage("task spent time:" + spentTime + " seconds, result size:" + result.size() + ", taskCondition:" + taskCondition);
            taskCondition.setSpentTimeSeconds(spentTime);
            taskData = new TaskResult<LogViewDTO>(taskCondition.getTaskId(), result);
			if (userContext.isFailed()) {
				taskData.setFail(true);
            }

			//update history
			if (taskCondition.getGroupId() != 0) {
				TimeSliceManager timeSliceManager = taskCondition.getTimeSliceManager();
				TaskResultInfo<LogViewDTO> taskResultInfo = new TaskResultInfo<LogViewDTO>(taskCondition.getTaskId(), result, taskCondition.getStartDate(), taskCondition.getEndDate(), taskCondition.getSpentTimeSeconds(), taskCondition.getGroupId()); 
				timeSliceManager.updateHistoryData(taskResultInfo);
			}
			return taskData;
        } catch (Exception e) {
            // An interruption becomes a failed result instead of an exception, and result may
            // still be null if the query had not returned. Any other exception is logged and
            // rethrown.
            if (e instanceof InterruptedException) {
            	LogUtil.logCommonMessage("task " + taskCondition.getTaskId()  + " is interrupted!");
            	if (taskData == null) {
                    taskData = new TaskResult<LogViewDTO>(taskCondition.getTaskId(), result);
            	}
				taskData.setFail(true);
            	return taskData;
            }
            LogUtil.logCommonMessage("task " + taskCondition.getTaskId() + " exception happen", e);
            throw e;
        }
	}
    /**
     * Converts elapsed milliseconds to seconds, e.g. 1500 ms gives 1.5.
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
