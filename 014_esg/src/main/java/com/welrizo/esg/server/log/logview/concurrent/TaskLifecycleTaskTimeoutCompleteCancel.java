/*
 * Writes a log line with the prefix "TaskTimeoutCompleteCancel:" and the task condition when an
 * event reports TaskStatus.TaskTimeoutCompleteCancel, and ignores every other status.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleTaskTimeoutCompleteCancel implements TaskLifecycleListener {
    @Override
    public void taskEvent(TaskLifecycleEvent taskEvent) {
        if (TaskStatus.TaskTimeoutCompleteCancel == taskEvent.getTaskStatus()) {
            LogUtil.logCommonMessage("TaskTimeoutCompleteCancel:" + taskEvent.getTaskCondition());
        }
    }
}
