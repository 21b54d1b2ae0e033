/*
 * Output-only converter: enum constants render through EnumTypeUtil.getEnumBundleValue, and any
 * other object through toString.
 */
package com.pa.fw.client.converters;

import com.pa.fw.client.EnumTypeUtil;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * Converts an Enum object to its bundle string value.<br>
 * Non-Enum objects are converted using their <code>toString</code> method.
 *
 */
public class EnumTypeBundleConverter implements Converter {

    public static final String CONVERTER_ID = "enumTypeBundleConverter";

    public EnumTypeBundleConverter() {
    }

    /* (non-Javadoc)
     * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.String)
     */
    public Object getAsObject(final FacesContext context, final UIComponent comp, final String value) throws ConverterException {
        // Bundle text cannot be mapped back to an enum constant, so any call throws.
        throw new UnsupportedOperationException("cannot convert from bundle key to enum");
    }

    /* (non-Javadoc)
     * @see javax.faces.convert.Converter#getAsString(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.Object)
     */
    public String getAsString(final FacesContext context, final UIComponent component, final Object object) throws ConverterException {
        // Null gives null here, not an empty string.
        if (object == null) {
            return null;
        }

        // Checks the runtime class against Enum, so any enum constant qualifies. That includes
        // constants with their own bodies, whose runtime class is a subclass.
        if (Enum.class.isAssignableFrom(object.getClass())) {
            return EnumTypeUtil.getEnumBundleValue((Enum<?>) object);
        }
        return object.toString();
    }

}
