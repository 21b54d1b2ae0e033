/*
 * Writes a log line with the prefix "New:" and the event's task condition when an event reports
 * TaskStatus.New, and ignores every other status.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleNew implements TaskLifecycleListener {
    @Override
    public void taskEvent(TaskLifecycleEvent taskEvent) {
        if (TaskStatus.New == taskEvent.getTaskStatus()) {
            LogUtil.logCommonMessage("New:" + taskEvent.getTaskCondition());
        }
    }
}
