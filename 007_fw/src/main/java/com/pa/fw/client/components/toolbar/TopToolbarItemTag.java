/*
 * JSP tag handler that creates a TopToolbarItem and copies the tag's separator attribute onto it.
 */
package com.pa.fw.client.components.toolbar;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class TopToolbarItemTag extends UIComponentELTag {

    private ValueExpression separator;

    public String getComponentType() {
        return TopToolbarItem.COMPONENT_TYPE;
    }

    public String getRendererType() {
        return TopToolbarItem.DEFAULT_RENDERER;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);

        TopToolbarItem topToolbarItem = (TopToolbarItem) component;

        // When the attribute is missing, the component's separator is left unset. Literal text
        // such as "|" is stored as a plain string. An EL expression is kept as a value expression
        // under the same name that getSeparator looks up.
        if (separator != null) {
            if (!separator.isLiteralText()) {
                topToolbarItem.setValueExpression("separator", separator);
            } else {
                topToolbarItem.setSeparator(separator.getExpressionString());
            }
        }
    }

    @Override
    public void release() {
        super.release();

        // Clears the attribute so a reused handler does not carry it into the next tag.
        separator = null;
    }

    public ValueExpression getSeparator() {
        return separator;
    }

    public void setSeparator(ValueExpression separator) {
        this.separator = separator;
    }

}
