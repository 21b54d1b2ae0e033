package com.pa.fw.client.components.catalog;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * Handle the tag processing
 */
public class HTMLCatalogTag extends UIComponentELTag {

	/**
	 * These hold the tag attributes as expressions until setProperties copies them onto the
	 * component.
	 */
	private ValueExpression height;
	private ValueExpression width;
	private ValueExpression profileManagerKey;
	private ValueExpression dataModel;

	/**
	 * Get component type
	 * 
	 * @return the component type
	 */
	@Override
	public String getComponentType() {
		return HTMLCatalog.COMPONENT_TYPE;
	}

	/**
	 * Get component renderer type
	 * 
	 * @return the component renderer type
	 */
	@Override
	public String getRendererType() {
		return HTMLCatalog.DEFAULT_RENDERER;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.faces.webapp.UIComponentTag#release()
	 */
	@Override
	public void release() {
		// Clearing the expressions stops a pooled tag instance from carrying attributes into its
		// next use.
		super.release();
		this.height = null;
		this.width = null;
		profileManagerKey = null;
		dataModel = null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.faces.webapp.UIComponentTag#setProperties(javax.faces.component.UIComponent)
	 */
	@Override
	protected void setProperties(UIComponent component) {
		// call super
		super.setProperties(component);

		// set all ui component properties
		UIComponentELTagUtils.setStringProperty(component, "height", height);
		// The three size and key attributes go through the string helper, while dataModel below is
		// always stored as a value binding. HTMLCatalog.getDataModel looks it up under the same
		// "dataModel" name.
		UIComponentELTagUtils.setStringProperty(component, "width", width);
		UIComponentELTagUtils.setStringProperty(component, "profileManagerKey", profileManagerKey);
		UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "dataModel", dataModel);
	}

	/**
	 * Get height attribute
	 * 
	 * @return height attribute
	 */
	public ValueExpression getHeight() {
		return this.height;
	}

	/**
	 * Set height attribute
	 * 
	 * @param height
	 */
	public void setHeight(ValueExpression height) {
		this.height = height;
	}

	/**
	 * Get width attribute
	 * 
	 * @return width attribute
	 */
	public ValueExpression getWidth() {
		return this.width;
	}

	/**
	 * Set width attribute
	 * 
	 * @param width
	 */
	public void setWidth(ValueExpression width) {
		this.width = width;
	}

	/**
	 * Get the Profile Manager Key
	 * 
	 * @return value expression of the profile manager key attribute
	 */
	public ValueExpression getProfileManagerKey() {
		return profileManagerKey;
	}

	/**
	 * Set the Profile Manager Key
	 * 
	 * @param profileManagerKey
	 */
	public void setProfileManagerKey(ValueExpression profileManagerKey) {
		this.profileManagerKey = profileManagerKey;
	}

	/**
	 * Get the dataModel valueExpression
	 * 
	 * @return the dataModel
	 */
	public ValueExpression getDataModel() {
		return dataModel;
	}

	/**
	 * Set the dataModel valueExpression
	 * 
	 * @param dataModel
	 */
	public void setDataModel(ValueExpression dataModel) {
		this.dataModel = dataModel;
	}
}
