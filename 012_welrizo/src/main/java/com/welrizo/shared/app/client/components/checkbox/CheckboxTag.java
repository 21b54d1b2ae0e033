/*
 * Carries the attributes of the checkbox tag from the page to a Checkbox component. The container
 * fills the fields through the setters, and setProperties runs when the component is created. For
 * each attribute that was given, it either binds it as a value expression on the component or,
 * when it is literal text, passes the text to the Checkbox setter. onclick, binding and
 * labelMaxLength are plain strings and are set directly. release nulls the fields so the handler
 * can be used again.
 */
package com.welrizo.shared.app.client.components.checkbox;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagBase;

@SuppressWarnings({ "ClassWithoutLogger", "UnusedDeclaration" })
public class CheckboxTag extends UIComponentELTagBase {

    // Each ValueExpression field may hold literal text or a deferred expression, and setProperties
    // uses isLiteralText to tell them apart.
    private ValueExpression parentElement;
    private ValueExpression isParentElement;
    private ValueExpression alt;
    private String onclick;
    private ValueExpression disabled;
    private String binding;
    private ValueExpression parentId;
    private ValueExpression labelValue;
    private ValueExpression readonly;
    private ValueExpression extraData;
    private String labelMaxLength;
    private ValueExpression labelStyleClass;

    public String getComponentType() {
        return Checkbox.COMPONENT_TYPE;
    }

    // Returning null leaves in place the renderer type set in the Checkbox constructor.
    public String getRendererType() {
        return null;
    }

    @Override
    protected void setProperties(final UIComponent component) {
        // Each block below keeps one rule: an expression is bound on the component under the same
        // name that the Checkbox getter passes to getObjectProperty, and literal text goes to the
        // setter instead.
        super.setProperties(component);

        final Checkbox checkbox = (Checkbox) component;
        if (parentElement != null) {
            // For example parentElement="AdvancedReporting_Slider" is literal and lands in the
            // field, while a #{...} form is bound as an expression.
            if (!parentElement.isLiteralText()) {
                component.setValueExpression("parentElement", parentElement);
            } else {
                checkbox.setParentElement(parentElement.getExpressionString());
            }
        }

        if (alt != null) {
            if (!alt.isLiteralText()) {
                component.setValueExpression("alt", alt);
            } else {
                checkbox.setAlt(alt.getExpressionString());
            }
        }

        if (onclick != null) {
            // The renderer appends this script after its own checkbox click handlers.
            checkbox.setOnclick(onclick);
        }

        if (isParentElement != null) {
            if (!isParentElement.isLiteralText()) {
                component.setValueExpression("isParentElement", isParentElement);
            } else {
                // Boolean.valueOf ignores case, so "True" and "true" give true, and any other
                // text, "yes" included, gives false.
                checkbox.setIsParentElement(Boolean.valueOf(isParentElement.getExpressionString()));
            }
        }
        if (disabled != null) {
            if (!disabled.isLiteralText()) {
                component.setValueExpression("disabled", disabled);
            } else {
                checkbox.setDisabled(Boolean.valueOf(disabled.getExpressionString()));
            }
        }
        if (binding != null) {
            checkbox.setBinding(binding);
        }
        if (parentId != null) {
            if (!parentId.isLiteralText()) {
                component.setValueExpression("parentId", parentId);
            } else {
                checkbox.setParentId(parentId.getExpressionString());
            }
        }
        if (labelValue != null) {
            if (!labelValue.isLiteralText()) {
                component.setValueExpression("labelValue", labelValue);
            } else {
                checkbox.setLabelValue(labelValue.getExpressionString());
            }
        }
        if (readonly != null) {
            if (!readonly.isLiteralText()) {
                component.setValueExpression("readonly", readonly);
            } else {
                checkbox.setReadonly(Boolean.valueOf(readonly.getExpressionString()));
            }
        }

        // extraData ends up as an attribute of the rendered image.
        if (extraData != null) {
            if (!extraData.isLiteralText()) {
                component.setValueExpression("extraData", extraData);
            } else {
                checkbox.setExtraData(extraData.getExpressionString());
            }
        }

        if (labelMaxLength != null) {
            // Kept as text here; Checkbox parses it only when the label is read.
            checkbox.setLabelMaxLength(labelMaxLength);
        }

        if (labelStyleClass != null) {
            if (!labelStyleClass.isLiteralText()) {
                component.setValueExpression("labelStyleClass", labelStyleClass);
            } else {
                checkbox.setLabelStyleClass(labelStyleClass.getExpressionString());
            }
        }
    }

    /**
     * Resets values to allow reuse.
     */
    @Override
    public void release() {
        // Called after use so a reused tag handler does not pass the previous page's attributes to
        // its next component.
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

    public ValueExpression getAlt() {
        return alt;
    }

    public void setAlt(ValueExpression alt) {
        this.alt = alt;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public ValueExpression getParentElement() {
        return parentElement;
    }

    public void setParentElement(ValueExpression parentElement) {
        this.parentElement = parentElement;
    }

    public ValueExpression getIsParentElement() {
        return isParentElement;
    }

    public void setIsParentElement(ValueExpression isParentElement) {
        this.isParentElement = isParentElement;
    }

    public ValueExpression getDisabled() {
        return disabled;
    }

    public void setDisabled(ValueExpression disabled) {
        this.disabled = disabled;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public ValueExpression getParentId() {
        return parentId;
    }

    public void setParentId(ValueExpression parentId) {
        this.parentId = parentId;
    }

    public ValueExpression getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(final ValueExpression labelValue) {
        this.labelValue = labelValue;
    }

    public ValueExpression getReadonly() {
        return readonly;
    }

    public void setReadonly(ValueExpression readonly) {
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
        this.labelMaxLength = labelMaxLength;
    }

    public ValueExpression getLabelStyleClass() {
        return labelStyleClass;
    }

    public void setLabelStyleClass(ValueExpression labelStyleClass) {
        this.labelStyleClass = labelStyleClass;
    }
}
