/*
 * Writes a log line with the prefix "Submit:" and the event's task condition when an event reports
 * TaskStatus.Submit, and ignores every other status.
 */
package com.welrizo.esg.server.log.logview.concurrent;

public class TaskLifecycleSubmit implements TaskLifecycleListener {
    @Override
    public void taskEvent(TaskLifecycleEvent taskEvent) {
        if (TaskStatus.Submit == taskEvent.getTaskStatus()) {
            LogUtil.logCommonMessage("Submit:" + taskEvent.getTaskCondition());
        }
    }
}
