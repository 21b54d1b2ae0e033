/*
 * Defines a panel component holding the size, texts and length limit of a pick-list description,
 * plus a single button configuration for opening the pick list. Its fields pass through saveState
 * and restoreState in an eight-slot array, getters resolve each through
 * JSF12ComponentsUtil.getObjectProperty, and the constructor ties the panel to the pick-list
 * description renderer.
 */
package com.pa.fw.client.components.selection.picklist;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * The pick list description panel component
 * 
 */
public class HTMLPickListDescription extends UIPanel implements ButtonContainer {

	public static final String COMPONENT_TYPE = "pa.selection.picklist.description";
	public static final String COMPONENT_FAMILY = "javax.faces.Panel"; 
	public static final String DEFAULT_RENDERER = "pa.selection.picklistDescriptionRenderer";
	public static final String PICK_LIST_SUFFIX ="_pickListDescriptionContainer";
	
    private String height;
    private String width;
    private String includeText;
    private String excludeText;
    private String explanationText;
    private Boolean renderExclude;
    /**
     * Has no slot in the saved state array; only addButtonConfiguration assigns it.
     */
    private ButtonConfig openPickListButtonConfig;
    private Integer maxLength;
    
	public HTMLPickListDescription() {
		super();
		this.setRendererType(DEFAULT_RENDERER);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	@Override
	public Object saveState(FacesContext context) {
	    // Slot order differs from declaration order: maxLength sits in slot 5 and explanationText
	    // in slot 6, and restoreState must keep that same pairing.
	    Object values[] = new Object[8];
	    values[0] = super.saveState(context);
	    values[1] = height;
	    values[2] = width;
	    values[3] = includeText;
	    values[4] = excludeText;
	    values[5] = maxLength;
	    values[6] = explanationText;
	    values[7] = renderExclude;
	    return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
	    // Each slot is cast back by the position saveState used; swapping slots 5 and 6 would
	    // throw ClassCastException once a non-null String meets the Integer cast.
	    Object values[] = (Object[])state;
	    super.restoreState(context, values[0]);
	    this.height = (String)values[1];
	    this.width = (String)values[2];
	    this.includeText = (String)values[3];
	    this.excludeText = (String)values[4];
	    this.maxLength = (Integer)values[5];
	    this.explanationText = (String)values[6];
	    this.renderExclude = (Boolean)values[7];
	}

	/**
	 * Add button name(s) and button configuration(s) to internal button configuration storage
	 * @param buttonName
	 * @param buttonConfig
	 * @return true if the object is handled and other container should not be checked
	 */
	@Override
	public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig) {
		// The button name is ignored: whatever name is offered, the config becomes the
		// open-pick-list button, and a later call replaces an earlier one.
		this.openPickListButtonConfig = buttonConfig;
		return true;
	}

	public ButtonConfig getOpenPickListButtonConfig() {
		return this.openPickListButtonConfig;
	}

	public String getHeight() {
		return JSF12ComponentsUtil.getObjectProperty(this, height, "height", height);
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this, width, "width", width);
	}

	public void setWidth(String width) {
		this.width = width;
	}
	
	public String getIncludeText() {
		return JSF12ComponentsUtil.getObjectProperty(this, includeText, "includeText", includeText);
	}

	public void setIncludeText(String includeText) {
		this.includeText = includeText;
	}

	public String getExcludeText() {
		return JSF12ComponentsUtil.getObjectProperty(this, excludeText, "excludeText", excludeText);
	}

	public void setExcludeText(String excludeText) {
		this.excludeText = excludeText;
	}

	public Integer getMaxLength() {
		return JSF12ComponentsUtil.getObjectProperty(this, maxLength, "maxLength", maxLength);
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	public String getExplanationText() {
		return JSF12ComponentsUtil.getObjectProperty(this, explanationText, "explanationText", explanationText);
	}

	public void setExplanationText(String explanationText) {
		this.explanationText = explanationText;
	}

	public Boolean getRenderExclude() {
		// Supplies Boolean.TRUE as the last argument, the opposite of the Boolean.FALSE passed by
		// the pick list's Boolean getters.
		return JSF12ComponentsUtil.getObjectProperty(this, renderExclude, "renderExclude", Boolean.TRUE);
	}

	public void setRenderExclude(Boolean renderExclude) {
		this.renderExclude = renderExclude;
	}
}
