/*
 * Builds a page heading out of child components the first time it is encoded: a one-column outer
 * grid holds a two-column inner grid. The inner grid's first cell is a div that CSS styles to show
 * the image, and its second cell holds the title text. Each encode also asks for the page-title
 * style sheet in the head. Title, style and style class can be literals set by the tag or value
 * expressions read through JSF12ComponentsUtil, and the state methods keep only the title across
 * requests.
 */
package com.pa.fw.client.components.pagetitle;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.io.IOException;

import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

import org.apache.myfaces.custom.htmlTag.HtmlTag;

public class PageTitle extends UIComponentBase
{
	/**
	 * Returned by PageTitleTag.getComponentType, so the tag and this class resolve to the same
	 * registered type.
	 */
	public static final String COMPONENT_TYPE = "pa.PageTitle";
	public static final String COMPONENT_FAMILY = "pa.PageTitle";
	
	private String title=null;
	private String style = null;
	private String styleClass = null;

	/**
	 * Set on each encodeBegin, either to the grid found by id or to the one just created; neither
	 * field is part of the saved state.
	 */
	HtmlPanelGrid panelGrid = null;
	HtmlOutputText outputText = null; 

	public String getFamily()
    {
      return COMPONENT_FAMILY;
    }
	
	public void encodeBegin(FacesContext context) throws IOException 
	{
		super.encodeBegin(context);
		
        //add style sheet
        FacesHTMLUtils.addStyleSheetRefToHead("css/pageTitle.css", true);
        
        // Finding the grid by its fixed id is what keeps later encodes from adding a second copy
        // of the children. Because of the early return, title, style and style class are copied
        // into the children only when the tree is first built.
        panelGrid = (HtmlPanelGrid)findComponent("idPanelGroupPageTitle");
        if (panelGrid != null)
        {
        	//already created and attached into the tree - just return.
        	return;
        }
        
		//create a panelGrid as a child of the PageTitle 
        panelGrid = (HtmlPanelGrid)JSF12ComponentsUtil.createChildComponent(context, 
					                		this, /*component*/
					                		"javax.faces.HtmlPanelGrid", /*componentType*/ 
					                		"idPanelGroupPageTitle"); /*forCompId*/

        // One column, so the inner grid fills a single cell styled pageTitlePlace.
        panelGrid.setColumns(1);
        panelGrid.setColumnClasses("pageTitlePlace");
        panelGrid.setCellpadding("0");
        panelGrid.setCellspacing("0");
        panelGrid.setStyleClass("width100Percents");
        HtmlPanelGrid panelGridChild = (HtmlPanelGrid)JSF12ComponentsUtil.createChildComponent(context, 
    			                		panelGrid, /*component*/
	                					"javax.faces.HtmlPanelGrid", /*componentType*/ 
	                					null); /*forCompId*/
        
        panelGridChild.setColumns(2);
        panelGridChild.setCellpadding("0");
        panelGridChild.setCellspacing("0");
        panelGridChild.setStyleClass("pageTitleBGC");
        // Children fill cells in the order they are added: the div created next lands in the
        // pageTitleImage column and the output text in the pageTitleTextPlace column.
        panelGridChild.setColumnClasses("pageTitleImage, pageTitleTextPlace");
        
        //create a div - used to render the image by css settings
        HtmlTag htmlTag = (HtmlTag)JSF12ComponentsUtil.createChildComponent(context, 
        					panelGridChild, /*component*/
        					"org.apache.myfaces.HtmlTag", /*componentType*/ 
        					null); /*forCompId*/

        htmlTag.setValue("div");
        htmlTag.setStyleClass("pageTitleImage");
        
        //create an html output text element as a child of the panelGrid component
        outputText = (HtmlOutputText)JSF12ComponentsUtil.createChildComponent(context, 
			                		panelGridChild, /*component*/
			                		"javax.faces.HtmlOutputText", /*componentType*/ 
			                		null); /*forCompId*/

        //set the style on the inner output text 
		if (getStyle() != null)
			outputText.setStyle(getStyle());

        //set the style class on the inner output text 
        if (getStyleClass() != null)
            outputText.setStyleClass(getStyleClass());
        else
        	outputText.setStyleClass("pageTitleText");

        // Reads the title the same way getTitle does, from the field or from a value expression
        // named title.
        outputText.setValue( JSF12ComponentsUtil.getObjectProperty(this, title, "title", null));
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

	/**
	 * Two slots: the base state first, then the title; restoreState must read them in the same
	 * order.
	 */
	public Object saveState(FacesContext context)
	{
		Object values[] = new Object[2];
		values[0] = super.saveState(context);
		values[1] = title;
		return ((Object) (values));
	}

	public void restoreState(FacesContext context, Object state)
	{
		Object values[] = (Object[])state;
		super.restoreState(context, values[0]);
		title = (String)values[1];
    }
}
