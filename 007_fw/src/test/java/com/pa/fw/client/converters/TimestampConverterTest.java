/*
 * Checks the timestamp converter with a set pattern in both directions: a timestamp is formatted
 * to text and the same text parses back to an equal timestamp. Text that does not fit the pattern,
 * and a day number the month does not have, must both throw ConverterException.
 */
package com.pa.fw.client.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.GregorianCalendar;

import javax.faces.convert.ConverterException;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class TimestampConverterTest extends AbstractJsfTestCase {

    @Test
    public void convertsBothWaysWithTheGivenFormatAndRejectsOtherText() {
        TimestampConverter converter = new TimestampConverter();
        converter.setFormat("dd-MM-yyyy HH:mm");
        // Calendar months count from zero, so the month argument 2 formats as 03 in the expected
        // text.
        Timestamp time = new Timestamp(new GregorianCalendar(2021, 2, 7, 14, 30).getTimeInMillis());

        assertEquals("07-03-2021 14:30", converter.getAsString(facesContext, null, time));
        assertEquals(time, converter.getAsObject(facesContext, null, "07-03-2021 14:30"));
        try {
            converter.getAsObject(facesContext, null, "yesterday");
            fail();
        } catch (ConverterException expected) {
        }
    }

    @Test
    public void rejectsADayTheMonthDoesNotHave() {
        TimestampConverter converter = new TimestampConverter();
        converter.setFormat("dd-MM-yyyy");
        try {
            // Day 31 in month 02 passes only with strict parsing; a lenient parser would roll it
            // into the next month instead of failing.
            converter.getAsObject(facesContext, null, "31-02-2021");
            fail();
        } catch (ConverterException expected) {
        }
    }
}
