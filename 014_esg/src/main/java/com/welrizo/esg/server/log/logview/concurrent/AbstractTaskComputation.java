/*
 * Supplies a default TaskComputation whose compute rejects every call with
 * UnsupportedOperationException, so a subclass must override compute to run the task conditions it
 * is given.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.pa.fw.common.context.UserContext;

import java.util.List;

public abstract class AbstractTaskComputation<T> implements  TaskComputation<T>{

	@Override
	public List<T> compute(List<TaskCondition> taskConditionList,
			SearchConditionOptions searchConditionOptions,
			ThreadPoolOptions threadPoolOptions,
			TargetAdapter<TaskResult<T>> targetAdapter, Runner<T> runner,  final UserContext curUserContext) {
		throw new UnsupportedOperationException("Not support operation, please extends current class and override this method.");
	}
	
}
