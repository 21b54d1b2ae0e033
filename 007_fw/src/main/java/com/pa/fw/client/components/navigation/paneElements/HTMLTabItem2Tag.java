package com.pa.fw.client.components.navigation.paneElements;

import com.pa.fw.client.displayableelements.controls.TabItem;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * This class is the tag class needed to setup the tab elements from the jsf page
 * 
 */
public class HTMLTabItem2Tag extends UIComponentELTag
{
	/*
	 * (non-Javadoc)
	 * @see javax.faces.webapp.UIComponentTag#getComponentType()
	 */
	public String getComponentType()
	{
		return HTMLTabItem2.COMPONENT_TYPE;
	}

    /** The name*/
    private ValueExpression name;

    /** The tab item title*/
    private ValueExpression title;

    /** The tab item description*/
    private ValueExpression description;

    /** The tab item helpIndex*/
    private ValueExpression helpIndex;
    
    private ValueExpression doubleLocalizeTitle;
    
	/*
	* (non-Javadoc)
	* @see javax.faces.webapp.UIComponentTag#getRendererType()
	*/
	public String getRendererType()
	{
	   // A null renderer type means the tag does not override the renderer, so the component keeps
	   // the one its constructor set.
	   return(null);
	}

	/**
	 * Clears every attribute so a reused tag instance carries no values into its next use.
	 */
	public void release()
	{
	    super.release();
	            name = null;
	            title = null;
	            description = null;
	    helpIndex = null;
	    doubleLocalizeTitle = null;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.faces.webapp.UIComponentELTag#setProperties(javax.faces.component.UIComponent)
	 */
	protected void setProperties(final UIComponent component)
	{
	    super.setProperties(component);
	    
	    // title is not copied to the component. It only reaches the TabItem through createTabItem.
	    UIComponentELTagUtils.setStringProperty(component, "name", this.name);
	    UIComponentELTagUtils.setStringProperty(component, "description", this.description);
	    UIComponentELTagUtils.setStringProperty(component, "helpIndex", this.helpIndex);
	    UIComponentELTagUtils.setBooleanProperty(component, "doubleLocalizeTitle", this.doubleLocalizeTitle);
	}

	/*
	   * (non-Javadoc)
	   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	   */
	  public int doStartTag() throws JspException
	  {
	    // Must run first: it creates or finds this tag's component, which createTabItem reads
	    // through getComponentInstance to check isRendered.
	    super.doStartTag();

	    /* Now get the parent tab navigator into which this tab item is to be added. */
	    Tag parent = getParent();
	    
	    /* We should have a parent tag and it should extend UIComponentELTag.*/
	    if(parent != null && parent instanceof UIComponentELTag)
	    {
	        // Get the parent's component instance.
	        UIComponentELTag UIComponentParent = (UIComponentELTag)parent;
	        // The parent's component already exists here because the enclosing tag's doStartTag
	        // ran before this nested one.
	        UIComponent component = UIComponentParent.getComponentInstance();
	 
	        if(component instanceof HTMLTabNavigator2)
	        {
	            // OK
	            // Cast to HTMLTabNavigator
	            HTMLTabNavigator2 tabNavigator = (HTMLTabNavigator2)component;
	            
	            // Resolves to null when no name attribute is given, and the TabItem is then added
	            // with a null id and name.
	            String tabItemName = this.getTabItemName();
	            
	            // addTabItem returns false and adds nothing when the navigator has no data model.
	            // The return value is not used here.
	            TabItem tab = createTabItem(tabItemName);
	            
	            //Add the tab item to the navigator.
	            tabNavigator.addTabItem(tab);
	        }
	        else if(component instanceof HTMLSidebarNavigator2)
	        {
	            // OK
	            // Cast to HTMLSidebarNavigator
	            HTMLSidebarNavigator2 tabNavigator = (HTMLSidebarNavigator2)component;
	            
	            String tabItemName = this.getTabItemName();
	            TabItem tab = createTabItem(tabItemName);

	            //Add the tab item to the navigator.
	            tabNavigator.addTabItem(tab);
	        }
	        else
	        {
	            // Not a tab navigator.
	            throw new JspException("The TabItem tag can only configure components "
	                                    + "of type HTMLTabNavigator or HTMLSideBarNavigator.");
	        }

	        
	        // The same start value is returned for both navigator types. Any other component type
	        // has already thrown above.
	        return(getDoStartValue());
	    }
	    else
	    {
	        // No parent UIComponent tag.
	        throw new JspException("The TabItem tag must be nested in a parent tag. The parent Tag "
	                                + "must extend UIComponentELTag.");
	    }
	  }
	/*
	 * (non-Javadoc)
	 * @see javax.faces.webapp.UIComponentClassicTagBase#getDoStartValue()
	 */
	protected int getDoStartValue() throws JspException
	{
	    // Buffers the tag body so nested tags, such as button configuration, are processed inside
	    // this tab item.
	    return(BodyTag.EVAL_BODY_BUFFERED);
	}

    /**
     * Get the name of the Tab
     * @return the name
     */
    public ValueExpression getName() {
        return name;
    }

    /**
     * Set the name of the tab 
     * @param name the name to set
     */
    public void setName(ValueExpression name) {
        this.name = name;
    }

    /**
     * Get the title for the tab item
     * @return the title
     */
    public ValueExpression getTitle() {
        return this.title;
    }

    /**
     * set the title for the tab item
     * @param title the title to set
     */
    public void setTitle(ValueExpression title) {
        this.title = title;
    }

    /**
     * Get the description for the tab item
     * @return the description
     */
    public ValueExpression getDescription() {
        return this.description;
    }

    /**
     * set the description for the tab item
     * @param description the description to set
     */
    public void setDescription(ValueExpression description) {
        this.description = description;
    }

    /**
     * @return the helpIndex
     */
    public ValueExpression getHelpIndex() {
        return this.helpIndex;
    }

    /**
     * @param helpIndex  the helpIndex to set
     */
    public void setHelpIndex(ValueExpression helpIndex) {
        this.helpIndex = helpIndex;
    }

    /**
     * @return the doubleLocalizeTitle
     */
    public ValueExpression getDoubleLocalizeTitle() {
      return this.doubleLocalizeTitle;
    }

    /**
     * @param doubleLocalizeTitle
     */
    public void setDoubleLocalizeTitle(ValueExpression doubleLocalizeTitle) {
      this.doubleLocalizeTitle = doubleLocalizeTitle;
    }

    
    /**
     * Get the Tab item name.
     * 
     * @return The Tab item name.
     */
    private String getTabItemName()
    {
        String result = null;
        
        // Resolve the tab item name.
        if(this.name != null)
        {
            // Literal text is used as written. Otherwise the expression is evaluated against the
            // current request's EL context.
            if(this.name.isLiteralText())
            {
                result = this.name.getExpressionString();
            }
            else
            {
                FacesContext facesContext = FacesContext.getCurrentInstance();
                // The value is cast to String, so an expression yielding another type throws
                // ClassCastException.
                result = (String)this.name.getValue(facesContext.getELContext());
            }
        }
        
        return result;
    }
    
    /**
     * Create a tab item and set it's properties.
     * 
     * @param tabItemName The tab items name
     * @return The newly created tab item.
     */
    private TabItem createTabItem(final String tabItemName)
    {
        TabItem tab = new TabItem();
        tab.setId(tabItemName);
        tab.setName(tabItemName);
        
        // Set the tab items title.
        if(this.title != null)
        {
            String value = null;
            
            // Without a doubleLocalizeTitle attribute, a non-literal title is evaluated as if the
            // flag were true.
            Boolean doubleLocalizeTitleValue = Boolean.TRUE;
            if ( this.doubleLocalizeTitle != null) {
              FacesContext facesContext = FacesContext.getCurrentInstance();
              ELContext elContext = facesContext.getELContext();
              doubleLocalizeTitleValue = UIComponentELTagUtils.getBooleanValue(elContext, this.doubleLocalizeTitle);
            }
            
            // When the flag is false, a non-literal title is not evaluated here. Its raw
            // expression text becomes the display key.
            if(Boolean.FALSE.equals(doubleLocalizeTitleValue) == true || this.title.isLiteralText() == true)
            {
                value = this.title.getExpressionString();
            }
            else
            {
                FacesContext facesContext = FacesContext.getCurrentInstance();
                // Cast to String, so a title expression of another type throws ClassCastException.
                value = (String)this.title.getValue(facesContext.getELContext());
            }
            tab.setDisplayKey(value);
        }
        
        // Set the tab items description.
        if(this.description != null)
        {
            String value = null;
            
            if(this.description.isLiteralText())
            {
                value = this.description.getExpressionString();
            }
            else
            {
                FacesContext facesContext = FacesContext.getCurrentInstance();
                value = (String)this.description.getValue(facesContext.getELContext());
            }
            tab.setDescription(value);
        }
        
        // Set the tab items helpIndex.
        if(this.helpIndex != null)
        {
            String value = null;
            if(this.helpIndex.isLiteralText() == true)
            {
                value = this.helpIndex.getExpressionString();
            }
            else
            {
                FacesContext facesContext = FacesContext.getCurrentInstance();
                value = (String)this.helpIndex.getValue(facesContext.getELContext());
            }
            tab.setHelpIndex(value);
        }
        
        /* If the tab is not rendered then set it's presentation type to hidden.*/
        UIComponent component = this.getComponentInstance();
        // Depends on super.doStartTag having created the component. A tab with rendered=false is
        // still added, but marked hidden rather than left out.
        if(!component.isRendered())
        {
            tab.setPresentationType(DisplayableElementPresentationType.HIDDEN);
        }
        
        return tab;
    }
}
