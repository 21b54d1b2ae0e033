/*
 * Sort keys, each pairing a job column with a direction, that callers pass to
 * ReportJobsFacade.getReportJobs to choose the order.
 */
package com.welrizo.reporting.scheduler.dm;

public enum ReportJobSortType {

    TASK_NAME_ASC,
    TASK_NAME_DESC,
    STATUS_ASC,
    STATUS_DESC,
    STATE_ASC,
    STATE_DESC,
    RECURRENCE_ASC,
    RECURRENCE_DESC,
    LAST_RUN_TIME_ASC,
    LAST_RUN_TIME_DESC,
    NEXT_RUN_TIME_ASC,
    NEXT_RUN_TIME_DESC,
    OWNER_ASC,
    OWNER_DESC,
    TYPE_ASC,
    TYPE_DESC;


}
