/*
 * JSP tag handler that creates the product button tray component, names its renderer, and copies
 * the tag's dataModel expression onto the component as a value binding. The expression is held
 * from setDataModel until setProperties runs.
 */
package com.pa.fw.client.components.navigation.productbuttontray;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLProductButtonTrayTag extends UIComponentELTag {

	private ValueExpression dataModel;

	@Override
	public String getComponentType() {
		return "pa.navigation.ProductButtonTray";
	}

	@Override
	public String getRendererType() {
		return "com.pa.ProductButtonTrayRenderer";
	}

	@Override
	public void release() {
		super.release();
		// Cleared so a reused tag instance does not carry this expression into its next use.
		dataModel = null;
	}

	@Override
	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "dataModel", dataModel);
	}

	public ValueExpression getDataModel() {
		return dataModel;
	}

	public void setDataModel(ValueExpression dataModel) {
		this.dataModel = dataModel;
	}

}
