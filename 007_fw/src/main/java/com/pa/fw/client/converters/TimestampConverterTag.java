/*
 * Tag handler that obtains the converter registered as timestampConverter and sets its format from
 * the tag's format expression when the converter is created. With no expression, the converter's
 * format is set to null.
 */
package com.pa.fw.client.converters;

import com.pa.fw.client.FacesUtils;

import javax.el.ValueExpression;
import javax.faces.convert.Converter;
import javax.servlet.jsp.JspException;

import org.apache.myfaces.taglib.core.ConverterTag;

public class TimestampConverterTag extends ConverterTag {
    private static final long serialVersionUID = 3818443644194223444L;

    private ValueExpression format;

    public ValueExpression getFormat() {
        return format;
    }

    public void setFormat(ValueExpression format) {
        this.format = format;
    }

    protected Converter createConverter() throws JspException {
        // The id has to be set before super.createConverter(), which creates the converter by that
        // id; the cast assumes that id yields a TimestampConverter.
        setConverterIdString("timestampConverter");
        TimestampConverter converter = (TimestampConverter) super.createConverter();
        setConverterFormat(format, converter);
        return converter;
    }

    public void release() {
        super.release();
        // Clears the expression so a reused tag instance does not carry it into its next use.
        format = null;
    }

    private void setConverterFormat(ValueExpression format, TimestampConverter converter) {
        String formatStr = null;
        if (format != null) {
            formatStr = (String) FacesUtils.evalValueExpression(format);
        }
        converter.setFormat(formatStr);
    }

}
