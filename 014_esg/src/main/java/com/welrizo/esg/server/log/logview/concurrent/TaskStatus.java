/*
 * Lists the states a task lifecycle event can carry; listeners compare against these constants
 * with ==, which works because enum constants are singletons.
 */
package com.welrizo.esg.server.log.logview.concurrent;

/**
 * Task Status
 */

public enum TaskStatus {
    New, Submit, TaskTimeout, Failed, Complete, TaskTimeoutCompleteCancel, TaskTimeoutNotCompleteCancel,
    TotalTimeoutCompleteCancel, TotalTimeoutNotCompleteCancel, ThresholdCompleteCancel, ThresholdNotCompleteCancel
}
