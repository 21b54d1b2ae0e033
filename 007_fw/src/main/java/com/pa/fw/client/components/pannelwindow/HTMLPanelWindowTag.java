/*
 * A JSP tag handler that creates HTMLPanelWindow components with the panel renderer and copies the
 * tag's height, width and dataModel expressions onto them. setProperties hands height and width on
 * as string properties and dataModel as a value binding, which is where the component's
 * getDataModel looks it up. release clears the expressions so that a reused handler keeps none
 * from an earlier tag.
 */
package com.pa.fw.client.components.pannelwindow;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * Part of JSF 1.2 Component Library
 *
 */
public class HTMLPanelWindowTag extends UIComponentELTag {
    private ValueExpression height;
    private ValueExpression width;
    private javax.el.ValueExpression dataModel;
    
    public HTMLPanelWindowTag() {
    }

    public String getComponentType() {
        return HTMLPanelWindow.COMPONENT_TYPE;
    }

    public String getRendererType() {
        return HTMLPanelWindow.DEFAULT_RENDERER;
    }

    public void release() {
        super.release();
        height = null;
        width = null;
        dataModel = null;
    }

    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        UIComponentELTagUtils.setStringProperty(component, "height", height);
        UIComponentELTagUtils.setStringProperty(component, "width", width);
        // Passing dataModel as a binding rather than a value lets the component evaluate it on
        // each getDataModel call.
        UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "dataModel", dataModel);
    }

	public ValueExpression getHeight() {
		return height;
	}

	public void setHeight(ValueExpression height) {
		this.height = height;
	}

	public ValueExpression getWidth() {
		return width;
	}

	public void setWidth(ValueExpression width) {
		this.width = width;
	}

	public javax.el.ValueExpression getDataModel() {
		return dataModel;
	}

	public void setDataModel(javax.el.ValueExpression dataModel) {
		this.dataModel = dataModel;
	}
}
