package com.welrizo.shared.app.client.components.websensecollapseexpand;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

/**
 * The WelrizoCollapseExpand tag body.
 */
public class WelrizoCollapseExpandTag extends HtmlPanelGroupTag {
    
	/**
     * Returns component type.
     * 
     * @return component type.
     */
    public String getComponentType() {
        return WelrizoCollapseExpand.COMPONENT_TYPE;
    }
    
    /**
     * Returns renderer type.
     * 
     * @return renderer type.
     */
    public String getRendererType() {
        // Returns the renderer the component also sets in its constructor, so both agree.
        return WelrizoCollapseExpand.DEFAULT_RENDERER; 
    }
    
    /**
     * Every tag field is cleared so a reused handler starts empty for the next tag.
     */
    public void release() {                
        super.release();

        containerTitle = null;
        containerStyleClass = null;        
        containerWidth = null;
        containerHeight = null;
        isCollapsed = null;
        id = null;
        disabled = null;
        onclick = null;
    }
	
	/**
     * Set properties taken from JSF tag to UIComponent instance.
     * 
     * @param component component instance.
     */
    protected void setProperties(UIComponent component) {
        // The superclass sets its own properties first. These calls then push the custom
        // attributes.
        super.setProperties(component);

		setStringProperty(component, "containerTitle", containerTitle);
		setStringProperty(component, "containerStyleClass", containerStyleClass);
		setStringProperty(component, "containerHeight", containerHeight);
		setStringProperty(component, "containerWidth", containerWidth);
        // isCollapsed and disabled are held as strings on the tag. setBooleanProperty converts
        // them for the component's Boolean properties.
        setBooleanProperty(component,"isCollapsed",isCollapsed);        
		// The id goes through the same helper as the other attributes and reaches the component's
		// own id field.
		setStringProperty(component, "id", id);
		setBooleanProperty(component,"disabled",disabled);  
		setStringProperty(component, "onclick", onclick);
    }

    /**
     * @return component id.
     */
    public String getId() {
		// Overrides the inherited id accessors. The value is kept in this tag's own field, which
		// release clears.
		return id;
	}

	/**
	 * @param id component id.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
     * @return the containerTitle
     */
    public String getContainerTitle() {
        return containerTitle;
    }

    /**
     * @param containerTitle the containerTitle to set
     */
    public void setContainerTitle(String containerTitle) {
        this.containerTitle = containerTitle;
    }
    
    /**
     * @return containerStyleClass
     */
    public String getContainerStyleClass() {
		return containerStyleClass;
	}

    /**
	 * @param containerStyleClass
	 */
	public void setContainerStyleClass(String containerStyleClass) {
		this.containerStyleClass = containerStyleClass;
	}

	/**
     * @return the containerHeight
     */
    public String getContainerHeight() {
        return containerHeight;
    }

    /**
     * @param containerHeight the containerHeight to set
     */
    public void setContainerHeight(String containerHeight) {
        this.containerHeight = containerHeight;
    }

    /**
     * @return the containerWidth
     */
    public String getContainerWidth() {
        return containerWidth;
    }

    /**
     * @param containerWidth the containerWidth to set
     */
    public void setContainerWidth(String containerWidth) {
        this.containerWidth = containerWidth;
    }

	public String getIsCollapsed() {
		return isCollapsed;
	}

	public void setIsCollapsed(String isCollapsed) {
		this.isCollapsed = isCollapsed;
	}    

	private String containerTitle = null;
    private String containerStyleClass = null;
	private String containerHeight = null;
	private String containerWidth = null;
	/**
	 * The Boolean attributes are kept as strings so the tag can accept either a literal or an
	 * expression.
	 */
	private String isCollapsed = null;
	private String id = null;
	private String disabled = null;

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
	
	/**
	 * User-defined client onclick function.
	 */
	private String onclick = null;

	/**
	 * Gets user-defined client onclick function.
	 * 
	 * @return String client onclick function.
	 */
	public String getOnclick() {
		return onclick;
	}

	/**
	 * Sets user-defined client onclick function
	 * 
	 * @param onclick
	 *            String client onclick function.
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	
}
