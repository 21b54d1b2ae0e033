/*
 * A FutureTask that also carries the TaskCondition it runs, a status and a spent-time value, so a
 * poller holding only the future can report events for the right condition. The two-argument
 * constructor starts the status at New; the one-argument one leaves the condition and status null.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class MyFutureTask<V> extends FutureTask<V> {
	private TaskCondition taskCondition;
	private TaskStatus taskStatus;
	private long spentTime;

	public MyFutureTask(Callable<V> callable) {
		super(callable);
	}
	
	public MyFutureTask(Callable<V> callable, TaskCondition taskCondition) {
		this(callable);
		this.taskCondition = taskCondition;
		this.taskStatus = TaskStatus.New;
	}
	
	public TaskStatus getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(TaskStatus taskStatus) {
		this.taskStatus = taskStatus;
	}
	public TaskCondition getTaskCondition() {
		return taskCondition;
	}
	public void setTaskCondition(TaskCondition taskCondition) {
		this.taskCondition = taskCondition;
	}

	@Override
	public String toString() {
		return "MyFutureTask [taskCondition=" + taskCondition + ", taskStatus="
				+ taskStatus + "]";
	}

	public long getSpentTime() {
		return spentTime;
	}
	public void setSpentTime(long spentTime) {
		this.spentTime = spentTime;
	}

}
