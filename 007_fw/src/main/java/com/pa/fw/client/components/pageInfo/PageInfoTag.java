/*
 * JSP tag handler that creates the pa.PageInfo component and passes it the tag's info text and
 * tooltip text; no renderer type is named, so rendering is left to the component itself.
 */
package com.pa.fw.client.components.pageInfo;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class PageInfoTag extends UIComponentELTag {

    private ValueExpression infoText;
    private ValueExpression infoToolTipText;

    public PageInfoTag() {
    }

    @Override
    public String getComponentType() {
        return "pa.PageInfo";
    }

    @Override
    public String getRendererType() {
        return null;
    }

    @Override
    public void release() {
        super.release();
        infoText = null;
        infoToolTipText = null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        PageInfo pageInfoComponent = (PageInfo) component;

        // Set InfoText
        if (infoText != null) {
            // An expression such as #{bean.text} is stored on the component for evaluation at
            // render time, while plain literal text is copied once as a fixed string; when the
            // attribute is absent neither happens and the component keeps its own value.
            if (!infoText.isLiteralText()) {
                component.setValueExpression("infoText", infoText);
            } else {
                pageInfoComponent.setInfoText(infoText.getExpressionString());
            }
        }

        // Set ToolTipText
        if (infoToolTipText != null) {
            // Same split for the tooltip: deferred expressions are bound, and literals are copied
            // as their raw text.
            if (!infoToolTipText.isLiteralText()) {
                component.setValueExpression("infoToolTipText", infoToolTipText);
            } else {
                pageInfoComponent.setInfoToolTipText(infoToolTipText.getExpressionString());
            }
        }
    }

    /**
     * @return the infoText
     */
    public ValueExpression getInfoText() {
        return infoText;
    }

    /**
     * @param infoText the infoText to set
     */
    public void setInfoText(ValueExpression infoText) {
        this.infoText = infoText;
    }

    /**
     * @return the infoToolTipText
     */
    public ValueExpression getInfoToolTipText() {
        return infoToolTipText;
    }

    /**
     * @param infoToolTipText the infoToolTipText to set
     */
    public void setInfoToolTipText(ValueExpression infoToolTipText) {
        this.infoToolTipText = infoToolTipText;
    }
}
