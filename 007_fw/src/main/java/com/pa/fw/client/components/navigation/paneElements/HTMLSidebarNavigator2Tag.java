/*
 * JSP tag handler for the sidebar navigator. It collects each tag attribute as an EL expression,
 * then copies them onto the created component in setProperties before the component is rendered.
 */
package com.pa.fw.client.components.navigation.paneElements;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLSidebarNavigator2Tag extends UIComponentELTag
{
	public String getComponentType()
    {
        // These two strings select the component and the renderer that the JSF runtime has
        // registered under them.
        return "pa.navigation.Sidebar2Navigator";
    }
    
    public String getRendererType()
    {
        return "com.pa.Sidebar2NavigatorRenderer";
    }

	/**
	 * Set by the container through the setters below before setProperties runs; release clears
	 * them again.
	 */
	private ValueExpression height;
	private ValueExpression width;
	private ValueExpression profileManagerKey;
	private ValueExpression dataModel;
	private ValueExpression listPaneTitle;
    private ValueExpression detailPaneTitle;

	public void release()
	{
	   // Every attribute is reset after super.release(), so a reused tag instance carries no value
	   // from its previous use.
	   super.release();
	   height=null;
	   width=null;
	   profileManagerKey = null;
	   dataModel=null;
       listPaneTitle=null;
       detailPaneTitle=null;
	}

	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		UIComponentELTagUtils.setStringProperty(component, "height", height);
		UIComponentELTagUtils.setStringProperty(component, "width", width);
		UIComponentELTagUtils.setStringProperty(component, "profileManagerKey", profileManagerKey);
        UIComponentELTagUtils.setStringProperty(component, "listPaneTitle", listPaneTitle);
        UIComponentELTagUtils.setStringProperty(component, "detailPaneTitle", detailPaneTitle);
		// dataModel is bound as an expression rather than set as a string property, because the
		// renderer reads a TabDataModel object through getDataModel.
		UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "dataModel", dataModel);
	}	
	
	/*
	 * ============ JAVA BEAN PROPERTIES ==============
	 */
	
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

    public ValueExpression getProfileManagerKey() {
		return profileManagerKey;
	}

	public void setProfileManagerKey(ValueExpression profileManagerKey) {
		this.profileManagerKey = profileManagerKey;
	}

	public ValueExpression getDataModel() {
		return dataModel;
	}


	public void setDataModel(ValueExpression dataModel) {
		this.dataModel = dataModel;
	}


	public ValueExpression getListPaneTitle() {
		return listPaneTitle;
	}


	public void setListPaneTitle(ValueExpression listPaneTitle) {
		this.listPaneTitle = listPaneTitle;
	}


	public ValueExpression getDetailPaneTitle() {
		return detailPaneTitle;
	}


	public void setDetailPaneTitle(ValueExpression detailPaneTitle) {
		this.detailPaneTitle = detailPaneTitle;
	}
}
