/*
 * Output-only converter that turns a named domain object into localized text, keyed by its class
 * and name.
 */
package com.pa.fw.client.converters;

import com.pa.fw.common.dm.BaseDMWithIdAndName;
import com.pa.fw.common.i18n.Localizer;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * Converts a BaseDMWithIdAndName object to its localized bundle value.
 */
public class DmWithIdAndNameBundleConverter implements Converter {

    /* (non-Javadoc)
     * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.String)
     */
    public Object getAsObject(final FacesContext context, final UIComponent comp, final String value) throws ConverterException {
        // Reverse conversion is refused; any call throws.
        throw new UnsupportedOperationException("cannot convert from bundle key to DmWithIdAndName");
    }

    /* (non-Javadoc)
     * @see javax.faces.convert.Converter#getAsString(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.Object)
     */
    public String getAsString(final FacesContext context, final UIComponent component, final Object object) throws ConverterException {
        // Null passes through as null before the cast.
        if (object == null) {
            return null;
        }
        // Any non-null value must be a BaseDMWithIdAndName, otherwise the cast throws
        // ClassCastException.
        final BaseDMWithIdAndName<?> dm = (BaseDMWithIdAndName<?>) object;
        // Joins the class name and the object's name, then replaces every dot with an underscore.
        // For class a.b.Color and name RED, the key is a_b_Color_RED.
        final String bundleKey = (dm.getClass().getName() + "." + dm.getName()).replace('.', '_');
        // The raw name is passed as the second argument alongside the built key.
        return Localizer.getMessage(bundleKey, dm.getName());
    }
}
