/*
 * JSP tag handler that collects the spinner's attributes as EL value expressions and copies them
 * onto a UISpinner when the tag creates or updates it. setProperties decides per attribute: a
 * non-literal expression is stored on the component under the same property name the component's
 * getters look up, while literal text is parsed and handed to the matching setter. release clears
 * every stored expression between uses of the handler.
 */
package com.pa.fw.client.components.spinner;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 *
 * Tag creator for custom control
 *
 */
public class UISpinnerTag extends UIComponentELTag {

    /* Attributes */
    private ValueExpression minValue = null;
    private ValueExpression maxValue = null;
    private ValueExpression step = null;
    private ValueExpression readonly;
    private ValueExpression disabled;
    private ValueExpression style = null;
    private ValueExpression styleClass = null;
    private ValueExpression maxLength;
    private ValueExpression titleKey = null;
    private ValueExpression value = null;
    /**
     * javascriptPath and cssPath have setters but no getters; they reach the component only as
     * string properties in setProperties.
     */
    private ValueExpression javascriptPath = null;
    private ValueExpression cssPath = null;
    private ValueExpression onChange = null;

    @Override
    public String getComponentType() {
        // Ties the tag to the component type declared on UISpinner.
        return UISpinner.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        // Null matches the component, which encodes itself.
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void setProperties(UIComponent component) {
        // Base class first, so the standard rendered and renderer type handling is applied before
        // the spinner attributes.
        super.setProperties(component);

        UISpinner uiSpinner = (UISpinner) component;
        if (minValue != null) {
            // Property names given to setValueExpression must match the names the UISpinner
            // getters resolve, such as minValue and maxValue.
            if (!minValue.isLiteralText()) {
                component.setValueExpression("minValue", minValue);
            } else {
                // Literal text is parsed with Long.valueOf, so minValue="10" becomes 10L, and a
                // non-numeric literal throws NumberFormatException while the tag is processed.
                uiSpinner.setMinValue(Long.valueOf(minValue.getExpressionString()));
            }
        }
        if (maxValue != null) {
            if (!maxValue.isLiteralText()) {
                component.setValueExpression("maxValue", maxValue);
            } else {
                uiSpinner.setMaxValue(Long.valueOf(maxValue.getExpressionString()));
            }
        }
        if (step != null) {
            if (!step.isLiteralText()) {
                component.setValueExpression("step", step);
            } else {
                uiSpinner.setStep(Integer.valueOf(step.getExpressionString()));
            }
        }
        if (readonly != null) {
            if (!readonly.isLiteralText()) {
                component.setValueExpression("readonly", readonly);
            } else {
                // Boolean.valueOf yields true only for "true" in any letter case; any other
                // literal, such as "yes", sets false.
                uiSpinner.setReadonly(Boolean.valueOf(readonly.getExpressionString()));
            }
        }
        if (disabled != null) {
            if (!disabled.isLiteralText()) {
                component.setValueExpression("disabled", disabled);
            } else {
                uiSpinner.setDisabled(Boolean.valueOf(disabled.getExpressionString()));
            }
        }
        if (maxLength != null) {
            if (!maxLength.isLiteralText()) {
                component.setValueExpression("maxLength", maxLength);
            } else {
                // A literal maxLength of -1 keeps the component's derived-length behaviour.
                uiSpinner.setMaxLength(Integer.valueOf(maxLength.getExpressionString()));
            }
        }
        if (style != null) {
            if (!style.isLiteralText()) {
                component.setValueExpression("style", style);
            } else {
                // String literals are passed on unparsed.
                uiSpinner.setStyle(style.getExpressionString());
            }
        }
        if (styleClass != null) {
            if (!styleClass.isLiteralText()) {
                component.setValueExpression("styleClass", styleClass);
            } else {
                uiSpinner.setStyleClass(styleClass.getExpressionString());
            }
        }
        if (titleKey != null) {
            if (!titleKey.isLiteralText()) {
                component.setValueExpression("titleKey", titleKey);
            } else {
                uiSpinner.setTitleKey(titleKey.getExpressionString());
            }
        }
        if (titleKey != null) {
            if (!titleKey.isLiteralText()) {
                component.setValueExpression("titleKey", titleKey);
            } else {
                uiSpinner.setTitleKey(titleKey.getExpressionString());
            }
        }
        if (value != null) {
            // The value goes through the MyFaces helper rather than a UISpinner setter.
            UIComponentELTagUtils.setValueProperty(getFacesContext(), uiSpinner, value);
        }

        if (onChange != null) {
            if (!onChange.isLiteralText()) {
                component.setValueExpression("onChange", onChange);
            } else {
                uiSpinner.setOnChange(onChange.getExpressionString());
            }
        }
        // Both paths are set by property name through the MyFaces helper, not through UISpinner
        // setters.
        UIComponentELTagUtils.setStringProperty(component, "javascriptPath", javascriptPath);
        UIComponentELTagUtils.setStringProperty(component, "cssPath", cssPath);
    }

    // Release attributes
    @Override
    public void release() {
        // Every attribute field is reset to null so that an expression from one use of the handler
        // cannot carry into its next use.
        super.release();
        minValue = null;
        maxValue = null;
        step = null;
        readonly = null;
        disabled = null;
        style = null;
        styleClass = null;
        maxLength = null;
        titleKey = null;
        value = null;
        javascriptPath = null;
        cssPath = null;
        onChange = null;
    }

    /**
     * @return the disabled
     */
    public ValueExpression getDisabled() {
        return disabled;
    }

    /**
     * @param disabled the disabled to set
     */
    public void setDisabled(ValueExpression disabled) {
        this.disabled = disabled;
    }

    /**
     * @return the maxlength
     */
    public ValueExpression getMaxLength() {
        return maxLength;
    }

    /**
     * @param maxLength the maxLength to set
     */
    public void setMaxLength(ValueExpression maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * @return the maxValue
     */
    public ValueExpression getMaxValue() {
        return maxValue;
    }

    /**
     * @param maxValue the maxValue to set
     */
    public void setMaxValue(ValueExpression maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * @return the minValue
     */
    public ValueExpression getMinValue() {
        return minValue;
    }

    /**
     * @param minValue the minValue to set
     */
    public void setMinValue(ValueExpression minValue) {
        this.minValue = minValue;
    }

    /**
     * @return the readonly
     */
    public ValueExpression getReadonly() {
        return readonly;
    }

    /**
     * @param readonly the readonly to set
     */
    public void setReadonly(ValueExpression readonly) {
        this.readonly = readonly;
    }

    /**
     * @return the step
     */
    public ValueExpression getStep() {
        return step;
    }

    /**
     * @param step the step to set
     */
    public void setStep(ValueExpression step) {
        this.step = step;
    }

    /**
     * @return the style
     */
    public ValueExpression getStyle() {
        return style;
    }

    /**
     * @param style the style to set
     */
    public void setStyle(ValueExpression style) {
        this.style = style;
    }

    /**
     * @return the styleClass
     */
    public ValueExpression getStyleClass() {
        return styleClass;
    }

    /**
     * @param styleClass the styleClass to set
     */
    public void setStyleClass(ValueExpression styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * @return the title key
     */
    public ValueExpression getTitleKey() {
        return titleKey;
    }

    /**
     * @param title the title key to set
     */
    public void setTitleKey(ValueExpression title) {
        this.titleKey = title;
    }

    /**
     * @return the value
     */
    public ValueExpression getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(ValueExpression value) {
        this.value = value;
    }

    /**
     * @param javascriptPath the javascriptPath to set
     */
    public void setJavascriptPath(ValueExpression javascriptPath) {
        this.javascriptPath = javascriptPath;
    }

    /**
     * @param cssPath the cssPath to set
     */
    public void setCssPath(ValueExpression cssPath) {
        this.cssPath = cssPath;
    }

    /**
     * @return the onChange
     */
    public ValueExpression getOnChange() {
        return onChange;
    }

    /**
     * @param handler the onChange handler to set
     */
    public void setOnChange(ValueExpression handler) {
        this.onChange = handler;
    }
}
