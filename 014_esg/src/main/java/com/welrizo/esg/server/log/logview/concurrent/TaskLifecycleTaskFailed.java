/*
 * Writes a log line with the prefix "TaskLifecycleTaskFailed:" and the event's task condition when
 * an event reports TaskStatus.Failed, and ignores every other status.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleTaskFailed implements TaskLifecycleListener {
    @Override
    public void taskEvent(TaskLifecycleEvent taskEvent) {
        if (TaskStatus.Failed == taskEvent.getTaskStatus()) {
            LogUtil.logCommonMessage("TaskLifecycleTaskFailed:" + taskEvent.getTaskCondition());
        }
    }
}
