/*
 * JSF converter that renders a Calendar as text using the Localizer default date-time pattern at
 * short, medium or long level, chosen by the style attribute. The style is the only state saved
 * and restored, so the chosen level survives when the component tree is restored. Conversion from
 * text returns a new Calendar from Calendar.getInstance and does not read the submitted string.
 */
package com.pa.fw.client.converters;

import com.pa.fw.common.i18n.Localizer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * Converts a <code>Calendar</code> to a <code>String</code>.<br>Uses the <code>style</code> attribute to format the converted string.<br>
 */
public class CalendarConverter implements Converter, StateHolder {

    public static final String CONVERTER_ID = "calendarConverter";

    private boolean transientConverter = false;

    /**
     * Package-visible. Compared ignoring case to "short" and "long"; any other value, including
     * null, selects the medium pattern.
     */
    String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(final String value) {
        style = value;
    }

    /* (non-Javadoc)
     * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.String)
     */
    public Object getAsObject(final FacesContext facesContext, final UIComponent uiComponent, final String stringValue) throws ConverterException {
        final Calendar calendar = Calendar.getInstance();
        return calendar;
    }

    /* (non-Javadoc)
     * @see javax.faces.convert.Converter#getAsString(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.Object)
     */
    public String getAsString(final FacesContext facesContext, final UIComponent uiComponent, final Object calendarObject) throws ConverterException {
        // Null and any non-Calendar value both give null rather than an exception.
        if (calendarObject == null || !(calendarObject instanceof Calendar)) {
            return null;
        }

        final Calendar calendar = (Calendar) calendarObject;
        String timeFormat;

        if ("short".equalsIgnoreCase(style)) {
            timeFormat = Localizer.getDefaultDateTimeFormat(DateFormat.SHORT);
        } else if ("long".equalsIgnoreCase(style)) {
            timeFormat = Localizer.getDefaultDateTimeFormat(DateFormat.LONG);
        } else {
            timeFormat = Localizer.getDefaultDateTimeFormat(DateFormat.MEDIUM);
        }

        // A new formatter is built per call. The calendar's own time zone is applied so the text
        // shows that zone's time instead of the JVM default.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
        if (calendar.getTimeZone() != null) {
            dateFormat.setTimeZone(calendar.getTimeZone());
        }
        return dateFormat.format(calendar.getTime());

    }

    public boolean isTransient() {
        return (this.transientConverter);
    }

    public void restoreState(final FacesContext context, final Object state) {
        // Expects the one-element array built by saveState, with the style at index 0.
        final Object values[] = (Object[]) state;
        this.style = (String) values[0];
    }

    public Object saveState(final FacesContext context) {
        final Object values[] = new Object[1];
        values[0] = style;
        return values;
    }

    public void setTransient(final boolean transientConverter) {
        this.transientConverter = transientConverter;
    }

}
