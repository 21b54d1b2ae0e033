/*
 * Implements TaskLifecycle by handing every call to a TaskLifecycleSupport that is created once
 * per instance with this object as its event source.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public abstract class TaskLifecycleBase implements TaskLifecycle {
	
	private TaskLifecycleSupport taskLifecycleSupport =  new TaskLifecycleSupport(this);

	@Override
	public void addTaskListener(TaskLifecycleListener taskLifecycleListener) {
		taskLifecycleSupport.addLifecycleListener(taskLifecycleListener);
	}

	@Override
	public TaskLifecycleListener[] findTaskListeners() {
		return taskLifecycleSupport.findTaskLifecycleListeners();
	}

	@Override
	public void removeLifecycleListener(
			TaskLifecycleListener taskLifecycleListener) {
		taskLifecycleSupport.removeLifecycleListener(taskLifecycleListener);
	}
	
	/**
	 * Protected so only subclasses, such as Runner, can broadcast a task condition and status to
	 * the registered listeners.
	 */
	protected void fireActionLifecycleEvent(TaskCondition taskCondition, TaskStatus taskStatus) {
		taskLifecycleSupport.fireTaskLifecycleEvent(taskCondition, taskStatus);
	}

}
