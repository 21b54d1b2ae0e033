/*
 * Runs a list of search task conditions on a thread pool in batches and merges their results in
 * task-id order. A run can stop early on a total count of zero, a failed task, an overall
 * deadline, or enough results to reach a cancel threshold. compute drains the condition list batch
 * by batch, submits each batch and polls its futures until all are handled. The helper methods
 * each take one future and update a shared TaskStopCondition and a TreeMap of results keyed by
 * task id; compute then reads that map in ascending id order and keeps only the prefix allowed by
 * the recorded failure, timeout or threshold. Lifecycle events go to the Runner at each stage:
 * New, Submit, then Complete, Failed or one of the cancel statuses.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.SeverityType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A passed deadline raises no error: results gathered before it are still returned, and only
 * results at or after the timed-out task id are dropped.
 */
public class TimeoutIgnoreTaskComputation<T> extends AbstractTaskComputation<T> {

    /**
     * Consumes taskConditionList by removing conditions from its front as they are batched, so the
     * caller's list ends empty or holding the unused tail. Returns an empty list when the list is
     * null or the total count is zero, and shuts the executor down in every case.
     */
    @Override
    public List<T> compute(List<TaskCondition> taskConditionList,
            SearchConditionOptions searchConditionOptions, ThreadPoolOptions threadPoolOptions,
            TargetAdapter<TaskResult<T>> targetAdapter, Runner<T> runner, UserContext userContext) {
        TaskStopCondition taskStopCondition = new TaskStopCondition();

        // Zero in taskFailedId and timeoutTaskId means none recorded; the result assembly below
        // tests both against 0.
        taskStopCondition.setTaskFailed(false);
        taskStopCondition.setTaskFailedId(0);
        taskStopCondition.setThresholdCancel(false);
        taskStopCondition.setTimeoutTaskId(0);
        taskStopCondition.setTotalTimeoutCancel(false);
        taskStopCondition.setExpectSize(0);
        taskStopCondition.setTotalCountNoResult(false);

        List<T> result = new ArrayList<T>();
        // A new pool is built for each call and shut down in the finally block.
        ExecutorService executor = new LogThreadPool(threadPoolOptions.getCorePoolSize(), threadPoolOptions
                .getMaxPoolSize(), threadPoolOptions.getKeepAliveSeconds(), TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        try {
            MyFutureTask<TaskResult<Integer>> totalCountFutureTask = searchConditionOptions
                    .getTotalCountFutureTask();
            // A TreeMap makes the assembly step visit results in ascending task id, which its gap
            // checks rely on.
            Map<Integer, TaskResult<T>> map = new TreeMap<Integer, TaskResult<T>>();
            int totalSize = 0;

            if (taskConditionList != null) {
                totalSize = taskConditionList.size();
                LogUtil.logCommonMessage("total task size:" + totalSize);
            } else {
                LogUtil.logCommonMessage("taskConditionList is null, no action do!");
            }
            // usedSize counts every condition removed, null ones included, so totalSize ==
            // usedSize signals that the list is fully drained.
            int usedSize = 0;

            batchLoop: while (taskConditionList != null && !taskConditionList.isEmpty()) {
                List<MyFutureTask<TaskResult<T>>> futureList = new ArrayList<MyFutureTask<TaskResult<T>>>();

                // Takes up to getTaskSize conditions per batch. A null entry is removed and
                // counted but not run, so a batch can hold fewer futures than getTaskSize, or
                // none.
                for (int i = 0; i < searchConditionOptions.getTaskSize(); i++) {
                    if (!taskConditionList.isEmpty() && taskConditionList.get(0) != null) {
                        usedSize++;
                        TaskCondition taskCondition = taskConditionList.remove(0);
                        MyFutureTask<TaskResult<T>> myFutureTask = new MyFutureTask<TaskResult<T>>(
                                new TaskJob(taskCondition, targetAdapter, userContext), taskCondition);
                        runner.fireActionLifecycleEvent(taskCondition, TaskStatus.New);
                        futureList.add(myFutureTask);
                    } else if (!taskConditionList.isEmpty()) {
                        usedSize++;
                        taskConditionList.remove(0);
                    }
                }
                if (!futureList.isEmpty()) {
                    // startTaskId is the lower bound stopSearch uses when checking that every task
                    // before a failure has arrived.
                    taskStopCondition.setStartTaskId(futureList.get(0).getTaskCondition().getTaskId());
                    // init expect by first
                    taskStopCondition.setExpectTaskId(futureList.get(0).getTaskCondition().getTaskId());
                }
                int actualTaskSize = futureList.size();

                for (MyFutureTask<TaskResult<T>> futureTask : futureList) {
                    executor.submit(futureTask);
                    runner.fireActionLifecycleEvent(futureTask.getTaskCondition(), TaskStatus.Submit);
                }
                // number counts futures handled in this batch, and setting it to actualTaskSize is
                // how a stop condition ends polling. For an empty batch actualTaskSize is 0, so
                // polling ends after one sleep.
                int number = 0;
                boolean updateCancelThreshold = false;
                // not all futureMethod is done
                while (true) {
                    // The total-count task is read once, the first time it is found done. Example:
                    // with cancelThreshold 500 and a total count of 120, the threshold drops to
                    // 120. A total of 0 ends all batches and skips result assembly.
                    if (!updateCancelThreshold && totalCountFutureTask != null
                            && totalCountFutureTask.isDone()) {
                        updateCancelThreshold = true;
                        LogUtil.logCommonMessage("totalCount task has been finished!");
                        try {
                            TaskResult<Integer> taskResult = totalCountFutureTask.get();

                            if (!taskResult.isFail()) {
                                int totalCount = taskResult.getData().get(0).intValue();
                                int cancelThreshold = searchConditionOptions.getCancelThreshold();

                                LogUtil.logCommonMessage("totalCount task return result:" + totalCount
                                        + ", cancelThresold:" + cancelThreshold);
                                if (totalCount == 0) {
                                    taskStopCondition.setTotalCountNoResult(true);
                                    LogUtil.logCommonMessage("totalCount task is 0, "
                                            + "no need to continue, just stop all tasks!");
                                    break batchLoop;
                                } else if (totalCount < cancelThreshold) {
                                    LogUtil.logCommonMessage("totalCount " + totalCount
                                            + " is less than cancelThresold:" + cancelThreshold
                                            + ", it will update cancelThreshold by totalCount!");
                                    searchConditionOptions.setCancelThreshold(totalCount);
                                }
                            }
                        } catch (InterruptedException ie) {
                            // An exception from the total-count task is only logged;
                            // updateCancelThreshold is already true, so the task is not read
                            // again.
                            ie.printStackTrace();
                            LogUtil.logCommonMessage(ie.getMessage(), ie);
                        } catch (ExecutionException ee) {
                            ee.printStackTrace();
                            LogUtil.logCommonMessage(ee.getMessage(), ee);
                        }
                    }
                    List<MyFutureTask<TaskResult<T>>> tempList = new ArrayList<MyFutureTask<TaskResult<T>>>();

                    // Once the deadline has passed, the future being examined is cancelled and its
                    // id recorded as timeoutTaskId, and the scan stops there. Tasks still running
                    // are interrupted by shutdownNow in the finally block.
                    for (MyFutureTask<TaskResult<T>> future : futureList) {
                        processTotalTimeout(searchConditionOptions, runner, future, map, taskStopCondition);
                        if (taskStopCondition.isTotalTimeoutCancel()) {
                            number = actualTaskSize;
                            break;
                        }
                        if (future.isDone()) {
                            number++;
                            tempList.add(future);
                        }
                    }
                    // Done futures are handled in submission order. A failure ends polling only
                    // when stopSearch finds every earlier task of the batch already in the map;
                    // otherwise polling continues so those earlier results can still be collected.
                    if (!tempList.isEmpty()) {
                        for (MyFutureTask<TaskResult<T>> future : tempList) {
                            processTaskData(searchConditionOptions, runner, future, map, taskStopCondition);
                            if (taskStopCondition.isTaskFailed()) {
                                if (stopSearch(taskStopCondition, map)) {
                                    number = actualTaskSize;
                                }
                            }
                            // The threshold check also runs after a failure. Once the threshold
                            // cancel is set, the remaining done futures of this pass are skipped
                            // and polling ends.
                            processThresholdCancel(searchConditionOptions, runner, future, map,
                                    taskStopCondition);
                            if (taskStopCondition.isThresholdCancel()) {
                                number = actualTaskSize;
                                break;
                            }
                        }
                        // Removing handled futures stops number from counting the same future
                        // again in later passes.
                        futureList.removeAll(tempList);
                    } else {
                        try {
                            // Sleeps only when no future finished in this pass.
                            Thread.sleep(searchConditionOptions.getIntervalCheckMilliSeconds());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            LogUtil.logCommonMessage(e.getMessage(), e);
                            // Restores the interrupt flag and abandons all batches; whatever is
                            // already in the map is still assembled into the result.
                            Thread.currentThread().interrupt();
                            break batchLoop;
                        }
                    }
                    if (number == actualTaskSize) {
                        break;
                    }
                }
                // Another batch runs only when no stop condition is set and conditions remain.
                if (taskStopCondition.isTotalTimeoutCancel() || taskStopCondition.isThresholdCancel()
                        || totalSize == usedSize || taskStopCondition.isTaskFailed() || taskStopCondition.isTotalCountNoResult()) {
                    break;
                }
            }
            // When a failure or timeout was recorded, results are kept only while ids stay
            // consecutive from the first key and below the failed or timed-out id. Example: keys
            // 3, 4 and 6 with failed id 7 keep 3 and 4, since 6 breaks the run. With neither
            // recorded, every entry is added regardless of gaps.
            int tempTaskId = 0;
            int nextTaskId = 0;
            if (!taskStopCondition.isTotalCountNoResult()) {
                for (Map.Entry<Integer, TaskResult<T>> entry : map.entrySet()) {
                    int taskFailedId = taskStopCondition.getTaskFailedId();
                    int timeoutTaskId = taskStopCondition.getTimeoutTaskId();
                    tempTaskId = entry.getKey();
                    if (nextTaskId == 0) {
                        nextTaskId = tempTaskId;
                    }
                    if (taskFailedId != 0) {
                        if (tempTaskId >= taskFailedId) {
                            LogUtil.logCommonMessage("taskFailed hit, currentTaskId:" + entry.getKey()
                                    + ", failed taskid:" + taskFailedId + " failed!");
                            break;
                        } else if (tempTaskId != nextTaskId) {
                            LogUtil.logCommonMessage("taskFailed hit by inconsistent task id, currentTaskId:"
                                    + tempTaskId + ", nextTaskId:" + nextTaskId + ", failed taskId:"
                                    + taskFailedId);
                            break;
                        } else {
                            result.addAll(entry.getValue().getData());
                            LogUtil.logCommonMessage("taskFailed pass, task id:" + entry.getKey());
                        }
                    } else if (timeoutTaskId != 0) {
                        if (entry.getKey() >= timeoutTaskId) {
                            LogUtil.logCommonMessage("timeoutTask hit, task id:" + timeoutTaskId
                                    + " timeout!");
                            break;
                        } else if (tempTaskId != nextTaskId) {
                            LogUtil.logCommonMessage("timeoutTask hit by inconsistent task id, currentTaskId:"
                                    + tempTaskId + ", nextTaskId:" + nextTaskId + ", timeoutTaskId:"
                                    + timeoutTaskId);
                            break;
                        } else {
                            result.addAll(entry.getValue().getData());
                            LogUtil.logCommonMessage("timeoutTask pass, taskId:" + entry.getKey());
                        }
                    } else {
                        result.addAll(entry.getValue().getData());
                        LogUtil.logCommonMessage("Add to result, taskId:" + entry.getKey());
                    }
                    // After a threshold cancel the list is cut as soon as it reaches
                    // cancelThreshold. Example: threshold 100 with task sizes 60 then 70 gives
                    // 130, trimmed to 100. The returned list is then a subList view of the
                    // accumulated one.
                    if (taskStopCondition.isThresholdCancel()) {
                        if (result.size() >= searchConditionOptions.getCancelThreshold()) {
                            LogUtil.logCommonMessage("thresholdCancel  hit, result size:" + result.size());
                            result = getSubList(result, searchConditionOptions.getCancelThreshold());
                            break;
                        } else {
                            LogUtil.logCommonMessage("thresholdCancel  pass, taskId:" + entry.getKey());
                        }
                    }
                    nextTaskId = tempTaskId + 1;
                }
            }
        } finally {
            if (executor != null) {
                // shutdownNow interrupts tasks still running, including those left behind when a
                // batch stopped early.
                executor.shutdownNow();
            }
            if (taskStopCondition.isTaskFailed()) {
                // The user context messages are collapsed to distinct error codes only after a
                // task failure.
                processErrorMessage(userContext);
            }
            if (taskStopCondition.isTotalTimeoutCancel()) {
                LogUtil.logCommonMessage("total timeout happen for timeslice tasks!");
            }
        }
        return result;
    }

    /**
     * Returns true when every task id from the batch's startTaskId up to, but not including, the
     * failed id has a result in the map, so nothing before the failure is still pending. Example:
     * start 10 and failed id 13 with 10 and 12 in the map gives false until 11 arrives. A failed
     * id at or below the start returns true at once.
     */
    private boolean stopSearch(TaskStopCondition taskStopCondition, Map<Integer, TaskResult<T>> map) {
        int taskFailedId = taskStopCondition.getTaskFailedId();
        int startTaskId = taskStopCondition.getStartTaskId();

        for (int tempTaskId = startTaskId; tempTaskId < taskFailedId; tempTaskId++) {
            if (!map.keySet().contains(tempTaskId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the context is marked failed, replaces all its messages with one ERROR message per
     * distinct code. The HashSet drops duplicates and does not keep their order. Both for loops
     * have empty bodies; the work is done in their update clauses.
     */
    private void processErrorMessage(UserContext userContext) {
        Set<String> set = new HashSet<String>();
        if (userContext.isFailed()) {
            for (Iterator iter = userContext.getMessages().iterator(); iter.hasNext(); set
                    .add(((Message) iter.next()).getCode()))
                ;
            userContext.clearMessages();
            for (Iterator iter = set.iterator(); iter.hasNext(); userContext.addMessage((String) iter.next(),
                    SeverityType.ERROR))
                ;
        }
    }

    /**
     * Tracks a running total of result sizes over the contiguous run of task ids in expectSize,
     * and the next id needed to extend that run in expectTaskId. Only completion of the expected
     * task advances it: that task's size is added, then up to getTaskSize later ids already in the
     * map. Example: threshold 100, expected id 5 returns 40, and the map holds 6 with 30 and 7
     * with 50. The total runs 40, 70, 120, so thresholdCancel is set and expectTaskId becomes 8.
     * Without 7 in the map it stops at 70 with expectTaskId 7.
     */
    private void processExpectSize(MyFutureTask<TaskResult<T>> future, SearchConditionOptions searchConditionOptions,
            TaskStopCondition taskStopCondition, Map<Integer, TaskResult<T>> map) {
        int taskId = future.getTaskCondition().getTaskId();
        int expectTaskId = taskStopCondition.getExpectTaskId();

        // A failed task adds nothing and does not advance expectTaskId, so the contiguous count
        // stalls there.
        if (taskStopCondition.isTaskFailed() && taskStopCondition.getTaskFailedId() == taskId) {
            LogUtil.logCommonMessage("taskId:" + taskId + " is failed, no need to calculte!");
            return;
        }
        if (taskId == expectTaskId) {
            LogUtil.logCommonMessage("expectTaskId:" + expectTaskId);
            int probeTaskId = taskId;
            // expectSize is only reset at the start of compute, so the total carries over results
            // counted in earlier batches.
            int total = taskStopCondition.getExpectSize();
            try {
                total += future.get().getData().size();
                LogUtil.logCommonMessage("total size:" + total + ", for expectTaskId:" + expectTaskId);
                if (total < searchConditionOptions.getCancelThreshold()) {
                    probeTaskId++;
                    LogUtil.logCommonMessage("current collect result:" + map);
                    for (int i = 0; i < searchConditionOptions.getTaskSize(); i++) {
                        if (map.containsKey(probeTaskId)) {
                            total += map.get(probeTaskId).getData().size();
                            if (total >= searchConditionOptions.getCancelThreshold()) {
                                LogUtil.logCommonMessage("threshold reached, probeTaskId:" + probeTaskId);
                                probeTaskId++;
                                taskStopCondition.setThresholdCancel(true);
                                break;
                            }
                            probeTaskId++;
                        } else {
                            break;
                        }
                    }
                } else {
                    // The expected task on its own reached the threshold.
                    taskStopCondition.setThresholdCancel(true);
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Written back even when get threw; the expected id is then unchanged, and the total
            // has nothing added.
            taskStopCondition.setExpectSize(total);
            taskStopCondition.setExpectTaskId(probeTaskId);
            LogUtil.logCommonMessage("current expectSize:" + total + ", expect next TaskId:" + probeTaskId);
        }
    }

    /**
     * Records a finished future. A failed result sets taskFailed and overwrites taskFailedId with
     * its id; any other result is stored in the map under its task id. For every done future, the
     * finally block sets the condition's result size and fires Failed or Complete. The size is 0
     * on failure, null data or an exception, and an exception from get still reports Complete.
     */
    private void processTaskData(SearchConditionOptions searchConditionOptions, Runner<T> runner,
            MyFutureTask<TaskResult<T>> future, Map<Integer, TaskResult<T>> map,
            TaskStopCondition taskStopCondition) {
        TaskResult<T> taskData = null;
        // finish or cancel
        if (future.isDone()) {
            int size = 0;

            try {
                taskData = future.get();
                if (taskData != null) {
                    if (taskData.isFail()) {
                        taskStopCondition.setTaskFailed(true);
                        taskStopCondition.setTaskFailedId(taskData.getTaskId());
                    } else {
                        map.put(taskData.getTaskId(), taskData);
                        size = taskData.getData().size();

                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtil.logCommonMessage(e.getMessage(), e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                LogUtil.logCommonMessage(e.getMessage(), e);
            } finally {
                TaskCondition taskCondition = future.getTaskCondition();

                taskCondition.setResultSize(size);
                if (taskData != null && taskData.isFail()) {
                    runner.fireActionLifecycleEvent(taskCondition, TaskStatus.Failed);
                } else {
                    runner.fireActionLifecycleEvent(taskCondition, TaskStatus.Complete);
                }
            }
        }
    }

    /**
     * Updates the expected-size tracking until the threshold is reached. After that, a done future
     * whose id differs from expectTaskId is reported as ThresholdCompleteCancel, and an unfinished
     * one is cancelled with interruption and reported as ThresholdNotCompleteCancel.
     */
    private void processThresholdCancel(SearchConditionOptions searchConditionOptions, Runner<T> runner,
            MyFutureTask<TaskResult<T>> future, Map<Integer, TaskResult<T>> map,
            TaskStopCondition taskStopCondition) {
        if (!taskStopCondition.isThresholdCancel()) {
            processExpectSize(future, searchConditionOptions, taskStopCondition, map);
        }

        if (taskStopCondition.isThresholdCancel()) {
            int expectTaskId = taskStopCondition.getExpectTaskId();
            if (future.isDone()) {
                LogUtil.logCommonMessage("expectTaskId:" + expectTaskId + ", currentTaskId:"
                        + future.getTaskCondition().getTaskId());
                if (future.getTaskCondition().getTaskId() != expectTaskId) {
                    runner.fireActionLifecycleEvent(future.getTaskCondition(),
                            TaskStatus.ThresholdCompleteCancel);
                }
            } else {
                future.cancel(true);
                LogUtil.logCommonMessage("expectTaskId:" + expectTaskId + ", currentTaskId:"
                        + future.getTaskCondition().getTaskId() + " will be cancelled!");
                runner.fireActionLifecycleEvent(future.getTaskCondition(),
                        TaskStatus.ThresholdNotCompleteCancel);
            }
        }
    }

    /**
     * Sets the totalTimeoutCancel flag once the clock passes getTaskEndTime; the flag is never
     * cleared. From then on, each future passed in is cancelled and its id stored as
     * timeoutTaskId. A finished future's result is still put in the map, but when no failure is
     * recorded, assembly drops ids at or above timeoutTaskId, so that result is not returned.
     */
    private void processTotalTimeout(SearchConditionOptions searchConditionOptions, Runner<T> runner,
            MyFutureTask<TaskResult<T>> future, Map<Integer, TaskResult<T>> map,
            TaskStopCondition taskStopCondition) {
        TaskResult<T> taskData = null;

        if (System.currentTimeMillis() > searchConditionOptions.getTaskEndTime()) {
            LogUtil.logCommonMessage("current time:" + System.currentTimeMillis() + ", endTime:"
                    + searchConditionOptions.getTaskEndTime());
            taskStopCondition.setTotalTimeoutCancel(true);
        }
        if (taskStopCondition.isTotalTimeoutCancel()) {
            if (future.isDone()) {
                try {
                    taskData = future.get();
                    if (taskData != null) {
                        taskStopCondition.setTimeoutTaskId(taskData.getTaskId());
                        map.put(taskData.getTaskId(), taskData);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtil.logCommonMessage(e.getMessage(), e);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    LogUtil.logCommonMessage(e.getMessage(), e);
                } finally {
                    runner.fireActionLifecycleEvent(future.getTaskCondition(),
                            TaskStatus.TotalTimeoutCompleteCancel);
                }
            } else {
                taskStopCondition.setTimeoutTaskId(future.getTaskCondition().getTaskId());
                runner.fireActionLifecycleEvent(future.getTaskCondition(),
                        TaskStatus.TotalTimeoutNotCompleteCancel);
            }
            future.cancel(true);
        }
    }

    /**
     * Returns the first cancelThreshold elements as a subList view backed by the given list.
     * Returns the list itself when it is null, empty or no longer than the threshold. Example: 130
     * elements with threshold 100 give a view of elements 0 to 99.
     */
    private List<T> getSubList(List<T> list, int cancelThreshold) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        if (list.size() > cancelThreshold) {
            return list.subList(0, cancelThreshold);
        } else {
            return list;
        }
    }
}
