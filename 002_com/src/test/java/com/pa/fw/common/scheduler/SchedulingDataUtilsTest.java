/*
 * Builds a weekly schedule with one timeframe, for the weekday two days from now at hour 9, and
 * checks the computed next run's day, hour and minute.
 */
package com.pa.fw.common.scheduler;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;

/**
 * The next run of a weekly schedule falls on the first scheduled hour of a scheduled weekday.
 */
public class SchedulingDataUtilsTest {

	@Test
	public void weeklyScheduleRunsOnScheduledDayAndHour() {
		Calendar expected = Calendar.getInstance();
		// Two days ahead keeps the target in the future whatever the current time; today's 9:00
		// might already have passed.
		expected.add(Calendar.DAY_OF_MONTH, 2);

		DayTimeframe timeframe = new DayTimeframe();
		timeframe.setDayOfWeek(DayOfWeek.valueOfForJavaCalendar(expected.get(Calendar.DAY_OF_WEEK)));
		timeframe.setHours(Collections.singleton(9));
		SchedulingData schedulingData = new SchedulingData();
		schedulingData.setFrequencyType(FrequencyType.WEEKLY);
		schedulingData.addSchedulingTimeframe(timeframe);

		Calendar next = SchedulingDataUtils.calculateNextRunTime(schedulingData);
		assertEquals(expected.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
		assertEquals(9, next.get(Calendar.HOUR_OF_DAY));
		// The run starts on the hour, with the minutes reset to zero.
		assertEquals(0, next.get(Calendar.MINUTE));
	}
}
