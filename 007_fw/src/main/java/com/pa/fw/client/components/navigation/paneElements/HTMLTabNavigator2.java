package com.pa.fw.client.components.navigation.paneElements;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.displayableelements.controls.TabItem;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * HTMLTabNavigator2 Class which represents the tab navigator technology independent component
 *
 */
public class HTMLTabNavigator2 extends  UIPanel implements ButtonContainer
{
	/** Component type constant */
	public static final String COMPONENT_TYPE = "pa.navigation.Tab2Navigator";

	/** A component family constant */
	public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";
	/** Default renderer constant */
	public static final String DEFAULT_RENDERER = "com.pa.Tab2NavigatorRenderer";

	/** The height of the Tab  panel*/
	private String height;

	/** The width of the Tab  panel*/
	private String width;

	/** The profileManagerKey */
	private String profileManagerKey;

	/** The tab data model. */
	private TabDataModel dataModel;

	/** Should the tab navigator render any padding, default is <code>true</code>. */
	private Boolean renderPadding;

	/** Should the tab navigators inner area have padding, default is <code>true</code>. */
	private Boolean renderInnerPadding;

	public HTMLTabNavigator2()
	{
		super();
		setRendererType(DEFAULT_RENDERER);
	}

	/*
	* (non-Javadoc)
	* @see javax.faces.component.UIComponent#getFamily()
	*/
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	/*
	* (non-Javadoc)
	* @see javax.faces.component.StateHolder#saveState(javax.faces.context.FacesContext)
	*/
	public Object saveState(final FacesContext context)
	{
		// State layout: 0 superclass, 1 height, 2 width, 3 profileManagerKey, 4 renderPadding, 5
		// renderInnerPadding. restoreState reads these indexes, so the two methods must change
		// together. dataModel is not part of the saved state.
		Object values[] = new Object[6];
		values[0] = super.saveState(context);
		values[1] = height;
		values[2] = width;
		values[3] = profileManagerKey;
		values[4] = renderPadding;
		values[5] = renderInnerPadding;
		return ((Object) (values));
	}

	/*
	* (non-Javadoc)
	* @see javax.faces.component.StateHolder#restoreState(javax.faces.context.FacesContext, java.lang.Object)
	*/
	public void restoreState(final FacesContext context, Object state)
	{
		// Reads the six-slot array written by saveState, restoring the superclass from slot 0
		// before the fields.
		Object values[] = (Object[])state;
		super.restoreState(context, values[0]);
		height = (String)values[1];
		width = (String)values[2];
		profileManagerKey = (String)values[3];
		renderPadding = (Boolean)values[4];
		renderInnerPadding = (Boolean)values[5];
	}

	/* (non-Javadoc)
	* @see com.pa.fw.client.components.buttonconfig.ButtonContainer#addButtonConfiguration(java.lang.String, com.pa.fw.client.displayableelements.controls.ButtonConfig)
	*/
	public boolean addButtonConfiguration(
	final String buttonId,
	final ButtonConfig buttonConfig)
	{
		boolean result = false;

		// Goes through getDataModel rather than the field, so the same lookup as the public getter
		// applies.
		TabDataModel model = getDataModel();

		// Without a model the button configuration is not stored and false is returned.
		if (model != null)
		{
			model.addButtonConfiguration(buttonId, buttonConfig);
			result = true;
		}
		return result;
	}

	/**
	 * Add a tab item to this control.
	 *
	 * @param tabItem The tab item to be added.
	 *
	 * @return the success of the operation..
	 *
	 * @should add the tab item if tab model is set.
	 * @should not add the tab item if the tab model is not set.
	 */
	public boolean addTabItem(final TabItem tabItem)
	{
		boolean result = false;

		// A null item, or a missing model, returns false and leaves the navigator unchanged.
		if (tabItem != null)
		{
			TabDataModel model = getDataModel();

			if ( model != null)
			{
				model.addTabItem(tabItem);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Find a tab item for this control with the specified id.
	 *
	 * @param tabItemId The TabItem's id.
	 *
	 * @return The TabItem or null if it could not be found.
	 *
	 * @should return the tab item whose name is set to the supplied string is added to the model
	 * @should return null if no matching tab item is found in the model
	 * @should return null if the model has not been set
	 */
	public TabItem findTabItem(final String tabItemId)
	{
		TabItem item = null;
		TabDataModel model = getDataModel();

		// With no model, null is returned, the same as when no tab matches.
		if (model != null)
		{
			item = model.findTabItem(tabItemId);
		}
		return item;
	}

	/**
	 * @return the height
	 */
	public String getHeight()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, height, "height", height);
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(final String height)
	{
		this.height = height;
	}

	/**
	 * @return the width
	 */
	public String getWidth()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, width, "width", width);
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(final String width)
	{
		this.width = width;
	}

	/**
	 * Gets the profilemanager key associated with this tab navigator
	 * @return Returns the profileManagerKey.
	 */
	public String getProfileManagerKey()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, profileManagerKey, "profileManagerKey", profileManagerKey);
	}

	/**
	 * Sets the profilemanager key associated with this tab navigator
	 * @param profileManagerKey The profileManagerKey to set.
	 */
	public void setProfileManagerKey(final String profileManagerKey)
	{
		this.profileManagerKey = profileManagerKey;
	}

	/**
	 * @return Returns the dataModel.
	 */
	public TabDataModel getDataModel()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, dataModel, "dataModel", dataModel);
	}

	/**
	 * @param dataModel The dataModel to set.
	 */
	public void setDataModel(final TabDataModel dataModel)
	{
		this.dataModel = dataModel;
	}

	/**
	 * @return Return the mode for rendering padding.
	 */
	public Boolean getRenderPadding()
	{
		// Unlike the string getters, which pass the field as their last argument, this passes
		// Boolean.TRUE. That matches the documented default of true.
		return JSF12ComponentsUtil.getObjectProperty(this, renderPadding, "renderPadding", Boolean.TRUE);
	}

	/**
	 * @param renderPadding Set the mode for rendering padding.
	 */
	public void setRenderPadding(final Boolean renderPadding)
	{
		this.renderPadding = renderPadding;
	}

	/**
	 * @return the mode for rendering inner padding.
	 */
	public Boolean getRenderInnerPadding()
	{
		// Passes Boolean.TRUE as the last argument, as getRenderPadding does, matching the
		// documented default of true.
		return JSF12ComponentsUtil.getObjectProperty(this, renderInnerPadding, "renderInnerPadding", Boolean.TRUE);
	}

	/**
	 * @param renderInnerPadding Set the mode for rendering inner padding.
	 */
	public void setRenderInnerPadding(final Boolean renderInnerPadding)
	{
		this.renderInnerPadding = renderInnerPadding;
	}
}
