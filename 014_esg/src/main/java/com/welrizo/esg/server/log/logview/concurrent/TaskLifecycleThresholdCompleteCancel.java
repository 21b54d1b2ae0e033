/*
 * Writes a log line with the prefix "ThresholdCompleteCancel:" and the task condition when an
 * event reports TaskStatus.ThresholdCompleteCancel, and ignores every other status.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleThresholdCompleteCancel implements TaskLifecycleListener {
    @Override
    public void taskEvent(TaskLifecycleEvent taskEvent) {
        if (TaskStatus.ThresholdCompleteCancel == taskEvent.getTaskStatus()) {
            LogUtil.logCommonMessage("ThresholdCompleteCancel:" + taskEvent.getTaskCondition());
        }
    }
}
