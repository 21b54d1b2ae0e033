/*
 * Runs a list of task conditions in batches on a thread pool and merges their results into one
 * list. compute takes up to getTaskSize conditions off the front of the list, wraps each in a
 * MyFutureTask, submits the batch and then polls it. Each finished future goes to processTaskData
 * and processThresholdCancel, while processTotalTimeout checks the deadline on every pass. The
 * helpers share a TreeMap of results keyed by task id and one TaskStopCondition whose flags, once
 * set, end the run. Each state change is reported to the Runner as a lifecycle event, and the
 * finally block always shuts the executor down when compute leaves.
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

public class DefaultTaskComputation<T> extends AbstractTaskComputation<T> {

	/**
	 * Returns an empty list when taskConditionList is null or empty, and also when the thread is
	 * interrupted while waiting, since result is filled only once a stop condition or the last
	 * batch ends the run. The caller's list is consumed, because conditions are removed from its
	 * front as they are taken.
	 */
	@Override
	public List<T> compute(List<TaskCondition> taskConditionList,
			SearchConditionOptions searchConditionOptions,
			ThreadPoolOptions threadPoolOptions,
			TargetAdapter<TaskResult<T>> targetAdapter, Runner<T> runner,
			UserContext userContext) {

		// All stop flags start cleared, and a task id of 0 means no failure has been recorded,
		// which the merge step below relies on.
		TaskStopCondition taskStopCondition = new TaskStopCondition();
		taskStopCondition.setTaskFailed(false);
		taskStopCondition.setTaskFailedId(0);
		taskStopCondition.setThresholdCancel(false);
		taskStopCondition.setTimeoutTaskId(0);
		taskStopCondition.setTotalTimeoutCancel(false);

        List<T> result = new ArrayList<T>();
		
		ExecutorService executor = new LogThreadPool(
				threadPoolOptions.getCorePoolSize(),
				threadPoolOptions.getMaxPoolSize(),
				threadPoolOptions.getKeepAliveSeconds(), TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		try {

			// A TreeMap, so the final merge walks results in ascending task id order no matter
			// which task finished first.
			Map<Integer, TaskResult<T>> map = new TreeMap<Integer, TaskResult<T>>();
			int totalSize = 0;
			if (taskConditionList != null) {
				totalSize = taskConditionList.size();
				LogUtil.logCommonMessage("total task size:" + totalSize);
			} else {
				LogUtil.logCommonMessage("taskConditionList is null, no action do!");
			}
			// counts tasks taken over all batches
			int usedSize = 0;
			// Each pass takes one batch, so the list shrinks by up to getTaskSize entries per
			// pass.
			while (!(taskConditionList==null||taskConditionList.isEmpty())) {
				List<MyFutureTask<TaskResult<T>>> futureList = new ArrayList<MyFutureTask<TaskResult<T>>>();
				for (int i = 0; i < searchConditionOptions.getTaskSize(); i++) {
					// Null entries are removed and counted in usedSize but never run, so usedSize
					// can still reach totalSize and the last-batch check below can succeed.
					if (!taskConditionList.isEmpty()
							&& taskConditionList.get(0) != null) {
						usedSize++;
						TaskCondition taskCondition = taskConditionList.remove(0);
						MyFutureTask<TaskResult<T>> myFutureTask = new MyFutureTask<TaskResult<T>>(
								new TaskJob(taskCondition, targetAdapter, userContext),
								taskCondition);
						runner.fireActionLifecycleEvent(taskCondition, TaskStatus.New);
                        futureList.add(myFutureTask);
					} else if (!taskConditionList.isEmpty()) {
						taskConditionList.remove(0);
						usedSize++;
					}
				}
				// number counts the finished futures of this batch. It is reset per batch and
				// forced to actualTaskSize when a stop flag is set, which makes the check below
				// end the poll.
				int number = 0;
				int actualTaskSize = futureList.size();
				for (MyFutureTask<TaskResult<T>> future : futureList) {
					executor.submit(future);
                    runner.fireActionLifecycleEvent(future.getTaskCondition(), TaskStatus.Submit);
				}
				// Polls until every future in the batch is handled; a finished future is counted
				// only once because it is removed from futureList after processing.
				for (;;) {
					List<MyFutureTask<TaskResult<T>>> tempList = new ArrayList<MyFutureTask<TaskResult<T>>>();
				    for (MyFutureTask<TaskResult<T>> future : futureList) {
				    	//check total timeout
						processTotalTimeout(searchConditionOptions, runner, future, map, taskStopCondition);
				    	// Once the deadline has passed, processTotalTimeout has already saved,
				    	// reported and cancelled this future, so it is skipped here rather than
				    	// counted.
				    	if (taskStopCondition.isTotalTimeoutCancel()) {
				    		number = actualTaskSize;
				    		continue;
				    	}
                        if (future.isDone()) {
                            number++;
                            tempList.add(future);
                        }
                        
                    }
				    if (!tempList.isEmpty()) {
				    	for (MyFutureTask<TaskResult<T>> future : tempList) {
					    	//process task data
							processTaskData(searchConditionOptions, runner, future, map, taskStopCondition);
							if (taskStopCondition.isTaskFailed()) {
								number = actualTaskSize;
							}
							
					    	//process threshold cancel
							processThresholdCancel(searchConditionOptions, runner, future, map, taskStopCondition);
							if (taskStopCondition.isThresholdCancel()) {
								number = actualTaskSize;
							}
                            
                            
				    	}
                        
				    	// After a threshold cancel, the futures still in the list are cancelled
				    	// too; processThresholdCancel is reused because the flag is already set.
				    	futureList.removeAll(tempList);
				    	if (taskStopCondition.isThresholdCancel()) {
				    		for (MyFutureTask<TaskResult<T>> running : futureList) {
				    			processThresholdCancel(searchConditionOptions, runner, running, map, taskStopCondition);
				    		}
				    	}
				    } else { 
	                   // Nothing finished on this pass, so wait getIntervalCheckMilliSeconds
	                   // before polling again.
	                   try {
	                        Thread.sleep(searchConditionOptions.getIntervalCheckMilliSeconds());
	                    } catch (InterruptedException e) {
	                        e.printStackTrace();
	                        LogUtil.logCommonMessage(e.getMessage(), e);
	                        // Restores the interrupt flag for the caller and returns the result
	                        // list, which is still empty at this point.
	                        Thread.currentThread().interrupt();
	                        return result;
	                    } 
				    }

					// The batch is finished. The run ends when a stop flag is set or every
					// condition has been taken (totalSize == usedSize); otherwise break starts the
					// next batch.
					if (number == actualTaskSize) {
						if (taskStopCondition.isTotalTimeoutCancel()
								|| taskStopCondition.isThresholdCancel()
								|| totalSize == usedSize
								|| taskStopCondition.isTaskFailed()
								) {
                            for (Map.Entry<Integer, TaskResult<T>> entry : map
                                    .entrySet()) {
                            	// With a recorded failure, only results of tasks whose id is below
                            	// the failed id are kept, and the TreeMap order lets the loop stop
                            	// at the first key at or above it. Example: failed id 3 with keys
                            	// 1, 2, 3 and 4 merges only 1 and 2.
                            	int taskFailedId = taskStopCondition.getTaskFailedId();
                            	if (taskFailedId != 0) {
                            		if (entry.getKey() < taskFailedId) {
										result.addAll(entry.getValue().getData());
                            		} else {
                            			break;
                            		}
                            	} else {
									result.addAll(entry.getValue().getData());
                            	}
                                // Trimmed after each addAll so the list never exceeds
                                // getCancelThreshold. With a threshold of 100 and results of 60
                                // and 70 items, the second step gives 130, which is cut to the
                                // first 100.
                                if (result.size() > searchConditionOptions
                                        .getCancelThreshold()) {
                                    LogUtil.logCommonMessage("Actual result size before trim:" + result.size());
                                    result = getSubList(result, searchConditionOptions.getCancelThreshold());
                                }
                            }
                            return result;
						}
						break;
					}
				}
			}
		} finally {
			if (executor != null) {
				// shutdownNow interrupts any task still running, so leaving compute by return or
				// by exception stops the pool.
				executor.shutdownNow();
			}
			if (taskStopCondition.isTaskFailed()) {
				processErrorMessage(userContext);
			}
		}
		return result;
	}
    /**
     * Collapses the context's messages to one ERROR message per distinct code, so duplicates from
     * several failing tasks sharing this UserContext become one. Original severities and order are
     * not kept, since the codes pass through a HashSet.
     */
    private void processErrorMessage(UserContext userContext) {
        Set<String> set = new HashSet<String>();
        if (userContext.isFailed()) {
            Iterator<Message> iter = userContext.getMessages().iterator();
            while(iter.hasNext()) {
                Message message = iter.next();
                set.add(message.getCode());
            }
            userContext.clearMessages();
            for (String code:set) {
                userContext.addMessage(code, SeverityType.ERROR);
            }
        }
    }
	/**
	 * Stores a finished future's result in the map under its task id and records its size on the
	 * TaskCondition. A failed result sets the failure flag and id, and a later failed result
	 * overwrites the id. If get throws, the size stays 0 and the task is still reported as
	 * Complete, because the event is sent in the finally block.
	 */
	private void processTaskData(
			SearchConditionOptions searchConditionOptions, Runner<T> runner,
			MyFutureTask<TaskResult<T>> future,
			Map<Integer, TaskResult<T>> map,
			TaskStopCondition taskStopCondition) {

		TaskResult<T> taskData = null;
		if (future.isDone()) {
			int size = 0;
			try {
				taskData = future.get();
				if (taskData != null) {
					map.put(taskData.getTaskId(), taskData);
					size = taskData.getData().size();
					if (taskData.isFail()) {
						taskStopCondition.setTaskFailed(true);
						taskStopCondition.setTaskFailedId(taskData.getTaskId());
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
	 * Sums the sizes of all results gathered so far and sets the threshold flag once the sum
	 * exceeds getCancelThreshold; the flag is never cleared here. While it is set, the given
	 * future is cancelled, and the event tells whether it had already finished (cancel then has no
	 * effect) or was stopped before finishing.
	 */
	private void processThresholdCancel(
			SearchConditionOptions searchConditionOptions, Runner<T> runner,
			MyFutureTask<TaskResult<T>> future,
			Map<Integer, TaskResult<T>> map,
			TaskStopCondition taskStopCondition) {

		int cancelThreshold = searchConditionOptions
				.getCancelThreshold();
		int total = 0;
		for (TaskResult<T> taskData : map.values()) {
			total += taskData.getData().size();
		}
		if (total > cancelThreshold) {
			taskStopCondition.setThresholdCancel(true);
		}
		if (taskStopCondition.isThresholdCancel()) {
			future.cancel(true);
            if (future.isDone()) {
            	runner.fireActionLifecycleEvent(future.getTaskCondition(), TaskStatus.ThresholdCompleteCancel);
            } else {
            	runner.fireActionLifecycleEvent(future.getTaskCondition(), TaskStatus.ThresholdNotCompleteCancel);
            }
		}
	}
	/**
	 * Sets the total timeout flag once the clock passes getTaskEndTime. The flag stays set, so
	 * every later call cancels its future too. A future that is already done still has its result
	 * saved into the map so it can be merged, and cancel(true) on it does nothing; an unfinished
	 * one is interrupted.
	 */
	private void processTotalTimeout(
			SearchConditionOptions searchConditionOptions,
			Runner<T> runner,
			MyFutureTask<TaskResult<T>> future,
			Map<Integer, TaskResult<T>> map,
			TaskStopCondition taskStopCondition)  {
		TaskResult<T> taskData = null;
		if (System.currentTimeMillis() > searchConditionOptions.getTaskEndTime()) {
			taskStopCondition.setTotalTimeoutCancel(true);
		}
		if (taskStopCondition.isTotalTimeoutCancel()) {
			if (future.isDone()) {
		        try {
					taskData = future.get();
					if (taskData != null) {
						map.put(taskData.getTaskId(),
								taskData);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
			        LogUtil.logCommonMessage(e.getMessage(), e);
				} catch (ExecutionException e) {
					e.printStackTrace();
			        LogUtil.logCommonMessage(e.getMessage(), e);
				} finally {
	            	runner.fireActionLifecycleEvent(future.getTaskCondition(), TaskStatus.TotalTimeoutCompleteCancel);
				}
			} else {
            	runner.fireActionLifecycleEvent(future.getTaskCondition(), TaskStatus.TotalTimeoutNotCompleteCancel);
			}
			future.cancel(true);
		}

	}

     /**
      * Returns the first cancelThreshold items as a subList view of the given list; null, empty or
      * short lists come back unchanged.
      */
     private List<T> getSubList(List<T> list, int cancelThreshold) { 
         if (list == null || list.isEmpty()){ 
             return list; 
         } 
         if(list.size()>cancelThreshold){ 
             return list.subList(0, cancelThreshold); 
         } 
         return  list; 
     }

}
