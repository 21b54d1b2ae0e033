/*
 * JSF panel component for a tree table that holds display settings as strings and Booleans and
 * leaves drawing to the renderer registered under DEFAULT_RENDERER. Each getter resolves its value
 * through JSF12ComponentsUtil.getObjectProperty, passing the field, the property name and a last
 * argument. saveState and restoreState carry twelve settings plus the parent state in a
 * fixed-position array, so the two methods must change together. Before the superclass starts
 * encoding, encodeBegin adds the tree table stylesheet to the page head.
 */
package com.pa.fw.client.components.treetable;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class HTMLTreeTable extends UIPanel {

	public static final String COMPONENT_TYPE = "ws.tables.treetable";
	public static final String COMPONENT_FAMILY = "com.ws.tables";
	public static final String DEFAULT_RENDERER = "ws.tables.treetableRenderer";

	/**
	 * The model is set through its setter but is not among the values saveState writes, so unlike
	 * the other settings it is not restored from the saved array.
	 */
	private TreeTableDataModel<?> treeTableDataModel = null;
	private String title = null;
	private String height = null;
	private String width = null;
	private Boolean displayCheckboxes = null;
	private Boolean displayTitle = null;
	private String treeTableId = null;
	private String maxTextDisplayedLength = null;
	private String textClipSide = null;
	private String treeColumnHeaderName = null;
	private String expandUpToLevel = null;
	private String var = null;
	/**
	 * Unlike the other settings, this field is public, so it can be assigned directly without
	 * going through setRowOnClick.
	 */
	public String rowOnClick = null;

	/**
	 * Setting the renderer type here makes JSF delegate encoding to the renderer registered under
	 * DEFAULT_RENDERER for this component family.
	 */
	public HTMLTreeTable() {
		setRendererType(DEFAULT_RENDERER);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * Slot 0 holds the UIPanel state and slots 1 to 12 hold one setting each. restoreState reads
	 * the same indexes, so a new setting needs a larger array and the same index in both methods.
	 * The raw fields are stored here, not the values the getters resolve.
	 */
	@Override
	public Object saveState(FacesContext context) {
		
		Object values[] = new Object[13];
		values[0] = super.saveState(context);
		values[1] = title;
		values[2] = height;
		values[3] = width;
		values[4] = displayCheckboxes;
		values[5] = treeTableId;
		values[6] = maxTextDisplayedLength;
		values[7] = textClipSide;
		values[8] = treeColumnHeaderName;
		values[9] = var;
		values[10] = rowOnClick;
		values[11] = expandUpToLevel;
		values[12] = displayTitle;

		return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		
		// This expects the 13-element array built by saveState; any other shape fails with a cast
		// or index error.
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		title = (String) values[1];
		height = (String) values[2];
		width = (String) values[3];
		displayCheckboxes = (Boolean) values[4];
		treeTableId = (String) values[5];
		maxTextDisplayedLength = (String) values[6];
		textClipSide = (String) values[7];
		treeColumnHeaderName = (String) values[8];
		var = (String) values[9];
		rowOnClick = (String) values[10];
		expandUpToLevel = (String) values[11];
		displayTitle = (Boolean) values[12];
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {

		// The stylesheet link is added only when the component is rendered. It is added before
		// super.encodeBegin, which in JSF hands encoding to the renderer.
		if (this.isRendered()) {
			String cssUri = ResourceLoaderFilter
					.getTokenizedClasspathResourceAsURI("web-resources/components/treetable/treetable.css");
			FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
		}

		super.encodeBegin(context);
	}

	/**
	 * Like the other getters, this passes the field, the property name and a last argument to
	 * getObjectProperty. Here, as for most string properties, the last argument is the field
	 * itself.
	 */
	public TreeTableDataModel<?> getTreeTableDataModel() {
		
		return JSF12ComponentsUtil.getObjectProperty(
				this, this.treeTableDataModel, "treeTableDataModel",
				this.treeTableDataModel);
	}

	public void setTreeTableDataModel(TreeTableDataModel<?> treeTableDataModel) {
		this.treeTableDataModel = treeTableDataModel;
	}

	public String getTitle() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.title,
				"title", this.title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHeight() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.height, "height", this.height);
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.width,
				"width", this.width);
	}

	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Unlike the getters that repeat the field, this one passes Boolean.FALSE as the last
	 * argument.
	 */
	public Boolean getDisplayCheckboxes() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.displayCheckboxes, "displayCheckboxes", Boolean.FALSE);
	}

	public void setDisplayCheckboxes(Boolean displayCheckboxes) {
		this.displayCheckboxes = displayCheckboxes;
	}

	public String getTreeTableId() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.treeTableId, "treeTableId", this.treeTableId);
	}

	public void setTreeTableId(String treeTableId) {
		this.treeTableId = treeTableId;
	}

	/**
	 * This passes the constant "50" as the last argument. The length stays a string and this class
	 * never parses it.
	 */
	public String getMaxTextDisplayedLength() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.maxTextDisplayedLength, "maxTextDisplayedLength", "50");
	}

	public void setMaxTextDisplayedLength(String maxTextDisplayedLength) {
		this.maxTextDisplayedLength = maxTextDisplayedLength;
	}	

	/**
	 * This passes "right" as the last argument instead of the field.
	 */
	public String getTextClipSide() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.textClipSide, "textClipSide", "right");
	}

	public void setTextClipSide(String textClipSide) {
		this.textClipSide = textClipSide;
	}
	
	public String getTreeColumnHeaderName() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.treeColumnHeaderName, "treeColumnHeaderName", this.treeColumnHeaderName);
	}

	public void setTreeColumnHeaderName(String treeColumnHeaderName) {
		this.treeColumnHeaderName = treeColumnHeaderName;
	}

	public String getVar() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.var, "var", this.var);
	}

	public void setVar(String var) {
		this.var = var;
	}

	public String getRowOnClick() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.rowOnClick, "rowOnClick", this.rowOnClick);
	}

	public void setRowOnClick(String rowOnClick) {
		this.rowOnClick = rowOnClick;
	}

	/**
	 * This passes null rather than the field as the last argument.
	 */
	public String getExpandUpToLevel() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.expandUpToLevel, "expandUpToLevel", null);
	}

	public void setExpandUpToLevel(String expandUpToLevel) {
		this.expandUpToLevel = expandUpToLevel;
	}

	/**
	 * This passes Boolean.TRUE as the last argument, where getDisplayCheckboxes passes
	 * Boolean.FALSE.
	 */
	public Boolean getDisplayTitle() {
		return JSF12ComponentsUtil.getObjectProperty(this, 
				this.displayTitle, "displayTitle", Boolean.TRUE);
	}

	public void setDisplayTitle(Boolean displayTitle) {
		this.displayTitle = displayTitle;
	}

			
}
