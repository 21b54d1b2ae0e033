package com.pa.fw.server.scheduler.quartz;

import com.pa.fw.common.scheduler.SchedulerTrigger;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;

/**
 * Default cron trigger factory implementation.
 */
public class SimpleCronTriggerFactory implements CronTriggerFactory
{
	@Override
	public CronTrigger createCronTrigger(String jobName, String jobGroup, SchedulerTrigger trigger) throws ParseException
	{
		Date startDate = trigger.getStartDate();
		Date now = new Date();
		// A missing or past start date becomes now, so the trigger never fires for times before it
		// was created.
		if (startDate == null || startDate.before(now)) {
			startDate = now;
		}

		// Misfires are skipped: after downtime the trigger waits for its next scheduled time. The
		// "<jobName>_T" key must match QuartzScheduler.
		TriggerBuilder<CronTrigger> builder = TriggerBuilder.newTrigger()
												.forJob(JobKey.jobKey(jobName, jobGroup))
												.withIdentity(TriggerKey.triggerKey(jobName + "_T", jobGroup))
												.withSchedule(CronScheduleBuilder.cronSchedule(trigger.getCronExpression())
														.withMisfireHandlingInstructionDoNothing())
												.startAt(startDate);

		// Other end types set no end time, so the trigger runs as long as its cron expression
		// yields times.
		switch (trigger.getEndDateType()) {
			case SPECIFIC_END_DATE:
				builder.endAt(trigger.getEndTime());
				break;
			case END_AFTER_X_TIMES:
				builder.endAt(calculateEndTime(trigger.getCronExpression(), trigger.getNumberOfRepeats(), startDate));
				break;
			default:
				break;
		}

		return builder.build();
	}

	/**
	 * The end is the last of numberOfRepeats fire times plus one minute, e.g. "0 0 * * * ?" from
	 * 09:30 with 2 repeats: 10:00 becomes 10:01, then 11:00 becomes 11:01, allowing fires at 10:00
	 * and 11:00 only. Zero repeats returns startDate; a null count is a ParseException, reported
	 * upstream as a configuration error.
	 */
	protected Date calculateEndTime(String cronExpression, Integer numberOfRepeats, Date startDate) throws ParseException {
		if(numberOfRepeats == null) throw new ParseException("Number of repeats is null", -1);

		CronExpression quartzCronExpression = new CronExpression(cronExpression);
		Date retVal = startDate;
		for(int i = 0; i < numberOfRepeats; i++) {
			Date next = quartzCronExpression.getNextValidTimeAfter(retVal);
			if (next != null) {
				/* The end time is inclusive, so we need to add a one minute interval
				 * to next valid time in order to prevent repeating the execution
				 * at the last time.
				 * For example, if cron string is 0 0/1 * * * ? * and number of repeats 2, and
				 * start date will be one minute before current date, the retVal will evaluate to NOW
				 * and NOW + 1 minute. However since the end time is inclusive - we'll have a third execution
				 */
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(next);
				calendar.add(Calendar.MINUTE, 1);
				retVal = calendar.getTime();
			} else {
				// With no further time the last computed end time is kept.
				break;
			}
		}
		return retVal;
	}
}
