/*
 * Renders a data table inside a div that has the class summaryDataTableContainer and an id made
 * from the table's client id. beforeTable opens the div and afterTable closes it, so the wrapping
 * depends on the base renderer calling the two methods around the table markup.
 */
package com.pa.fw.client.components.tableproxy;

import java.io.IOException;

import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HTML;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlTableRendererBase;

/**
 * Table renderer that wraps the rendered table in a summary container div.
 * 
 * @see com.pa.fw.client.components.tableproxy.HtmlDataTableProxy
 */
public class HtmlDataTableReportSummaryDisplayTableRenderer extends HtmlTableRendererBase {

    @Override
    protected void beforeTable(FacesContext facesCtx, UIData uiData) throws IOException {
        ResponseWriter writer = facesCtx.getResponseWriter();

        String tableId = uiData.getClientId(facesCtx);
        // Example: a table with client id form1:report gets a wrapper div with id
        // form1:report:summaryDataTable.
        String divId = tableId + ":summaryDataTable";
        writer.startElement(HTML.DIV_ELEM, uiData);
        // id render
        writer.writeAttribute(HTML.ID_ATTR, divId, null);
        writer.writeAttribute(HTML.CLASS_ATTR, "summaryDataTableContainer", null);
    }

    @Override
    protected void afterTable(FacesContext facesCtx, UIData uiData) throws IOException {
        ResponseWriter writer = facesCtx.getResponseWriter();
        // Closes the div opened in beforeTable; the two methods must stay paired or the page
        // markup is left unbalanced.
        writer.endElement(HTML.DIV_ELEM);
    }
}
