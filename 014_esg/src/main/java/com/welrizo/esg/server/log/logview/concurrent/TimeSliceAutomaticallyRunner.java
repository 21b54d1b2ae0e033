/*
 * Runs one log-view page query and reports its rows and a total record count. run creates a
 * single-thread executor per call and picks advanceSearch or defaultSearch, shutting the executor
 * down when either returns. Advanced searches only run the TaskComputation. Default searches first
 * classify the page request from the LogViewSearchParamsDTO's previous-page data, then adjust the
 * date range. For FirstCache and JumpCache they also submit a count task to the executor, which
 * runs while the page query runs; the count is then polled until it finishes or the task end time
 * passes. The last row of the result is written back into the same DTO, so the next request can
 * continue from it.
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
 * A Runner implementation that computes the search result through a TaskComputation and, for default searches,
 * counts the total records in a separate background task.
 */
public class TimeSliceAutomaticallyRunner<T> extends Runner<T> {

    /**
     * Task id of the total-count TaskCondition, so lifecycle events and timeout ids for the count
     * task carry -1.
     */
    public static final int TOTAL_TASKID = -1;

    /**
     * Receives the final count with the page rows; advanceSearch always reports a count of 0.
     */
    private TotalCountUpdate<T> totalCountUpdate;

    /**
     * Passed to taskComputation for the page query in both search paths.
     */
    private TargetAdapter<TaskResult<T>> targetAdapter;

    private TaskComputation<T> taskComputation;

    /**
     * Used by the TaskJob behind the count task; the first element of the result data is read as
     * the total count.
     */
    private TargetAdapter<TaskResult<Integer>> totalTargetAdapter;

    @Override
    public List<T> run(SearchConditionOptions searchConditionOptions, ThreadPoolOptions threadPoolOptions,
            LogViewSearchParamsDTO logViewSearchParamsDTO, UserContext userContext) {
        LogUtil.logCommonMessage("TimeSliceAutomaticallyRunner is invoked!");
        // Only the count task is submitted here, so one thread is enough; shutdownNow in the
        // finally block interrupts a count task still running when run returns.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            if (logViewSearchParamsDTO.isAdvanceSearch()) {
                LogUtil.logCommonMessage("advance search!");
                return advanceSearch(searchConditionOptions, userContext, executor, logViewSearchParamsDTO,
                        threadPoolOptions);
            } else {
                LogUtil.logCommonMessage("default search!");
                return defaultSearch(searchConditionOptions, userContext, executor, logViewSearchParamsDTO,
                        threadPoolOptions);
            }
        } finally {
            if (executor != null) {
                executor.shutdownNow();
            }
        }
    }

    /**
     * No pagination mode, count task or previous-page bookkeeping here: the computation's rows are
     * returned with a total of 0.
     */
    private List<T> advanceSearch(SearchConditionOptions searchConditionOptions, UserContext userContext,
            ExecutorService executor, LogViewSearchParamsDTO logViewSearchParamsDTO,
            ThreadPoolOptions threadPoolOptions) {
        List<T> outputList = new ArrayList<T>();
        searchConditionOptions.setLogViewSearchParamsDTO(logViewSearchParamsDTO);
        // Starts the computation's clock for this call, since the options object may carry a time
        // from an earlier use.
        searchConditionOptions.setTaskBeginTime(System.currentTimeMillis());
        outputList = taskComputation.compute(null, searchConditionOptions, threadPoolOptions, targetAdapter, this,
                userContext);
        totalCountUpdate.updateTotalCount(0, outputList);
        return outputList;
    }

    /**
     * Chooses the mode from the requested page and the last page served. Example: previous 3,
     * current 4 gives NextCache; previous 3, current 6 gives JumpCache; current 1 always gives
     * FirstCache; previous 0 with current 2 gives JumpCache, because 0 means no page has been
     * served yet.
     */
    private void updatePaginationMode(LogViewSearchParamsDTO logViewSearchParamsDTO) {

        int previousCacheNumber = logViewSearchParamsDTO.getPreviousCacheNumber();
        int currentCacheNumber = logViewSearchParamsDTO.getDbCurrentPage();

        LogUtil.logCommonMessage("Update PaginationMode, previousCacheNumber:" + previousCacheNumber
                + ", currentCacheNumber:" + currentCacheNumber);

        if (currentCacheNumber == 1) {
            LogUtil.logCommonMessage("PaginationMode is FirstCache, CurrentCacheNumber:" + currentCacheNumber
                    + ", following action should invoke: totalCountTask, multi_thread tasks!");
            logViewSearchParamsDTO.setPaginationMode(PaginationMode.FirstCache);
        } else if ((previousCacheNumber != 0) && (currentCacheNumber == previousCacheNumber + 1)) {
            LogUtil.logCommonMessage("PaginationMode is NextCache, expectCacheNumber: " + currentCacheNumber
                    + " next to previousCacheNumber: " + previousCacheNumber + ", previousStartDate:"
                    + logViewSearchParamsDTO.getPreviousStartDate() + ", previousTotalCount:"
                    + logViewSearchParamsDTO.getPreviousTotalCount()
                    + " it will invoke following actions: use previousStartEnd as endDate, not invoke totalCountTask, multi_thread tasks!");

            logViewSearchParamsDTO.setPaginationMode(PaginationMode.NextCache);
        } else {
            logViewSearchParamsDTO.setPaginationMode(PaginationMode.JumpCache);
            LogUtil.logCommonMessage("PaginationMode is JumpCache, expectCacheNumber: " + currentCacheNumber
                    + " previousCacheNumber: " + previousCacheNumber
                    + ", it will invoke following action: query DB searchDateRange single thread, invoke totalCountTask, multi_thread tasks!");
        }
    }

    /**
     * Stores the cursor for NextCache. If the list is empty, nothing is stored, so a later request
     * may fall into JumpCache. Example: after page 2 is stored, page 3 comes back empty; a request
     * for page 4 is compared with previous 2 and is not adjacent.
     */
    private void updatePreviousData(List<T> outputList, LogViewSearchParamsDTO logViewSearchParamsDTO, int totalCount) {
        // remember messageId, startDate, cacheNumber and totalCount for the next page request

        int length = outputList.size();
        if (length > 0) {
            // Elements are cast to LogViewDTO, so this path needs T to be LogViewDTO or a subtype.
            // The last row's id and time mark where the next page continues.
            LogViewDTO logViewDTO = (LogViewDTO) outputList.get(length - 1);
            long messageId = logViewDTO.getMsgID();
            logViewSearchParamsDTO.setMessageId(messageId);
            Date currentStartDate = logViewDTO.getDateTime();
            logViewSearchParamsDTO.setPreviousStartDate(currentStartDate);

            int cacheNumber = logViewSearchParamsDTO.getDbCurrentPage();
            logViewSearchParamsDTO.setPreviousCacheNumber(cacheNumber);

            LogUtil.logCommonMessage("PaginationMode:" + logViewSearchParamsDTO.getPaginationMode()
                    + ", update searchParams previous data, following info: recordId=" + messageId + ", cacheNumber="
                    + cacheNumber + ", startDate=" + currentStartDate + ", totalCount=" + totalCount);

        } else {
            LogUtil.logCommonMessage("updatePreviousData, acutalResult is empty, no need to update previous data!");
        }
        // A zero count never overwrites the stored total, so an earlier non-zero total survives a
        // count that came back as 0.
        if (totalCount == 0) {
            LogUtil.logCommonMessage("TotalCount is zero, no need to update previousTotalCount!");
        } else {
            // for nextCache the previousTotalCount is kept as it is
            if (logViewSearchParamsDTO.getPaginationMode() == PaginationMode.NextCache) {
                LogUtil.logCommonMessage("PaginationMode:" + logViewSearchParamsDTO.getPaginationMode()
                        + ", no need to update totalCount for nextCache Mode, totalCount:" + totalCount
                        + ", previousTotalCount:" + logViewSearchParamsDTO.getPreviousTotalCount());
            } else {

                LogUtil.logCommonMessage("PaginationMode:" + logViewSearchParamsDTO.getPaginationMode()
                        + ", update previousTotalCount:" + totalCount);
                logViewSearchParamsDTO.setPreviousTotalCount(totalCount);
            }
        }

        LogUtil.logCommonMessage("verify logViewSearchParamsDTO:" + logViewSearchParamsDTO);
    }

    /**
     * Works on two clones of the options. tempSearchConditionOptions keeps the original date range
     * and receives the count. searchConditionOptionsForMultiThread gets the range changed for the
     * page query. Range changes for the page therefore never reach the count task.
     */
    private List<T> defaultSearch(SearchConditionOptions searchConditionOptions, UserContext userContext,
            ExecutorService executor, LogViewSearchParamsDTO logViewSearchParamsDTO,
            ThreadPoolOptions threadPoolOptions) {

        List<T> outputList = new ArrayList<T>();

        try {

            SearchConditionOptions tempSearchConditionOptions = searchConditionOptions.clone();
            SearchConditionOptions searchConditionOptionsForMultiThread = searchConditionOptions.clone();

            // Must run before the mode checks below, which read the mode it sets on the DTO.
            updatePaginationMode(logViewSearchParamsDTO);

            MyFutureTask<TaskResult<Integer>> myFutureTask = null;

            if (logViewSearchParamsDTO.getPaginationMode() == PaginationMode.JumpCache) {
                LogUtil.logCommonMessage("Pagination jumpCache mode, it will call DB to get realStartDate and realEndDate!");
                // JumpCache has no usable cursor, so a single DAO query supplies the page's real
                // start date, end date and message id.
                LogViewDAO logViewDAO = searchConditionOptionsForMultiThread.getLogViewDAO();
                SearchDateRangeResult searchDateRangeResult = logViewDAO.getSearchDateRange(logViewSearchParamsDTO,
                        userContext);

                LogUtil.logCommonMessage("Pagination jumpCache mode, DB result, searchStartDate="
                        + searchDateRangeResult.getStartDate() + ", searchEndDate="
                        + searchDateRangeResult.getEndDate() + ", messageId=" + searchDateRangeResult.getMessageId());

                searchConditionOptionsForMultiThread.setStartDate(searchDateRangeResult.getStartDate());
                searchConditionOptionsForMultiThread.setEndDate(searchDateRangeResult.getEndDate());
                // The message id from the DAO replaces any cursor left over from an earlier page.
                logViewSearchParamsDTO.setMessageId(searchDateRangeResult.getMessageId());

            }

            if (logViewSearchParamsDTO.getPaginationMode() == PaginationMode.NextCache) {
                // use previousStartDate as endDate; the recordId is carried in logViewSearchParamsDTO
                LogUtil.logCommonMessage("Pagination nextCache mode, use previousStartDate: "
                        + logViewSearchParamsDTO.getPreviousStartDate() + " as endDate, recordId:"
                        + logViewSearchParamsDTO.getMessageId());
                // NextCache narrows only the end date, to the time of the previous page's last
                // row; the start date stays as given.
                searchConditionOptionsForMultiThread.setEndDate(logViewSearchParamsDTO.getPreviousStartDate());
            }

            TaskStopCondition taskStopCondition = new TaskStopCondition();
            // NextCache skips the count and later reuses previousTotalCount; FirstCache and
            // JumpCache count again.
            if (logViewSearchParamsDTO.getPaginationMode() != PaginationMode.NextCache) {
                LogUtil.logCommonMessage("PaginationMode:" + logViewSearchParamsDTO.getPaginationMode()
                        + ", it will invoke totalTask!");
                //@formatter:off
                Date endDate = DateSplitUtil.addOneMinute(tempSearchConditionOptions.getEndDate());
                // The count uses the original start date and an end date moved by addOneMinute. It
                // gets its own clone of the params DTO, so this method's later setter calls on the
                // DTO go to a different object.
                TaskCondition taskCondition = new TaskCondition(
                        TOTAL_TASKID, 
                        tempSearchConditionOptions.getStartDate(),
                        endDate,
                        tempSearchConditionOptions.getPageSize(),
                        logViewSearchParamsDTO.clone());

                myFutureTask = new MyFutureTask<TaskResult<Integer>>(
                        new TaskJob(taskCondition, this.totalTargetAdapter, userContext), taskCondition);

                // The stop condition is reset before submission so that the timeout flag and task
                // ids start cleared for the polling below.
                taskStopCondition.setTaskFailed(false);
                taskStopCondition.setTaskFailedId(0);
                taskStopCondition.setThresholdCancel(false);
                taskStopCondition.setTimeoutTaskId(0);
                taskStopCondition.setTotalTimeoutCancel(false);

                taskStopCondition.setExpectSize(0);
                // Submitted before compute, so the count runs on the executor thread while the
                // page query runs on this one.
                processTotalTask(tempSearchConditionOptions, executor, myFutureTask, taskStopCondition);
                // The count future is also given to the page query's options.
                searchConditionOptionsForMultiThread.setTotalCountFutureTask(myFutureTask);
                //@formatter:on

                tempSearchConditionOptions.setTaskBeginTime(System.currentTimeMillis());
            }

            searchConditionOptionsForMultiThread.setLogViewSearchParamsDTO(logViewSearchParamsDTO);

            searchConditionOptionsForMultiThread.setTaskBeginTime(System.currentTimeMillis());

            LogUtil.logCommonMessage("PaginationMode:" + logViewSearchParamsDTO.getPaginationMode()
                    + ", it will invoke multi_thread tasks!");

            // The page query runs with the possibly adjusted range and the DTO that carries the
            // cursor.
            outputList = taskComputation.compute(null, searchConditionOptionsForMultiThread, threadPoolOptions,
                    targetAdapter, this, userContext);

            int totalCount = 0;
            if (logViewSearchParamsDTO.getPaginationMode() != PaginationMode.NextCache) {
                LogUtil.logCommonMessage("PaginationMode:" + logViewSearchParamsDTO.getPaginationMode()
                        + ", it will invoke processTotalTask!");

                // myFutureTask is set whenever the mode is not NextCache, so this check only
                // guards the null start value.
                if (myFutureTask != null) {
                    processTotalTaskResult(tempSearchConditionOptions, myFutureTask, taskStopCondition, userContext);
                }

                // If the count task timed out before finishing, this is the value the cloned
                // options already held.
                totalCount = tempSearchConditionOptions.getTotalCount();

            } else {
                // NextCache reports the total stored by the last FirstCache or JumpCache request.
                totalCount = logViewSearchParamsDTO.getPreviousTotalCount();
            }

            totalCountUpdate.updateTotalCount(totalCount, outputList);

            // Runs after the total is reported and stores the cursor for the next request, using
            // the mode set above.
            updatePreviousData(outputList, logViewSearchParamsDTO, totalCount);

        } catch (CloneNotSupportedException e) {
            // If cloning fails, nothing is searched or stored and an empty list is returned.
            e.printStackTrace();
            LogUtil.logCommonMessage(e.getMessage(), e);
        }
        return outputList;
    }

    /**
     * Polls the total count task until it finishes or the total timeout is reached.
     */
    private void processTotalTaskResult(SearchConditionOptions tempSearchConditionOptions,
            MyFutureTask<TaskResult<Integer>> myFutureTask, TaskStopCondition taskStopCondition,
            UserContext userContext) {
        // Polls until the count task is done or the total timeout fires. An InterruptedException
        // from the sleep restores the interrupt and ends the polling.
        while (true) {
            // The done branch reads the count from the first element of the result data and always
            // fires Complete, even if get throws.
            if (myFutureTask.isDone()) {
                LogUtil.logCommonMessage("total task has been finished before total timeout!");
                try {
                    TaskResult<Integer> taskData = myFutureTask.get();
                    if (taskData != null) {
                        // The result's task id is stored as the timeout id even when the task
                        // finished normally.
                        taskStopCondition.setTimeoutTaskId(taskData.getTaskId());
                        LogUtil.logCommonMessage("totalCount:" + taskData.getData().get(0));
                        int totalCount = taskData.getData().get(0).intValue();
                        tempSearchConditionOptions.setTotalCount(totalCount);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtil.logCommonMessage(e.getMessage(), e);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    LogUtil.logCommonMessage(e.getMessage(), e);
                } finally {
                    fireActionLifecycleEvent(myFutureTask.getTaskCondition(), TaskStatus.Complete);
                }
                break; // task has been finished
            } else {
                // Each pass that finds the task unfinished checks the deadline. Once the cancel
                // flag is set, the loop leaves without a count.
                processTotalTimeout(tempSearchConditionOptions, myFutureTask, taskStopCondition);
                if (taskStopCondition.isTotalTimeoutCancel()) {
                    LogUtil.logCommonMessage("total task timeout it will return actual result total count!");
                    break;
                }
            }

            try {
                if (!myFutureTask.isDone()) {
                    // The interval bounds the delay. With 100 ms, a finished count is noticed at
                    // most about 100 ms late.
                    Thread.sleep(tempSearchConditionOptions.getIntervalCheckMilliSeconds());
                } else {
                    // Task has been finished
                    TaskResult<Integer> taskResult = myFutureTask.get();
                    if (taskResult != null) {
                        int totalCount = taskResult.getData().get(0);
                        tempSearchConditionOptions.setTotalCount(totalCount);
                    }
                    fireActionLifecycleEvent(myFutureTask.getTaskCondition(), TaskStatus.Complete);
                    LogUtil.logCommonMessage("total task finished!");
                    break;
                }
            } catch (InterruptedException e) {
                LogUtil.logCommonMessage(e.getMessage(), e);
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            } catch (ExecutionException e) {
                LogUtil.logCommonMessage(e.getMessage(), e);
                e.printStackTrace();
            }
        }
    }

    private void processTotalTask(SearchConditionOptions tempSearchConditionOptions, ExecutorService executor,
            MyFutureTask<TaskResult<Integer>> myFutureTask, TaskStopCondition taskStopCondition) {
        // Resets the begin time on the count's options at the moment of submission.
        tempSearchConditionOptions.setTaskBeginTime(System.currentTimeMillis());
        executor.submit(myFutureTask);
        // The Submit event fires after the task is handed to the executor.
        fireActionLifecycleEvent(myFutureTask.getTaskCondition(), TaskStatus.Submit);
    }

    /**
     * Cancels the total count task once the task end time has passed, taking its result if it is already done.
     */
    private void processTotalTimeout(SearchConditionOptions searchConditionOptions,
            MyFutureTask<TaskResult<Integer>> future, TaskStopCondition taskStopCondition) {

        TaskResult<Integer> taskData = null;

        // The deadline comes from the options' task end time. Once the flag is set, this method
        // never clears it.
        if (System.currentTimeMillis() > searchConditionOptions.getTaskEndTime()) {
            taskStopCondition.setTotalTimeoutCancel(true);
        }

        if (taskStopCondition.isTotalTimeoutCancel()) {
            // A task that is done at the deadline still gives its count, and the event reports a
            // completed cancel.
            if (future.isDone()) {
                try {
                    taskData = future.get();
                    if (taskData != null) {
                        taskStopCondition.setTimeoutTaskId(taskData.getTaskId());
                        searchConditionOptions.setTotalCount(taskData.getData().get(0));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtil.logCommonMessage(e.getMessage(), e);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    LogUtil.logCommonMessage(e.getMessage(), e);
                } finally {
                    fireActionLifecycleEvent(future.getTaskCondition(),
                            TaskStatus.TotalTimeoutCompleteCancel);
                }
            } else {
                // An unfinished task is recorded by its condition's id, which is TOTAL_TASKID for
                // the count task.
                taskStopCondition.setTimeoutTaskId(future.getTaskCondition().getTaskId());
                fireActionLifecycleEvent(future.getTaskCondition(),
                        TaskStatus.TotalTimeoutNotCompleteCancel);
            }
            // Called in both branches once the deadline has passed; true asks for the worker
            // thread to be interrupted.
            future.cancel(true);
        }
    }

    /**
     * The four collaborators are set through these accessors. The advanced path uses
     * taskComputation, targetAdapter and totalCountUpdate without null checks; the default path
     * also uses totalTargetAdapter. All the collaborators a path uses must be set before run is
     * called.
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

    public TargetAdapter<TaskResult<Integer>> getTotalTargetAdapter() {
        return totalTargetAdapter;
    }

    public void setTotalTargetAdapter(TargetAdapter<TaskResult<Integer>> totalTargetAdapter) {
        this.totalTargetAdapter = totalTargetAdapter;
    }

    public TotalCountUpdate<T> getTotalCountUpdate() {
        return totalCountUpdate;
    }

    public void setTotalCountUpdate(TotalCountUpdate<T> totalCountUpdate) {
        this.totalCountUpdate = totalCountUpdate;
    }

}
