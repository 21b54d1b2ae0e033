/*
 * Builds two-element Calendar arrays, index 0 the start and index 1 the end of a reporting period:
 * yesterday, today, this week, this month, the last N hours, days, weeks, months or years, or
 * explicit ISO 8601 bounds. Each relative range starts from two calendars holding the current
 * instant, in a GMT offset zone when timezoneOffset is given and otherwise from
 * TimeUtils.nowInUTCAsCalendar. It then moves the start back and snaps start and end to hour or
 * day edges with the setStart and setEnd helpers, which change the calendar in place.
 */
package com.pa.util.time;

import com.pa.util.values.StringUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class DateAndTimeUtils {
    
    private DateAndTimeUtils() {}
    
    /**
     * getActualMinimum gives 0 for these fields, so 14:37:12.345 becomes 14:00:00.000 and the hour
     * and date stay unchanged.
     */
    public static void setStartOfHour(Calendar calendar) {
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
    }
    
    /**
     * The maxima are 59, 59 and 999, so 14:37 becomes 14:59:59.999.
     */
    public static void setEndOfHour(Calendar calendar) {
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
    }
    
    /**
     * The hour is set first and the smaller fields are then cleared, giving 00:00:00.000 on the
     * same date.
     */
    public static void setStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        setStartOfHour(calendar);
    }

    /**
     * The hour maximum is 23, so the result is 23:59:59.999 on the same date.
     */
    public static void setEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        setEndOfHour(calendar);
    }
    
    public static Calendar[] calculateDatesForYesterday(String timezoneOffset) {
        Calendar[] fromAndToDates = initCalendarsForDynamicDateCalculations(timezoneOffset);
        // Entire day: yesterday
        fromAndToDates[0].add(Calendar.DAY_OF_MONTH, -1);
        // Both calendars move back one day before they are snapped, so the range covers all of the
        // previous day in the chosen zone.
        fromAndToDates[1].add(Calendar.DAY_OF_MONTH, -1);
        setStartOfDay(fromAndToDates[0]);
        setEndOfDay(fromAndToDates[1]);
        return fromAndToDates;
    }
    
    public static Calendar[] calculateDatesForToday(String timezoneOffset) {
        Calendar[] fromAndToDates = initCalendarsForDynamicDateCalculations(timezoneOffset);
        // From the beginning of the current day to now
        setStartOfDay(fromAndToDates[0]);
        // The end calendar is not changed, so the range stops at the current instant and not at
        // midnight.
        return fromAndToDates;
    }
    
    public static Calendar[] calculateDatesForThisWeek(String timezoneOffset) {
        Calendar[] fromAndToDates = initCalendarsForDynamicDateCalculations(timezoneOffset);
        // Set to first day of week
        fromAndToDates[0].set(Calendar.DAY_OF_WEEK, fromAndToDates[0].getFirstDayOfWeek());
        setStartOfDay(fromAndToDates[0]);
        setEndOfDay(fromAndToDates[1]);
        return fromAndToDates;
    }
    
    public static Calendar[] calculateDatesForThisMonth(String timezoneOffset) {
        Calendar[] fromAndToDates = initCalendarsForDynamicDateCalculations(timezoneOffset);
        // Set to first day of month
        fromAndToDates[0].set(Calendar.DAY_OF_MONTH, fromAndToDates[0].getMinimum(Calendar.DAY_OF_MONTH));
        setStartOfDay(fromAndToDates[0]);
        setEndOfDay(fromAndToDates[1]);
        return fromAndToDates;
    }
    
    public static Calendar[] calculateDatesByLastXHours(int lastX, String timezoneOffset) {
        Calendar[] fromAndToDates = initCalendarsForDynamicDateCalculations(timezoneOffset);
        // The start is not snapped. For example, lastX 3 at 14:20 gives a start of 11:20 with the
        // end at now.
        fromAndToDates[0].add(Calendar.HOUR, -lastX);
        return fromAndToDates;
    }
    
    public static Calendar[] calculateDatesByLastXDays(int lastX, String timezoneOffset) {
        Calendar[] fromAndToDates = initCalendarsForDynamicDateCalculations(timezoneOffset);
        // For one day the start moves back 23 hours and then to the start of that hour. For
        // example, 14:20 gives 15:00 yesterday. Any other value moves back whole days to midnight,
        // so lastX 7 on the 10th gives the 3rd at 00:00.
        if (lastX == 1) {
            // If last day then 24 hours before
            fromAndToDates[0].add(Calendar.HOUR, -23);
            setStartOfHour(fromAndToDates[0]);
        } else {
            fromAndToDates[0].add(Calendar.DAY_OF_MONTH, -lastX);
            setStartOfDay(fromAndToDates[0]);
        }
        setEndOfDay(fromAndToDates[1]);
        return fromAndToDates;
    }
    
    public static Calendar[] calculateDatesByLastXWeeks(int lastX, String timezoneOffset) {
        Calendar[] fromAndToDates = initCalendarsForDynamicDateCalculations(timezoneOffset);
        // The start is snapped to midnight of the day it lands on, and the end to the end of
        // today.
        fromAndToDates[0].add(Calendar.WEEK_OF_YEAR, -lastX);
        setStartOfDay(fromAndToDates[0]);
        setEndOfDay(fromAndToDates[1]);
        return fromAndToDates;
    }
    
    public static Calendar[] calculateDatesByLastXMonths(int lastX, String timezoneOffset) {
        Calendar[] fromAndToDates = initCalendarsForDynamicDateCalculations(timezoneOffset);
        fromAndToDates[0].add(Calendar.MONTH, -lastX);
        setStartOfDay(fromAndToDates[0]);
        setEndOfDay(fromAndToDates[1]);
        return fromAndToDates;
    }
    
    public static Calendar[] calculateDatesByLastXYears(int lastX, String timezoneOffset) {
        Calendar[] fromAndToDates = initCalendarsForDynamicDateCalculations(timezoneOffset);
        fromAndToDates[0].add(Calendar.YEAR, -lastX);
        setStartOfDay(fromAndToDates[0]);
        setEndOfDay(fromAndToDates[1]);
        return fromAndToDates;
    }
    
    public static Calendar[] calculateDatesByStartAndEndDates(String startDate, String endDate, String timezoneOffset) {
        Calendar fromCalendar;
        Calendar toCalendar;
        
        // With an offset, a Z in each bound is replaced by that offset. Without one, each bound is
        // parsed with the offset it carries.
        if(StringUtils.hasValue(timezoneOffset)) {
            fromCalendar = getCalendarFromIso8601DateFilterString(startDate, timezoneOffset);
            toCalendar = getCalendarFromIso8601DateFilterString(endDate, timezoneOffset);
        } else {
            fromCalendar = TimeUtils.fromIso8601AsCalendarWithOffsetParsed(startDate);
            toCalendar = TimeUtils.fromIso8601AsCalendarWithOffsetParsed(endDate);
        }
        
        return new Calendar[] { fromCalendar, toCalendar };
    }
    
    private static Calendar[] initCalendarsForDynamicDateCalculations(String timezoneOffset) {
        Calendar fromCalendar;
        Calendar toCalendar;
        
        if (StringUtils.hasValue(timezoneOffset)) {
            // An offset such as "+02:00" gives the ID "GMT+02:00". TimeZone.getTimeZone returns
            // GMT for an ID it cannot parse.
            TimeZone zone = TimeZone.getTimeZone("GMT" + timezoneOffset);
            fromCalendar = TimeUtils.toTimeZone(Calendar.getInstance(), zone);
            toCalendar = TimeUtils.toTimeZone(Calendar.getInstance(), zone);
        } else {
            fromCalendar = TimeUtils.nowInUTCAsCalendar();
            toCalendar = TimeUtils.nowInUTCAsCalendar();
        }
        
        return new Calendar[] { fromCalendar, toCalendar };
    }
    
    private static Calendar getCalendarFromIso8601DateFilterString(String iso8601DateFilterString, String timezoneOffset) {
        String exactDateFilterString;
        
        // Everything from the first Z onward is dropped. For example, "2012-08-02T00:00:00Z" with
        // "+02:00" becomes "2012-08-02T00:00:00+02:00", which has the same wall clock time but an
        // instant two hours earlier.
        int positionOfZ = iso8601DateFilterString.indexOf('Z');
        if (positionOfZ != -1) {
            // Replace the Z with the correct timezone offset
            exactDateFilterString = iso8601DateFilterString.substring(0, positionOfZ) + timezoneOffset;
        } else {
            // No Z: keep the string with its own offset
            exactDateFilterString = iso8601DateFilterString;
        }
        return TimeUtils.fromIso8601AsCalendarWithOffsetParsed(exactDateFilterString);
    }
}
