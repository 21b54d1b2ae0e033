package com.pa.fw.client.components.breadcrumbs;

import java.util.Collections;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class BreadcrumbsTag extends UIComponentELTag {
    private ValueExpression list = null;

    @Override
    public String getComponentType() {
        return Breadcrumbs.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        // A null renderer type leaves in place the one set by the Breadcrumbs constructor, because
        // the tag base class applies it only when non-null.
        return null;
    }

    /**
     * Set the properties of the component
     */
    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        Breadcrumbs breadCrumbs = (Breadcrumbs) component;

        if (list != null) {
            // A literal attribute cannot supply a list, so it gives an empty list. Only an EL
            // expression is bound.
            if (!list.isLiteralText())
                component.setValueExpression("list", list);
            else
                breadCrumbs.setList(Collections.EMPTY_LIST);
        }

    }

    /**
     * Release the memory referenced by this class
     */
    @Override
    public void release() {
        super.release();
        // Tag handlers can be reused, so the list is cleared to keep it from carrying into the
        // next use.
        list = null;
    }

    /**
     * Get the list of BreadCrumbsPage objects
     * 
     * @return the value expression of the list
     */

    public ValueExpression getList() {
        return list;
    }

    /**
     * Set the list of BreadCrumbsPage objects
     * 
     * @param list
     */

    public void setList(ValueExpression list) {
        this.list = list;
    }
}
