package com.pa.fw.server.scheduler.quartz;

import com.pa.fw.common.scheduler.SchedulerTrigger;

import java.text.ParseException;

import org.quartz.CronTrigger;

/**
 * Builds Quartz cron triggers from framework triggers. A schedule that cannot be parsed is
 * reported as ParseException.
 */
public interface CronTriggerFactory {
    /**
     * Return a Quartz schedule trigger based on a Ft trigger and a schedule for firing it
     *
     * @param triggerName	The name of the cron trigger
     * @param groupName 	The trigger's group
     * @param trigger		The trigger to be used by the job
     */
    CronTrigger createCronTrigger(String triggerName, String groupName, SchedulerTrigger trigger) throws ParseException;
}
