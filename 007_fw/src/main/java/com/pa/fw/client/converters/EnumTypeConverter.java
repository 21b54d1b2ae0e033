package com.pa.fw.client.converters;

import com.pa.fw.client.EmptyType;
import com.pa.fw.common.i18n.Localizer;

import javax.el.ValueExpression;
import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;

/**
 * Converts an Enum object to a String value and vice-versa.<br>
 * If you want to convert Enum object to bundle enum value use <code>EnumTypeBundleConverter</code>
 *
 */
public class EnumTypeConverter implements Converter,StateHolder {

    static public Logger logger = Logger.getLogger(EnumTypeConverter.class);

    /**
     * Enum class set through the constructor. When it is null, getAsObject works the class out
     * from the bound value.
     */
    private Class<? extends Enum<?>> enumType;

    private boolean transientConverter;

    public EnumTypeConverter(final Class<? extends Enum<?>> enumType) {
        this.enumType = enumType;
    }

    public EnumTypeConverter() {
    }

    /* (non-Javadoc)
 * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.String)
 */
    @SuppressWarnings("unchecked")
    public Object getAsObject(final FacesContext context, final UIComponent comp, final String value) throws ConverterException {
        // These inputs all mean "no selection" and give null: null, the literal "null", the
        // localized select label, and the EmptyType.EMPTY text that getAsString writes for null.
        final String selectEmptyText = Localizer.getMessage("common_select", "Select");
        if (value == null || value.equals("null") || value.equals(selectEmptyText) || value.equals(EmptyType.EMPTY.toString())) {
            return null;
        }
        Class enumType = null;

        final ValueExpression valueExpression = comp.getValueExpression("value");

        // Without a "value" expression the class cannot be found, so the result is null.
        if (valueExpression != null) {
            try {
                final Object objVal = valueExpression.getValue(context.getELContext());
                // Priority order: the explicit class, then the class of the current value, then
                // the declared type of the expression.
                if (null != this.enumType) {
                    enumType = this.enumType; //use the class type that was explicitly given
                } else if (objVal != null) {
                    enumType = objVal instanceof Enum<?> ? ((Enum<?>) objVal).getDeclaringClass() : objVal.getClass(); //otherwise the class of the current value
                } else {
                    enumType = valueExpression.getType(context.getELContext());//otherwise the type of the value expression
                }
                // Enum.valueOf needs the exact, case-sensitive constant name. An unknown name or
                // unusable class is caught and logged, and the result is null rather than a
                // conversion error.
                final Enum<?> retVal = Enum.valueOf(enumType, value);
                return retVal;
            } catch (Exception e) {
                logger.error("Error get enum class type. valuebinding:" + valueExpression.getExpressionString() + ". error message:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Converts null to <code>EmptyType.EMPTY</code>.
     * <p>
     * String objects are returned as they are; any other non-Enum object is rejected with a <code>ConverterException</code>.
     * </p>
     */
    public String getAsString(final FacesContext context, final UIComponent component, final Object object) throws ConverterException {
        if (object == null) {
            // Written as EmptyType.EMPTY so that getAsObject maps it back to null.
            return EmptyType.EMPTY.toString();
        }
        if (object instanceof String) {
            // Strings pass through unchanged.
            return (String) object;
        }
        if (!(object instanceof Enum<?>)) {
            throw new ConverterException("Incorrect type " + object.getClass().getName() + ". value must be an Enum instance");
        }
        // Round-trips with Enum.valueOf only while toString returns the constant name.
        return object.toString();
    }

    public boolean isTransient() {
        return (this.transientConverter);
    }

    /**
     * Only enumType is stored; the transient flag is not.
     */
    public void restoreState(final FacesContext context, final Object state) {
        final Object values[] = (Object[]) state;
        this.enumType = (Class<? extends Enum<?>>) values[0];
    }

    public Object saveState(final FacesContext context) {
        final Object values[] = new Object[1];
        values[0] = this.enumType;
        return values;
    }

    public void setTransient(final boolean transientConverter) {
        this.transientConverter = transientConverter;
    }
}
