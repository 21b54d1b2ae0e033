/*
 * Holds the settings and button configurations of a search box component: the tag fills the
 * settings from page attributes, and the renderer reads them through the getters. Each getter
 * hands its local field, its property name and a fallback value to
 * JSF12ComponentsUtil.getObjectProperty. The six settings travel between requests as a seven-slot
 * array, and button configurations are kept in a map whose order decides which button the renderer
 * draws where.
 */
package com.pa.fw.client.components.search;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

public class HTMLSearchContainer extends UIInput implements ButtonContainer {

	public static final String COMPONENT_TYPE = "ws.SearchContainer";
	public static final String COMPONENT_FAMILY = "com.ws.fw.client.components.Search";
	public static final String DEFAULT_RENDERER = "com.ws.SearchContainerRenderer";

	private String width = null;
	private Boolean addFilterByText = null;

	private Boolean addUseWildcardsFacet = null;

	private String searchLabel = null;
	private String searchText = null;
	private String searchOnkeypress = null;
	
	/**
	 * LinkedHashMap keeps insertion order, so the renderer treats the first button added as the
	 * clear button and the second as the search button.
	 */
	private Map<String, ButtonConfig> searchButtons = new LinkedHashMap<String, ButtonConfig>();
	
	public HTMLSearchContainer() {
		setRendererType(DEFAULT_RENDERER);
	}
	
	public String getFamily() {
		return COMPONENT_FAMILY;
	}
	
	/**
	 * Slot 0 holds the superclass state and slots 1 to 6 hold the six properties. restoreState
	 * reads the same indexes, so a new property means extending both methods and the array length
	 * together.
	 */
	public Object saveState(FacesContext context) {
		Object[] values = new Object[7];
		values[0] = super.saveState(context);
		values[1] = width;
		values[2] = addFilterByText;
		values[3] = addUseWildcardsFacet;
		values[4] = searchLabel;
		values[5] = searchText;
		values[6] = searchOnkeypress;
		return values;
	}
	
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[])state;
		super.restoreState(context, values[0]);
		width = (String)values[1];
		addFilterByText = (Boolean)values[2];
		addUseWildcardsFacet = (Boolean)values[3];
		searchLabel = (String)values[4];
		searchText = (String)values[5];
		searchOnkeypress = (String)values[6];
	}
	
	public String getWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this, width,"width", width);
	}

	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Boolean.TRUE is passed as the fallback here and in getAddUseWildcardsFacet, while the String
	 * getters pass the same field twice.
	 */
	public Boolean getAddFilterByText() {
		return JSF12ComponentsUtil.getObjectProperty(this, addFilterByText,"addFilterByText", Boolean.TRUE);
	}

	public void setAddFilterByText(Boolean addFilterByText) {
		this.addFilterByText = addFilterByText;
	}

	public Boolean getAddUseWildcardsFacet() {
		return JSF12ComponentsUtil.getObjectProperty(this, addUseWildcardsFacet,"addUseWildcardsFacet", Boolean.TRUE);
	}

	public void setAddUseWildcardsFacet(Boolean addUseWildcardsFacet) {
		this.addUseWildcardsFacet = addUseWildcardsFacet;
	}

	public String getSearchLabel() {
		return JSF12ComponentsUtil.getObjectProperty(this, searchLabel, "searchLabel", searchLabel);
	}

	public void setSearchLabel(String searchLabel) {
		this.searchLabel = searchLabel;
	}

	public String getSearchText() {
		return JSF12ComponentsUtil.getObjectProperty(this, searchText, "searchText", searchText);
	}

	/**
	 * Returns the raw expression text bound to the searchText attribute, or an empty string when
	 * nothing is bound. The renderer uses this text to bind its generated input to the same
	 * expression.
	 */
	public String getSearchTextExpressionString() {
		ValueExpression ve = getValueExpression("searchText");
		if (null != ve) {
			return ve.getExpressionString();
		} else {
			return "";
		}
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getSearchOnkeypress() {
		return JSF12ComponentsUtil.getObjectProperty(this, searchOnkeypress,"searchOnkeypress", searchOnkeypress);
	}

	public void setSearchOnkeypress(String searchOnkeypress) {
		this.searchOnkeypress = searchOnkeypress;
	}
	
	/**
	 * Always returns true. A later call with the same name replaces the value but keeps the
	 * entry's original position in the order.
	 */
	public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig) {
		searchButtons.put(buttonName, buttonConfig);
		return true;
	}
	
	/**
	 * Callers get a read-only view, so the map can change only through addButtonConfiguration.
	 */
	public Map<String, ButtonConfig> getCatalogButtonsMap(){
		return Collections.unmodifiableMap(searchButtons);
	}
	
}
