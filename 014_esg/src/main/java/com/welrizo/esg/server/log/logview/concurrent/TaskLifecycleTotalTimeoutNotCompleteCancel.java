/*
 * Writes a log line with the prefix "TotalTimeoutNotCompleteCancel:" and the task condition when
 * an event reports TaskStatus.TotalTimeoutNotCompleteCancel, and ignores every other status.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleTotalTimeoutNotCompleteCancel implements TaskLifecycleListener {
    @Override
    public void taskEvent(TaskLifecycleEvent taskEvent) {
        if (TaskStatus.TotalTimeoutNotCompleteCancel == taskEvent.getTaskStatus()) {
            LogUtil.logCommonMessage("TotalTimeoutNotCompleteCancel:" + taskEvent.getTaskCondition());
        }
    }
}
