/*
 * Writes a log line with the prefix "TaskTimeoutNotCompleteCancel:" and the task condition when an
 * event reports TaskStatus.TaskTimeoutNotCompleteCancel, and ignores every other status.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleTaskTimeoutNotCompleteCancel implements TaskLifecycleListener {
    @Override
    public void taskEvent(TaskLifecycleEvent taskEvent) {
        if (TaskStatus.TaskTimeoutNotCompleteCancel == taskEvent.getTaskStatus()) {
            LogUtil.logCommonMessage("TaskTimeoutNotCompleteCancel:" + taskEvent.getTaskCondition());
        }
    }
}
