package com.pa.fw.client.components.navigation.paneElements;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.displayableelements.controls.TabItem;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * Panel with its own component family. Button configurations and tab items are kept in the
 * TabDataModel, not on the component, so every add or find depends on getDataModel returning a
 * model.
 */
public class HTMLSidebarNavigator2 extends UIPanel implements ButtonContainer
{
	public static final String COMPONENT_TYPE = "pa.navigation.Sidebar2Navigator";

	public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";

	public static final String DEFAULT_RENDERER = "com.pa.Sidebar2NavigatorRenderer";

	private String height;
	private String width;
	private String profileManagerKey;
	private TabDataModel dataModel;
	private String listPaneTitle;
	private String detailPaneTitle;

	/**
	 * Contructor
	 */
	public HTMLSidebarNavigator2()
	{
		super();
		this.setRendererType(DEFAULT_RENDERER);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.faces.component.UIComponent#getFamily()
	 */
	public String getFamily()
	{
		// JSF picks the renderer by family together with renderer type. Changing this value needs
		// a matching renderer registration for DEFAULT_RENDERER.
		return (COMPONENT_FAMILY);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.faces.component.StateHolder#saveState(javax.faces.context.FacesContext)
	 */
	public Object saveState(FacesContext context)
	{
		// The slot order must match restoreState. dataModel is not part of the saved state, so
		// restoreState never assigns that field.
		Object[] values = new Object[6];
		values[0] = super.saveState(context);
		values[1] = height;
		values[2] = width;
		values[3] = profileManagerKey;
		values[4] = listPaneTitle;
		values[5] = detailPaneTitle;
		return ((Object)(values));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.faces.component.StateHolder#restoreState(javax.faces.context.FacesContext, java.lang.Object)
	 */
	public void restoreState(FacesContext context, Object state)
	{
		// state must be the six-slot array from saveState. Every slot after 0 is cast to String.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		height = (String)values[1];
		width = (String)values[2];
		profileManagerKey = (String)values[3];
		listPaneTitle = (String)values[4];
		detailPaneTitle = (String)values[5];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pa.fw.client.components.buttonconfig.ButtonContainer#addButtonConfiguration(java.lang.String,
	 *      com.pa.fw.client.displayableelements.controls.ButtonConfig)
	 */
	public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig)
	{
		// Returns false and stores nothing when no data model is available.
		TabDataModel dataModel = getDataModel();
		if (dataModel == null)
		{
			return (false);
		}
		dataModel.addButtonConfiguration(buttonName, buttonConfig);
		return (true);
	}

	/**
	 * add a tab to the sidebar navigator component
	 * 
	 * @param tabItem
	 * @return true - successfully added, false - wrong input or the model is not avaliable
	 */
	public boolean addTabItem(TabItem tabItem)
	{
		// A null tab is rejected before the model is looked up, so it returns false even when a
		// model exists.
		if (tabItem == null)
		{
			return (false);
		}

		TabDataModel dataModel = getDataModel();
		if (dataModel == null)
		{
			return (false);
		}

		dataModel.addTabItem(tabItem);

		return (true);
	}

	/**
	 * Find the tab item with a certain id
	 * 
	 * @param tabItemId
	 * @return the tab item object whose unique identifier is tabItemId. null if data model doesn't exist, or nothing
	 *         found
	 */
	public TabItem findTabItem(String tabItemId)
	{
		// The id is passed on without a check. A null id reaches the model as is.
		TabDataModel dataModel = getDataModel();
		if (dataModel == null)
		{
			return (null);
		}

		return (dataModel.findTabItem(tabItemId));
	}

	/**
	 * @return Returns the height.
	 */
	public String getHeight()
	{
		String height = this.height;
		return JSF12ComponentsUtil.getObjectProperty(this, height, "height", height);
	}

	/**
	 * @param height
	 *            The height to set.
	 */
	public void setHeight(String height)
	{
		this.height = height;
	}

	/**
	 * @return Returns the width.
	 */
	public String getWidth()
	{
		String width = this.width;
		return JSF12ComponentsUtil.getObjectProperty(this, width, "width", width);
	}

	/**
	 * @param width
	 *            The width to set.
	 */
	public void setWidth(String width)
	{
		this.width = width;
	}

	/**
	 * @return Returns the profileManagerKey.
	 */
	public String getProfileManagerKey()
	{
		String profileManagerKey = this.profileManagerKey;
		return (JSF12ComponentsUtil.getObjectProperty(this, profileManagerKey, "profileManagerKey",
				profileManagerKey));
	}

	/**
	 * @param profileManagerKey
	 *            The profileManagerKey to set.
	 */
	public void setProfileManagerKey(String profileManagerKey)
	{
		this.profileManagerKey = profileManagerKey;
	}

	/**
	 * @return Returns the dataModel.
	 */
	public TabDataModel getDataModel()
	{
		// Like the other getters, the field's local copy is passed to getObjectProperty both as
		// the value and as the fallback.
		TabDataModel dataModel = this.dataModel;
		return JSF12ComponentsUtil.getObjectProperty(this, dataModel, "dataModel", dataModel);
	}

	/**
	 * @param dataModel
	 *            The dataModel to set.
	 */
	public void setDataModel(TabDataModel dataModel)
	{
		this.dataModel = dataModel;
	}

	/**
	 * @return Returns the listPaneTitle.
	 */
	public String getListPaneTitle()
	{
		String listPaneTitle = this.listPaneTitle;
		return JSF12ComponentsUtil.getObjectProperty(this, listPaneTitle, "listPaneTitle", listPaneTitle);
	}

	/**
	 * @param listPaneTitle The listPaneTitle to set.
	 */
	public void setListPaneTitle(String listPaneTitle)
	{
		this.listPaneTitle = listPaneTitle;
	}

	/**
	 * @return Returns the detailPaneTitle.
	 */
	public String getDetailPaneTitle()
	{
		String detailPaneTitle = this.detailPaneTitle;
		return JSF12ComponentsUtil.getObjectProperty(this, detailPaneTitle, "detailPaneTitle", detailPaneTitle);
	}

	/**
	 * @param detailPaneTitle The detailPaneTitle to set.
	 */
	public void setDetailPaneTitle(String detailPaneTitle)
	{
		this.detailPaneTitle = detailPaneTitle;
	}

}
