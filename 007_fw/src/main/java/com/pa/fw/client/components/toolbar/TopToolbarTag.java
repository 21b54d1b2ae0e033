/*
 * JSP tag handler that creates a pa.TopToolbar component and passes a formId attribute on to it.
 */
package com.pa.fw.client.components.toolbar;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class TopToolbarTag extends UIComponentELTag {

    private ValueExpression formId = null;
    
    public TopToolbarTag() {
        super();
    }

    public String getComponentType() {
        return "pa.TopToolbar";
    }

    public String getRendererType() {
        return "com.pa.TopToolbarRenderer";
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        // After the inherited attributes are applied, the formId expression goes to the MyFaces
        // helper under the property name "formId".
        UIComponentELTagUtils.setStringProperty(component, "formId", formId);
    }

    @Override
    public void release() {
        super.release();
        // Reset so that a reused handler starts without a formId.
        formId = null;
    }

    public ValueExpression getFormId() {
        return formId;
    }

    public void setFormId(ValueExpression formId) {
        this.formId = formId;
    }
}
