/*
 * Checks ISO 8601 parsing and formatting with offsets, day differences, filter date ranges read in
 * a given offset, and conversion to UTC with the offset the zone has on the date.
 */
package com.pa.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void parsedOffsetIsKept() {
        Calendar c = TimeUtils.fromIso8601AsCalendarWithOffsetParsed("2012-08-02T17:28:58+02:00");
        assertEquals(17, c.get(Calendar.HOUR_OF_DAY));
        // The parsed +02:00 is kept as the zone's raw offset, 7200000 ms.
        assertEquals(2 * 3600000, c.getTimeZone().getRawOffset());
        assertEquals("2012-08-02T17:28:58.000+02:00", TimeUtils.getAsISO8601WithOffset(c));
        // 17:28:58 at +02:00 is the same instant as 15:28:58 UTC.
        assertEquals(TimeUtils.fromIso8601("2012-08-02T15:28:58Z"), c.getTime());
    }

    @Test
    public void diffOfDatesMonthsApartIsCounted() {
        Date first = TimeUtils.fromIso8601("2012-01-01T00:00:00Z");
        Date second = TimeUtils.fromIso8601("2012-03-01T00:00:00Z");
        // January's 31 days plus February's 29 in the leap year 2012 give 60.
        assertEquals(60, TimeUtils.getDiffBetween(first, second, Calendar.DAY_OF_YEAR));
    }

    @Test
    public void filterDatesAreReadInTheGivenOffset() {
        Calendar[] range = DateAndTimeUtils.calculateDatesByStartAndEndDates(
                "2012-08-02T00:00:00Z", "2012-08-03T00:00:00Z", "+02:00");
        // Midnight read at +02:00 is 22:00 UTC the day before, and the range spans exactly one
        // day.
        assertEquals(TimeUtils.fromIso8601("2012-08-01T22:00:00Z"), range[0].getTime());
        assertEquals(24 * 3600, TimeUtils.getDurationInSeconds(range[0].getTime(), range[1].getTime()));

        // Yesterday in +05:00 runs from hour 0 to hour 23 in the calendars' own zone and ends one
        // millisecond short of 24 hours.
        Calendar[] yesterday = DateAndTimeUtils.calculateDatesForYesterday("+05:00");
        assertEquals(0, yesterday[0].get(Calendar.HOUR_OF_DAY));
        assertEquals(23, yesterday[1].get(Calendar.HOUR_OF_DAY));
        assertTrue(yesterday[1].getTimeInMillis() - yesterday[0].getTimeInMillis() == 24 * 3600000L - 1);
    }

    @Test
    public void toUtcUsesTheOffsetOfTheDateItself() {
        TimeZone paris = TimeZone.getTimeZone("Europe/Paris");
        // Paris is one hour ahead in January and two in July, so the offset must come from the
        // date itself.
        assertEquals(TimeUtils.fromIso8601("2012-01-15T11:00:00Z"),
                TimeUtils.toUTC(TimeUtils.fromIso8601("2012-01-15T12:00:00Z"), paris));
        assertEquals(TimeUtils.fromIso8601("2012-07-15T10:00:00Z"),
                TimeUtils.toUTC(TimeUtils.fromIso8601("2012-07-15T12:00:00Z"), paris));
    }
}
