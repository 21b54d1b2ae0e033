/*
 * Handles the search container's JSP tag. It names the component and renderer types, holds one
 * expression per tag attribute and copies them onto the component in setProperties. release clears
 * all six fields, so a reused tag instance carries no attribute into its next use.
 */
package com.pa.fw.client.components.search;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLSearchContainerTag extends UIComponentELTag {

	/**
	 * Each field holds the expression for the matching tag attribute and stays null when the page
	 * omits it.
	 */
	private ValueExpression width = null;
	private ValueExpression searchText = null;
	private ValueExpression addFilterByText = null;
	private ValueExpression addUseWildcardsFacet = null;
	private ValueExpression searchLabel = null;
	private ValueExpression searchOnkeypress = null;

	public String getComponentType() {
		return HTMLSearchContainer.COMPONENT_TYPE;
	}

	/**
	 * Returns the component's default renderer, so the tag and the component constructor name the
	 * same renderer.
	 */
	public String getRendererType() {
		return HTMLSearchContainer.DEFAULT_RENDERER;
	}

	public void release() {
		super.release();
		width = null;
		searchText = null;
		addFilterByText = null;
		addUseWildcardsFacet = null;
		searchLabel = null;
		searchOnkeypress = null;
	}
	
	/**
	 * Copies the six expressions through the MyFaces helpers: four as string properties, and
	 * addFilterByText and addUseWildcardsFacet as boolean properties. The component later reads
	 * the searchText expression text through getSearchTextExpressionString.
	 */
	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		UIComponentELTagUtils.setStringProperty(component, "width", width);
		UIComponentELTagUtils.setBooleanProperty(component, "addFilterByText", addFilterByText);
		UIComponentELTagUtils.setBooleanProperty(component, "addUseWildcardsFacet", addUseWildcardsFacet);
		UIComponentELTagUtils.setStringProperty(component, "searchLabel", searchLabel);
		UIComponentELTagUtils.setStringProperty(component, "searchText", searchText);
		UIComponentELTagUtils.setStringProperty(component, "searchOnkeypress", searchOnkeypress);
	}

	public ValueExpression getWidth() {
		return width;
	}

	public void setWidth(ValueExpression width) {
		this.width = width;
	}

	public ValueExpression getSearchText() {
		return searchText;
	}

	public void setSearchText(ValueExpression searchText) {
		this.searchText = searchText;
	}

	public ValueExpression getAddFilterByText() {
		return addFilterByText;
	}

	public void setAddFilterByText(ValueExpression addFilterByText) {
		this.addFilterByText = addFilterByText;
	}

	public ValueExpression getAddUseWildcardsFacet() {
		return addUseWildcardsFacet;
	}

	public void setAddUseWildcardsFacet(ValueExpression addUseWildcardsFacet) {
		this.addUseWildcardsFacet = addUseWildcardsFacet;
	}

	public ValueExpression getSearchLabel() {
		return searchLabel;
	}

	public void setSearchLabel(ValueExpression searchLabel) {
		this.searchLabel = searchLabel;
	}

	public ValueExpression getSearchOnkeypress() {
		return searchOnkeypress;
	}

	public void setSearchOnkeypress(ValueExpression searchOnkeypress) {
		this.searchOnkeypress = searchOnkeypress;
	}

}
