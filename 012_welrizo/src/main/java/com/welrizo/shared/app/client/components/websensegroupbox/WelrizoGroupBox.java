/*
 * A JSF panel component for a titled group box with an optional checkbox beside the title. It
 * keeps title, size and checkbox settings in fields and saves and restores them across requests
 * together with the parent panel's state. The constructor assigns the group box renderer. Each
 * getter passes its field, its attribute name and a fallback value to
 * WssCustomComponentUtil.getObjectProperty, and the renderer reads the settings only through these
 * getters.
 */
package com.welrizo.shared.app.client.components.websensegroupbox;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import javax.faces.context.FacesContext;

import org.apache.myfaces.component.html.ext.HtmlPanelGroup;

public class WelrizoGroupBox extends HtmlPanelGroup
{
	/**
	 * The component type and renderer type here are what the tag class returns, so the tag and
	 * this component resolve to the same registrations.
	 */
	public static final String COMPONENT_TYPE = "welrizo.container.groupbox";
	public static final String COMPONENT_FAMILY = "javax.faces.Panel";
	public static final String DEFAULT_RENDERER = "welrizo.container.groupBoxRenderer";

	/**
	 * The renderer's encodeEnd passes these three values to
	 * WssCustomComponentUtil.addAssetsToHeadIfNeeded, with ATTR_ASSETS_ADDED as the key.
	 */
	public static final String ASSETS_RESOURCE_PATH = "web-resources/components/groupbox/";
	public static final String ASSETS_FILE_NAME = "groupBox";
	public static final String ATTR_ASSETS_ADDED = "groupBoxAssetsAdded";

	private String containerTitle;
	private String containerHeight;
	private String containerWidth;

	private Boolean isCheckBoxRendered;
	private Boolean checkBoxValue;
	private String checkboxOnclick;

	public WelrizoGroupBox()
	{
		this.setRendererType(DEFAULT_RENDERER);
	}

    @Override
	public void restoreState(FacesContext context, Object state) {
		// Slot order must match saveState: slot 0 holds the parent state and slots 1 to 6 hold the
		// fields in the same order, so a new field needs a slot in both methods.
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);

		this.containerTitle = (String)values[1];
		this.containerHeight = (String)values[2];
		this.containerWidth = (String)values[3];
		this.isCheckBoxRendered = (Boolean)values[4];
		this.checkBoxValue = (Boolean)values[5];
		this.checkboxOnclick = (String)values[6];

	}

    @Override
	public Object saveState(FacesContext context) {
		// Seven slots: the parent panel's state plus the six fields.
		Object values[] = new Object[7];
		values[0] = super.saveState(context);

		values[1] = this.containerTitle;
		values[2] = this.containerHeight;
		values[3] = this.containerWidth;
		values[4] = this.isCheckBoxRendered;
		values[5] = this.checkBoxValue;
		values[6] = this.checkboxOnclick;

		return ((Object) (values));
	}


    @Override
	public String getFamily(){ return(COMPONENT_FAMILY); }


    /**
     * Returning true makes JSF call the renderer's encodeChildren for the children.
     */
    @Override
	public boolean getRendersChildren(){ return(true); }

	public String getContainerTitle() { return WssCustomComponentUtil.getObjectProperty(this, containerTitle, "containerTitle", null); }

	public void setContainerTitle(String value) { this.containerTitle = value; }

	public String getContainerHeight() { return WssCustomComponentUtil.getObjectProperty(this, containerHeight, "containerHeight", null); }

	public void setContainerHeight(String value) { containerHeight = value; }

	public String getContainerWidth() { return WssCustomComponentUtil.getObjectProperty(this, containerWidth, "containerWidth", null); }

	public void setContainerWidth(String value) { containerWidth = value; }

	/**
	 * Unlike the other getters, this one passes false rather than null as the fallback, and the
	 * renderer unboxes the result in a plain if test.
	 */
	public Boolean getIsCheckBoxRendered() { return WssCustomComponentUtil.getObjectProperty(this, isCheckBoxRendered, "isCheckBoxRendered", false); }

	public void setIsCheckBoxRendered(Boolean value) { isCheckBoxRendered = value; }

	public Boolean getCheckBoxValue() {	return WssCustomComponentUtil.getObjectProperty(this, checkBoxValue, "checkBoxValue", null); }

	public void setCheckBoxValue(Boolean value) { checkBoxValue = value; }

	public String getCheckboxOnclick() { return WssCustomComponentUtil.getObjectProperty(this, checkboxOnclick, "checkboxOnclick", null); }

	public void setCheckboxOnclick(String value) { checkboxOnclick = value; }
}
