/*
 * JSP tag handler that creates a TablePagingTitle and copies the tag attributes onto it before the
 * base class sets the common properties. Title, style, styleClass, hasDataScroller and
 * dataScrollerFor are set through the component's setters when literal and as value expressions
 * otherwise. The data scroller binding and action listener are passed on as method expressions,
 * which TablePagingTitleRenderer later turns into a value expression and a method binding.
 */
package com.pa.fw.client.components.paging;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class TablePagingTitleTag extends UIComponentELTag
{
	/**
	 * Package-private fields; each stays null when its attribute is left off the tag.
	 */
	ValueExpression title = null;
	ValueExpression style = null;
	ValueExpression styleClass = null;
	ValueExpression dataScrollerFor = null;
	MethodExpression dataScrollerBinding = null;
	MethodExpression dataScrollerActionListener = null;
    ValueExpression hasDataScroller = null;  //"true" by default

	public String getComponentType()
	{
		return TablePagingTitle.COMPONENT_TYPE;
	}

	public String getRendererType()
	{
		// Same renderer the component sets in its constructor.
		return TablePagingTitle.DEFAULT_RENDERER_TYPE;
	}
	
   	/**
   	 * Own attributes are applied first and super.setProperties last, the reverse of PageTitleTag.
   	 */
   	protected void setProperties(UIComponent component)
	{
		TablePagingTitle tablePagingTitle = (TablePagingTitle)component;

      	if (title != null) {
    		if (!title.isLiteralText())
    			tablePagingTitle.setValueExpression("title", title);
    		else
    			tablePagingTitle.setTitle(title.getExpressionString());
      	}

      	if (style != null) {
         	if (!style.isLiteralText())
	            tablePagingTitle.setValueExpression("style", style);
            else
            	tablePagingTitle.setStyle(style.getExpressionString());
        }

        if (styleClass != null) {
            if (!styleClass.isLiteralText())
            	tablePagingTitle.setValueExpression("styleClass", styleClass);
            else
            	tablePagingTitle.setStyleClass(styleClass.getExpressionString());
        }
        
        // A literal such as "false" is stored as text and parsed later by getIsHasDataScroller;
        // leaving the attribute off keeps the component's default of true.
        if (hasDataScroller != null) {
            if (!hasDataScroller.isLiteralText())
            	tablePagingTitle.setValueExpression("hasDataScroller", hasDataScroller);
            else
            	tablePagingTitle.setHasDataScroller(hasDataScroller.getExpressionString());
        }

        // A literal id is stored on the component; an expression goes in as a value expression
        // named dataScrollerFor, which getDataScrollerFor reads back.
        if (dataScrollerFor != null)
        {
            if (!dataScrollerFor.isLiteralText())
            	component.setValueExpression("dataScrollerFor", dataScrollerFor);
            else
            	tablePagingTitle.setDataScrollerFor(dataScrollerFor.getExpressionString());
        }
        
        // Set even when null, so the component's binding field is null whenever the attribute is
        // absent.
        if (tablePagingTitle != null)
        	tablePagingTitle.setDataScrollerBinding(dataScrollerBinding);

        // The renderer throws IllegalArgumentException for a literal listener, so this attribute
        // must be an EL method expression taking an ActionEvent.
        if (tablePagingTitle != null)
        	tablePagingTitle.setDataScrollerActionListener(dataScrollerActionListener);
        
        if (tablePagingTitle != null)
        	UIComponentELTagUtils.setStringProperty(tablePagingTitle, "dataScrollerFor", dataScrollerFor);

		super.setProperties(component);
	}

	public void setDataScrollerFor(ValueExpression dataScrollerFor)
	{
		this.dataScrollerFor = dataScrollerFor;
	}

	public ValueExpression getStyle() {
		return style;
	}

	public void setStyle(ValueExpression style) {
		this.style = style;
	}

	public ValueExpression getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(ValueExpression styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * Fields are cleared before super.release, so a reused handler starts the next tag with every
	 * attribute null.
	 */
	public void release()
    {
		title = null;
		style = null;
        styleClass = null;
		dataScrollerFor = null;
		dataScrollerBinding = null;
		dataScrollerActionListener = null;
	    hasDataScroller = null;
	    super.release();
    }
    
	public ValueExpression getTitle() {
		return title;
	}

	public void setTitle(ValueExpression title) {
		this.title = title;
	}

	public MethodExpression getDataScrollerBinding() {
		return dataScrollerBinding;
	}

	public void setDataScrollerBinding(MethodExpression dataScrollerBinding) {
		this.dataScrollerBinding = dataScrollerBinding;
	}

	public ValueExpression getDataScrollerFor() {
		return dataScrollerFor;
	}

	public ValueExpression getHasDataScroller() {
		return hasDataScroller;
	}

	public void setHasDataScroller(ValueExpression hasDataScroller) {
		this.hasDataScroller = hasDataScroller;
	}

	public MethodExpression getDataScrollerActionListener() {
		return dataScrollerActionListener;
	}

	public void setDataScrollerActionListener(
			MethodExpression dataScrollerActionListener) {
		this.dataScrollerActionListener = dataScrollerActionListener;
	}
}
