/*
 * Renders an HtmlColumnFilterDescription as an HTML table with one row for each applied filter
 * item of the bound ColumnFilter, holding a label cell and a condition cell. encodeBegin writes an
 * opening HTML comment and, when addFloatingDiv is set, adds the floating div stylesheet and
 * script to the page head. encodeEnd then writes the table, optionally wrapped between
 * encodeFloatingDivStart and encodeFloatingDivEnd. Those two must run as a pair, because the first
 * leaves five elements open that the second closes. Date items get their own wording and
 * formatting through encodeDateAndTimeFilterItemDataTD and getDateValueAsString.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.dm.filter.DateAndTimeFilterItem;
import com.pa.fw.common.dm.filter.FilterItem;
import com.pa.fw.common.dm.filter.FilterItemCompareType;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Html Column Filter Description Renderer
 * 
 */
public class HtmlColumnFilterDescriptionRenderer  extends Renderer 
{
    @Override
    public void encodeBegin(FacesContext context, UIComponent component)
            throws IOException
    {
        // The rendered check comes after the superclass call, so a component that is not rendered
        // writes none of its own output.
        super.encodeBegin(context, component);

        if (!component.isRendered()) 
        {
            return;
        }
        
        ResponseWriter writer = context.getResponseWriter();

        writeComment("Filter Column Description - Start", writer);

        HtmlColumnFilterDescription filterDescriptionComponent = 
            (HtmlColumnFilterDescription) component;
        
        // The Boolean is unboxed here, so the addFloatingDiv property must resolve to a non-null
        // value. The same property is read again, twice, in encodeEnd.
        if (filterDescriptionComponent.getAddFloatingDiv())
        {
            // add the necessary CSS header
            FacesHTMLUtils.addStyleSheetRefToHead("css/floatingDiv.css", true);
            // add the script for the floating div functionality
            FacesHTMLUtils.addJavascriptRefToHead("scripts/components/floatingDiv.js",
                    true);
        }
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component)            
            throws IOException
    {
        super.encodeEnd(context, component);

        if (!component.isRendered()) 
        {
            return;
        }

        HtmlColumnFilterDescription filterDescriptionComponent = 
            (HtmlColumnFilterDescription) component;

        ResponseWriter writer = context.getResponseWriter();

        // Order matters: encodeFloatingDivStart leaves a filterContainerDiv open, the description
        // table is written inside it, and encodeFloatingDivEnd closes what the start left open.
        // Making one call without the other would leave the markup unbalanced.
        if (filterDescriptionComponent.getAddFloatingDiv())
        {
            encodeFloatingDivStart(filterDescriptionComponent, writer, context);
        }

        encodeFilterDescriptionData(filterDescriptionComponent, writer, context);
            
        if (filterDescriptionComponent.getAddFloatingDiv())
        {
            encodeFloatingDivEnd(filterDescriptionComponent, writer, context);
        }

        writeComment("Filter Column Description - End", writer);
    }

    /**
     * Render all rows and columns to describe the filter data of the 
     * associated (from a binding point of view) HtmlColumnFilter renderer.
     * 
     * @param filterDescriptionComponent
     * @param writer
     * @param context
     * 
     * @throws IOException
     */
    private void encodeFilterDescriptionData(
            HtmlColumnFilterDescription filterDescriptionComponent,
            ResponseWriter writer, FacesContext context) throws IOException
    {
        // cellSpaces is passed to startTableElement, which ignores it in this class. The border,
        // padding and spacing attributes that follow attach to the table element it just started.
        String[] cellSpaces = new String[] {"2", "1_5"};

        startTableElement(writer, filterDescriptionComponent,cellSpaces);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "4", null);

        ColumnFilter<?> columnFilter = filterDescriptionComponent.getColumnFilter();
        // Records whether any applied item produced a row, so the fallback row is written exactly
        // when none did. Example: a map of three items where only one reports isFilterApplied true
        // yields one row and no fallback.
        boolean isThereSomethingToFilter = false;
        if (columnFilter != null)
        {
            Map<String, FilterItem> columnsToFilter = columnFilter.getColumnsToFilter();
            if (columnsToFilter != null)
            {
                // Rows follow the iteration order of the map's values, and items whose filter is
                // not applied are skipped.
                for (FilterItem filterItem : columnsToFilter.values())
                {
                    if (filterItem.isFilterApplied())
                    {
                        isThereSomethingToFilter = true;
                        encodeFilterDescriptionDataItem(columnFilter, filterItem, filterDescriptionComponent, writer);
                    }
                }
            }
        }

        // Handles a null filter, a null map, an empty map and a map with no applied items in the
        // same way.
        if (!isThereSomethingToFilter)
        {
            writer.startElement("tr", filterDescriptionComponent);
            writer.startElement("td", filterDescriptionComponent);

            // No Column Filtering Activated
            writer.write(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_no_column_filtering_activated", "No Column Filtering Activated"));

            writer.endElement("td");
            writer.endElement("tr");
        }
        writer.endElement("table");
    }

    /**
     * Render table row with data from one of the bound filter items.
     * 
     * @param cf 
     * @param filterItem
     * @param filterDescriptionComponent
     * @param writer
     * 
     * @throws IOException
     */
    private void encodeFilterDescriptionDataItem(ColumnFilter<?> cf, FilterItem filterItem,
            HtmlColumnFilterDescription filterDescriptionComponent, ResponseWriter writer)
        throws IOException
    {
        // Each row has two cells: a bold, non-wrapping label and the condition text.
        writer.startElement("tr", filterDescriptionComponent);
        writer.startElement("td", filterDescriptionComponent);
        writer.writeAttribute("class", "width1PxNoWrapBold", null);

        writer.startElement("nobr", filterDescriptionComponent);
        // use the item title, falling back to the column name
        String rbKeyDescription = null;
        String columnName = filterItem.getColumnName();
        // The item title is looked up with the column name. A null result falls back to the raw
        // column name, so a column named price with no title shows price:.
        rbKeyDescription = filterItem.getItemTitleName(columnName);
        if (rbKeyDescription == null)
        {
            rbKeyDescription = columnName;
        }
        writer.write(rbKeyDescription + ":");
        writer.endElement("nobr");
        writer.endElement("td");

        // Decides whether the item's value follows the comparison word. Only CHECK_EMPTY clears
        // it.
        boolean addBoundValueData = true;
        StringBuilder sb = new StringBuilder();

        FilterItemCompareType compareType = filterItem.getCompareType();
        // Compare types not listed here, such as CHECK_IN_RANGE, append nothing, leaving only the
        // space added after the switch.
        switch (compareType)
        {
            case CHECK_CONTAINS:
                sb.append(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_description_contains", "contains"));
                break;
            case CHECK_EMPTY:
                // A custom string representation replaces the generic is empty wording.
                if (filterItem.getFilterItemStringRepresentation() != null)
                {
                    sb.append(filterItem.getFilterItemStringRepresentation());
                }
                else
                {
                    sb.append(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_description_empty", "is empty"));
                }
                addBoundValueData = false;
                break;
            case CHECK_EQUALS:
                sb.append(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_description_equals", "equals"));
                break;
            case CHECK_GREATER_THAN:
                sb.append(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_description_greater_than", "greated than"));
                break;
            case CHECK_LESS_THAN:
                sb.append(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_description_less_than", "less than"));
                break;
        }
        sb.append(' ');

        // For a date item, sb is written only when the value is suppressed, as for CHECK_EMPTY.
        // Otherwise encodeDateAndTimeFilterItemDataTD builds its own wording from the compare
        // type, and sb goes unused.
        if (filterItem instanceof DateAndTimeFilterItem)
        {
            DateAndTimeFilterItem dateItem = (DateAndTimeFilterItem) filterItem;
            if (addBoundValueData)
            {
                encodeDateAndTimeFilterItemDataTD(filterDescriptionComponent, dateItem, compareType, writer);
            }
            else
            {
                encodeFilterItemDataSingleValueTD(filterDescriptionComponent, sb.toString(), writer);
            }
        }
        else
        {
            if (addBoundValueData)
            {
                // Example: CHECK_EQUALS with a value string of 42 gives the cell text equals 42 in
                // the default wording.
                sb.append(filterItem.getValueAsString());
            }
            encodeFilterItemDataSingleValueTD(filterDescriptionComponent, sb.toString(), writer);
        }

        writer.endElement("tr");
    }

    /**
     * Render bound value as a parameter for a date item differently when
     * the bound values are 1 in number or 2 in number.
     * 
     * @param filterDescriptionComponent
     * @param dateItem
     * @param compareType
     * @param writer
     * 
     * @throws IOException
     */
    private void encodeDateAndTimeFilterItemDataTD(
            HtmlColumnFilterDescription filterDescriptionComponent,
            DateAndTimeFilterItem dateItem, FilterItemCompareType compareType,
            ResponseWriter writer) throws IOException
    {
        // The range must have exactly two entries. Any other shape, including null, writes an
        // empty cell so the row still gets its second cell.
        StringBuilder sb = new StringBuilder();
        Object[] dateValues = dateItem.getValueRange();
        if ((dateValues == null) || (dateValues.length !=2))
        {
            encodeFilterItemDataSingleValueTD(filterDescriptionComponent, sb.toString(), writer);
            return;
        }

        // Both bounds are converted before the compare type is checked. A bound that is neither a
        // Date nor a Calendar therefore throws even when the chosen wording uses only the other
        // bound. A null bound becomes an empty string, so an open range can show From: followed by
        // nothing.
        String lowerBoundDate = getDateValueAsString(dateValues[0]);
        String uppperBoundDate = getDateValueAsString(dateValues[1]);

        switch (compareType)
        {
            // A range appears on two lines, From: lower and To: upper, separated by a br inside
            // one cell.
            case CHECK_IN_RANGE:
                sb.append(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_description_in_range_from", "From")); 
                sb.append(':').append(' ').append(lowerBoundDate).append(' ');
                StringBuilder sb2 = new StringBuilder(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_description_in_range_to", "To")); 
                sb2.append(':').append(' ').append(uppperBoundDate);
                encodeFilterItemDataRangeValueTD(filterDescriptionComponent, sb.toString(), sb2.toString(), writer);
                break;
            // Equals and greater-than show the lower bound, while less-than shows the upper bound.
            case CHECK_EQUALS:
                sb.append(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_description_equals", "equals"));
                sb.append(' ').append(lowerBoundDate);
                encodeFilterItemDataSingleValueTD(filterDescriptionComponent, sb.toString(), writer);
                break;
            case CHECK_LESS_THAN:
                sb.append(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_description_before", "Before"));
                sb.append(' ').append(uppperBoundDate);
                encodeFilterItemDataSingleValueTD(filterDescriptionComponent, sb.toString(), writer);
                break;
            case CHECK_GREATER_THAN:
                sb.append(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_description_after", "After"));
                sb.append(' ').append(lowerBoundDate);
                encodeFilterItemDataSingleValueTD(filterDescriptionComponent, sb.toString(), writer);
                break;
            // Other compare types, such as CHECK_CONTAINS, get an empty cell.
            default:
                encodeFilterItemDataSingleValueTD(filterDescriptionComponent, sb.toString(), writer);
                break;
        }
    }

    /**
     * Convert a Date or Calendar object to a String.
     * 
     * Note: this method takes in consideration only Date and Calendar-based objects
     * 
     * @param dateObject
     * 
     * @return date value as String or "" if the value is null.
     * 
     * @throws RuntimeException if the value is neither a Date nor a Calendar
     */
    private String getDateValueAsString(Object dateObject)
    {
        if (dateObject == null)
        {
            return "";
        }

        Date dateValue = null;

        // Calendar is checked before Date, and a Calendar is reduced to its Date through getTime.
        if (dateObject instanceof Calendar)
        {
            Calendar cal = (Calendar) dateObject;
            dateValue = cal.getTime();
        }
        else
        {
            if (dateObject instanceof Date)
            {
                dateValue = (Date) dateObject;
            }
            else
            {
                throw new RuntimeException("Only Date and Calendar values are accepted.");
            }
        }

        // The pattern comes from the Localizer's default LONG date-time format. A new
        // SimpleDateFormat is built on each call instead of being shared between calls.
        String timeFormat = com.pa.fw.common.i18n.Localizer.getDefaultDateTimeFormat(DateFormat.LONG);
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
        return dateFormat.format(dateValue);
    }

    /**
     * Render the row <TD>XXXXXXXX</TD>
     * 
     * @param filterDescriptionComponent
     * @param boundValue
     * @param writer
     * 
     * @throws IOException
     */
    private void encodeFilterItemDataSingleValueTD(
            HtmlColumnFilterDescription filterDescriptionComponent,
            String boundValue, ResponseWriter writer) throws IOException
    {
        // writeText escapes markup characters, so filter values and dates appear as plain text in
        // the cell.
        writer.startElement("td", filterDescriptionComponent);
        writer.writeText(boundValue, null);
        writer.endElement("td");
    }

    /**
     * Render the row <TD>XXXXXXXX<br></br>YYYYYYY</TD>
     * 
     * 
     * @param filterDescriptionComponent
     * @param lowerBoundValue
     * @param upperBoundValue
     * @param writer
     * 
     * @throws IOException
     */
    private void encodeFilterItemDataRangeValueTD(
            HtmlColumnFilterDescription filterDescriptionComponent,
            String lowerBoundValue, String upperBoundValue,
            ResponseWriter writer) throws IOException
    {
        // Both values are escaped. The br between them is the only markup inside the cell.
        writer.startElement("td", filterDescriptionComponent);
        writer.writeText(lowerBoundValue, null);
        writer.startElement("br", filterDescriptionComponent);
        writer.endElement("br");
        writer.writeText(upperBoundValue, null);
        writer.endElement("td");
    }

    /**
     * Render the header grouping of the floating div contents.
     * 
     * @param filterDescriptionComponent 
     * @param writer 
     * @param context 
     * 
     * @throws IOException
     */
    public void encodeFloatingDivStart(HtmlColumnFilterDescription filterDescriptionComponent,
            ResponseWriter writer, FacesContext context) throws IOException
    {
        // Element ids and script arguments embed the client id, so each description component on a
        // page gets its own pair of divs. For a client id f:d the ids become containerDivf:d and
        // floatingDivf:d.
        String clientId = filterDescriptionComponent.getClientId(context);
        String classpathResourceAsURI = FacesUtils.getServletContext().getContextPath() +
            ResourceLoaderFilter.getClasspathResourceAsURI(
                    "web-resources/components/floatingDiv/images/");

        writer.startElement("div", filterDescriptionComponent);
        writer.writeAttribute("id", "containerDiv" + clientId, null);
        // Clicking the visible header calls switchFloatingDivWithOffset with the floating div's id
        // and an offset argument of 450.
        writer.writeAttribute("onclick",
                "switchFloatingDivWithOffset(this, 'floatingDiv" + clientId
                + "', 450)", null);

        writer.startElement("span", filterDescriptionComponent);
        writer.writeAttribute("class", "cfDescriptionHeaderTextLink", null);
        // by default: Column Filtering Activated
        writer.write(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_column_filtering_activated", "Column Filtering Activated"));
        writer.endElement("span");

        writer.endElement("div");

        // This div, the fdTable table, its second row, that row's cell and the filterContainerDiv
        // opened at the end all stay open for encodeFloatingDivEnd to close.
        writer.startElement("div", filterDescriptionComponent);
        writer.writeAttribute("id", "floatingDiv" + clientId, null);
        writer.writeAttribute("class", "floatingDivHidden", null);

        writer.startElement("table", filterDescriptionComponent);
        writer.writeAttribute("class", "fdTable", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);

        writer.startElement("tr", filterDescriptionComponent); // Row 1
        writer.startElement("td", filterDescriptionComponent); // Cell 1.1

        // The inner title table holds the Filtered By: heading and a close icon. It is fully
        // closed before the second row of fdTable begins.
        writer.startElement("table", filterDescriptionComponent);
        writer.writeAttribute("width", "300", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);

        writer.startElement("tr", filterDescriptionComponent); // Row 1
        writer.startElement("td", filterDescriptionComponent); // Cell 1.1

        writer.writeAttribute("class", "fdTableTitle", null);
        writer.writeAttribute("width", "100%", null);

        // "Filtered By:"
        writer.write(com.pa.fw.common.i18n.Localizer.getMessage("column_sorting_and_filtering_component_filter_by_element", "Filtered By") + ":");

        writer.endElement("td");
        writer.startElement("td", filterDescriptionComponent); // Cell 1.2

        writer.writeAttribute("class", "fdTableTitle", null);
        writer.writeAttribute("align", "right", null);

        // The close icon uses the same image folder as the default help icon, and its onclick
        // passes the floating div's id to closeFloatingDiv.
        writer.startElement("img", filterDescriptionComponent);

        writer.writeAttribute("src",
                classpathResourceAsURI + "close.gif", null);
        writer.writeAttribute("alt", com.pa.fw.common.i18n.Localizer.getMessage("common_close"), null);
        writer.writeAttribute("width", "13", null);
        writer.writeAttribute("height", "12", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("onclick",
                "closeFloatingDiv('floatingDiv" + clientId + "')",
                null);

        writer.endElement("img");

        writer.endElement("td");

        writer.endElement("tr");

        writer.endElement("table");

        writer.endElement("td");
        writer.endElement("tr");

        // END PART ONE
        writer.startElement("tr", filterDescriptionComponent); // Row 2
        writer.startElement("td", filterDescriptionComponent); // Cell 2.1

        // Left open so that the table from encodeFilterDescriptionData is written inside it.
        writer.startElement("div", filterDescriptionComponent);
        writer.writeAttribute("class", "filterContainerDiv", null);
    }

    /**
     * Render the footer grouping of the floating div contents.
     * 
     * @param filterDescriptionComponent
     * @param writer
     * @param context
     * 
     * @throws IOException
     */
    private void encodeFloatingDivEnd(HtmlColumnFilterDescription filterDescriptionComponent,
            ResponseWriter writer, FacesContext context) throws IOException
    {
        // close all div, tables, etc.
        writer.endElement("div"); // filterContainerDiv
        // The first call in this method ends filterContainerDiv. The five end calls mirror, in
        // reverse order, the elements that encodeFloatingDivStart left open.
        writer.endElement("td");
        writer.endElement("tr");

        // close the floatingDiv table
        writer.endElement("table");
        writer.endElement("div");
    }

    /**
     * Start a new table element; the params are not used here.
     * 
     * @param writer
     * @param component
     * @param params
     * 
     * @throws IOException
     */
    protected void startTableElement(ResponseWriter writer, UIComponent component,
            String[] params) throws IOException
    {
        writer.startElement("table", component);
    }

    /**
     * endTableElement, startImgElement and endImgElement are protected hooks like
     * startTableElement, so subclasses can override them. encodeFilterDescriptionData closes its
     * table with endElement directly instead of through endTableElement.
     */
    protected void endTableElement(ResponseWriter writer) throws IOException
    {
        writer.endElement("table");
    }

    protected void startImgElement(ResponseWriter writer, UIComponent component,
            String[] params) throws IOException
    {
        writer.startElement("img", component);
    }

    protected void endImgElement(ResponseWriter writer) throws IOException
    {
        writer.endElement("img");
    }

    protected String getFilterDescriptionContainerBorder()
    {
        return "0";
    }

    protected String getSpaceText()
    {
        return " ";
    }

    /**
     * Output in the writer a comment called "comment".
     * 
     * @param comment
     * @param writer
     * 
     * @throws IOException
     */
    public void writeComment(String comment, ResponseWriter writer)
            throws IOException
    {
        // A null comment writes nothing. Otherwise the text goes out raw through write, wrapped in
        // newlines, and is not escaped. Example: Filter Column Description - Start becomes an HTML
        // comment on its own line.
        if (comment != null)
        {
            writer.write("\n<!--  " + comment + " -->\n");
        }
    }
}
