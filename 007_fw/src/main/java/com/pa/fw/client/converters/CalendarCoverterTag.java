/*
 * JSP tag that creates a CalendarConverter through its converter ID and copies the tag's style
 * attribute onto it.
 */
package com.pa.fw.client.converters;

import javax.faces.convert.Converter;
import javax.servlet.jsp.JspException;

import org.apache.myfaces.taglib.core.ConverterTag;

/**
 * Taglib for <code>CalendarConverter</code>
 */
public class CalendarCoverterTag extends ConverterTag {

	private static final long serialVersionUID = -5288052389728074344L;

	String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(final String value) {
        style = value;
    }

    @Override
    protected Converter createConverter() throws JspException {
        // The ID must be set before the superclass creates the converter from it. The cast holds
        // only while that ID maps to CalendarConverter.
        setConverterIdString(CalendarConverter.CONVERTER_ID);
        final CalendarConverter converter = (CalendarConverter) super.createConverter();
        // A null style is not copied, so the converter keeps its medium default.
        if (this.style != null) {
            converter.setStyle(this.style);
        }
        return converter;
    }

    @Override
    public void release() {
        super.release();
        // Clears the style so the tag instance starts without one when reused.
        this.style = null;
    }
}
