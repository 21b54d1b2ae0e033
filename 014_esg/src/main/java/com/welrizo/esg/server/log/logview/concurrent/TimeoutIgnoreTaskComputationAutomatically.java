/*
 * Runs a log search as batches of time-slice tasks on a thread pool and merges their results in
 * ascending task id order. For each batch, TimeSliceManager supplies the task conditions and the
 * tasks are submitted. The batch is then polled until every task is done or a stop is flagged.
 * During polling, a finished total-count task may lower the cancel threshold or end the search.
 * processTotalTimeout, processTaskData and processThresholdCancel share one TaskStopCondition and
 * a TreeMap of finished results. The finally block shuts the pool down and posts error messages.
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

public class TimeoutIgnoreTaskComputationAutomatically<T> extends AbstractTaskComputation<T>
{


	/**
	 * Runs the time slice tasks and collects their results in task order; stops
	 * on a failed task, on total timeout or when the collected result reaches
	 * the cancel threshold
	 */
	@Override
	public List<T> compute(List<TaskCondition> taskConditionList,
	        SearchConditionOptions searchConditionOptions,
	        ThreadPoolOptions threadPoolOptions, TargetAdapter<TaskResult<T>> targetAdapter,
	        Runner<T> runner, UserContext userContext)
	{


		// Every stop flag and id starts cleared; the merge step reads a failed or timeout id of 0
		// as "no such task".
		TaskStopCondition taskStopCondition = new TaskStopCondition();
		taskStopCondition.setTaskFailed(false);
		taskStopCondition.setTaskFailedId(0);
		taskStopCondition.setThresholdCancel(false);
		taskStopCondition.setTimeoutTaskId(0);
		taskStopCondition.setTotalTimeoutCancel(false);
		taskStopCondition.setExpectSize(0);
		taskStopCondition.setTotalCountNoResult(false);
		taskStopCondition.setNoFutureTask(false);

		List<T> result = new ArrayList<T>();

		// A new pool is built for each call and shut down with shutdownNow in the finally block.
		ExecutorService executor = new LogThreadPool(threadPoolOptions.getCorePoolSize(),
		        threadPoolOptions.getMaxPoolSize(), threadPoolOptions.getKeepAliveSeconds(),
		        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		try
		{
			MyFutureTask<TaskResult<Integer>> totalCountFutureTask = searchConditionOptions
			        .getTotalCountFutureTask();

			// TreeMap keeps finished results sorted by task id across all batches; the merge loop
			// depends on this ascending order to find an unbroken run of ids.
			Map<Integer, TaskResult<T>> map = new TreeMap<Integer, TaskResult<T>>();

			TimeSliceManager timeSliceManager = new TimeSliceManager(
			        searchConditionOptions.getStartDate(), searchConditionOptions.getEndDate(),
			        searchConditionOptions.getPageSize(), searchConditionOptions.getTaskSize());

			// Set only when the total-count task reports 0 rows.
			boolean stop = false;
			while (timeSliceManager.taskAvailable())
			{
				// The parameter list is replaced on each pass by the next split of the time range.
				taskConditionList = timeSliceManager.splitDate(searchConditionOptions
				        .getLogViewSearchParamsDTO());
				int number = 0;

				List<MyFutureTask<TaskResult<T>>> futureList = new ArrayList<MyFutureTask<TaskResult<T>>>();
				// Takes at most taskSize conditions, stopping early at an empty list or a null
				// head.
				for (int i = 0; i < searchConditionOptions.getTaskSize(); i++)
				{
					if (taskConditionList.isEmpty() || taskConditionList.get(0) == null)
						break;
					else
					{
						TaskCondition taskCondition = taskConditionList.remove(0);
						MyFutureTask<TaskResult<T>> myFutureTask = new MyFutureTask<TaskResult<T>>(
						        new TaskJob<TaskResult<T>>(taskCondition, targetAdapter, userContext),
						        taskCondition);
						runner.fireActionLifecycleEvent(taskCondition, TaskStatus.New);
						futureList.add(myFutureTask);
					}
				}

				if (!futureList.isEmpty())
				{
					// Both ids start at the batch's first task: stopSearch checks for gaps from
					// the start id, and processExpectSize counts rows from the expect id.
					taskStopCondition.setStartTaskId(futureList.get(0).getTaskCondition()
					        .getTaskId());
					taskStopCondition.setExpectTaskId(futureList.get(0).getTaskCondition()
					        .getTaskId());
				}
				else
				{
					LogUtil.logCommonMessage("No tasks in future!");
					// With no tasks, actualTaskSize is 0, so the do-while below exits after one
					// pass and the stop block runs.
					taskStopCondition.setNoFutureTask(true);
				}
				int actualTaskSize = futureList.size();
				for (MyFutureTask<TaskResult<T>> futureTask : futureList)
				{
					executor.submit(futureTask);
					runner.fireActionLifecycleEvent(futureTask.getTaskCondition(),
					        TaskStatus.Submit);
				}

				boolean updateCancelThreshold = false;
				// number counts finished futures; a stop sets it to actualTaskSize so the loop
				// ends after the current pass.
				do
				{
					// The total count is read at most once per batch, because
					// updateCancelThreshold is reset for each batch.
					if (!updateCancelThreshold && totalCountFutureTask != null
					        && totalCountFutureTask.isDone())
					{
						updateCancelThreshold = true;
						LogUtil.logCommonMessage("totalCount task has been finished!");
						try
						{
							TaskResult<Integer> taskResult = totalCountFutureTask.get();
							if (!taskResult.isFail())
							{
								// Example: totalCount 40 and threshold 100 set the threshold to
								// 40, so the search can stop as soon as 40 rows are collected.
								int totalCount = taskResult.getData().get(0);
								int cancelThreshold = searchConditionOptions.getCancelThreshold();
								LogUtil.logCommonMessage("totalCount task return result:"
								        + totalCount + ", cancelThresold:" + cancelThreshold);
								if (totalCount == 0)
								{
									taskStopCondition.setTotalCountNoResult(true);
									LogUtil
									        .logCommonMessage("totalCount task is 0, no need to continue, just stop all tasks!");
									stop = true;
									// Leaves the polling loop early; the stop block then exits
									// before merging, so nothing is added to result.
									break;
								}
								else if (totalCount < cancelThreshold)
								{
									//raise action and update cancel threshold
									LogUtil.logCommonMessage("totalCount " + totalCount
									        + " is less than cancelThresold:" + cancelThreshold
									        + ", it will update cancelThreshold by totalCount!");

									searchConditionOptions.setCancelThreshold(totalCount);

								}

							}

						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
							LogUtil.logCommonMessage(e.getMessage(), e);
						}
						catch (ExecutionException e)
						{
							e.printStackTrace();
							LogUtil.logCommonMessage(e.getMessage(), e);
						}
					}

					List<MyFutureTask<TaskResult<T>>> tempList = new ArrayList<MyFutureTask<TaskResult<T>>>();
					for (MyFutureTask<TaskResult<T>> future : futureList)
					{
						// The deadline is checked before each future, so once it passes every
						// remaining future is cancelled and recorded.
						processTotalTimeout(searchConditionOptions, runner, future, map,
						        taskStopCondition);

						if (taskStopCondition.isTotalTimeoutCancel())
						{
							number = actualTaskSize;
							break;
						}

						if (future.isDone())
						{
							number++;
							tempList.add(future);
						}
					}

					if (!tempList.isEmpty())
					{
						for (MyFutureTask<TaskResult<T>> future : tempList)
						{
							processTaskData(searchConditionOptions, runner, future, map,
							        taskStopCondition);

							// A failure ends the batch only once every id from the start id up to
							// the failed id is already in map. Until then, polling keeps waiting
							// so those earlier results can be merged.
							if (taskStopCondition.isTaskFailed()
							        && stopSearch(taskStopCondition, map))
								number = actualTaskSize;

							// Runs for failed tasks too; processExpectSize skips the failed id
							// itself.
							processThresholdCancel(searchConditionOptions, runner, future, map,
							        taskStopCondition);
							if (taskStopCondition.isThresholdCancel())
							{
								number = actualTaskSize;
								break;
							}

						}

						// Finished futures are dropped so later passes do not process them again.
						futureList.removeAll(tempList);
					}
					else
					{
						try
						{
							// Sleeps only when no future finished during this pass.
							Thread.sleep(searchConditionOptions.getIntervalCheckMilliSeconds());
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
							LogUtil.logCommonMessage(e.getMessage(), e);
							// Restores the interrupt flag and returns whatever is collected; the
							// finally block still shuts the pool down.
							Thread.currentThread().interrupt();
							return result;
						}
					}

				}
				while (number != actualTaskSize);
				if (taskStopCondition.isTotalTimeoutCancel()
				        || taskStopCondition.isThresholdCancel() || taskStopCondition.isTaskFailed()
				        || taskStopCondition.isTotalCountNoResult()
				        || taskStopCondition.isNoFutureTask() || stop)
				{
					int tempTaskId = 0;
					int nextTaskId = 0;

					// A zero total count returns without merging.
					if (taskStopCondition.isTotalCountNoResult())
						break;

					// result is filled only here, from every batch's stored results. nextTaskId is
					// the id that must come next for the run to stay unbroken. Example: failed id
					// 9 with keys 5, 6, 8 adds 5 and 6, then stops at 8 because 7 is missing.
					for (Map.Entry<Integer, TaskResult<T>> entry : map.entrySet())
					{
						int taskFailedId = taskStopCondition.getTaskFailedId();
						int timeoutTaskId = taskStopCondition.getTimeoutTaskId();
						tempTaskId = entry.getKey();
						if (nextTaskId == 0)
							nextTaskId = tempTaskId;
						if (taskFailedId != 0)
						{
							if (tempTaskId >= taskFailedId)
							{
								LogUtil.logCommonMessage("taskFailed hit, currentTaskId:"
								        + entry.getKey() + ", failed taskid:" + taskFailedId
								        + " failed!");
								break;
							}
							else
							{
								if (tempTaskId != nextTaskId)
								{
									LogUtil
									        .logCommonMessage("taskFailed hit by inconsistent task id, currentTaskId:"
									                + tempTaskId
									                + ", nextTaskId:"
									                + nextTaskId
									                + ", failed taskId:" + taskFailedId);
									break;
								}
								result.addAll(entry.getValue().getData());
								LogUtil.logCommonMessage("taskFailed pass, task id:"
								        + entry.getKey());
							}
						}
						else
						{
							// Same rule as for a failed task, using the id recorded by
							// processTotalTimeout.
							if (timeoutTaskId != 0)
							{
								if (entry.getKey() >= timeoutTaskId)
								{
									LogUtil.logCommonMessage("timeoutTask hit, task id:"
									        + timeoutTaskId + " timeout!");
									break;
								}
								else
								{
									if (tempTaskId != nextTaskId)
									{
										LogUtil
										        .logCommonMessage("timeoutTask hit by inconsistent task id, currentTaskId:"
										                + tempTaskId
										                + ", nextTaskId:"
										                + nextTaskId
										                + ", timeoutTaskId:" + timeoutTaskId);
										break;
									}
									result.addAll(entry.getValue().getData());
									LogUtil.logCommonMessage("timeoutTask pass, taskId:"
									        + entry.getKey());
								}

							}
							else
							{
								// With no failure or timeout, each stored entry is appended
								// without a gap check.
								result.addAll(entry.getValue().getData());
								LogUtil.logCommonMessage("Add to result, taskId:" + entry.getKey());
							}
						}
						if (taskStopCondition.isThresholdCancel())
						{
							// Example: threshold 100 with 105 rows collected keeps the first 100.
							if (result.size() >= searchConditionOptions.getCancelThreshold())
							{
								LogUtil.logCommonMessage("thresholdCancel  hit, result size:"
								        + result.size());
								result = getSubList(result, searchConditionOptions
								        .getCancelThreshold());

								break;
							}
							else
							{
								LogUtil.logCommonMessage("thresholdCancel  pass, taskId:"
								        + entry.getKey());
							}

						}
						nextTaskId = tempTaskId + 1;

					}
					// Any stop ends the outer batch loop after the merge.
					break;
				}

			}

			return result;

		}
		finally
		{
			if (executor != null)
				executor.shutdownNow();

			// Failure messages added by tasks are reduced to one ERROR per distinct code.
			if (taskStopCondition.isTaskFailed())
				processErrorMessage(userContext);

			if (taskStopCondition.isTotalTimeoutCancel())
			{
				LogUtil.logCommonMessage("total timeout happen for timeslice tasks!");
				userContext.addMessage("error_database_access_error", SeverityType.ERROR);
			}

		}
	}

	/**
	 * Returns true when every id from the start id up to but not including the failed id is in
	 * map. If the failed id is the start id, the loop is empty and the result is true. Example:
	 * start 5, failed 8, keys 5 and 6 gives false because 7 is still missing.
	 */
	private boolean stopSearch(TaskStopCondition taskStopCondition, Map<Integer, TaskResult<T>> map)
	{
		int taskFailedId = taskStopCondition.getTaskFailedId();
		int startTaskId = taskStopCondition.getStartTaskId();

		for (int tempTaskId = startTaskId; tempTaskId < taskFailedId; tempTaskId++)
		{
			if (!map.keySet().contains(tempTaskId))
				return false;
		}

		return true;
	}

	/**
	 * Does nothing unless the context is failed. Otherwise the messages are replaced by one ERROR
	 * per distinct code, and the new order follows the HashSet, not the original order.
	 */
	private void processErrorMessage(UserContext userContext)
	{
		Set<String> set = new HashSet<String>();
		if (userContext.isFailed())
		{

			Iterator<Message> iter = userContext.getMessages().iterator();
			while (iter.hasNext())
			{
				Message message = iter.next();
				set.add(message.getCode());
			}
			userContext.clearMessages();

			for (String code : set)
			{
				userContext.addMessage(code, SeverityType.ERROR);
			}

		}
	}

	/**
	 * Adds up the result sizes of consecutive finished tasks starting at the
	 * expected task id and marks a threshold cancel once the cancel threshold
	 * is reached.
	 */
	private void processExpectSize(MyFutureTask<TaskResult<T>> future,
	        SearchConditionOptions searchConditionOptions, TaskStopCondition taskStopCondition,
	        Map<Integer, TaskResult<T>> map)
	{
		// Example: threshold 100, expect id 5, expectSize 30. Task 5 returns 40, giving 70; map
		// holds 6 with 20, giving 90, and 7 with 15, giving 105. That sets the threshold cancel
		// and makes the expect id 8. If 7 were missing, expectSize would be 90 and the expect id
		// 7, and counting resumes when task 7 finishes.
		int taskId = future.getTaskCondition().getTaskId();
		int expectTaskId = taskStopCondition.getExpectTaskId();
		if (taskStopCondition.isTaskFailed() && taskStopCondition.getTaskFailedId() == taskId)
		{
			LogUtil.logCommonMessage("taskId:" + taskId + " is failed, no need to calculte!");
			return;
		}

		// A task that finishes ahead of the expected id adds nothing here; its rows are counted
		// later, when the probe reaches its id in map.
		if (taskId == expectTaskId)
		{
			LogUtil.logCommonMessage("expectTaskId:" + expectTaskId);
			int probeTaskId = taskId;
			int total = taskStopCondition.getExpectSize();
			try
			{
				total += future.get().getData().size();
				LogUtil.logCommonMessage("total size:" + total + ", for expectTaskId:"
				        + expectTaskId);
				if (total < searchConditionOptions.getCancelThreshold())
				{
					probeTaskId++;
					LogUtil.logCommonMessage("current collect result:" + map);
					// Probes at most taskSize ids past the expected one.
					for (int i = 0; i < searchConditionOptions.getTaskSize(); i++)
					{
						if (map.containsKey(probeTaskId))
						{
							// probeTaskId is taskId, get TaskResult and calculate
							total += map.get(probeTaskId).getData().size();
							if (total >= searchConditionOptions.getCancelThreshold())
							{
								LogUtil.logCommonMessage("threshold reached, probeTaskId:"
								        + probeTaskId);
								// the next taskid should be waited
								++probeTaskId;
								taskStopCondition.setThresholdCancel(true);
								break;
							}

							++probeTaskId;
						}
						else
						{
							// wait for probeTaskId future to complete and
							//then calculate expectSize and expectTaskId again
							break;
						}

					}

				}
				else
				{
					// This task alone reached the threshold, so the expect id stays at this task's
					// id.
					taskStopCondition.setThresholdCancel(true);
				}
			}
			catch (ExecutionException e)
			{
				e.printStackTrace();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			// If get fails, the total stored here excludes this task's rows.
			taskStopCondition.setExpectSize(total);
			taskStopCondition.setExpectTaskId(probeTaskId);
			LogUtil.logCommonMessage("current expectSize:" + total
			        + ", expect next TaskId:" + probeTaskId);
		}

	}

	/**
	 * Stores a successful result in map and records a failed one's id in the stop condition. It
	 * then fires Failed or Complete with a result size of 0 for failures, null results and
	 * exceptions.
	 */
	private void processTaskData(SearchConditionOptions searchConditionOptions,
	        Runner<T> runner, MyFutureTask<TaskResult<T>> future,
	        Map<Integer, TaskResult<T>> map, TaskStopCondition taskStopCondition)
	{
		TaskResult<T> taskData = null;
		if (future.isDone())
		{
			int size = 0;
			try
			{
				taskData = future.get();

				if (taskData != null)
				{
					if (taskData.isFail())
					{
						taskStopCondition.setTaskFailed(true);
						taskStopCondition.setTaskFailedId(taskData.getTaskId());

					}
					else
					{
						map.put(taskData.getTaskId(), taskData);
						size = taskData.getData().size();
					}
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				LogUtil.logCommonMessage(e.getMessage(), e);
			}
			catch (ExecutionException e)
			{
				e.printStackTrace();
				LogUtil.logCommonMessage(e.getMessage(), e);
			}
			finally
			{
				TaskCondition taskCondition = future.getTaskCondition();
				taskCondition.setResultSize(size);
				if (taskData != null && taskData.isFail())
					runner.fireActionLifecycleEvent(taskCondition, TaskStatus.Failed);
				else
					runner.fireActionLifecycleEvent(taskCondition, TaskStatus.Complete);

			}
		}

	}

	/**
	 * Counts rows toward the threshold until it is reached. After that, finished tasks other than
	 * the expect id are marked ThresholdCompleteCancel, and unfinished ones are cancelled with
	 * interrupt.
	 */
	private void processThresholdCancel(SearchConditionOptions searchConditionOptions,
	        Runner<T> runner, MyFutureTask<TaskResult<T>> future,
	        Map<Integer, TaskResult<T>> map, TaskStopCondition taskStopCondition)
	{
		if (!taskStopCondition.isThresholdCancel())
			processExpectSize(future, searchConditionOptions, taskStopCondition, map);

		if (taskStopCondition.isThresholdCancel())
		{
			int expectTaskId = taskStopCondition.getExpectTaskId();
			if (future.isDone())
			{
				LogUtil.logCommonMessage("expectTaskId:" + expectTaskId + ", currentTaskId:"
				        + future.getTaskCondition().getTaskId());
				if (future.getTaskCondition().getTaskId() != expectTaskId)
					runner.fireActionLifecycleEvent(future.getTaskCondition(),
					        TaskStatus.ThresholdCompleteCancel);

			}
			else
			{
				future.cancel(true);
				LogUtil.logCommonMessage("expectTaskId:" + expectTaskId + ", currentTaskId:"
				        + future.getTaskCondition().getTaskId() + " will be cancelled!");
				runner.fireActionLifecycleEvent(future.getTaskCondition(),
				        TaskStatus.ThresholdNotCompleteCancel);
			}
		}

	}

	private void processTotalTimeout(SearchConditionOptions searchConditionOptions,
	        Runner<T> runner, MyFutureTask<TaskResult<T>> future,
	        Map<Integer, TaskResult<T>> map, TaskStopCondition taskStopCondition)
	{
		TaskResult<T> taskData = null;
		// Compares the current time in milliseconds with the task end time; once set, the timeout
		// flag is never cleared.
		if (System.currentTimeMillis() > searchConditionOptions.getTaskEndTime())
		{
			LogUtil.logCommonMessage("current time:" + System.currentTimeMillis() + ", endTime:"
			        + searchConditionOptions.getTaskEndTime());
			taskStopCondition.setTotalTimeoutCancel(true);
		}

		if (taskStopCondition.isTotalTimeoutCancel())
		{
			if (future.isDone())
			{
				try
				{
					// A result that finished by the deadline is still kept in map. Its id becomes
					// the timeout id, so the merge stops before it.
					taskData = future.get();
					if (taskData != null)
					{
						taskStopCondition.setTimeoutTaskId(taskData.getTaskId());
						map.put(taskData.getTaskId(), taskData);
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					LogUtil.logCommonMessage(e.getMessage(), e);
				}
				catch (ExecutionException e)
				{
					e.printStackTrace();
					LogUtil.logCommonMessage(e.getMessage(), e);
				}
				finally
				{
					runner.fireActionLifecycleEvent(future.getTaskCondition(),
					        TaskStatus.TotalTimeoutCompleteCancel);
				}
			}
			else
			{
				// Each future visited overwrites the timeout id, so the last one checked sets it.
				taskStopCondition.setTimeoutTaskId(future.getTaskCondition().getTaskId());

				runner.fireActionLifecycleEvent(future.getTaskCondition(),
				        TaskStatus.TotalTimeoutNotCompleteCancel);
			}
			future.cancel(true);
		}
	}

	/**
	 * Returns the list itself when it is null, empty or within the threshold; otherwise it returns
	 * a subList view of the first cancelThreshold items.
	 */
	private List<T> getSubList(List<T> list, int cancelThreshold)
	{
		if (list == null || list.isEmpty())
		{
			return list;
		}
		else
		{
			if (list.size() > cancelThreshold)
			{
				return list.subList(0, cancelThreshold);
			}
			else
				return list;
		}
	}

}
