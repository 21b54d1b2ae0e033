package com.pa.fw.client.components.controlledLength;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.util.report.ReportDisplayUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;

/**
 * Renders a string that can be shortened. The string can be shortened from at the beginning, in the middle, at the end
 * If the string is shortened, it will include the value in a tooltip.
 */
public class ControlledLengthOutputTextRenderer extends Renderer 
{

    public void encodeEnd(FacesContext context, UIComponent component) throws IOException 
    {
        super.encodeEnd(context, component);

        if (!component.isRendered()) 
        {
            return;
        }

        ControlledLengthOutputText outputComponent = (ControlledLengthOutputText) component;
        String outputString = null;
		
        if(outputComponent.getValue() != null)
        {
            outputString =  RendererUtils.getStringValue(context, outputComponent);
        }
        
        String originalText = outputString;
        if (outputString != null && outputString.trim().length() != 0)
        {
            if (outputComponent.getDisplayStyle() == ControlledLengthOutputText.DISPLAY_STYLE_BREAK_FOR_PRINT)
            {            	
          		int maxStringLength = outputComponent.getMaxStringLength();
          		String breakString = "\n";
        		outputString = ReportDisplayUtils.breakTextWithCharacter(outputString, maxStringLength, breakString);
          		outputString = ReportDisplayUtils.fixTextForHTML(outputString, true);
            }
            else if (outputComponent.getDisplayStyle() != 0)
            {            	
                String shortIndicator = outputComponent.getShortIndicator();
                int maxStringLength = outputComponent.getMaxStringLength();

                //Shorten the text based on the display style
                int placeToShortenFrom = outputComponent.getDisplayStyle();
                outputString = ReportDisplayUtils.shortenString(outputString, maxStringLength, placeToShortenFrom, shortIndicator);
                outputString = ReportDisplayUtils.fixTextForHTML(outputString, false);
                
                // if it has been set to add colon at end (usually if rendering label text), then add it
                if (outputComponent.isAddSemiColon())
                {
                	outputString += ":";
                }
            }
            else
            {
                outputString = ReportDisplayUtils.fixTextForHTML(outputString, false);
            }
        }
        else
        {
        	// use the configured empty value
        	outputString = outputComponent.getEmptyValue();
        }
        
        //The tooltip value pops up on hover and can be printed out
        String tooltip = null;
        Integer maxTooltipLength = outputComponent.getMaxTooltipLength();
        
        //Truncate the tooltip when it exceeds the maximum tooltip length
        if (originalText != null)
        {
            if (maxTooltipLength != null && originalText.length() > maxTooltipLength.intValue())
            {
            	tooltip = originalText.substring(0, maxTooltipLength.intValue()) + "...";
            }
            else
            {
            	tooltip = originalText;
            }
        }
        if (tooltip == null)
        	tooltip = outputComponent.getEmptyValue();
        
        
        ResponseWriter writer = context.getResponseWriter();
        String clientId = outputComponent.getClientId(context);
        
        String contentStyle = outputComponent.getStyle();
        String contentStyleClass = outputComponent.getStyleClass();
        
        // the id is the name for the tt div that are unique for each component
        String divId = "tooltipDiv" + clientId;
        
        writer.startElement("span", outputComponent);
        
        if (contentStyle != null)
        {
            writer.writeAttribute("style", contentStyle, null);
        }
        
        if (contentStyleClass != null) 
        {
            writer.writeAttribute("class", contentStyleClass, null);
        }
        
        if (tooltip != null)
        {
        	if (outputComponent.getRenderSpecialTooltip())
        	{
	        	writer.writeAttribute("onmouseover","show(event, '"+divId+"')", null);
	        	writer.writeAttribute("onmouseout","out('"+divId+"')", null);
	        	writer.writeAttribute("onmousemove","move(event, '"+divId+"', "+outputComponent.getFitTooltipHeightPosition() + ")", null);
        	}
        	else
        	{
        		if ( outputComponent.getShowTooltip() )
        		{
					writer.writeAttribute("title", tooltip, null);
        		}
        	}
        }
        writer.write(outputString);
        writer.endElement("span");
        
		// if using special tooltip, write the div for it on the page
		if (outputComponent.getRenderSpecialTooltip() && tooltip != null)
		{	
			encodeTooltip(writer, divId, outputComponent, context, tooltip);
		}
       
        writer.flush();
    }
    
    /**
     * renders the pop-up div that contains the tooltip string
     * 
     * @param writer
     * @param id - the div id name for this tooltip
     * @param outputComponent
     * @param context
     * @param tooltipStr
     * @throws IOException
     */
    public void encodeTooltip(ResponseWriter writer, String id, ControlledLengthOutputText outputComponent, FacesContext context, String tooltipStr) throws IOException 
	{
		String styleRef = "css/tooltip.css";
		FacesHTMLUtils.addStyleSheetRefToHead(styleRef, true);
		
		String scriptRef = "scripts/components/tooltip.js";
		FacesHTMLUtils.addJavascriptRefToHead(scriptRef, true);
		
		// tt wrapper, below will be tt title and tt body
		writer.startElement("div", outputComponent);
		writer.writeAttribute("id", id, null);
		// set the css class
		writer.writeAttribute("class", "tooltipDiv", null);
		if (outputComponent.getTooltipWidth() != null)
		{
			writer.writeAttribute("style", "width: " + outputComponent.getTooltipWidth() + "px;", null);
		}
		else
		{
			writer.writeAttribute("style", "width: " + "100px;", null);
		}
			
			
		// table wrapper for the border, contains the tooltip title and tooltip body
		writer.startElement("table", outputComponent);
		writer.writeAttribute("class", "tooltipTableBorder", null);
		writer.writeAttribute("border", "0", null);
		if (outputComponent.getTooltipWidth() != null)
		{
			writer.writeAttribute("width", outputComponent.getTooltipWidth(), null);
		}
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		
		
		String tooltipTitle = outputComponent.getTooltipTitle();
		// tt title, if the tooltip title has not been set, don't render it at all
		if (tooltipTitle != null && !tooltipTitle.equals(""))
		{
			writer.startElement("tr", outputComponent);
			writer.startElement("td", outputComponent);
			
			String titleStyleClass = outputComponent.getTooltipTitleStyleClass();
			if (titleStyleClass != null && !titleStyleClass.equals(""))
			{
				writer.writeAttribute("class", titleStyleClass, null);
			}
			else
			{
				// if no tooltip title style has been set, use an inline default style
				String defaultTooltipTitleStyle = 
						"\tfont-family: Arial, Verdana; font-size: 12px; font-weight: bold; " +
						"color: white; background-color: #4086B6; " +
						"padding-left: 3px;";
				writer.writeAttribute("style", defaultTooltipTitleStyle, null);
			}
			writer.write(tooltipTitle);
			
			writer.endElement("td");
			writer.endElement("tr");
		}
		

		// tt body
		UIComponent contentFacet = outputComponent.getFacet("content");
		// if there is a facet, use that to render the body,
		// else just use the string
		if (contentFacet != null)
		{
			writer.startElement("tr", outputComponent);
			writer.startElement("td", outputComponent);
			
			contentFacet.encodeBegin(context);
			contentFacet.encodeChildren(context);
			contentFacet.encodeEnd(context);
			
			
			writer.endElement("td");
			writer.endElement("tr");
		}
		else
		{
			writer.startElement("tr", outputComponent);
			writer.startElement("td", outputComponent);
			// set the css class
			writer.writeAttribute("class", "tooltipTableBody", null);
			if (tooltipStr.equals(outputComponent.getEmptyValue()))
			{
				writer.write(tooltipStr);
			}
			else
			{
				writer.writeText(tooltipStr, null);
			}
			writer.endElement("td");
			writer.endElement("tr");
		}
		
		writer.endElement("table");
		writer.endElement("div");
	}
}
