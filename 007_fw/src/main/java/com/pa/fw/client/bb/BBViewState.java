package com.pa.fw.client.bb;

import com.pa.fw.client.profiles.ProfileManager;

/**
 * This holds information about a view state for each page.
 * An example is the state of a component - maximized or not
 *
 * This also holds the methods to set and get these parameter from the correct profile variable
 */
public class BBViewState {

	private String pageId;
	private String componentType;
	private String componentMode;
	private String componentProfileMananegrKey;


	/**
	 * Saves the component state into the profile manager
	 * @return Navigation string (need to stay in page so an empty string is returned)
	 */
	public String saveComponentState() {

		if (getComponentProfileMananegrKey() != null &&
				!getComponentProfileMananegrKey().equals("null")) {
			ProfileManager.setComponentState(pageId,
											 getComponentProfileMananegrKey(),
											 getComponentMode());
		}
		return "";
	}


	public String getPageId() {
		return pageId;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	public String getComponentType() {
		return componentType;
	}
	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}
	public String getComponentMode() {
		return componentMode;
	}
	public void setComponentMode(String componentMode) {
		this.componentMode = componentMode;
	}
	public String getComponentProfileMananegrKey() {
		return componentProfileMananegrKey;
	}
	public void setComponentProfileMananegrKey(
			String componentProfileMananegrKey) {
		this.componentProfileMananegrKey = componentProfileMananegrKey;
	}

}
