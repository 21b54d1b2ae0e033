package com.pa.util.time;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Utility functions for time operations.
 * Heavily uses joda time behind the scenes.
 */
public class TimeUtils {
    /**
     * Coarse fields come first so that day and time are applied after year and month.
     */
    private static final int[] FIELDS_TO_APPLY = {
        Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
        Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };

    public static final TimeZone TIME_ZONE_UTC = DateTimeZone.UTC.toTimeZone();

    private TimeUtils() {
    	// Utility class, not meant to be instantiated.
    }
    
    /**
     * <pre>From ISO 8601, eg 2007-03-01T13:00:00Z</pre>
     * <strong>Warning:</strong> Conversion to a Date may loose the original timezone. To preserve the timezone use fromIso8601AsCalendar. <br/>
     */
	public static Date fromIso8601(String iso8601Expr) {
		return new DateTime(iso8601Expr).toDate();
	}
	
	public static Calendar fromIso8601AsCalendar(String iso8601Expr) {
		return new DateTime(iso8601Expr).toCalendar(null);
	}

	/**
	 * The supplied iso801Expr contains a timezone, use this timezone
	 * 
	 * Example: 
	 * 		2012-08-02T17:28:58+02:00
	 */
	public static Calendar fromIso8601AsCalendarWithOffsetParsed(String iso8601Expr) {

		// Determine timezone to use from the offset in iso8601Expr
        DateTimeZone zone =
            ISODateTimeFormat
                .dateTimeParser()
                .withOffsetParsed()
                .parseDateTime(iso8601Expr)
                .getZone();

        // Create a new datetime using the offset timezone
        return new DateTime(iso8601Expr, zone).toCalendar(null);
	}
	
	/**
	 * Save the date supplied in from with its original offset.
	 * The timestamp returned will be in the default timezone but the writen value is what is the input date in the supplied timezone.
	 *  
	 * @param from the date to use for the original offset and wall clock time
	 * @return a timestamp in the default timezone with the original wall clock time
	 */
	public static Timestamp fromCalendarWithOffsetParsed(Calendar from) {
		// Get date time as simple string
		String asISO8601WithOffset = getAsISO8601WithOffset(from);
		// Return saving the time as is and not converting the timezone to us current system timezone
		return fromISO8601AsDateWithOffsetParsed(asISO8601WithOffset);
	}
	
	/**
	 * This shifts the instant by the gap between the string's offset and the default zone's, so
	 * the Timestamp shows the original wall clock in the default zone. For example,
	 * "2012-08-02T17:28:58+02:00" with a UTC default gives 7200000 - 0 ms, and 15:28:58Z moves to
	 * 17:28:58Z.
	 */
	public static Timestamp fromISO8601AsDateWithOffsetParsed(String iso8601Date) {
		Calendar c = fromIso8601AsCalendarWithOffsetParsed(iso8601Date);
        // Total offset in ms, standard plus daylight saving, at the parsed instant.
        long iso6801Offset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        
        // Changing the zone keeps the instant; only the field values change.
        c.setTimeZone(TimeZone.getDefault());
        long localOffset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        int calculatedOffset = (int)(iso6801Offset - localOffset);
        c.add(Calendar.MILLISECOND, calculatedOffset);

        return new Timestamp(c.getTimeInMillis());
	}

	/**
	 * The supplied iso801Expr contains a timezone, use this timezone.
	 * The tz argument is not used.
	 * 
	 * Example: 
	 * 		2012-08-02T17:28:58+02:00
	 */
	public static Calendar fromIso8601AsCalendarWithOffsetParsed(String iso8601Expr, TimeZone tz) {

		// Determine timezone to use from the offset in iso8601Expr
        DateTimeZone zone =
            ISODateTimeFormat
                .dateTimeParser()
                .withOffsetParsed()
                .parseDateTime(iso8601Expr)
                .getZone();
        
        // Create a new datetime using the offset timezone
        Calendar c = new DateTime(iso8601Expr, zone).toCalendar(null);
        
		return c ;
	}
	
    public static Calendar fromIso8601AsUTCCalendar(String iso) {
        Calendar localCal = fromIso8601AsCalendar(iso);
        return toUTC(localCal);
    }
    
    /**
     * Simple convenience method just to fix the timezone of a calendar.
     */
    public static Calendar toTimeZone(Calendar orig, TimeZone timeZone) {
    	// Cloning leaves orig untouched. The instant stays the same and only the fields follow the
    	// new zone.
    	Calendar result = (Calendar) orig.clone();
    	result.setTimeZone(timeZone);
    	return result;
    }
	
	public static String getAsISO8601(Date d) {
	    return new DateTime(d, ISOChronology.getInstance()).toString();
	}
	
	/**
	 * No formatting is made to the input calendar
	 * @see #getAsISO8601(Date)
	 */
	public static String getAsISO8601(Calendar c) {
	    return new DateTime(c, ISOChronology.getInstance()).toString();
	}

    /**
     * Note that the calendar's time zone
     * is also used in the returned string!
     */
    public static String getAsISO8601WithOffset(Calendar c) {
        Chronology crono = ISOChronology.getInstance();
        // This uses the calendar's own zone for the offset in the string. The other getAsISO8601
        // methods print in the default zone.
        DateTimeZone dtz = DateTimeZone.forTimeZone(c.getTimeZone());
        crono = crono.withZone(dtz);
        return new DateTime(c, crono).toString();
    }

	/**
	 * Returns current time formatted according to IS0 8601.
	 */
	public static String nowAsISO8601() {
	    return getAsISO8601(Calendar.getInstance());
	}
	
	public static Date nowAsISO8601Date() {
	    return new DateTime(Calendar.getInstance(), ISOChronology.getInstance()).toDate();
	}
	
    public static Calendar toUTC(Calendar orig) {
        DateTime dt = new DateTime(orig, DateTimeZone.UTC);
        return dt.toCalendar(null);
    }
    
    /**
     * Assumes the passed date is expressed in the default
     * system timezone and returns a <code>Date</code> represented by UTC/GMT.
     * 
     * @param orig the Date to convert to UTC
     * @return a new Date in UTC/GMT
     */
    public static Date toUTC(Date orig) {
    	return toUTC(orig, Calendar.getInstance());
    }
    
    public static Date toUTC(Date orig, TimeZone timezone) {
    	Calendar c = Calendar.getInstance(timezone);
    	return toUTC(orig, c);
    }
    
    /**
     * This subtracts the offset of the holder's time zone at orig's own time. For example,
     * with +02:00 an instant of 12:00Z becomes 10:00Z.
     */
    public static Date toUTC(Date orig, Calendar zoneHolder) {
        long l = orig.getTime() - zoneHolder.getTimeZone().getOffset(orig.getTime());
        return new Date(l);
    }

	public static Calendar nowInUTCAsCalendar() {
		return TimeUtils.toUTC(Calendar.getInstance());
	}

	public static Date nowInUTCAsDate() {
		// The offset used is the default zone's offset now.
		return TimeUtils.toUTC(new Date(), Calendar.getInstance().getTimeZone());
	}
	
	/**
	 * Converts the supplied milli to a calendar with the specified time zone 
	 */
	public static Calendar fromMillisAndTimeZone(long millis, String timeZoneId) {
        // An unknown ID yields GMT instead of failing.
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        Calendar c = Calendar.getInstance(tz);
        c.setTimeInMillis(millis);
        return c;
    }
	
	/**
	 * Duration in millisconds
	 */
	public static long getDuration(Date first, Date second) {
		DateTime dt1 = new DateTime(first);
		DateTime dt2 = new DateTime(second);
		// Negative when second is before first.
		Duration duration = new Duration(dt1, dt2);
		return duration.getMillis();
	}

	/**
	 * Duration in seconds
	 */
	public static long getDurationInSeconds(Date first, Date second) {
		long durationInMilliSec = getDuration(first, second);
		// Truncates toward zero, e.g. 1999 ms becomes 1 s.
		return TimeUnit.SECONDS.convert(durationInMilliSec, TimeUnit.MILLISECONDS);
	}

	/**
	 * Duration between 2 different dates using as measurement specified.  Measurement is one of
	 * <ul>
	 * <li>Calendar.WEEK_OF_YEAR</li>
	 * <li>Calendar.DAY_OF_YEAR</li>
	 * <li>Calendar.HOUR</li>
	 * <li>Calendar.MINUTE</li>
	 * <li>Calendar.SECOND</li>
	 * </ul>
	 * @param measurement One of the specified type of measurement 
	 */
	public static long getDiffBetween(Date first, Date second, int measurement) {
		DateTime dt1 = new DateTime(first);
		DateTime dt2 = new DateTime(second);
		Period p = new Period(dt1, dt2, PeriodType.dayTime());
		
		long period = 0;
		// Only the listed measurements are accepted; anything else throws
		// IllegalArgumentException.
		switch (measurement) {
			case Calendar.WEEK_OF_YEAR:
				period = p.toStandardWeeks().getWeeks();
				break;
			case Calendar.DAY_OF_YEAR:
				period = p.toStandardDays().getDays();
				break;
			case Calendar.HOUR:
				period = p.toStandardHours().getHours();
				break;
			case Calendar.MINUTE:
				period = p.toStandardMinutes().getMinutes();
				break;
			case Calendar.SECOND:
				period = p.toStandardSeconds().getSeconds();
				break;
			default:
				throw new IllegalArgumentException("Unknown type: " + measurement);
		}
		return period;
	}
	
    /**
     * Returns the time zone offset of the supplied calendar
     * in RFC822 form, e.g. GMT+0200.
     * 
     * @param c the calendar whose time zone is formatted
     * @return the time zone offset string
     */
    public static String getTimeZoneAsGMTString(Calendar c) {
        // The 'Z' pattern gives a sign and four digits, e.g. GMT+0200.
        SimpleDateFormat sdf = new SimpleDateFormat("'GMT'Z");
        sdf.setTimeZone(c.getTimeZone());
        return sdf.format(c.getTime());
    }
    
    public static String getTimeZoneAsGMTStringWithColon(Calendar c) {
        String rfc822 = getTimeZoneAsGMTString(c);
        // This relies on the fixed "GMT+hhmm" form: "GMT+0200" splits after 6 chars into "GMT+02"
        // and "00", giving "GMT+02:00".
        String prefix = rfc822.substring(0, 6);
        String suffix = rfc822.substring(6);
        return prefix + ':' + suffix;
    }
    
    public static String getTimeZoneAsGMTStringWithColon(TimeZone tz) {
    	Calendar c = Calendar.getInstance();
    	c.setTimeZone(tz);
    	return getTimeZoneAsGMTStringWithColon(c);
    }
    
    /**
     * Applies the specified fields from the <code>from</code>
     * to the <code>to</code>, then adds 1 ms and subtracts 1 ms
     * i.e.
     * 
     * <code>
     * to.add(Calendar.MILLISECOND, 1);
     * to.add(Calendar.MILLISECOND, -1);
     * </code>
     */
    public static void applyFields(Calendar to, Date from, int[] fields) {
    	// The source fields are read in the default zone, not in the zone of "to".
    	Calendar origCalendar = Calendar.getInstance();
    	origCalendar.setTime(from);
    	for (int currField: fields) {
    		to.set(currField, origCalendar.get(currField));
    	}
    	
       // Adding and removing 1 ms forces the calendar to recompute after the sets, leaving the net
       // time unchanged.
       to.add(Calendar.MILLISECOND, 1);
       to.add(Calendar.MILLISECOND, -1);

    	
    }
    
    public static void applyAllFields(Calendar to, Date from) {
    	applyFields(to, from, FIELDS_TO_APPLY);
    }
    
    /**
     * Converts the supplied date to UTC as a <code>Timestamp</code>. 
     * 
     * @param date the <code>Date</code> to convert to a UTC time zone timestamp.
     * 
     * @return the UTC timestamp version of the supplied <code>Date</code>.
     */
    public static Timestamp getUTC(Date date) {
        // The date is turned into UTC fields, and that UTC wall clock is then written as a
        // default-zone Timestamp. For example, with a default of +02:00, 12:00 local becomes a
        // Timestamp showing 10:00.
        Calendar value = new GregorianCalendar();
        value.setTime(date);
        Timestamp result = null;
        if (value != null) {
            // Store dates in UTC
            Calendar c = value;
            Calendar utc = TimeUtils.toUTC(c);
            result = TimeUtils.fromCalendarWithOffsetParsed(utc);
        }
        return result;
    }
}
