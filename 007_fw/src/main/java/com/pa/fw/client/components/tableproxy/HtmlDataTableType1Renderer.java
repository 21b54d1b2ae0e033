/*
 * Renders HtmlDataTableType1 as a bordered grid by wrapping the standard MyFaces table output in
 * extra markup. encodeBegin opens the outer table, a top border row, a cell holding two nested
 * divs and a full-width inner table; encodeEnd closes these in reverse order, adds a bottom border
 * row and registers the stylesheet and script. The header and row methods replace the base ones to
 * write custom CSS classes and a click handler on every row. They also put the dtRowFirstCell id
 * on the first cell of the header and of each body row, tracked for body rows through a flag in
 * the request map. beforeTable fixes the alternating row classes.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.HtmlUtil;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HTML;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlTableRendererBase;

/**
 * Renderer based on the default myfaces Data Table renderer. Used by custom component HtmlDataTableType1. For rendering the following resources are used :<br/>
 * css/paDataTableType1.css scripts/components/paDataTableType1.js
 * 
 * @see HtmlDataTableType1
 */
public class HtmlDataTableType1Renderer extends HtmlTableRendererBase {

    /**
     * The per-row marker is kept in the request map under this key: set true at each row start and
     * cleared after the first body cell, so only the first cell of every row gets the
     * dtRowFirstCell id. This relies on renderRowStart always running before the row's
     * renderColumnBody calls.
     */
    private static final String FIRST_ROW_CELL_KEY = HtmlDataTableType1Renderer.class.getName() + ".firstRowCell";

    @Override
    public void encodeBegin(FacesContext facesContext, UIComponent parentComponent) throws IOException {
        ResponseWriter writer = facesContext.getResponseWriter();

        // Start -------------------------------------------------------------------------------

        writer.write("\n<!--  Data Table Type1 - Start -->\n");
        // The attribute writes below assume the base call leaves the outer table start tag open,
        // so they attach to that element.
        super.encodeBegin(facesContext, parentComponent);

        // disables text selection inside the table
        writer.writeAttribute("onselectstart", "return false;", null);

        // The id is a fixed string, not derived from the client id, so it is the same for every
        // Type1 table.
        writer.writeAttribute(HTML.ID_ATTR, "paDataTableType1", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);

        // Top border row begin -------------------------------------------------------------------
        writer.startElement(HTML.TR_ELEM, parentComponent);
        writer.startElement(HTML.TD_ELEM, parentComponent);
        writer.writeAttribute(HTML.CLASS_ATTR, "dtBorderTopBottom", null);

        // A 1x1 spacer image gives the border cell content.
        encodeSpacerImage("1", "1", parentComponent, writer, facesContext);

        writer.endElement(HTML.TD_ELEM);
        writer.endElement(HTML.TR_ELEM);
        // Top border row end -------------------------------------------------------------------

        writer.startElement(HTML.TR_ELEM, parentComponent);
        writer.startElement(HTML.TD_ELEM, parentComponent);
        writer.writeAttribute(HTML.CLASS_ATTR, "dtPlace", null);
        writer.writeAttribute("valign", "top", null);

        // div-1 ---------------------------------------------------------------------------------
        writer.startElement(HTML.DIV_ELEM, parentComponent);
        writer.writeAttribute(HTML.CLASS_ATTR, "divPosRelatContainer", null);

        // div-2 ---------------------------------------------------------------------------------
        writer.startElement(HTML.DIV_ELEM, parentComponent);
        writer.writeAttribute(HTML.CLASS_ATTR, "divWithScrolls", null);

        // Inner table opened last in encodeBegin; the body rows rendered between encodeBegin and
        // encodeEnd are written inside it.
        writer.startElement(HTML.TABLE_ELEM, parentComponent);
        writer.writeAttribute(HTML.NAME_ATTR, "setDTWidthTo100Percents", null);
        writer.writeAttribute(HTML.WIDTH_ATTR, "100%", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);

    }

    @Override
    public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException {

        ResponseWriter writer = facesContext.getResponseWriter();
        // table end ----------------------------------------------------------------------------
        writer.endElement(HTML.TABLE_ELEM);
        // div-2 end ------------------------------------------------------------------------------
        writer.endElement(HTML.DIV_ELEM);
        // div-1 end ------------------------------------------------------------------------------
        writer.endElement(HTML.DIV_ELEM);
        writer.endElement(HTML.TD_ELEM);
        writer.endElement(HTML.TR_ELEM);

        // Bottom border row begin
        writer.startElement(HTML.TR_ELEM, component);
        writer.startElement(HTML.TD_ELEM, component);
        writer.writeAttribute(HTML.CLASS_ATTR, "dtBorderTopBottom", null);

        encodeSpacerImage("1", "1", component, writer, facesContext);

        writer.endElement(HTML.TD_ELEM);
        writer.endElement(HTML.TR_ELEM);
        // Bottom border row end

        super.encodeEnd(facesContext, component);

        writer.write("\n<!--  Data Table Type1 - End -->\n");

        // Registers the stylesheet and script that the dt class names and the onclick handler
        // written by this renderer depend on.
        FacesHTMLUtils.addStyleSheetRefToHead("css/paDataTableType1.css", true);
        FacesHTMLUtils.addJavascriptRefToHead("scripts/components/paDataTableType1.js", true);
        // End -------------------------------------------------------------------------------
    }

    @Override
    protected void beforeTable(FacesContext facesCtx, UIData uiData) throws IOException {
        // The cast assumes the component is HtmlDataTableType1; any rowClasses value is
        // overwritten on every render, so rows 0, 1, 2 get dtRowOdd, dtRowEven, dtRowOdd.
        HtmlDataTableType1 dt1 = (HtmlDataTableType1) uiData;
        // this attribute is used to set the value for the rowClasses prop
        dt1.setRowClasses("dtRowOdd,dtRowEven");
    }

    @Override
    protected void renderColumnHeaderRow(FacesContext facesContext, ResponseWriter writer, UIComponent uiData, String tableStyleClass)
            throws IOException {

        // The header row is built from the table's children directly instead of through the base
        // header rendering.
        HtmlDataTableType1 dt = (HtmlDataTableType1) uiData;

        List<UIComponent> children = dt.getChildren();

        writer.startElement(HTML.TR_ELEM, uiData);
        writer.writeAttribute(HTML.CLASS_ATTR, "dtHeaderRow", null);
        // Only the first child that is both rendered and a UIColumn gets the id; with a hidden
        // first column, the second column's header receives dtRowFirstCell.
        boolean isFirstColumnHeader = true;
        for (UIComponent child : children) {
            if (child.isRendered()) {
                if (child instanceof UIColumn) {
                    writer.startElement(HTML.TD_ELEM, dt);

                    if (isFirstColumnHeader) {
                        writer.writeAttribute(HTML.ID_ATTR, "dtRowFirstCell", null);
                        isFirstColumnHeader = false;
                    }

                    writer.writeAttribute(HTML.CLASS_ATTR, "dtHeaderCell", null);

                    // table elem begin
                    writer.startElement(HTML.TABLE_ELEM, dt);
                    writer.writeAttribute(HTML.WIDTH_ATTR, "100%", null);
                    writer.writeAttribute("border", "0", null);
                    writer.writeAttribute("cellpadding", "0", null);
                    writer.writeAttribute("cellspacing", "0", null);
                    // trElem 1 begin
                    writer.startElement(HTML.TR_ELEM, dt);
                    // tdElem 1 begin
                    writer.startElement(HTML.TD_ELEM, dt);

                    writer.writeAttribute(HTML.CLASS_ATTR, "dtHeaderCellTextPlace", null);

                    writer.startElement(HTML.SPAN_ELEM, dt);
                    writer.writeAttribute(HTML.CLASS_ATTR, "dtHeaderCellText", null);
                    final UIComponent facet = ((UIColumn) child).getHeader();
                    // Without a header facet a spacer image is written, so the span still has
                    // content.
                    if (facet == null) {
                        encodeSpacerImage("1", "1", dt, writer, facesContext);
                    } else {
                        RendererUtils.renderChild(facesContext, facet);
                    }
                    writer.endElement(HTML.SPAN_ELEM);

                    writer.endElement(HTML.TD_ELEM);

                    // tdElem end
                    writer.endElement(HTML.TR_ELEM);
                    // trElem 1 end

                    // table elem end
                    writer.endElement(HTML.TABLE_ELEM);

                    writer.endElement(HTML.TD_ELEM);

                }
            }
        }
        // Closes the single header row after all rendered columns have been written.
        writer.endElement(HTML.TR_ELEM);

    }

    @Override
    protected void renderRowStart(FacesContext facesContext, ResponseWriter writer, UIData uiData, HtmlTableRendererBase.Styles styles, int rowIndex)
            throws IOException {
        writer.startElement(HTML.TR_ELEM, uiData);
        // Row style comes from the dtRowOdd,dtRowEven list that beforeTable set, chosen by
        // rowIndex.
        final Object rowStyle = styles.getRowStyle(rowIndex);
        writer.writeAttribute(HTML.CLASS_ATTR, rowStyle, null);
        // The row class is copied into a custom defaultClassName attribute, and the onclick
        // handler passes the row element to paDataTableType1.SelectDataTable1Row.
        writer.writeAttribute("defaultClassName", rowStyle, null);
        writer.writeAttribute("onclick", "paDataTableType1.SelectDataTable1Row(this);", null);
        // Raises the per-row flag so that the first renderColumnBody call for this row writes the
        // first-cell id.
        facesContext.getExternalContext().getRequestMap().put(FIRST_ROW_CELL_KEY, Boolean.TRUE);
    }

    @Override
    protected void renderColumnBody(FacesContext facesContext, ResponseWriter writer, UIData uiData, UIComponent child, HtmlTableRendererBase.Styles styles,
            int columnIndex) throws IOException {
        HtmlDataTableType1 dt = (HtmlDataTableType1) uiData;
        writer.startElement(HTML.TD_ELEM, dt);
        // With column styles, column colA gives class "colA dtCell"; without column styles every
        // cell gets "dtCell".
        writer.writeAttribute(HTML.CLASS_ATTR, styles.hasColumnStyle() ? styles.getColumnStyle(columnIndex) + " dtCell" : "dtCell", null);
        
        // Boolean.TRUE.equals treats a missing key as false; the flag is cleared right away, so
        // later cells in the same row get no id.
        if (Boolean.TRUE.equals(facesContext.getExternalContext().getRequestMap().get(FIRST_ROW_CELL_KEY))) {
            writer.writeAttribute(HTML.ID_ATTR, "dtRowFirstCell", null);
            facesContext.getExternalContext().getRequestMap().put(FIRST_ROW_CELL_KEY, Boolean.FALSE);
        }
        // Renders the column's content inside the cell after the class and id attributes are
        // written.
        RendererUtils.renderChild(facesContext, child);
        writer.endElement(HTML.TD_ELEM);
    }

    /**
     * Writes a borderless img of the given size pointing at HtmlUtil.IMG_SPACER_ABSOLUTE_URL;
     * elementOrderComp is only the component passed to startElement.
     */
    private void encodeSpacerImage(String width, String height, UIComponent elementOrderComp, ResponseWriter writer, FacesContext context) throws IOException {
        writer.startElement(HTML.IMG_ELEM, elementOrderComp);
        writer.writeAttribute(HTML.SRC_ATTR, HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
        writer.writeAttribute(HTML.WIDTH_ATTR, width, null);
        writer.writeAttribute(HTML.HEIGHT_ATTR, height, null);
        writer.writeAttribute("border", "0", null);
        writer.endElement(HTML.IMG_ELEM);
    }

}
