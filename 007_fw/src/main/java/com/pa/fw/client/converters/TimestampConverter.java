/*
 * JSF converter between text and java.sql.Timestamp using a SimpleDateFormat pattern. The pattern
 * comes from the format attribute or, if unset, from Localizer.getDefaultDateFormat. resolveFormat
 * fills it in once and records that in the resolved flag, and both are saved with the view so
 * later requests reuse the same pattern. Parsing is strict and must consume the whole string,
 * while rendering accepts a Date or a Timestamp; the two static methods do the work and need no
 * instance.
 */
package com.pa.fw.client.converters;

import com.pa.fw.common.i18n.Localizer;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * Converts a <code>Timestamp</code> (or <code>Date</code>) object to a <code>String</code> and <br>vice versa.<br>
 *
 * Uses the <code>format</code> attribute to format and parse the date string.<br>
 *
 * Uses <code>Localizer.getDefaultDateFormat</code> as a default format when none is set.<br>
 *
 * You can use the converter without attributes on both inputText and outputText:<br>
 * <code>&lt;f:converter converterId="timestampConverter"/&gt;</code><br>
 *
 * You can also set the format attribute:<br>
 * <code>&lt;f:converter converterId="timestampConverter" format="dd-MM-yyyy"/&gt;</code>
 *
 */
public class TimestampConverter implements Converter, StateHolder {

    public static final String CONVERTER_ID = "timestampConverter";

    private boolean transientConverter = false;

    private String format;

    //Whether the format has already been resolved.
    private boolean resolved = false;

    public String getFormat() {
        return format;
    }

    public void setFormat(final String format) {
        this.format = format;
    }

    public Object getAsObject(final FacesContext context, final UIComponent comp, final String value) throws ConverterException {
        // Null, the literal text "null" and the empty string all mean no value.
        if (value == null || value.equals("null") || value.equals("")) {
            return null;
        }
        // Writes the resolved pattern back to the field, so from then on it is saved with the
        // view.
        format = resolveFormat();
        return convertStringToTimestamp(value, format);
    }

    public String getAsString(final FacesContext context, final UIComponent component, final Object object) throws ConverterException {
        if (object == null) {
            // Null renders as an empty string, which getAsObject turns back into null.
            return "";
        }

        format = resolveFormat();
        Timestamp timestamp = null;
        // Timestamp extends Date, so a Timestamp also matches here and is rebuilt from its
        // millisecond time; nanoseconds below a millisecond are not carried over.
        if (object instanceof Date) {
            final Date date = (Date) object;
            timestamp = new Timestamp(date.getTime());
        } else if (object instanceof Timestamp) {
            timestamp = (Timestamp) object;
        } else {
            // Any other type, such as a Calendar or a String, raises a conversion error.
            throw new ConverterException("Incorrect type " + object.getClass().getName() +
                    ". value must be a Timestamp or Date object");
        }

        return convertTimestampToString(timestamp, format);
    }

    public Object saveState(final FacesContext context) {
        // Index 0 holds the pattern and index 1 the resolved flag; restoreState reads the same
        // positions.
        final Object saveValued[] = new Object[2];
        saveValued[0] = format;
        saveValued[1] = resolved;

        return saveValued;
    }

    public void restoreState(final FacesContext context, final Object state) {
        final Object values[] = (Object[]) state;
        this.format = (String) values[0];
        final Boolean b = (Boolean) values[1];
        this.resolved = b;
    }

    /**
     * Resolves at most once per converter state. The first call substitutes the locale default
     * when no pattern is set, and later calls return the stored field as it is, even if setFormat
     * has since changed it.
     */
    private String resolveFormat() {
        if (resolved) {
            return format;
        }
        resolved = true;
        if (null == format) {
            format = Localizer.getDefaultDateFormat();
        }

        return format;
    }

    public boolean isTransient() {
        return (this.transientConverter);
    }

    public void setTransient(final boolean t) {
        this.transientConverter = t;
    }

    public static String convertTimestampToString(final Timestamp timestamp, final String format) {
        // A new formatter per call, because SimpleDateFormat instances are not thread-safe.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

        return simpleDateFormat.format(timestamp);
    }

    public static Timestamp convertStringToTimestamp(final String dateStr, final String format) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // With leniency off, out-of-range fields fail instead of rolling into the next unit.
        simpleDateFormat.setLenient(false);

        Date date = null;
        Timestamp timestamp = null;

        try {
            // The parse is strict and rejects trailing text. For example, "31-02-2020" with the
            // format dd-MM-yyyy is rejected.
            final ParsePosition position = new ParsePosition(0);
            date = simpleDateFormat.parse(dateStr, position);
            // parse with a ParsePosition returns null instead of throwing, so both a null result
            // and an early stop become a ParseException. For example, "01-02-2020x" with
            // dd-MM-yyyy stops at index 10 of 11 characters.
            if (date == null || position.getIndex() != dateStr.length()) {
                throw new ParseException(dateStr, position.getIndex());
            }
            timestamp = new Timestamp(date.getTime());
        } catch (final ParseException ex) {
            // Becomes a ConverterException so JSF reports a conversion error. The original
            // exception is not attached as the cause.
            throw new ConverterException("TimestampUtil: cannot convert String to Timestamp");
        }

        return timestamp;
    }
}
