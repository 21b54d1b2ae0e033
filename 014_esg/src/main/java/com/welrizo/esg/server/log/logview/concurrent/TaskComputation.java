/*
 * Contract for producing a result list from a list of task conditions, using the adapter for each
 * task under the given options and runner.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.pa.fw.common.context.UserContext;

import java.util.List;

public interface TaskComputation<T> {
	public List<T>  compute(List<TaskCondition> targetSearchConditionList, SearchConditionOptions  searchConditionOptions, ThreadPoolOptions threadPoolOptions, TargetAdapter<TaskResult<T>> targetAdapter, Runner<T> runner, UserContext userContext);
}
