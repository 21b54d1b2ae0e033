/*
 * Status values for a job, including having no trigger.
 */
package com.pa.fw.common.scheduler;

public enum JobStatusType {
   ENABLED,DISABLED,COMPLETED,NO_TRIGGER
}
