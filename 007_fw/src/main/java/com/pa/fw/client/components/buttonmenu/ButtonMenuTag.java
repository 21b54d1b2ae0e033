/*
 * Copies the tag's attributes onto a ButtonMenu component. For buttonMame, style and styleClass,
 * literal text is stored on the component as a plain string. Any other expression is registered as
 * a value expression under the property name the component's getters read. The menu list goes to
 * JSF12TagUtils.applyMandatoryValueExpression instead, and release clears all four fields.
 */
package com.pa.fw.client.components.buttonmenu;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
 * Tag associated with ButtonMenu tag
 *
 */
public class ButtonMenuTag extends UIComponentELTag{

    private ValueExpression buttonMame;
    private ValueExpression menuList;
    private ValueExpression style;
    private ValueExpression styleClass;
    
    @Override
    public String getComponentType() {
        // Must equal the component's type constant so the container creates a ButtonMenu for this
        // tag.
        return ButtonMenu.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        return null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        // The cast throws ClassCastException if the created component is not a ButtonMenu.
        ButtonMenu menuButton = (ButtonMenu) component;
        /*
         * buttonMame
         */
        if (buttonMame != null) {
            // Plain text such as "Save" is literal and stored as is; an expression like
            // #{bean.label} is registered on the component under buttonMame instead.
            if (!buttonMame.isLiteralText())
                menuButton.setValueExpression("buttonMame", buttonMame);
            else
                menuButton.setButtonMame(buttonMame.getExpressionString());
        }
      /*
       * style
       */
        if (style != null) {
            if (!style.isLiteralText())
                menuButton.setValueExpression("style", style);
            else
                menuButton.setStyle(style.getExpressionString());
        }

        /*
         * styleClass
         */
        if (styleClass != null) {
            // Registers on component rather than menuButton; both refer to the same object.
            if (!styleClass.isLiteralText())
                component.setValueExpression("styleClass", styleClass);
            else
                menuButton.setStyleClass(styleClass.getExpressionString());
        }

        //menu list
        JSF12TagUtils.applyMandatoryValueExpression(menuButton, "menuList", this.menuList);
    }

    @Override
    public void release() {
        // Fields are nulled so a reused tag instance does not carry attribute values into its next
        // use.
        super.release();
        this.buttonMame = null;
        this.menuList = null;
        this.style = null;
        this.styleClass = null;

    }

    /* getters and setters */
    public ValueExpression getButtonMame() {
        return buttonMame;
    }

    public void setButtonMame(ValueExpression buttonMame) {
        this.buttonMame = buttonMame;
    }

    public ValueExpression getMenuList() {
        return menuList;
    }

    public void setMenuList(ValueExpression menuList) {
        this.menuList = menuList;
}

    public ValueExpression getStyle() {
        return style;
    }

    public void setStyle(ValueExpression style) {
        this.style = style;
    }

    public ValueExpression getStyleClass() {
        return (this.styleClass);
    }

    public void setStyleClass(ValueExpression styleClass) {
        this.styleClass = styleClass;
    }

}
