/*
 * JSP tag that builds a DefaultValueConverter and fills its default value from an EL expression.
 */
package com.pa.fw.client.converters;

import com.pa.fw.client.FacesUtils;

import javax.el.ValueExpression;
import javax.faces.convert.Converter;
import javax.servlet.jsp.JspException;

import org.apache.myfaces.taglib.core.ConverterTag;

public class DefaultValueConverterTag extends ConverterTag {

	private static final long serialVersionUID = 3818443644194223444L;

	private javax.el.ValueExpression defaultValue;

    @Override
    protected Converter createConverter() throws JspException {
        // The ID must be set before the superclass creates the converter it names.
        setConverterIdString(DefaultValueConverter.CONVERTER_ID);
        final DefaultValueConverter converter = (DefaultValueConverter) super.createConverter();
        if (this.defaultValue != null) {
            // Evaluated once, when the converter is created. The result must be a String for the
            // cast to succeed.
            converter.setDefaultValue((String)FacesUtils.evalValueExpression(this.defaultValue));
        }
        return converter;
    }

    public javax.el.ValueExpression getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(final javax.el.ValueExpression defaultValue) {
        this.defaultValue = defaultValue;
    }
}
