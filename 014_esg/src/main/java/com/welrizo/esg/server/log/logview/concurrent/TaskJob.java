/*
 * Wraps one TargetAdapter call as a Callable so a single TaskCondition can be submitted to an
 * executor; condition, adapter and user context are fixed at construction.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.pa.fw.common.context.UserContext;

import java.util.concurrent.Callable;

public class TaskJob<T> implements Callable<T> {
	
	private TaskCondition taskCondition;
	private TargetAdapter<T> targetAdapter;
	private UserContext userContext;

	public TaskJob(TaskCondition taskCondition, TargetAdapter<T> targetAdapter, UserContext userContext) {
		this.taskCondition = taskCondition;
		this.targetAdapter = targetAdapter;
		this.userContext = userContext;
	}
	
	/**
	 * An exception from the adapter propagates out of call, so an executor records it on the
	 * task's Future.
	 */
	public T call() throws Exception{
		return targetAdapter.execute(taskCondition, userContext);
	}
}
