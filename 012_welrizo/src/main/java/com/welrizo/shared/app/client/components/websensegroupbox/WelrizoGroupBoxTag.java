/*
 * A JSP tag handler that creates the group box component and copies its six attributes onto it.
 * The setters receive every attribute value as a string. setProperties passes each one to the
 * component under its property name, and release clears them so a reused tag instance carries
 * nothing over.
 */
package com.welrizo.shared.app.client.components.websensegroupbox;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

public class WelrizoGroupBoxTag extends HtmlPanelGroupTag
{

	private String containerTitle;
	private String containerHeight;
	private String containerWidth;

	/**
	 * The two checkbox flags are kept as strings like the others. They are passed to the component
	 * through setBooleanProperty in setProperties.
	 */
	private String isCheckBoxRendered;
	private String checkBoxValue;
	private String checkboxOnclick;

    @Override
	public String getComponentType(){ return(WelrizoGroupBox.COMPONENT_TYPE); }

    @Override
	public String getRendererType(){ return(WelrizoGroupBox.DEFAULT_RENDERER); }

	@Override
	public void release()
	{
		super.release();

		containerTitle = null;
		containerHeight = null;
		containerWidth = null;

		isCheckBoxRendered = null;
		checkBoxValue = null;
		checkboxOnclick = null;
	}

    @Override
	protected void setProperties(UIComponent component)
	{
		// Parent panel properties are applied first. The property names below must match the
		// component's getter and setter names.
		super.setProperties(component);

		this.setStringProperty(component, "containerTitle", containerTitle);
		this.setStringProperty(component, "containerHeight", containerHeight);
		this.setStringProperty(component, "containerWidth", containerWidth);

		// Only the two checkbox flags go through setBooleanProperty. The other four go through
		// setStringProperty.
		this.setBooleanProperty(component, "isCheckBoxRendered", isCheckBoxRendered);
		this.setBooleanProperty(component, "checkBoxValue", checkBoxValue);
		this.setStringProperty(component, "checkboxOnclick", checkboxOnclick);
	}

	public String getContainerTitle() { return containerTitle; }

	public void setContainerTitle(String value) { containerTitle = value; }

	public String getContainerHeight() { return containerHeight; }

	public void setContainerHeight(String value) { containerHeight = value; }

	public String getContainerWidth() { return containerWidth; }

	public void setContainerWidth(String value) { containerWidth = value; }
	
	public String getIsCheckBoxRendered() { return isCheckBoxRendered; }

	public void setIsCheckBoxRendered(String value) { isCheckBoxRendered = value; }

	public String getCheckBoxValue() { return checkBoxValue; }

	public void setCheckBoxValue(String value) { checkBoxValue = value; }

	public String getCheckboxOnclick() { return checkboxOnclick; }

	public void setCheckboxOnclick(String value) { checkboxOnclick = value; }
}
