package com.welrizo.shared.app.client.components.websensecollapseexpand;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import javax.faces.context.FacesContext;

import org.apache.myfaces.component.html.ext.HtmlPanelGroup;

/**
 * Panel whose content can be collapsed or expanded by clicking its title bar.
 */
public class WelrizoCollapseExpand extends HtmlPanelGroup {
    public static final String   COMPONENT_TYPE      = "welrizo.container.collapseExpand";
    public static final String   COMPONENT_FAMILY    = "javax.faces.Panel";
    public static final String   DEFAULT_RENDERER    = "welrizo.container.collapseExpandRenderer";
	public static final String   ASSETS_RESOURCE_PATH = "web-resources/components/collapseexpand/";
	public static final String   ASSETS_FILE_NAME = "collapseExpand";
    public static final String   ATTR_ASSETS_ADDED = "collapseExpandAssetsAdded";
    
    /**
     * Constructor
     */
    public WelrizoCollapseExpand() {
        super();
        // Fixes the renderer here. The tag also returns the same DEFAULT_RENDERER.
        setRendererType(DEFAULT_RENDERER);
    }
    
	/**
     * Get component family.
     * 
     * @return String component family.
     */
    public String getFamily() {
        return COMPONENT_FAMILY;
    }
    
	public boolean getRendersChildren() {
		return true;
	}    

	/**
	 * Slot order: 0 superclass state, then title, width, height, style class, isCollapsed, id,
	 * disabled and onclick. restoreState reads the same nine slots in the same order, so both must
	 * change together.
	 */
	public Object saveState(FacesContext _context) {
		Object _values[] = new Object[9];
	    _values[0] = super.saveState(_context);
	    _values[1] = containerTitle;
	    _values[2] = containerWidth;
	    _values[3] = containerHeight;
	    _values[4] = containerStyleClass;
	    _values[5] = isCollapsed;
	    _values[6] = id;
	    _values[7] = disabled;
	    _values[8] = onclick;
	    return ((Object) (_values));
	}

	public void restoreState(FacesContext _context, Object _state) {
	    Object _values[] = (Object[]) _state;
	    super.restoreState(_context, _values[0]);
	    containerTitle = (String) _values[1];
	    containerWidth = (String) _values[2];
	    containerHeight = (String) _values[3];
	    containerStyleClass = (String) _values[4];
	    // isCollapsed and disabled are stored as Boolean objects, so a null field survives the
	    // save and restore round trip.
	    isCollapsed = (Boolean) _values[5];
	    id = (String) _values[6];
	    disabled = (Boolean) _values[7];
	    onclick = (String) _values[8];
	}    


    private String   containerTitle = null;
    private String   containerWidth = null;
    private String   containerHeight = null;
    private String   containerStyleClass = null;
    
    /**
     * @return Container title
     */
	public String getContainerTitle() {
		return WssCustomComponentUtil.getObjectProperty(this, containerTitle, "containerTitle", null);
	}
	
	/**
	 * @param containerTitle Container title
	 */
	public void setContainerTitle(String containerTitle) {
		this.containerTitle = containerTitle;
	}
	
	/**
	 * @return Container width
	 */
	public String getContainerWidth() {
		return WssCustomComponentUtil.getObjectProperty(this, containerWidth, "containerWidth", null);
	}

	/**
	 * @param containerWidth Container width
	 */
	public void setContainerWidth(String containerWidth) {
		this.containerWidth = containerWidth;
	}

	/**
	 * @return Container height
	 */
	public String getContainerHeight() {
		return WssCustomComponentUtil.getObjectProperty(this, containerHeight, "containerHeight", null);
	}

	/**
	 * @param containerHeight Container height
	 */
	public void setContainerHeight(String containerHeight) {
		this.containerHeight = containerHeight;
	}
	
	/**
	 * @return Container style class
	 */
	public String getContainerStyleClass() {
		return WssCustomComponentUtil.getObjectProperty(this, containerStyleClass, "containerStyleClass", null);
	}

	/**
	 * @param containerStyleClass Container style class
	 */
	public void setContainerStyleClass(String containerStyleClass) {
		this.containerStyleClass = containerStyleClass;
	}

	/**
	 * This specifies whether the content of the container are collapsed or expanded.
	 */
	private Boolean   isCollapsed = null;

	/**
	 * @return true if the content is collapsed; true by default.
	 */
	public Boolean getIsCollapsed() {
		// The renderer unboxes this result and the result of getDisabled with booleanValue().
		// Neither may come back null. Here true is passed as the last argument, and false for
		// disabled.
		return WssCustomComponentUtil.getObjectProperty(this, isCollapsed, "isCollapsed", true);
	}
	
	/**
	 * If true, content of the container will be hidden, shown otherwise.
	 * 
	 * @param isCollapsed Set to either true or false.
	 */
	public void setIsCollapsed(Boolean isCollapsed) {
		this.isCollapsed = isCollapsed;
	}


	/**
	 * id of the component.
	 */
	private String id = null;
	
	/**
	 * @return id.
	 */
	public String getId() {
		// Overrides the inherited id accessors with this component's own field. The renderer
		// writes this value as the toggle div id and as the prefix of the content div id.
		return WssCustomComponentUtil.getObjectProperty(this, id, "id", null);
	}
	
	/**
	 * @param id id.
	 */
	public void setId(String id) {
		// Stores the id only in this class's field, which saveState keeps in slot 6.
		this.id = id;
	}
	
	/**
	 * This disable the container so that contents cannot be expanded or collapsed.
	 */
	private Boolean disabled = null;

	/**
	 * @return disabled
	 */
	public Boolean getDisabled() {
		return WssCustomComponentUtil.getObjectProperty(this, disabled, "disabled", false);
	}
	
	/**
	 * @param disabled
	 */
	public void setDisabled(Boolean disabled) {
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
		return WssCustomComponentUtil.getObjectProperty(this, onclick, "onclick", null);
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
