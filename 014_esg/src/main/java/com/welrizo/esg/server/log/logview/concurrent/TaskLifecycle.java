/*
 * Contract for objects that keep task lifecycle listeners, letting callers add, list and remove
 * them.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public interface TaskLifecycle {
	public void addTaskListener(TaskLifecycleListener taskLifecycleListener);
	public TaskLifecycleListener[] findTaskListeners();
	public void removeLifecycleListener(TaskLifecycleListener taskLifecycleListener);
}
