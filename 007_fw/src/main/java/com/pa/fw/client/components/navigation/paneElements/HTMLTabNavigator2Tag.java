/*
 * JSP tag handler for the tab navigator. It keeps the tag's attributes as EL value expressions and
 * copies them onto the component when the tag runs. The component type and renderer type it
 * reports pair the tag with the navigator component and its renderer.
 */
package com.pa.fw.client.components.navigation.paneElements;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * Tag Handler for Tab Navigator 
 */

public class HTMLTabNavigator2Tag extends UIComponentELTag
{    
    private ValueExpression height;
    private ValueExpression width;
    private ValueExpression profileManagerKey;
    private ValueExpression dataModel;
    private ValueExpression renderPadding;
    private ValueExpression renderInnerPadding;

    /**
     * Must match the type under which the navigator component is registered, or the tag cannot
     * create it.
     */
    public String getComponentType()
    {
        return "pa.navigation.Tab2Navigator";
    }

    /**
     * Must match the renderer type registered for HTMLTabNavigator2Renderer, which writes the
     * markup.
     */
    public String getRendererType()
    {
        return "com.pa.Tab2NavigatorRenderer";
    }

    @Override
    public void release()
    {
        // Every attribute field is reset so that a pooled tag instance does not carry expressions
        // over to its next use.
        super.release();

        height = null;
        width = null;
        profileManagerKey = null;
        dataModel = null;
        renderPadding = null;
        renderInnerPadding = null;
    }

    @Override
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        // height, width and profileManagerKey are set as strings and the two padding flags as
        // booleans. dataModel is attached as a value binding, so the renderer obtains the model
        // through the component's data model getter.
        UIComponentELTagUtils.setStringProperty(component,"height",height);        
        UIComponentELTagUtils.setStringProperty(component,"width",width);        
        UIComponentELTagUtils.setStringProperty(component,"profileManagerKey",profileManagerKey);
        UIComponentELTagUtils.setBooleanProperty(component,"renderPadding",renderPadding);
        UIComponentELTagUtils.setBooleanProperty(component,"renderInnerPadding",renderInnerPadding);
        UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(),component,"dataModel",dataModel);
    }

    public ValueExpression getHeight()
    {
        return(height);
    }

    public void setHeight(ValueExpression height)
    {
        this.height = height;
    }

    public ValueExpression getWidth()
    {
        return(width);
    }

    public void setWidth(ValueExpression width)
    {
        this.width = width;
    }

    public ValueExpression getProfileManagerKey()
    {
        return(profileManagerKey);
    }

    public void setProfileManagerKey(ValueExpression profileManagerKey)
    {
        this.profileManagerKey = profileManagerKey;
    }

    public ValueExpression getDataModel()
    {
        return(dataModel);
    }

    public void setDataModel(ValueExpression dataModel)
    {
        this.dataModel = dataModel;
    }

	public ValueExpression getRenderPadding() {
		return renderPadding;
	}

	public void setRenderPadding(ValueExpression renderPadding) {
		this.renderPadding = renderPadding;
	}

	public ValueExpression getRenderInnerPadding() {
		return renderInnerPadding;
	}

	public void setRenderInnerPadding(ValueExpression renderInnerPadding) {
		this.renderInnerPadding = renderInnerPadding;
	}
}
