/*
 * Writes a log line with the prefix "TotalTimeoutCompleteCancel:" and the task condition when an
 * event reports TaskStatus.TotalTimeoutCompleteCancel, and ignores every other status.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleTotalTimeoutCompleteCancel implements TaskLifecycleListener {
    @Override
    public void taskEvent(TaskLifecycleEvent taskEvent) {
        if (TaskStatus.TotalTimeoutCompleteCancel == taskEvent.getTaskStatus()) {
            LogUtil.logCommonMessage("TotalTimeoutCompleteCancel:" + taskEvent.getTaskCondition());
        }
    }
}
