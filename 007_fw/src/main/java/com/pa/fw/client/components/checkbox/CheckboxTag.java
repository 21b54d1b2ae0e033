/*
 * A JSP tag handler that creates a component of type "pa.Checkbox" and copies its tag attributes
 * onto it. In setProperties, each attribute held as a ValueExpression is either set directly as
 * plain text when it is literal (flags parsed with Boolean.valueOf) or registered on the component
 * as a value expression, so it is evaluated whenever the component reads it. onclick, binding and
 * labelMaxLength are held as plain strings and copied directly. release clears the fields so a
 * reused handler does not carry attributes into its next use.
 */
package com.pa.fw.client.components.checkbox;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagBase;

/**
 * Tag class for checkbox, maps to an instance of type Checkbox
 *
 */
public class CheckboxTag extends UIComponentELTagBase {

    /**
     * A null field means the attribute was absent from the tag, and setProperties then leaves that
     * component property untouched.
     */
    private ValueExpression parentElement;
    private ValueExpression isParentElement;
    private ValueExpression alt;
    /**
     * Plain strings, never treated as expressions; they are copied as written.
     */
    private String onclick;
    private ValueExpression disabled;
    private String binding;
    private ValueExpression parentId;
    private ValueExpression labelValue;
    private ValueExpression readonly;
    private ValueExpression extraData;
    private String labelMaxLength;
    private ValueExpression labelStyleClass;

    /**
     * Returns the component type.
     */
    public String getComponentType() {
        return "pa.Checkbox";
    }

    /**
     * Returns the renderer type
     */
    public String getRendererType() {
        // Returning null leaves the renderer type the Checkbox component sets for itself, because
        // the base tag applies a renderer type only when one is returned.
        return null;
    }

    /* (non-Javadoc)
     * @see javax.faces.webapp.UIComponentTag#setProperties(javax.faces.component.UIComponent)
     */
    protected void setProperties(UIComponent component) {
        // The base class applies the common component attributes first, then the checkbox-specific
        // ones follow.
        super.setProperties(component);

        // The cast holds only because the component was created from the "pa.Checkbox" type
        // returned above.
        Checkbox checkbox = (Checkbox)component;

        if (parentElement != null) {
            // Literal text is fixed at tag time; an expression is stored on the component and
            // re-evaluated each time the property is read.
            if (!parentElement.isLiteralText()) {
                component.setValueExpression("parentElement", parentElement);
            }
            else {
                checkbox.setParentElement(parentElement.getExpressionString());
            }
        }

        if (alt != null) {
            if (!alt.isLiteralText()) {
                component.setValueExpression("alt", alt);
            }
            else {
                checkbox.setAlt(alt.getExpressionString());
            }
        }

        if (onclick != null) {
            checkbox.setOnclick(onclick);
        }

        if (isParentElement != null) {
            if (!isParentElement.isLiteralText()) {
                component.setValueExpression("isParentElement", isParentElement);
            }
            else {
                // Boolean.valueOf gives true only for "true" in any letter case, so a literal such
                // as "yes" or "1" sets false.
                checkbox.setIsParentElement(Boolean.valueOf(isParentElement.getExpressionString()));
            }
        }

        if (disabled != null) {
            if (!disabled.isLiteralText()) {
                component.setValueExpression("disabled", disabled);
            }
            else {
                checkbox.setDisabled(Boolean.valueOf(disabled.getExpressionString()));
            }
        }

        // Binding is passed to the component as a plain string, not registered as a value
        // expression.
        if (binding != null) {
            checkbox.setBinding(binding);
        }

        if (parentId != null) {
            if (!parentId.isLiteralText()) {
                component.setValueExpression("parentId", parentId);
            }
            else {
                checkbox.setParentId(parentId.getExpressionString());
            }
        }

        if (labelValue != null) {
            if (!labelValue.isLiteralText()) {
                component.setValueExpression("labelValue", labelValue);
            }
            else {
                checkbox.setLabelValue(labelValue.getExpressionString());
            }
        }

        //Handles "readonly" as an EL.
        if (readonly != null) {
            if (!readonly.isLiteralText()) {
                component.setValueExpression("readonly", readonly);
            }
            else {
                checkbox.setReadonly(Boolean.valueOf(readonly.getExpressionString()));
            }
        }

        if (extraData != null) {
            if (!extraData.isLiteralText()) {
                component.setValueExpression("extraData", extraData);
            }
            else {
                checkbox.setExtraData(extraData.getExpressionString());
            }
        }

        if (labelMaxLength != null) {
            // Copied as a plain string, with no expression handling.
            checkbox.setLabelMaxLength(labelMaxLength);
        }

        if (labelStyleClass != null) {
            if (!labelStyleClass.isLiteralText()) {
                component.setValueExpression("labelStyleClass", labelStyleClass);
            }
            else {
                checkbox.setLabelStyleClass(labelStyleClass.getExpressionString());
            }
        }

    }

    /* (non-Javadoc)
     * @see javax.faces.webapp.UIComponentELTag#release()
     */
    public void release() {
        // The superclass is cleared first, then every field below is nulled so a handler reused by
        // the container starts with no attribute values.
        super.release();
        parentElement = null;
        isParentElement = null;
        alt = null;
        onclick = null;
        disabled = null;
        binding = null;
        parentId = null;
        labelValue = null;
        readonly = null;
        extraData = null;
        labelStyleClass = null;
    }

    /**
     *
     * Returns the alt property
     */
    public ValueExpression getAlt() {
        return alt;
    }

    /*
     * Sets the alt property
     */
    public void setAlt(ValueExpression alt) {
        // The JSP container calls these setters with the tag's attribute values before it calls
        // setProperties.
        this.alt = alt;
    }

    /**
     * Returns the javascript onclick property
     */
    public String getOnclick() {
        return onclick;
    }

    /**
     *
     * Sets the javascript onclick property
     */
    public void setOnclick(String onclick) {
        // onclick arrives as a plain string, and the renderer appends it after its built-in click
        // handlers.
        this.onclick = onclick;
    }

    /**
     *
     * Gets the parent element property.
     */
    public ValueExpression getParentElement() {
        return parentElement;
    }

    /**
     *
     * Sets the parent element property.
     */
    public void setParentElement(ValueExpression parentElementProperty) {
        // Kept as an expression; setProperties decides whether it is literal.
        this.parentElement = parentElementProperty;
    }

    /**
     *
     * Gets the is parent element property.
     */
    public ValueExpression getIsParentElement() {
        return isParentElement;
    }

    /**
     *
     * Sets the is parent element property.
     */
    public void setIsParentElement(ValueExpression isParentElementProperty) {
        this.isParentElement = isParentElementProperty;
    }

    /**
     * Gets the  disabled property.
     */
    public ValueExpression getDisabled() {
        return disabled;
    }

    /**
     * Sets the disabled property.
     */
    public void setDisabled(ValueExpression disabledProperty) {
        this.disabled = disabledProperty;
    }

    /**
     * Gets the binding of the checkbox.
     */
    public String getBinding() {
        return binding;
    }

    /**
     * Sets the binding of the checkbox
     */
    public void setBinding(String binding) {
        this.binding = binding;
    }

    /**
     * Gets the parentId of the checkbox.
     */
    public ValueExpression getParentId() {
        return parentId;
    }

    /**
     * Sets the  parentId of the checkbox.
     */
    public void setParentId(ValueExpression parentId) {
        this.parentId = parentId;
    }

    /**
     * gets the label property.
     */
    public ValueExpression getLabelValue() {
        return labelValue;
    }

    /**
     * sets the label property.
     */
    public void setLabelValue(ValueExpression labelValue) {
        this.labelValue = labelValue;
    }

    public ValueExpression getReadonly() {
        return readonly;
    }

    public void setReadonly(ValueExpression readonly) {
        // A literal "true" in any letter case makes the checkbox readonly; anything else makes it
        // editable.
        this.readonly = readonly;
    }

    public ValueExpression getExtraData() {
        return extraData;
    }

    public void setExtraData(ValueExpression extraData) {
        this.extraData = extraData;
    }

    public String getLabelMaxLength() {
        return labelMaxLength;
    }

    public void setLabelMaxLength(String labelMaxLength) {
        // Stored as a plain string with no expression support, unlike most of the other
        // attributes.
        this.labelMaxLength = labelMaxLength;
    }

    public ValueExpression getLabelStyleClass() {
        return labelStyleClass;
    }

    public void setLabelStyleClass(ValueExpression labelStyleClass) {
        this.labelStyleClass = labelStyleClass;
    }

}
