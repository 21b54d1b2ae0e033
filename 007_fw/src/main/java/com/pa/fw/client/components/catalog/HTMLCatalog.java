package com.pa.fw.client.components.catalog;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.CatalogDataModel;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * The rendered component for catalog tree
 */
public class HTMLCatalog extends UIPanel implements ButtonContainer {

	/**
	 * Component type that HTMLCatalogTag.getComponentType returns, so the tag and the component
	 * must agree on this value.
	 */
	public static final String COMPONENT_TYPE = "ws.CatalogTree";

	public static final String COMPONENT_FAMILY = "com.ws.fw.client.components.Grouping";

	/**
	 * Set in the constructor and returned by HTMLCatalogTag.getRendererType, so built and
	 * tag-created instances use the same renderer.
	 */
	public static final String DEFAULT_RENDERER = "com.ws.CatalogTreeRenderer";

	private String height;

	private String width;

	private String profileManagerKey;

	private CatalogDataModel dataModel;

	/**
	 * A map of all catalog buttons
	 */
	private Map<String, ButtonConfig> catalogButtons = new LinkedHashMap<String, ButtonConfig>();

	/**
	 * Setting the renderer type here means instances created in code, not only through the tag,
	 * are rendered the same way.
	 */
	public HTMLCatalog() {
		setRendererType(DEFAULT_RENDERER);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.faces.component.UIComponent#getFamily()
	 */
	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * Save the state
	 * 
	 * @return Object
	 */
	@Override
	public Object saveState(FacesContext context) {
		// Slot order is fixed: 0 is the superclass state, then height, width and
		// profileManagerKey. restoreState reads the same indices, so a new field must be added to
		// both methods at the same position.
		Object values[] = new Object[4];
		values[0] = super.saveState(context);

		values[1] = this.height;
		values[2] = this.width;
		values[3] = this.profileManagerKey;
		return ((Object) (values));
	}

	/**
	 * Restore the state
	 */
	@Override
	public void restoreState(FacesContext context, Object state) {
		// Expects the array built by saveState; its indices must match that method one for one.
		Object values[] = ((Object[]) state);
		super.restoreState(context, values[0]);

		this.height = (String) values[1];
		this.width = (String) values[2];
		this.profileManagerKey = (String) values[3];

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.faces.component.UIComponentBase#encodeBegin(javax.faces.context.FacesContext)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void encodeBegin(FacesContext context) throws IOException {
		// The stylesheet is only registered when the component renders, and this happens before
		// delegating to the renderer.
		if (isRendered()) {
			String res = ResourceLoaderFilter
					.getTokenizedClasspathResourceAsURI("web-resources/components/catalog/catalog.css");
			FacesHTMLUtils.addStyleSheetRefToHead(res, false);
		}
		super.encodeBegin(context);
	}

	// getters and setters for component attributes

	/**
	 * Get height attribute
	 * 
	 * @return the height attribute
	 */
	public String getHeight() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.height, "height", this.height);
	}

	/**
	 * Set height attribute
	 * 
	 * @param height
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * Get width attribute
	 * 
	 * @return the width attribute
	 */
	public String getWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.width, "width", this.width);
	}

	/**
	 * Set width attribute
	 * 
	 * @param width
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Get the Profile Manager Key
	 * 
	 * @return String the profile manager key
	 */
	public String getProfileManagerKey() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.profileManagerKey, "profileManagerKey", this.profileManagerKey);
	}

	/**
	 * Set the Profile Manager Key
	 * 
	 * @param profileManagerKey
	 */
	public void setProfileManagerKey(String profileManagerKey) {
		this.profileManagerKey = profileManagerKey;
	}

	/**
	 * Get the catalog datamodel
	 * 
	 * @return CatalogDataModel the catalog datamodel
	 */
	public CatalogDataModel getDataModel() {
		return JSF12ComponentsUtil.getObjectProperty(this, dataModel, "dataModel", dataModel);
	}

	/**
	 * Set the catalog datamodel
	 * 
	 * @param dataModel the catalog datamodel
	 */
	public void setDataModel(CatalogDataModel dataModel) {
		this.dataModel = dataModel;
	}

	/**
	 * Set the display button configuration
	 * 
	 * @param buttonName (String)
	 * @param buttonConfig
	 */
	public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig) {

		// store button configuration in map in order to render the buttons to
		// the client renderer
		catalogButtons.put(buttonName, buttonConfig);

		return true;

	}

	/**
	 * Return the catalog button configs map.
	 * 
	 * @return unmodifiableMap - buttonConfig map
	 */
	public Map<String, ButtonConfig> getCatalogButtonsMap() {

		// This is a read-only view, not a copy. Buttons added later show up in it, in insertion
		// order.
		return Collections.unmodifiableMap(catalogButtons);

	}

}
