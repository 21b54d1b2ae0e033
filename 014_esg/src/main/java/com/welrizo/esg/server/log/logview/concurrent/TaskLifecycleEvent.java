/*
 * Value object handed to listeners, naming the lifecycle source that fired it, the task condition
 * it concerns and the status that task reached.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleEvent{
	/**
	 * Lets a listener registered on several sources tell which one fired the event.
	 */
	private TaskLifecycle taskLifecycle;
	private TaskCondition taskCondition;
	private TaskStatus taskStatus;
	
	public TaskLifecycleEvent(TaskLifecycle taskLifecycle, TaskCondition taskCondition, TaskStatus taskStatus) {
		this.taskLifecycle = taskLifecycle;
		this.taskCondition = taskCondition;
		this.taskStatus = taskStatus;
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

	public TaskLifecycle getTaskLifecycle() {
		return taskLifecycle;
	}
	public void setTaskLifecycle(TaskLifecycle taskLifecycle) {
		this.taskLifecycle = taskLifecycle;
	}
	
}
