package com.pa.fw.common.scheduler;

import java.util.Calendar;

/**
 * The days of the week, in the order of {@link Calendar#DAY_OF_WEEK}: Sunday first.
 */
public enum DayOfWeek {
	SUNDAY,
	MONDAY,
	TUESDAY,
	WEDNESDAY,
	THURSDAY,
	FRIDAY,
	SATURDAY;

	/**
	 * The day for a {@link Calendar#DAY_OF_WEEK} value, {@link Calendar#SUNDAY} (1) to
	 * {@link Calendar#SATURDAY} (7).
	 */
	public static DayOfWeek valueOfForJavaCalendar(int calendarDayOfWeek) {
		if (calendarDayOfWeek < Calendar.SUNDAY || calendarDayOfWeek > Calendar.SATURDAY) {
			throw new IllegalArgumentException("Not a day of week: " + calendarDayOfWeek);
		}
		return values()[calendarDayOfWeek - Calendar.SUNDAY];
	}
}
