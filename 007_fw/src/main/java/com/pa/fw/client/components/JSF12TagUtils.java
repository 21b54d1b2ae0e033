package com.pa.fw.client.components;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class JSF12TagUtils {

    private JSF12TagUtils() {
    }

    /**
     * If the given value expression is correct applies it to the JSF component.
     * Otherwise IllegalArgumentException is thrown
     *
     * @param component
     * @param propertyName
     * @param valueExpression
     */
    public static void applyMandatoryValueExpression(UIComponent component, String propertyName, ValueExpression valueExpression) {
        // Literal text is rejected as well as null, so the property is always bound to an
        // expression that is evaluated when it is read.
        if (valueExpression == null || valueExpression.isLiteralText()) {//The value of propertyName attribute for this component must be a ValueExpression
            throw new IllegalArgumentException("The value of " + propertyName + " for " + component.getClass().getName() + " must be a ValueExpression");
        }
        component.setValueExpression(propertyName, valueExpression);

    }
}
