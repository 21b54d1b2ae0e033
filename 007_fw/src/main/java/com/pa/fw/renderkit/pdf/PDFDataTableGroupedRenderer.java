/*
 * PDF version of the grouped data table renderer. It keeps the HTML superclass's grouping logic
 * and swaps in PDF-specific hooks. The outer table is opened in encodeBegin and closed in
 * encodeEnd. Nested tables and images get element names from ComponentsUtil, and decode, HTML
 * comments and text truncation are all switched off.
 */
package com.pa.fw.renderkit.pdf;

import com.pa.fw.client.components.ComponentsUtil;
import com.pa.fw.client.components.tableproxy.HtmlDataTableGrouped;
import com.pa.fw.client.components.tableproxy.HtmlDataTableGroupedRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * PDF implementation of the JSF-1.2 Data Table Grouped Renderer.
 *
 */
public class PDFDataTableGroupedRenderer extends HtmlDataTableGroupedRenderer
{	

	/* (non-Javadoc)
	 * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
	 */
	@Override
	public void encodeBegin(FacesContext facesContext, UIComponent uiComponent)
		throws IOException
	{
		
		// Superclass table setup runs before the outer element is started.
		initTable();
		ResponseWriter writer = facesContext.getResponseWriter();
		HtmlDataTableGrouped groupedDataTable = (HtmlDataTableGrouped)uiComponent;
		
		// Forces the alternating row classes, replacing any value set on the component.
		groupedDataTable.setRowClasses("dtRowOdd,dtRowEven");
			
		writer.startElement("table", uiComponent);
		writer.writeAttribute("name", "setDTWidthTo100Percents", null);
		//set the width to be 100% table width
		writer.writeAttribute("width", "100%", null);
		writer.writeAttribute("border","0",null); 
		writer.writeAttribute("cellpadding","0",null);
		writer.writeAttribute("cellspacing","0",null);
	
	}
	
	/**
	 * Empty body: nothing submitted is decoded for this table.
	 */
	@Override
	public void decode(FacesContext context, UIComponent component) {
	}

	/**
	 * Closes the table element
	 */
	@Override
	public void encodeEnd(FacesContext facesContext, UIComponent uiComponent)
		throws IOException 
	{
		ResponseWriter writer = facesContext.getResponseWriter();
		writer.endElement("table");
	}
		
	@Override
	protected String getManagedText(String textValue, int maxLength) {
		// The text is returned as is; maxLength has no effect.
		return textValue;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.client.components.tableproxy.HtmlDataTableGroupedRenderer#getSpaceText()
	 */
	@Override
	protected String getSpaceText() {
		// Spacer text written in place of nested group columns.
		return " space ";

	}

	/* (non-Javadoc)
	 * @see com.pa.fw.client.components.tableproxy.HtmlDataTableGroupedRenderer#encodeHtmlComment(javax.faces.context.ResponseWriter, java.lang.String)
	 */
	@Override
	protected void encodeHtmlComment(ResponseWriter writer, String commentText)
	throws IOException
	{
	}
	
	@Override
	protected String getTableBorderAttribute() {
		// Border width given to nested tables.
		return "0.5";
	}
	@Override
	protected void endTableElement(ResponseWriter writer)
    throws IOException {
		// Ends the nested table element that startTableElement began.
		writer.endElement("paPDFTable_");
	}

	@Override
	protected void startTableElement(ResponseWriter writer,
			UIComponent uiComponent, String[] rowContent) throws IOException {
		
		// ComponentsUtil derives the element name from rowContent; a second entry, when present,
		// becomes the columnWidths attribute.
		String tableNameWithNumberOfColums = ComponentsUtil.calculatePDFTableName(rowContent);
		writer.startElement(tableNameWithNumberOfColums,uiComponent);
		if (rowContent.length > 1) {			
			writer.writeAttribute("columnWidths", rowContent[1], null);
		}
	}

	@Override
	protected void startImgElement(ResponseWriter writer,
			UIComponent uiComponent, String[] tdWidth) throws IOException {
		// tdWidth is handed to ComponentsUtil, which returns the image element name.
		String imageName = ComponentsUtil.calculatePDFImageSrc(tdWidth);
		writer.startElement(imageName,uiComponent);
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.client.components.tableproxy.HtmlDataTableGroupedRenderer#endImgElement(javax.faces.context.ResponseWriter)
	 */
	@Override
	protected void endImgElement(ResponseWriter writer) throws IOException {
		writer.endElement("paPDFImage_");
		
	}

	@Override
	protected String getImageSize(int size) {
		
		double prop = 1.6;
		// The division is done in double, and the floored result keeps ".0": size 40 gives 25.0,
		// written as "25.0".
		String imageSize = String.valueOf(Math.floor(size / prop));

		return imageSize;
	}

	@Override
	protected void encodeAdditionalColumnsForPDF(int numberOfColumnsToDraw,
			ResponseWriter writer, UIComponent uiComponent) throws IOException {
		// Writes numberOfColumnsToDraw blank ppWhiteText cells to fill the row; a count of zero or
		// less writes nothing.
		for (int i = 0; i < numberOfColumnsToDraw; i++) {
			writer.startElement("td",uiComponent);
			writer.writeAttribute("class","ppWhiteText",null);
			writer.write(" ");
			writer.endElement("td");
		}
	}

	
	
}
