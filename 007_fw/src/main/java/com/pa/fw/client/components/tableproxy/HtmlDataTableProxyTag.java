/*
 * JSP tag handler that creates HtmlDataTableProxy components, gives them the display table
 * renderer and copies the tag's extra attributes onto them. Each custom attribute except
 * rowIndexVar is held as a ValueExpression, and setProperties hands it to UIComponentELTagUtils as
 * a string or boolean property after the MyFaces data table tag has applied the standard
 * attributes. rowIndexVar is a literal string that is set by a direct call on the component.
 * release clears every custom field, so a reused tag instance carries nothing into its next use.
 * The property names passed in setProperties must match the getter and setter names on
 * HtmlDataTableProxy.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.util.values.StringUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.taglib.html.HtmlDataTableTag;

public class HtmlDataTableProxyTag extends HtmlDataTableTag {

    /**
     * Attribute values exactly as given on the tag; a field stays null when its attribute is
     * absent.
     */
    private ValueExpression name;
    private ValueExpression tableType;
    private ValueExpression columnDataTypes;
    private ValueExpression tableWidth;
    private ValueExpression tableHeight;
    private ValueExpression automaticTableLayout;
    private ValueExpression noScroll;
    private ValueExpression doubleHeaders;
    private ValueExpression columnWidths;
    private ValueExpression sortColumn;
    private ValueExpression sortAscending;
    private ValueExpression sortProperty;
    private ValueExpression rowOnClick;
    private ValueExpression rowOnDblClick;
    private ValueExpression renderedIfEmpty;

    /**
     * Plain string, not an expression, so setProperties applies it with a direct setter call
     * instead of UIComponentELTagUtils.
     */
    private String rowIndexVar;

    @Override
    public String getComponentType() {
        // Ties this tag to HtmlDataTableProxy through the shared constant, so both classes use the
        // same registration id.
        return HtmlDataTableProxy.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        // Fixed renderer type; the tag has no attribute that selects one of the report table
        // renderers instead.
        return HtmlDataTableProxy.PA_DISPLAY_TABLE_RENDERER_TYPE;
    }

    @Override
    public void release() {
        // The superclass clears its own attributes first, then each custom field here is reset,
        // rowIndexVar included.
        super.release();
        this.name = null;
        this.tableType = null;
        this.columnDataTypes = null;
        this.tableWidth = null;
        this.tableHeight = null;
        this.automaticTableLayout = null;
        this.noScroll = null;
        this.doubleHeaders = null;
        this.columnWidths = null;
        this.sortColumn = null;
        this.sortAscending = null;
        this.sortProperty = null;
        this.rowOnClick = null;
        this.rowOnDblClick = null;
        this.renderedIfEmpty = null;
        this.rowIndexVar = null;
    }

    /**
     * This method is responsible to set component properties
     */
    @Override
    protected void setProperties(UIComponent component) {
        // Standard data table attributes are applied first by the MyFaces tag, then the custom
        // ones below.
        super.setProperties(component);

        // Each string passed here is a property name on HtmlDataTableProxy; renaming a property
        // there means renaming it here too, or the value is not applied.
        UIComponentELTagUtils.setStringProperty(component, "name", this.name);
        UIComponentELTagUtils.setStringProperty(component, "tableType", this.tableType);
        UIComponentELTagUtils.setStringProperty(component, "columnDataTypes", this.columnDataTypes);
        UIComponentELTagUtils.setStringProperty(component, "tableWidth", this.tableWidth);
        UIComponentELTagUtils.setStringProperty(component, "tableHeight", this.tableHeight);
        // The boolean helper is used for the five boolean properties: automaticTableLayout,
        // noScroll, doubleHeaders, sortAscending and renderedIfEmpty.
        UIComponentELTagUtils.setBooleanProperty(component, "automaticTableLayout", this.automaticTableLayout);
        UIComponentELTagUtils.setBooleanProperty(component, "noScroll", this.noScroll);
        UIComponentELTagUtils.setBooleanProperty(component, "doubleHeaders", this.doubleHeaders);
        UIComponentELTagUtils.setStringProperty(component, "columnWidths", this.columnWidths);
        UIComponentELTagUtils.setStringProperty(component, "sortColumn", this.sortColumn);
        UIComponentELTagUtils.setBooleanProperty(component, "sortAscending", this.sortAscending);
        UIComponentELTagUtils.setStringProperty(component, "sortProperty", this.sortProperty);
        UIComponentELTagUtils.setStringProperty(component, "rowOnClick", this.rowOnClick);
        UIComponentELTagUtils.setStringProperty(component, "rowOnDblClick", this.rowOnDblClick);
        UIComponentELTagUtils.setBooleanProperty(component, "renderedIfEmpty", this.renderedIfEmpty);

        // With a null or empty rowIndexVar the component keeps its current value; the cast assumes
        // the component was created from the type given by getComponentType.
        if (StringUtils.hasValue(this.rowIndexVar)) {
            ((HtmlDataTableProxy) component).setRowIndexVar(this.rowIndexVar);
        }

    }

    /**
     * Each custom attribute has one getter and one setter pair below, each holding the raw
     * expression unchanged until setProperties runs.
     */
    public ValueExpression getName() {
        return name;
    }

    public void setName(ValueExpression name) {
        this.name = name;
    }

    public ValueExpression getTableType() {
        return tableType;
    }

    public void setTableType(ValueExpression tableType) {
        this.tableType = tableType;
    }

    public ValueExpression getColumnDataTypes() {
        return columnDataTypes;
    }

    public void setColumnDataTypes(ValueExpression columnDataTypes) {
        this.columnDataTypes = columnDataTypes;
    }

    public ValueExpression getTableWidth() {
        return tableWidth;
    }

    public void setTableWidth(ValueExpression tableWidth) {
        this.tableWidth = tableWidth;
    }

    public ValueExpression getTableHeight() {
        return tableHeight;
    }

    public void setTableHeight(ValueExpression tableHeight) {
        this.tableHeight = tableHeight;
    }

    public ValueExpression getAutomaticTableLayout() {
        return automaticTableLayout;
    }

    public void setAutomaticTableLayout(ValueExpression automaticTableLayout) {
        this.automaticTableLayout = automaticTableLayout;
    }

    public ValueExpression getNoScroll() {
        return noScroll;
    }

    public void setNoScroll(ValueExpression noScroll) {
        this.noScroll = noScroll;
    }

    public ValueExpression getDoubleHeaders() {
        return doubleHeaders;
    }

    public void setDoubleHeaders(ValueExpression doubleHeaders) {
        this.doubleHeaders = doubleHeaders;
    }

    public ValueExpression getColumnWidths() {
        return columnWidths;
    }

    public void setColumnWidths(ValueExpression columnWidths) {
        this.columnWidths = columnWidths;
    }

    public ValueExpression getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(ValueExpression sortColumn) {
        this.sortColumn = sortColumn;
    }

    public ValueExpression getSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(ValueExpression sortAscending) {
        this.sortAscending = sortAscending;
    }

    public ValueExpression getSortProperty() {
        return sortProperty;
    }

    public void setSortProperty(ValueExpression sortProperty) {
        this.sortProperty = sortProperty;
    }

    public ValueExpression getRowOnClick() {
        return rowOnClick;
    }

    public void setRowOnClick(ValueExpression rowOnClick) {
        this.rowOnClick = rowOnClick;
    }

    public ValueExpression getRowOnDblClick() {
        return rowOnDblClick;
    }

    public void setRowOnDblClick(ValueExpression rowOnDblClick) {
        this.rowOnDblClick = rowOnDblClick;
    }

    public ValueExpression getRenderedIfEmpty() {
        return renderedIfEmpty;
    }

    public void setRenderedIfEmpty(ValueExpression renderedIfEmpty) {
        this.renderedIfEmpty = renderedIfEmpty;
    }

    public String getRowIndexVar() {
        return rowIndexVar;
    }

    public void setRowIndexVar(String rowIndexVar) {
        this.rowIndexVar = rowIndexVar;
    }

}
