/*
 * Panel component holding the settings that TablePagingTitleRenderer reads to draw a titled
 * one-row header with an optional data scroller. String properties are read through
 * JSF12ComponentsUtil with the local field and the property name, so they work both as literals
 * and as value expressions the tag registered. The two method expressions and hasDataScroller are
 * returned as stored, and all seven fields go through saveState and restoreState.
 */
package com.pa.fw.client.components.paging;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.el.MethodExpression;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class TablePagingTitle extends UIPanel
{
	public static final String COMPONENT_TYPE = "com.pa.TablePagingTitle";
	public static final String DEFAULT_RENDERER_TYPE = "com.pa.TablePagingTitleRenderer";

	String title = null;
	String style = null;
	String styleClass = null;
	String dataScrollerFor = null;
	MethodExpression dataScrollerBinding = null;
	/**
	 * Kept as text; getIsHasDataScroller turns it into a boolean with "true" as the fallback.
	 */
	String hasDataScroller = null;  //"true" by default
	MethodExpression dataScrollerActionListener = null;
	
	public TablePagingTitle()
	{
		// Fixing the renderer type here means a component created without the tag still gets the
		// paging title renderer.
		setRendererType(DEFAULT_RENDERER_TYPE);
	}
	
	public void setRendererType(String rendererType)
	{
		super.setRendererType(rendererType);
	}

	/**
	 * True so the renderer's encodeChildren writes the children inside its own td, instead of the
	 * framework encoding them one by one.
	 */
	public boolean getRendersChildren() 
	{
		return (true);
	}
	
	public String getStyle() {
		return JSF12ComponentsUtil.getObjectProperty(this, style, "style", null);
	}

	public void setStyle(String style) {
		this.style = style;
	}
	
	public String getStyleClass() {
		return JSF12ComponentsUtil.getObjectProperty(this, styleClass, "styleClass", null);
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getTitle() {
		return JSF12ComponentsUtil.getObjectProperty(this, title, "title", null);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public MethodExpression getDataScrollerBinding() {
		return dataScrollerBinding;
	}

	public void setDataScrollerBinding(MethodExpression dataScrollerBinding) {
		this.dataScrollerBinding = dataScrollerBinding;
	}

	public String getDataScrollerFor() {
		return  JSF12ComponentsUtil.getObjectProperty(this, dataScrollerFor, "dataScrollerFor", null);
	}

	public void setDataScrollerFor(String dataScrollerFor) {
		this.dataScrollerFor = dataScrollerFor;
	}

	/**
	 * Indexes must match saveState: slot 0 is the base state and slots 1 to 7 follow the field
	 * order; adding a field means changing both methods and the array size.
	 */
	public void restoreState(FacesContext context, Object state)
	{
		Object values[] = (Object[])state;
		super.restoreState(context, values[0]);
		title = (String)values[1];
		style = (String)values[2];
		styleClass = (String)values[3];
		dataScrollerFor = (String)values[4];
		dataScrollerBinding = (MethodExpression)values[5];
		hasDataScroller = (String)values[6];
		dataScrollerActionListener = (MethodExpression) values[7];
    }

	public Object saveState(FacesContext context)
	{
		Object values[] = new Object[8];
		values[0] = super.saveState(context);
		values[1] = title;
		values[2] = style;
		values[3] = styleClass;
		values[4] = dataScrollerFor;
		values[5] = dataScrollerBinding;
		values[6] = hasDataScroller;
		values[7] = dataScrollerActionListener;
		return ((Object) (values));
    }

	public String getHasDataScroller() {
		return hasDataScroller;
	}

	public void setHasDataScroller(String hasDataScroller) {
		this.hasDataScroller = hasDataScroller;
	}
	
	public boolean getIsHasDataScroller() {
		// Boolean.valueOf is true only for "true" in any letter case: "TRUE" gives true, while
		// "yes" or "1" gives false.
		return Boolean.valueOf(JSF12ComponentsUtil.getObjectProperty(this, hasDataScroller, "hasDataScroller", "true")).booleanValue();
	}

	public MethodExpression getDataScrollerActionListener() {
		return dataScrollerActionListener;
	}

	public void setDataScrollerActionListener(
			MethodExpression dataScrollerActionListener) {
		this.dataScrollerActionListener = dataScrollerActionListener;
	}
}
