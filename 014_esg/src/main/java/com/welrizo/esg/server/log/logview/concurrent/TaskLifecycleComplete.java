/*
 * Listener that logs the task condition when an event reports Complete status and ignores every
 * other status.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleComplete implements TaskLifecycleListener {

	public void taskEvent(TaskLifecycleEvent taskEvent) {
		if(TaskStatus.Complete == taskEvent.getTaskStatus()) {
			LogUtil.logCommonMessage("Complete:"+taskEvent.getTaskCondition());
		}
	}

}
