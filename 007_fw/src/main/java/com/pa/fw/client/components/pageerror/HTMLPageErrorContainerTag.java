/*
 * JSP tag handler for the error container: it names the container's component type and renderer
 * and copies its one attribute, globalOnly, onto the component as a boolean property.
 */
package com.pa.fw.client.components.pageerror;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLPageErrorContainerTag extends UIComponentELTag {

    private javax.el.ValueExpression globalOnly;

    public HTMLPageErrorContainerTag() {
        super();
    }

    @Override
    public String getComponentType() {
        return HTMLPageErrorContainer.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        return HTMLPageErrorContainer.DEFAULT_RENDERER;
    }

    @Override
    public void release() {
        super.release();
        // Nulled after super.release so that a reused handler does not carry globalOnly into the
        // next tag.
        this.globalOnly = null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        // Goes through the generic helper, so no cast to the container class is needed here.
        UIComponentELTagUtils.setBooleanProperty(component, "globalOnly", globalOnly);
    }

    public javax.el.ValueExpression getGlobalOnly() {
        return this.globalOnly;
    }

    public void setGlobalOnly(javax.el.ValueExpression globalOnly) {
        this.globalOnly = globalOnly;
    }

}
