/*
 * Writes a log line with the prefix "ThresholdNotCompleteCancel:" and the task condition when an
 * event reports TaskStatus.ThresholdNotCompleteCancel, and ignores every other status.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleThresholdNotCompleteCancel implements TaskLifecycleListener {
    @Override
    public void taskEvent(TaskLifecycleEvent taskEvent) {
        if (TaskStatus.ThresholdNotCompleteCancel == taskEvent.getTaskStatus()) {
            LogUtil.logCommonMessage("ThresholdNotCompleteCancel:" + taskEvent.getTaskCondition());
        }
    }
}
