/*
 * JSP tag that sets the EnumTypeBundleConverter ID and lets the superclass create that converter.
 */
package com.pa.fw.client.converters;

import javax.faces.convert.Converter;
import javax.servlet.jsp.JspException;

import org.apache.myfaces.taglib.core.ConverterTag;

/**
 * Taglib for <code>EnumTypeBundleConverter</code>
 */
public class EnumTypeBundleConverterTag extends ConverterTag {

	private static final long serialVersionUID = -6798182967574636699L;

	@Override
    protected Converter createConverter() throws JspException {
        // The ID must be set first. The cast checks the type of the converter created.
        setConverterIdString(EnumTypeBundleConverter.CONVERTER_ID);
        return (EnumTypeBundleConverter) super.createConverter();
    }
}
