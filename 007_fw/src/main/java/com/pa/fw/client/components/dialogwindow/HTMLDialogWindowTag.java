/*
 * JSP tag handler for the dialog window component. It collects tag attributes as value expressions
 * plus one method expression, and copies them onto an HTMLDialogWindow when the component's
 * properties are set. The component type and renderer type come from that class's constants.
 * String attributes go through the MyFaces tag helper, the data model is attached as a value
 * binding named dialogWindowDataModel, and the init method expression is set directly. release
 * clears every attribute so the next use of the tag instance starts empty.
 */
package com.pa.fw.client.components.dialogwindow;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLDialogWindowTag extends UIComponentELTag {

	private ValueExpression height;
	private ValueExpression width;
	private ValueExpression style;
	private ValueExpression pageId;
	/**
	 * The tag attribute dataModel maps to the component property dialogWindowDataModel, not to a
	 * property named dataModel.
	 */
	private ValueExpression dataModel;
	private ValueExpression javaScriptMethodToExecuteOnSuccess;
	private ValueExpression parentItem;
	
	/**
	 * The only attribute held as a MethodExpression, because the component stores the expression
	 * itself.
	 */
	private MethodExpression initContentMethod;

	public String getComponentType() {
		return HTMLDialogWindow.COMPONENT_TYPE;
	}

	public String getRendererType() {
		return HTMLDialogWindow.DEFAULT_RENDERER;
	}

	public void release() {
		// The superclass release runs first, then each attribute field is nulled so values from
		// one tag use do not carry into the next.
		super.release();
		height = null;
		width = null;
		style = null;
		pageId = null;
		dataModel = null;
		javaScriptMethodToExecuteOnSuccess = null;
		parentItem = null;
		initContentMethod = null;
	}

	protected void setProperties(final UIComponent component) {
		// The superclass first applies the standard attributes, such as rendered and the renderer
		// type.
		super.setProperties(component);
		// The names passed here must match the property names the component's getters look up, or
		// a bound value is never read.
		UIComponentELTagUtils.setStringProperty(component, "height", height);
		UIComponentELTagUtils.setStringProperty(component, "width", width);
		UIComponentELTagUtils.setStringProperty(component, "style", style);
		UIComponentELTagUtils.setStringProperty(component, "pageId", pageId);
		UIComponentELTagUtils.setStringProperty(component, "parentItem", parentItem);
		UIComponentELTagUtils.setStringProperty(component, "javaScriptMethodToExecuteOnSuccess", javaScriptMethodToExecuteOnSuccess);
		((HTMLDialogWindow) component).setInitContentMethod(initContentMethod);
		// Just before this, the init method expression is set on the component directly, even when
		// null, which overwrites any earlier one. The data model is then attached as a binding
		// under the name the component getter looks up.
		UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "dialogWindowDataModel",
				dataModel);
	}

	/**
	 * @return the height
	 */
	public ValueExpression getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(final ValueExpression height) {
		this.height = height;
	}

	/**
	 * @return the width
	 */
	public ValueExpression getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(final ValueExpression width) {
		this.width = width;
	}

	/**
	 * Get style
	 * 
	 * @return the style
	 */
	public ValueExpression getStyle() {
		return style;
	}

	/**
	 * Set style
	 * 
	 * @param style
	 */
	public void setStyle(final ValueExpression style) {
		this.style = style;
	}

	/**
	 * @return the pageId
	 */
	public ValueExpression getPageId() {
		return pageId;
	}

	/**
	 * @param pageId
	 *            the pageId to set
	 */
	public void setPageId(final ValueExpression pageId) {
		this.pageId = pageId;
	}

	/**
	 * Get DialogWindowDataModel
	 * 
	 * @return dataModel
	 */
	public ValueExpression getDataModel() {
		return dataModel;
	}

	/**
	 * Set DialogWindowDataModel
	 * 
	 * @param dataModel
	 */
	public void setDataModel(final ValueExpression dataModel) {
		// Value of the dataModel attribute. It should evaluate to a DialogWindowDataModel, because
		// the renderer uses it as one.
		this.dataModel = dataModel;
	}

	public ValueExpression getJavaScriptMethodToExecuteOnSuccess() {
		return javaScriptMethodToExecuteOnSuccess;
	}

	public void setJavaScriptMethodToExecuteOnSuccess(final ValueExpression javaScriptMethodToExecuteOnSuccess) {
		this.javaScriptMethodToExecuteOnSuccess = javaScriptMethodToExecuteOnSuccess;
	}

	public ValueExpression getParentItem() {
		return parentItem;
	}

	public void setParentItem(final ValueExpression parentItem) {
		this.parentItem = parentItem;
	}

	public MethodExpression getInitContentMethod() {
		return initContentMethod;
	}

	public void setInitContentMethod(final MethodExpression initContentMethod) {
		this.initContentMethod = initContentMethod;
	}
}
