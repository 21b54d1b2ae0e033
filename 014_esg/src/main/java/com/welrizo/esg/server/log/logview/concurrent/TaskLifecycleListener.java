/*
 * Callback interface that receives each lifecycle event a TaskLifecycle source fires.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public interface TaskLifecycleListener {
	public void taskEvent(TaskLifecycleEvent taskEvent);
}
