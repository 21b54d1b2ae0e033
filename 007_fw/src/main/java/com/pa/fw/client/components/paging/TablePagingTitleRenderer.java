package com.pa.fw.client.components.paging;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.MethodBinding;
import javax.faces.event.ActionEvent;
import javax.faces.render.Renderer;

/**
 * this component renders a one row table holding the title, the child content,
 * an optional right facet and a data scroller if needed.
 * */
public class TablePagingTitleRenderer extends Renderer
{
	/**
	 * Opens the one-row table. The row and table stay open until encodeEnd closes them, so begin,
	 * children and end must all run in that order.
	 */
	public void encodeBegin(FacesContext facesContext, UIComponent component) throws IOException
	{
		TablePagingTitle tablePagingTitle = (TablePagingTitle)component;
		ResponseWriter writer = facesContext.getResponseWriter();
		
        //add style sheet
        String cssUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/dataScroller/tablePagingTitle.css");
        FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
        
        writer.write("<!-- Header with Paging - Start -->\n");
		
        //start the table and the row, and write the title cell if there is a title
        HtmlUtil.writeTableStart(facesContext, writer, component, null/*style*/, "18"/*cellpadding*/, "width100percents");
        writer.startElement("tr", component);
        String titleStr = tablePagingTitle.getTitle();
        // A null or empty title writes neither the title cell nor its spacer, so the child cell
        // becomes the first cell of the row.
        if (titleStr != null && !titleStr.equals(""))
        {
            writer.startElement("td", component);
            writer.writeAttribute("class", "mainContainerHeaderText", null);
            writer.write(titleStr);
            writer.endElement("td");

            writer.startElement("td", component);
            HtmlUtil.writeImageSpacer(facesContext, writer, component, "5", "1");
            writer.endElement("td");
        }

        super.encodeBegin(facesContext, component);
    }

    //write the cell holding the child content
	public void encodeChildren(FacesContext facesContext, UIComponent component) throws IOException
	{
		ResponseWriter writer = facesContext.getResponseWriter();

		//this component renders it's child content
		writer.startElement("td", component);
		// All child content goes into this one cell.
		super.encodeChildren(facesContext, component);
		
	    //set the end of the element we started 
		writer.endElement("td");
    }

	public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException
	{
		TablePagingTitle tablePagingTitle = (TablePagingTitle)component;
		ResponseWriter writer = facesContext.getResponseWriter();

		// A 100% wide spacer goes before the right facet so the facet is pushed toward the right
		// edge. The facet is encoded by hand because this renderer renders children itself.
		UIComponent rightFacet = component.getFacet("rightFacet");
		if (rightFacet != null)
		{
			//write a spacer
			writer.startElement("td", component);
			writer.writeAttribute("style", "width: 100%;", null);
			HtmlUtil.writeImageSpacer(facesContext, writer, component, "100%", "1");
			writer.endElement("td");
			
			//write the child
			writer.startElement("td", component);
			rightFacet.encodeBegin(facesContext);
			rightFacet.encodeChildren(facesContext);
			rightFacet.encodeEnd(facesContext);
			writer.endElement("td");
		}
		
		//write a spacer
		writer.startElement("td", component);
		writer.writeAttribute("style", "width: 100%;", null);
		HtmlUtil.writeImageSpacer(facesContext, writer, component, "1", "1");
		writer.endElement("td");
		
		if (tablePagingTitle.getIsHasDataScroller())
		{
			//write a spacer
			writer.startElement("td", component);
			HtmlUtil.writeImageSpacer(facesContext, writer, component, "1", "1");
			writer.endElement("td");

			//render the paging component:
			//in case that the tablePagingTitle has a dataScroller binding - set it's values
			//otherwise just render the default data scroller
			writer.startElement("td", component);
			writer.writeAttribute("class", "pagingPos", null);
			
			writer.write("<!-- Paging Component - Start -->\n");
			
			PaHtmlDataScroller dataScroller = null;

			// With a binding, the scroller is read from the bound property, created and stored
			// back there if null, and then kept as a facet.
			if (tablePagingTitle.getDataScrollerBinding() != null  && 
				JSF12ComponentsUtil.isBindingExpression(tablePagingTitle.getDataScrollerBinding()))
			{
				MethodExpression me = tablePagingTitle.getDataScrollerBinding();
			
				// The method expression's text is reread as a value expression so the bound
				// property can be read and written.
				ValueExpression valueExpession = FacesUtils.getValueExpression(me.getExpressionString(), Object.class);

				if (valueExpession != null)
				{
					dataScroller = (PaHtmlDataScroller)valueExpession.getValue(facesContext.getELContext());
					if (dataScroller == null)
					{
						//create a new data scroller
						dataScroller = (PaHtmlDataScroller)facesContext.getApplication().createComponent("com.pa.PaHtmlDataScroller");
						valueExpession.setValue(facesContext.getELContext(), dataScroller);
					}
		
					dataScroller.setValueExpression("binding", FacesUtils.getValueExpression(me.getExpressionString(), String.class));
					if (tablePagingTitle.getDataScrollerFor() != null)
					{
						if (JSF12ComponentsUtil.isBindingExpression(tablePagingTitle.getDataScrollerFor()))
							dataScroller.setValueExpression("for", FacesUtils.getValueExpression(tablePagingTitle.getDataScrollerFor(), String.class));
						else
							dataScroller.setForComponent(tablePagingTitle.getDataScrollerFor());
					}
			
	                //save the data scroller so the next render of the page will find it
					tablePagingTitle.getFacets().put("PaHtmlDataScroller", dataScroller);
				}
			}

	        //check if there is a data scroller facet already
	        dataScroller = (PaHtmlDataScroller)tablePagingTitle.getFacet("PaHtmlDataScroller");
	        if (dataScroller == null)
			{
		        //create the paging component 
		        dataScroller = (PaHtmlDataScroller)facesContext.getApplication().createComponent("com.pa.PaHtmlDataScroller");
			    // An expression is bound to "for" as a value expression. Plain text is set as the
			    // target component id.
			    if (tablePagingTitle.getDataScrollerFor() != null)
			    {
			    	//set the data scroller for value
				    String dataScrollerFor = tablePagingTitle.getDataScrollerFor();
				    if (JSF12ComponentsUtil.isBindingExpression(dataScrollerFor))
				    	dataScroller.setValueExpression("for", FacesUtils.getValueExpression(dataScrollerFor, String.class));
				    else
				    	dataScroller.setForComponent(dataScrollerFor);
				}
		        
				tablePagingTitle.getFacets().put("PaHtmlDataScroller", dataScroller);
			}

			MethodExpression actionListenerME = tablePagingTitle.getDataScrollerActionListener();
			if (actionListenerME != null)
			{
				String actionListener = actionListenerME.getExpressionString();				
				// A literal action listener is rejected at render time with
				// IllegalArgumentException.
				if (actionListenerME.isLiteralText())
					throw new IllegalArgumentException("The actionListener property must be a method binding expression");
				
				// The listener method is bound with a single ActionEvent parameter.
				Class<?>[] paraTypes = new Class<?>[]{ ActionEvent.class };
				MethodBinding mBinding = FacesUtils.getMethodBinding(actionListener, paraTypes);
				dataScroller.setActionListener(mBinding);
			}

			// The scroller facet is encoded directly here, because facets are not written by the
			// child encoding.
			dataScroller.encodeAll(facesContext);
			
			writer.write("<!-- Paging Component - End -->\n");

			//end td
			writer.endElement("td");
		}

		//write a spacer
		writer.startElement("td", component);
		HtmlUtil.writeImageSpacer(facesContext, writer, component, "1", "1");
		writer.endElement("td");
		
		//end table
		writer.endElement("tr");
		writer.endElement("table");

		writer.write("<!-- Header with Paging - End -->\n");
        
		super.encodeEnd(facesContext, component);
    }

	public boolean getRendersChildren()
	{
		return true;
	}
}
