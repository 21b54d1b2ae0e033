/*
 * Variant of the column filter description renderer for PDF output. It keeps the parent's
 * rendering and overrides only the element hooks. Table and image elements get names computed from
 * parameters by the component utility, in place of HTML table and img tags. The container border
 * is "1", the space text is the word " space ", and both decoding and comment writing do nothing.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class PDFColumnFilterDescriptionRenderer extends HtmlColumnFilterDescriptionRenderer {

    /**
     * 
     * @see com.pa.fw.client.components.tablecolumnfilter.HtmlColumnFilterDescriptionRenderer#getFilterDescriptionContainerBorder()
     */
    @Override
    protected String getFilterDescriptionContainerBorder() {
	    return "1";
    }

    
    /**
     * 
     * @see com.pa.fw.client.components.tablecolumnfilter.HtmlColumnFilterDescriptionRenderer#getSpaceText()
     */
    @Override
    protected String getSpaceText() {
    	// Returned to the parent wherever it asks for the text that stands for a space.
    	return " space ";
    }


    /**
     * 
     * @see com.pa.fw.client.components.tablecolumnfilter.HtmlColumnFilterDescriptionRenderer#startTableElement(javax.faces.context.ResponseWriter, javax.faces.component.UIComponent, java.lang.String[])
     */
    @Override
    protected void startTableElement(ResponseWriter writer, UIComponent component, String[] params) throws IOException {
    	// The element name itself carries the column count, which the utility computes from
    	// params.
    	String tableNameWithNumberOfColumns = JSF12ComponentsUtil.calculatePDFTableName(params);
        writer.startElement(tableNameWithNumberOfColumns, component);
        // When params[1] is present it is written as the columnWidths attribute; with a single
        // parameter no widths are set.
        if (params.length > 1) {
        	writer.writeAttribute("columnWidths", params[1], null);
        }
    }
    

    /**
     * 
     * @see com.pa.fw.client.components.tablecolumnfilter.HtmlColumnFilterDescriptionRenderer#endTableElement(javax.faces.context.ResponseWriter)
     */
    @Override
    protected void endTableElement(ResponseWriter writer) throws IOException {
    	// The element is closed with the fixed prefix, not the computed name used when it was
    	// opened.
    	writer.endElement("paPDFTable_");
    }
    
    
    /**
     * 
     * @see com.pa.fw.client.components.tablecolumnfilter.HtmlColumnFilterDescriptionRenderer#startImgElement(javax.faces.context.ResponseWriter, javax.faces.component.UIComponent, java.lang.String[])
     */
    @Override
    protected void startImgElement(ResponseWriter writer, UIComponent component, String[] params) throws IOException {
    	// The utility puts the image source into the element name, so no src attribute is written.
    	String imageNameWithSrc = JSF12ComponentsUtil.calculatePDFImageSrc(params);
        writer.startElement(imageNameWithSrc, component);
    }
    

    /**
     * 
     * @see com.pa.fw.client.components.tablecolumnfilter.HtmlColumnFilterDescriptionRenderer#endImgElement(javax.faces.context.ResponseWriter)
     */
    @Override
    protected void endImgElement(ResponseWriter writer) throws IOException {
    	// Closed with the fixed image prefix, the same way tables are closed.
    	writer.endElement("paPDFImage_");
    }
    
    
    /**
     * Do not decode anything
     * 
     * @see com.pa.fw.client.components.tablecolumnfilter.HtmlColumnFilterDescriptionRenderer#decode(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
    	// Empty, so a request never changes the component through this renderer.
    	return;
    }


    /* (non-Javadoc)
     * @see com.pa.fw.client.components.tablecolumnfilter.HtmlColumnFilterDescriptionRenderer#writeComment(java.lang.String, javax.faces.context.ResponseWriter)
     */
	@Override
	public void writeComment(String comment, ResponseWriter writer)
			throws IOException {
		//do not write comment
	}
    
}
