/*
 * Output-only JSF converter that shows a configured fallback text when the value is null or an
 * empty string, and toString otherwise. The fallback is the only saved state, so it persists
 * across requests. Parsing text back throws UnsupportedOperationException.
 */
package com.pa.fw.client.converters;

import com.pa.util.values.StringUtils;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class DefaultValueConverter implements Converter,StateHolder {

    public static final String CONVERTER_ID = "defaultValueConverter";

    /**
     * Set by the tag. If it is null, missing values render as null.
     */
    private String defaultValue;

    public DefaultValueConverter() {

    }

    public Object getAsObject(final FacesContext context, final UIComponent comp, final String value) throws ConverterException {
        throw new UnsupportedOperationException();
    }

    public String getAsString(final FacesContext context, final UIComponent component, final Object object) throws ConverterException {
        if (object == null){
            return defaultValue;
        }
        // Only String values are tested for emptiness; other types go through toString even if
        // that yields empty text.
        if (object instanceof String && StringUtils.isEmpty((String) object)){
            return defaultValue;
        }
        return object.toString();
    }

    public Object saveState(final FacesContext context) {
        final Object[] values = new Object[1];
        values[0] = defaultValue;
        return values;
    }

    public void restoreState(final FacesContext context, final Object state) {
        final Object[] values = (Object[]) state;
        defaultValue = (String) values[0];
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Always non-transient, and setTransient ignores its argument, so the default value is always
     * saved with the view.
     */
    public boolean isTransient() {
        return false;
    }

    public void setTransient(final boolean newTransientValue) {
        //do nothing
    }

}
