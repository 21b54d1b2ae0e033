package com.pa.fw.common.scheduler;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class SchedulingDataUtils {

	
	/**
	 * Only DAILY, WEEKLY and MONTHLY need a non-empty schedule; every other frequency type always
	 * passes. On failure an error is added to the user context and false is returned.
	 */
	public static boolean validateSchedulingData(SchedulingData schedulingData, UserContext userContext) {
		if ((schedulingData.getFrequencyType() == FrequencyType.DAILY || schedulingData.getFrequencyType() == FrequencyType.WEEKLY || schedulingData.getFrequencyType() == FrequencyType.MONTHLY)) {
			// check that schedule is not empty
			if(schedulingData.getSchedule() == null || schedulingData.getSchedule().isEmpty()){
				userContext.addMessage("scheduling_data_empty_error", SeverityType.ERROR);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Calculates the trigger next run time based on scheduling data
	 * @param schedulingData
	 * @return Calendar
	 */
	public static Calendar calculateNextRunTime(SchedulingData schedulingData) {
	
		Calendar now = Calendar.getInstance();
		Calendar nextStartTime = Calendar.getInstance();


		// Frequency types without a case here, MONTHLY included, return the current time.
		switch (schedulingData.getFrequencyType()) {
		case ONCE :
			// check initial recur
			if (schedulingData.getUseInitialRecur()) {
				Calendar startDateCal = Calendar.getInstance();
				startDateCal.setTime(schedulingData.getStartDate());
				if (startDateCal.after(nextStartTime)) {
					nextStartTime.setTime(schedulingData.getStartDate());
				}
			}
			break;

		case CONTINUOUS :
			// Steps from the start date in whole intervals, then adds one more. Example: start
			// 10:00, interval 15, now 10:20 gives 10:30 after the loop and 10:45 as the result.
			// The interval must be positive when the start date is in the past, or the loop does
			// not end.
			nextStartTime.setTime(schedulingData.getStartDate());
			int interval = schedulingData.getContinuiousStopInterval();
			// advance until the fire time is not in the past
			while (nextStartTime.before(now)){
				nextStartTime.add(Calendar.MINUTE, interval);
			}
			//add next fire time as initial start is not a fire time by its own
			nextStartTime.add(Calendar.MINUTE, interval);

			break;

		case DAILY :
			Map<DayOfWeek, DayTimeframe> schedule = schedulingData.getSchedule();
			Calendar nextDayCal = Calendar.getInstance();
			nextDayCal.setTime(nextStartTime.getTime());
			nextDayCal.add(Calendar.DAY_OF_MONTH, 1);
			// Scans hour by hour over the next 24 hours, starting with the next hour. Only the
			// first timeframe of the schedule is read, whatever day it is keyed by. If no hour
			// matches, the result is the same hour one day later.
			while (nextStartTime.before(nextDayCal)) {
				// check if hours match schedule, starting from the current day 
				nextStartTime.add(Calendar.HOUR_OF_DAY, 1);
				Collection<DayTimeframe> timeframeCollection = schedule.values();
				// Throws on an empty schedule, so the schedule must have passed
				// validateSchedulingData first.
				DayTimeframe timeframe = timeframeCollection.iterator().next();
				if(timeframe != null && timeframe.getHours() != null && timeframe.getHours().contains(nextStartTime.get(Calendar.HOUR_OF_DAY))){
					break;
				}
				
			}
			
			// The loop keeps the current minute; this moves the result to the start of the matched
			// hour.
			nextStartTime.set(Calendar.MINUTE, 0);
			nextStartTime.set(Calendar.SECOND, 0);
			break;
			
		case WEEKLY :
			Map<DayOfWeek, DayTimeframe> weeklySchedule = schedulingData.getSchedule();
			Calendar nextWeekCal = Calendar.getInstance();
			nextWeekCal.setTime(nextStartTime.getTime());
			nextWeekCal.add(Calendar.WEEK_OF_MONTH, 1);
			// Same hourly scan as DAILY, but over one week, and each hour is checked against the
			// timeframe of its own weekday.
			while (nextStartTime.before(nextWeekCal)) {
				// check if hours match schedule, starting from the current day
				nextStartTime.add(Calendar.HOUR_OF_DAY, 1);
				DayTimeframe dayTimeFrame = weeklySchedule.get(DayOfWeek.valueOfForJavaCalendar(nextStartTime.get(Calendar.DAY_OF_WEEK)));
				if(dayTimeFrame != null && dayTimeFrame.getHours() != null && dayTimeFrame.getHours().contains(nextStartTime.get(Calendar.HOUR_OF_DAY))){
					break;
				}
			}
			
			nextStartTime.set(Calendar.MINUTE, 0);
			nextStartTime.set(Calendar.SECOND, 0);
			break;

		default:
			break;
		}
		return nextStartTime;
	}

	/**
	 * Gets the Date and returns its time in minutes of day (24H)
	 * @param date
	 * @return
	 */
	public static Integer toInteger(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return (cal.get(Calendar.HOUR_OF_DAY) * 60) + cal.get(Calendar.MINUTE);
	}
	
	/**
	 * Gets time minutes of day (24H) and converts it to Date
	 * @param minutesOfDay
	 * @return
	 */
	public static Date toDate(Integer minutesOfDay) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, minutesOfDay / 60);
		cal.set(Calendar.MINUTE, minutesOfDay - ((minutesOfDay / 60) * 60));
		return cal.getTime();
	}
}
