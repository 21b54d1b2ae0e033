/*
 * JSP tag handler that gathers a tree table's attributes as unevaluated EL expressions and hands
 * them to the component it creates. The container calls the setters for each attribute given in
 * the page, then setProperties copies every expression onto the component. Finally, release clears
 * all fields for the next use of the handler. Attributes left out of the page stay null.
 */
package com.pa.fw.client.components.treetable;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLTreeTableTag extends UIComponentELTag {

	private ValueExpression treeTableDataModel;
	private ValueExpression title;
	private ValueExpression height;
	private ValueExpression width;
	private ValueExpression displayCheckboxes; // check box area should be displayed
	private ValueExpression displayTitle; // check to display the title and searches area
	private ValueExpression treeTableId;
	private ValueExpression maxTextDisplayedLength; // a max number of characters to appear
	private ValueExpression textClipSide; // side on which long text is clipped
	private ValueExpression treeColumnHeaderName; // tree column name
	private ValueExpression var; // request variable name for the current row item
	private ValueExpression rowOnClick; // add client onCLick event to row
	private ValueExpression expandUpToLevel; // expand the tree up to the level
	
	/**
	 * The application looks up this string to create the component, so it must match the component
	 * type registered in the faces configuration.
	 */
	public String getComponentType() {
		return "ws.tables.treetable";
	}

	/**
	 * Together with the component family, this string picks the renderer, so it must match a
	 * registered renderer type.
	 */
	public String getRendererType() {
		return "ws.tables.treetableRenderer";
	}

	/**
	 * A JSP container may pool and reuse tag handlers, so all thirteen expression fields are set
	 * back to null here. Otherwise a later tag that omits an attribute would pass on the previous
	 * tag's value.
	 */
	public void release() {
		super.release();

		treeTableDataModel = null;
		title = null;
		height = null;
		width = null;
		displayCheckboxes = null;
		treeTableId = null;
		maxTextDisplayedLength = null;
		textClipSide = null;
		treeColumnHeaderName = null;
		var = null;
		rowOnClick = null;
		expandUpToLevel = null;
		displayTitle = null;
	}

	/**
	 * The superclass call comes first and applies the standard attributes, such as id, rendered
	 * and binding, before the tree table's own ones.
	 */
	protected void setProperties(UIComponent component) {
		super.setProperties(component);

		UIComponentELTagUtils.setStringProperty(component, "title", title);
		UIComponentELTagUtils.setStringProperty(component, "height", height);
		UIComponentELTagUtils.setStringProperty(component, "width", width);
		
		// These two go through the boolean setter, so the component receives a Boolean. The
		// remaining attributes are all passed as strings.
		UIComponentELTagUtils.setBooleanProperty(component, "displayCheckboxes", displayCheckboxes);
		UIComponentELTagUtils.setBooleanProperty(component, "displayTitle", displayTitle);
		
		UIComponentELTagUtils.setStringProperty(component, "treeTableId", treeTableId);
		// Both maxTextDisplayedLength and expandUpToLevel are numeric in meaning but are set as
		// strings. The component must accept text for them.
		UIComponentELTagUtils.setStringProperty(component, "maxTextDisplayedLength", maxTextDisplayedLength);
		UIComponentELTagUtils.setStringProperty(component, "textClipSide", textClipSide);
		UIComponentELTagUtils.setStringProperty(component,"treeColumnHeaderName", treeColumnHeaderName);
		UIComponentELTagUtils.setStringProperty(component,"var", var);
		UIComponentELTagUtils.setStringProperty(component,"rowOnClick", rowOnClick);
		UIComponentELTagUtils.setStringProperty(component,"expandUpToLevel", expandUpToLevel);

		// Update the value binding here
		UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "treeTableDataModel", treeTableDataModel);
	}

	/**
	 * Each accessor stores or returns only the raw expression. Nothing is evaluated until
	 * setProperties runs.
	 */
	public ValueExpression getTreeTableDataModel() {
		return treeTableDataModel;
	}

	public void setTreeTableDataModel(ValueExpression treeTableDataModel) {
		this.treeTableDataModel = treeTableDataModel;
	}

	public ValueExpression getTitle() {
		return title;
	}

	public void setTitle(ValueExpression title) {
		this.title = title;
	}

	public ValueExpression getHeight() {
		return height;
	}

	public void setHeight(ValueExpression height) {
		this.height = height;
	}

	public ValueExpression getWidth() {
		return width;
	}

	public void setWidth(ValueExpression width) {
		this.width = width;
	}

	public ValueExpression getDisplayCheckboxes() {
		return displayCheckboxes;
	}

	public void setDisplayCheckboxes(ValueExpression displayCheckboxes) {
		this.displayCheckboxes = displayCheckboxes;
	}

	public ValueExpression getTreeTableId() {
		return treeTableId;
	}

	public void setTreeTableId(ValueExpression treeTableId) {
		this.treeTableId = treeTableId;
	}

	public ValueExpression getMaxTextDisplayedLength() {
		return maxTextDisplayedLength;
	}

	public void setMaxTextDisplayedLength(ValueExpression maxTextDisplayedLength) {
		this.maxTextDisplayedLength = maxTextDisplayedLength;
	}
	
	public ValueExpression getTextClipSide() {
		return textClipSide;
	}

	public void setTextClipSide(ValueExpression textClipSide) {
		this.textClipSide = textClipSide;
	}

	public ValueExpression getTreeColumnHeaderName() {
		return treeColumnHeaderName;
	}

	public void setTreeColumnHeaderName(ValueExpression treeColumnHeaderName) {
		this.treeColumnHeaderName = treeColumnHeaderName;
	}

	public ValueExpression getVar() {
		return var;
	}

	public void setVar(ValueExpression var) {
		this.var = var;
	}

	public ValueExpression getRowOnClick() {
		return rowOnClick;
	}

	public void setRowOnClick(ValueExpression rowOnClick) {
		this.rowOnClick = rowOnClick;
	}

	public ValueExpression getExpandUpToLevel() {
		return expandUpToLevel;
	}

	public void setExpandUpToLevel(ValueExpression expandUpToLevel) {
		this.expandUpToLevel = expandUpToLevel;
	}

	public ValueExpression getDisplayTitle() {
		return displayTitle;
	}

	public void setDisplayTitle(ValueExpression displayTitle) {
		this.displayTitle = displayTitle;
	}

}
