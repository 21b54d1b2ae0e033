/*
 * Renders a UIData table for PDF output and marks it with a special element when column widths are
 * defined. encodeBegin starts one of two elements. If the component defines widths, it starts an
 * element named from the column count and widths and gives it a columnWidths attribute; otherwise
 * it starts a plain table element. encodeEnd closes the element, picking the tag from the same
 * getDefinedColumnWidths test. The rows and columns in between are encoded by the logic inherited
 * from HtmlTableRenderer.
 */
package com.pa.fw.renderkit.pdf;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.tableproxy.HtmlDataTableProxy;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.renderkit.html.HtmlTableRenderer;
import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HTML;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRendererUtils;

public class PDFTableRenderer extends HtmlTableRenderer {

    public void decode(FacesContext context, UIComponent component) {
      //Nothing to decode. 
    }

    /**
     * The matching encodeEnd works out again from the component whether a paPDFTable_ element
     * was started, so a table encoded between the two does not affect it.
     */
    @Override
    public void encodeBegin(FacesContext facesContext, UIComponent uiComponent) throws IOException {
        // Rejects a null context or component, or a component that is not a UIData, before the
        // casts below.
        RendererUtils.checkParamValidity(facesContext, uiComponent, UIData.class);
        ResponseWriter writer = facesContext.getResponseWriter();

        beforeTable(facesContext, (UIData) uiComponent);
        HtmlRendererUtils.writePrettyLineSeparator(facesContext);
        String columnWidths = getDefinedColumnWidths(uiComponent);
        if (columnWidths != null) {
            // For widths "10_10_20_20" the split gives four parts, so params is {"4",
            // "10_10_20_20"}: the count comes first and the raw widths follow.
            String[] params = new String[] {String.valueOf(columnWidths.split("_").length), columnWidths };
            String  tableNameWithNumberOfColumns = JSF12ComponentsUtil.calculatePDFTableName(params);
            writer.startElement(tableNameWithNumberOfColumns, uiComponent);
            // This is written right after startElement, while the start tag is still open, so the
            // attribute lands on the table element just started.
            writer.writeAttribute("columnWidths", params[1], null);    
        } else {
            writer.startElement("table", uiComponent);
        }
        HtmlRendererUtils.writeIdIfNecessary(writer, uiComponent, facesContext);
        HtmlRendererUtils.renderHTMLAttributes(writer, uiComponent, HTML.TABLE_PASSTHROUGH_ATTRIBUTES);    
    }

    @Override
    public void encodeEnd(FacesContext facesContext, UIComponent uiComponent) throws IOException {
        RendererUtils.checkParamValidity(facesContext, uiComponent, UIData.class);
        ResponseWriter writer = facesContext.getResponseWriter();
        if (getDefinedColumnWidths(uiComponent) != null) {
            // The bare prefix is enough for PDFResponseWriterImpl, whose endElement turns any name
            // starting with paPDFTable_ back into table before matching it against the open
            // element.
            writer.endElement("paPDFTable_");
        } else {
            writer.endElement("table");    
        }
        HtmlRendererUtils.writePrettyLineSeparator(facesContext);
        afterTable(facesContext, (UIData) uiComponent);    
    }

    /**
     * Returns the column widths of an HtmlDataTableProxy, or null when the component is of
     * another type or has none. encodeBegin and encodeEnd both ask this, so their tags match.
     */
    private static String getDefinedColumnWidths(UIComponent uiComponent) {
        if (uiComponent instanceof HtmlDataTableProxy) {
            String columnWidths = ((HtmlDataTableProxy) uiComponent).getColumnWidths();
            // An empty width string counts as undefined, so such a table falls back to a plain
            // table element.
            if (columnWidths != null  &&  columnWidths.length() != 0) {
                return columnWidths;
            }
        }
        return null;
    }
}
