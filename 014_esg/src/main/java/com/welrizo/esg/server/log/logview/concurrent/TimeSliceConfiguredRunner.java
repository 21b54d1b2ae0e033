/*
 * Runs a paged log search in one of two ways, chosen by the advance-search flag on the search
 * parameters. Advance search splits the date range into task conditions and hands them to the task
 * computation. Default search first classifies the request as first page, next page or jump, and
 * adjusts the date range and starting message id to match. For any mode except next page, it also
 * starts a separate total-count task on a single-thread executor and polls it until it finishes or
 * the task end time passes. It then records the last row's id, date and page number on the search
 * parameters for the next call.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.PaginationMode;
import com.welrizo.esg.common.log.logview.dto.SearchDateRangeResult;
import com.welrizo.esg.server.log.logview.dao.LogViewDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The target adapter, task computation, total adapter and total-count updater are all reached
 * through fields filled only by setters, so each must be set before run is called.
 */
public class TimeSliceConfiguredRunner<T> extends Runner<T>{
	/**
	 * Task id given to the total-count task's condition, which keeps it apart from the date-slice
	 * tasks in lifecycle events.
	 */
	public static final int TOTAL_TASKID = -1;
	private TotalCountUpdate<T> totalCountUpdate;
	@Override
	public List<T> run(SearchConditionOptions searchConditionOptions,ThreadPoolOptions threadPoolOptions,
			LogViewSearchParamsDTO searchParams,UserContext userContext) {
		
		LogUtil.logCommonMessage("TimeSliceConfiguredRunner is invoked!");
		// The executor only ever carries the one total-count task, so a single thread is enough.
		ExecutorService executor=Executors.newSingleThreadExecutor();
		try{
			if(searchParams.isAdvanceSearch()){
				LogUtil.logCommonMessage("advance search!");
				return advanceSearch(searchConditionOptions,userContext,executor,searchParams,threadPoolOptions);
			}else{
				LogUtil.logCommonMessage("default search!");
				return defaultSearch(searchConditionOptions,userContext,executor,searchParams,threadPoolOptions);
			}
		}finally{
			if(executor!=null){
				// shutdownNow interrupts a total-count task that is still running, including when
				// defaultSearch returns early because the split is empty.
				executor.shutdownNow();
			}
		}
	}
	
	/**
	 * Advance search runs no total-count task and no pagination bookkeeping, and it passes a total
	 * of 0 to the updater.
	 */
	private List<T> advanceSearch(SearchConditionOptions  searchConditionOptions,UserContext userContext,ExecutorService executor,
			LogViewSearchParamsDTO  searchParams,ThreadPoolOptions threadPoolOptions){
		List<T> outputList=new ArrayList<T>();
		///Date splitting
		List<TaskCondition> taskConditionList=DateSplitUtil.splitDate(searchParams);
		// A null or empty split returns an empty list before the begin time is stamped and before
		// the updater is called.
		if(taskConditionList==null||taskConditionList.isEmpty()){
			LogUtil.logCommonMessage("Split taskDate is empty, no taskDate available!");
		    return outputList;
		}
		searchConditionOptions.setTaskBeginTime(System.currentTimeMillis());
		///Compute TaskResult<T>
		outputList=taskComputation.compute(taskConditionList, searchConditionOptions,threadPoolOptions,
				 targetAdapter,this,userContext);
		totalCountUpdate.updateTotalCount(0, outputList);
		return outputList;
	
  }
	
	/**
	 * The caller's current page becomes the new cache number and is compared with the stored one:
	 * current 1 gives FirstCache, previous 3 with current 4 gives NextCache, and previous 0 with
	 * current 2, or previous 3 with current 6, gives JumpCache.
	 */
	private void  updatePaginationMode(LogViewSearchParamsDTO searchParams){
		int previousCacheNumber = searchParams.getPreviousCacheNumber();
		int currentCacheNumber=searchParams.getDbCurrentPage();
		LogUtil.logCommonMessage("Update PaginationMode, previousCacheNumber:" + previousCacheNumber + ", currentCacheNumber:" + currentCacheNumber);
		if (currentCacheNumber == 1) {
			LogUtil.logCommonMessage("PaginationMode is FirstCache, CurrentCacheNumber:"
			      + currentCacheNumber + ", following action should invoke: totalCountTask, multi_thread tasks!");
			searchParams.setPaginationMode(PaginationMode.FirstCache);
		} else if (previousCacheNumber != 0 && (currentCacheNumber == previousCacheNumber + 1)) {
			LogUtil.logCommonMessage("PaginationMode is NextCache, expectCacheNumber: " + currentCacheNumber + " next to previousCacheNumber: "
			      + previousCacheNumber + ", previousStartDate:" + searchParams.getPreviousStartDate() +", previousTotalCount:" + searchParams.getPreviousTotalCount() +
			      " it will invoke following actions: use previousStartEnd as endDate, not " +
			      		"invoke totalCountTask, multi_thread tasks!");
			searchParams.setPaginationMode(PaginationMode.NextCache);			
		} else {
			searchParams.setPaginationMode(PaginationMode.JumpCache);
			LogUtil.logCommonMessage("PaginationMode is JumpCache, expectCacheNumber: "
			     +currentCacheNumber+ " previousCacheNumber: " + previousCacheNumber +", it will invoke following action: " +
			     		"query DB searchDateRange single thread, invoke totalCountTask, multi_thread tasks!");
		}
	}	

	/**
	 * Saves the state the next call needs to pick NextCache: the last row's message id and date,
	 * and the current page as the new previous cache number.
	 */
	private void updatePreviousData(List<T> outputList, LogViewSearchParamsDTO searchParams,int totalCount) {
		int length = outputList.size();
		if (length > 0) {
			// The cast means this path only works when T is LogViewDTO or a subtype of it; any
			// other element type throws ClassCastException here.
			LogViewDTO logViewDTO = (LogViewDTO) outputList.get(length - 1);
			long messageId = logViewDTO.getMsgID();
			searchParams.setMessageId(messageId);
			Date currentStartDate = logViewDTO.getDateTime();
			searchParams.setPreviousStartDate(currentStartDate);
			int cacheNumber = searchParams.getDbCurrentPage();
			searchParams.setPreviousCacheNumber(cacheNumber);
			LogUtil.logCommonMessage("PaginationMode:" + searchParams.getPaginationMode() + ", update searchParams previous data, following " +
					"info: recordId=" + messageId + ", cacheNumber=" + cacheNumber + ", startDate=" + currentStartDate+ ", totalCount="+totalCount);
		} else {
			LogUtil.logCommonMessage("updatePreviousData, acutalResult is empty, no need to update previous data!");
		}
		// A zero total is not stored, and NextCache keeps the stored total, because in that mode
		// the count came from the stored value itself.
		if(totalCount == 0){
			LogUtil.logCommonMessage("TotalCount is zero, no need to update previousTotalCount!");
		} else if(searchParams.getPaginationMode() == PaginationMode.NextCache){
			LogUtil.logCommonMessage("PaginationMode:" + searchParams.getPaginationMode() + ", no need to update totalCount for nextCache Mode, totalCount:"+ totalCount + ", previousTotalCount:" + searchParams.getPreviousTotalCount());
		} else {
			LogUtil.logCommonMessage("PaginationMode:" + searchParams.getPaginationMode() + ", update previousTotalCount:" + totalCount);
			searchParams.setPreviousTotalCount(totalCount);
		}
		LogUtil.logCommonMessage("verify logViewSearchParamsDTO:" + searchParams);
	}
	
	private List<T> defaultSearch(SearchConditionOptions  searchConditionOptions,
			UserContext  userContext,ExecutorService executor,
			LogViewSearchParamsDTO searchParams,ThreadPoolOptions threadPoolOptions){
		List<T> outputList=new ArrayList<T>();
		LogViewSearchParamsDTO searchParamsTemp;
		try {
			// The copied parameters and options are changed for the split and the count task, so
			// date and message-id changes made for them do not reach the caller's objects, except
			// where searchParams is set directly.
			searchParamsTemp = (LogViewSearchParamsDTO) searchParams.clone();
			SearchConditionOptions tempSearchConditionOptions=searchConditionOptions.clone();
			// The original options object is not used after this; the count task reads the first
			// copy and the slice tasks read the second.
			SearchConditionOptions searchConditionOptionsForMultiThread=searchConditionOptions.clone();
			///Compute  paginationMode
			updatePaginationMode(searchParams);
			// Both parameter objects are classified so that the copy used for date splitting
			// carries the same mode as the original.
			updatePaginationMode(searchParamsTemp);
			///Init myFutureTask
			MyFutureTask<TaskResult<Integer>> myFutureTask=null;
			if(searchParams.getPaginationMode()==PaginationMode.JumpCache){
				LogUtil.logCommonMessage("Pagination jumpCache mode, it will call DB to get realStartDate and realEndDate!");
				LogViewDAO   logViewDAO=searchConditionOptionsForMultiThread.getLogViewDAO();
				// In jump mode the database supplies the real date range and the lowest message id
				// for the requested page, and these replace the range and start id on the copies.
				SearchDateRangeResult searchDateRangeResult = logViewDAO.getSearchDateRange(searchParamsTemp,userContext);
				LogUtil.logCommonMessage("Pagination jumpCache mode, DB result, searchStartDate="+ searchDateRangeResult.getStartDate() + ", searchEndDate="+ searchDateRangeResult.getEndDate());
				searchConditionOptionsForMultiThread.setStartDate(searchDateRangeResult.getStartDate());
				searchConditionOptionsForMultiThread.setEndDate(searchDateRangeResult.getEndDate());
				searchParamsTemp.setStartDate(searchDateRangeResult.getStartDate());
				searchParamsTemp.setEndDate(searchDateRangeResult.getEndDate());
				///If paginationMode is jumpCache, use db most min recordId to replace the startMessageId
				searchParams.setMessageId(searchDateRangeResult.getMessageId());
				searchParamsTemp.setMessageId(searchDateRangeResult.getMessageId());
			}
			if(searchParams.getPaginationMode()==PaginationMode.NextCache){
				LogUtil.logCommonMessage("Pagination nextCache mode, use previousStartDate: " + searchParams.getPreviousStartDate() + " as endDate, recordId:" + searchParams.getMessageId());
				// The next page ends where the previous page's last row began, so the search
				// carries on from that date instead of starting over.
				searchConditionOptionsForMultiThread.setEndDate(searchParams.getPreviousStartDate());
				searchParamsTemp.setEndDate(searchParamsTemp.getPreviousStartDate());
			}
			TaskStopCondition taskStopCondition=new TaskStopCondition();
            ///In the process of next cache, the total count action should cancel, it will use previous total count
			if(searchParams.getPaginationMode()!=PaginationMode.NextCache){
				 LogUtil.logCommonMessage("PaginationMode:" + searchParams.getPaginationMode() + ", it will invoke totalTask!");			
				 // Build Future task  for getting total count value
				 Date endDate=DateSplitUtil.addOneMinute(tempSearchConditionOptions.getEndDate());
				 TaskCondition taskCondition=new TaskCondition(TOTAL_TASKID,tempSearchConditionOptions.getStartDate(),endDate,
						 tempSearchConditionOptions.getPageSize(),searchParams.clone());
				 myFutureTask=new MyFutureTask<TaskResult<Integer>>(new TaskJob(taskCondition,totalTargetAdapter,userContext),taskCondition);	
				 // Reset the stop conditions for the total task
				 taskStopCondition.setTaskFailed(false);
				 taskStopCondition.setTaskFailedId(0);
				 taskStopCondition.setThresholdCancel(false);
				 taskStopCondition.setTimeoutTaskId(0);
				 taskStopCondition.setTotalTimeoutCancel(false);
				 taskStopCondition.setExpectSize(0);
				 // start get total task asynchronously
				 processTotalTask(tempSearchConditionOptions,executor,myFutureTask,taskStopCondition);
				 // The count future is attached to the options given to the slice tasks, so the
				 // computation can reach it while it runs.
				 searchConditionOptionsForMultiThread.setTotalCountFutureTask(myFutureTask);
				 // This restamps the begin time that processTotalTask has just set.
				 tempSearchConditionOptions.setTaskBeginTime(System.currentTimeMillis());
			 }
			// Date splitting
			List<TaskCondition> taskConditionList=DateSplitUtil.splitDate(searchParamsTemp);
			if(taskConditionList==null||taskConditionList.isEmpty()){
				LogUtil.logCommonMessage("Split taskDate is empty, no taskDate available!");
			    return outputList;
			}
			 // Slice tasks get the caller's parameters, not the copy, while the dates to split
			 // come from the copy.
			 searchConditionOptionsForMultiThread.setLogViewSearchParamsDTO(searchParams);
			 searchConditionOptionsForMultiThread.setTaskBeginTime(System.currentTimeMillis());
			 LogUtil.logCommonMessage("PaginationMode:" + searchParams.getPaginationMode() + ", it will invoke multi_thread tasks!");
			 // Compute TaskResult<T>
			 outputList=taskComputation.compute(taskConditionList, searchConditionOptionsForMultiThread,threadPoolOptions,
					 targetAdapter, this,userContext);
			 int totalCount=0;
			 if(searchParams.getPaginationMode()!=PaginationMode.NextCache){
			 // Process the result of get total count in the defined time
				LogUtil.logCommonMessage("PaginationMode:" + searchParams.getPaginationMode() + ", it will invoke processTotalTask!");
				 // This blocks until the count task finishes or the task end time passes; if it
				 // times out, the total stays whatever the options copy held.
				 if(myFutureTask!=null)processTotalTaskResult(tempSearchConditionOptions,myFutureTask,taskStopCondition,userContext);
				 totalCount=tempSearchConditionOptions.getTotalCount();
			 } else {
			 	totalCount=searchParams.getPreviousTotalCount();
			 }
			 totalCountUpdate.updateTotalCount(totalCount, outputList);
		     // The previous-page state is updated only on a successful pass; a failed clone skips
		     // it and returns the empty list.
		     updatePreviousData(outputList,searchParams,totalCount);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			LogUtil.logCommonMessage(e.getMessage(),e);
		}

		return outputList;
	}

	/**
	 * Reads the count result into the options, where defaultSearch picks it up through
	 * getTotalCount.
	 */
	private void processTotalTaskResult(SearchConditionOptions  tempSearchConditionOptions,
			MyFutureTask<TaskResult<Integer>> myFutureTask,TaskStopCondition taskStopCondition,UserContext userContext){		
		// Polls until the total task finishes or the task end time passes, sleeping
		// intervalCheckMilliSeconds between checks. An interrupted sleep restores the interrupt and
		// returns.
		while(true){
		  if(myFutureTask.isDone()){
			  LogUtil.logCommonMessage("total task has been finished before total timeout!");
			  int totalCount=0;
			 try {
			   TaskResult<Integer> taskData=myFutureTask.get();
			   if(taskData!=null){
			     // The count task's own id is stored as the timeout task id even when it finished
			     // in time.
			     taskStopCondition.setTimeoutTaskId(taskData.getTaskId());
			     LogUtil.logCommonMessage("totalCount:"+taskData.getData().get(0));
			     // The count is read from the first element of the result's data list.
			     totalCount=taskData.getData().get(0);
			     tempSearchConditionOptions.setTotalCount(totalCount);
			   }
			} catch (InterruptedException e) {
				e.printStackTrace();
				LogUtil.logCommonMessage(e.getMessage(),e);
				return;				
			} catch (ExecutionException e) {
				e.printStackTrace();
				LogUtil.logCommonMessage(e.getMessage(),e);
				// On a failed or interrupted get the total count is left unchanged, and the
				// finally block still fires Complete.
				return;
			}finally{
				fireActionLifecycleEvent(myFutureTask.getTaskCondition(),TaskStatus.Complete);
			}
			return;
		  }
		  processTotalTimeout(tempSearchConditionOptions,myFutureTask,taskStopCondition);
		  if(taskStopCondition.isTotalTimeoutCancel()){
			  LogUtil.logCommonMessage("total task timeout it will return actual result total count!");
			  return;
		  }else{
			  try{
				  // The task may finish between the timeout check and this point, so completion is
				  // checked again before sleeping.
				  if(!myFutureTask.isDone()){
					  Thread.sleep(tempSearchConditionOptions.getIntervalCheckMilliSeconds());
				  }else{
				     TaskResult<Integer> taskResult=myFutureTask.get();
					 if(taskResult!=null){
					   int totalCount=taskResult.getData().get(0);
					   tempSearchConditionOptions.setTotalCount(totalCount);
					 }
					 fireActionLifecycleEvent(myFutureTask.getTaskCondition(),TaskStatus.Complete);
					 LogUtil.logCommonMessage("total task finished!");
					 return;
				  }			    
			  }catch(InterruptedException e){
				    LogUtil.logCommonMessage(e.getMessage(),e);
					e.printStackTrace();			
					Thread.currentThread().interrupt();
					return;
			  }catch(ExecutionException e){
				    LogUtil.logCommonMessage(e.getMessage(),e);
					e.printStackTrace();		
					// An ExecutionException here loops back, where isDone is now true, so the next
					// pass calls get again, catches the failure and returns.
					continue;
			}				  
		  }
		}
     }
	
	/**
	 * Records the start time, submits the future to the executor and fires a Submit event, without
	 * waiting for a result.
	 */
	private void processTotalTask(SearchConditionOptions  tempSearchConditionOptions,
			ExecutorService executor,MyFutureTask<TaskResult<Integer>> myFutureTask,TaskStopCondition taskStopCondition){
		tempSearchConditionOptions.setTaskBeginTime(System.currentTimeMillis());
		executor.submit(myFutureTask);
		fireActionLifecycleEvent(myFutureTask.getTaskCondition(),TaskStatus.Submit);
	}
	
	/**
	 * Sets the cancel flag once the current time is past the task end time, then cancels the count
	 * future. For a task that has already finished, it first keeps its count and fires
	 * TotalTimeoutCompleteCancel; for one still running, it keeps the task id and fires
	 * TotalTimeoutNotCompleteCancel.
	 */
	private void processTotalTimeout(SearchConditionOptions searchConditionOptions,
			MyFutureTask<TaskResult<Integer>>  future,TaskStopCondition taskStopCondition){
		TaskResult<Integer> taskData=null;
		if(System.currentTimeMillis()>searchConditionOptions.getTaskEndTime()){
		  taskStopCondition.setTotalTimeoutCancel(true);
		}
		if(taskStopCondition.isTotalTimeoutCancel()){
			if(future.isDone()){
				try{
					taskData=future.get();
					if(taskData!=null){
					taskStopCondition.setTimeoutTaskId(taskData.getTaskId());
					searchConditionOptions.setTotalCount(taskData.getData().get(0));
					 }
				}catch(InterruptedException e){
					e.printStackTrace();
					LogUtil.logCommonMessage(e.getMessage(),e);
				}catch(ExecutionException e){
					e.printStackTrace();	
					LogUtil.logCommonMessage(e.getMessage(),e);
				}finally{
					fireActionLifecycleEvent(future.getTaskCondition(),TaskStatus.TotalTimeoutCompleteCancel);
				}
			}else{
				taskStopCondition.setTimeoutTaskId(future.getTaskCondition().getTaskId());
				fireActionLifecycleEvent(future.getTaskCondition(),TaskStatus.TotalTimeoutNotCompleteCancel);				
			}
			// Cancelling with interruption stops a running count query; for a task that has
			// already completed the call has no effect.
			future.cancel(true);
		}
  }
	
	/**
	 * Adapter passed to the task computation for the date-slice tasks.
	 */
	public TargetAdapter<TaskResult<T>> getTargetAdapter() {
		return targetAdapter;
	}
	public void setTargetAdapter(TargetAdapter<TaskResult<T>> targetAdapter) {
		this.targetAdapter = targetAdapter;
	}
	
	public TaskComputation<T> getTaskComputation() {
		return taskComputation;
	}
	
	public void setTaskComputation(TaskComputation<T> taskComputation) {
		this.taskComputation = taskComputation;
	}
		
	/**
	 * Adapter used to build the total-count TaskJob.
	 */
	public TargetAdapter<TaskResult<Integer>> getTotalTargetAdapter() {
		return totalTargetAdapter;
	}
	
	public void setTotalTargetAdapter(
			TargetAdapter<TaskResult<Integer>> totalTargetAdapter) {
		this.totalTargetAdapter = totalTargetAdapter;
	}
    private TargetAdapter<TaskResult<T>> targetAdapter;
    private TaskComputation<T> taskComputation;
	private TargetAdapter<TaskResult<Integer>> totalTargetAdapter;
	
	/**
	 * Receives the final list together with its total: the measured or stored total in default
	 * search, 0 in advance search.
	 */
	public TotalCountUpdate<T> getTotalCountUpdate() {
		return totalCountUpdate;
	}

	public void setTotalCountUpdate(TotalCountUpdate<T> totalCountUpdate) {
		this.totalCountUpdate = totalCountUpdate;
	}
}
