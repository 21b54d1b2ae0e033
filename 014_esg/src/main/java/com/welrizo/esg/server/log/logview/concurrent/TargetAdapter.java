/*
 * Runs the work for one task: given a TaskCondition and a user context, it returns that task's
 * result and may throw.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.pa.fw.common.context.UserContext;

public interface TargetAdapter<T> {
	public T execute(TaskCondition taskCondition, UserContext userContext) throws Exception;
}
