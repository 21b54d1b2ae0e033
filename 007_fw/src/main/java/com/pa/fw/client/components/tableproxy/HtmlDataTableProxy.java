/*
 * Extends the standard JSF data table with extra properties for layout (type, column types and
 * widths, width, height, scrolling, double headers), sorting, row click handlers, emptiness and a
 * row index variable, and keeps them across requests. saveState packs the superclass state and
 * every field into one 17-slot array, and restoreState reads the slots back by the same indexes,
 * so the two methods must always change together. Every getter except getRowIndexVar passes the
 * local field, the property name and a fallback value to JSF12ComponentsUtil.getObjectProperty and
 * returns its result, while setters only store the field. The constants give the component type
 * and renderer type ids used with this class.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;

/**
 * Data table component carrying additional layout, sorting and row event properties that are saved with the
 * component state.
 */
public class HtmlDataTableProxy extends HtmlDataTable {

    /**
     * Component type id; HtmlDataTableProxyTag returns it from getComponentType, so the tag and
     * this class are linked only through this string.
     */
    public static final String COMPONENT_TYPE = "org.pa.proxy.HtmlDataTable";
    /**
     * Renderer type that HtmlDataTableProxyTag.getRendererType returns for every table it creates.
     */
    public static final String PA_DISPLAY_TABLE_RENDERER_TYPE = "org.pa.management.display.Table";
    public static final String PA_REPORT_COUNT_DISPLAY_TABLE_RENDERER_TYPE = "org.pa.management.display.report.count.Table";
    public static final String PA_REPORT_EVENTLIST_DISPLAY_TABLE_RENDERER_TYPE = "org.pa.management.display.report.eventlist.Table";
    public static final String DEFAULT_RENDERER = "javax.faces.Table";

    private String name;
    private String tableType;
    private String columnDataTypes;
    private String tableWidth;
    private String tableHeight;
    /**
     * Primitive flags default to false and are saved as Boolean.TRUE or Boolean.FALSE, so their
     * state slots are never null.
     */
    private boolean automaticTableLayout = false;
    private boolean noScroll = false;
    private boolean doubleHeaders = false;

    private String sortColumn;
    /**
     * Object type, so it can be null until set; it is saved as-is, and isSortAscending passes
     * Boolean.FALSE as the fallback.
     */
    private Boolean sortAscending;
    private String sortProperty;

    private String rowIndexVar;

    private String rowOnClick;

    private String rowOnDblClick;
    /**
     * Boolean object rather than primitive, so null, true and false are all distinct values that
     * getRenderedIfEmpty can return.
     */
    private Boolean renderedIfEmpty;
    private String columnWidths;

    @Override
    public Object saveState(FacesContext context) {
        // Slot layout: 0 holds the superclass state and 1 to 16 the fields in the order below; a
        // new property needs a larger array and the next free index in both saveState and
        // restoreState.
        Object _values[] = new Object[17];
        _values[0] = super.saveState(context);
        _values[1] = tableType;
        _values[2] = columnDataTypes;
        _values[3] = tableWidth;
        _values[4] = tableHeight;
        // Boxing each primitive explicitly gives restoreState a Boolean it can cast and unbox
        // straight back into the primitive field.
        _values[5] = noScroll ? Boolean.TRUE : Boolean.FALSE;
        _values[6] = doubleHeaders ? Boolean.TRUE : Boolean.FALSE;
        _values[7] = columnWidths;
        _values[8] = sortColumn;
        _values[9] = sortAscending;
        _values[10] = sortProperty;
        _values[11] = rowOnClick;
        _values[12] = rowOnDblClick;
        _values[13] = renderedIfEmpty;
        _values[14] = rowIndexVar;
        _values[15] = automaticTableLayout ? Boolean.TRUE : Boolean.FALSE;
        _values[16] = name;

        return ((Object) (_values));
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        // Expects the array built by saveState. The superclass state is restored first from slot
        // 0, then the fields from slots 1 to 16 in the same order.
        Object _values[] = ((Object[]) state);
        super.restoreState(context, _values[0]);
        tableType = (String) _values[1];
        columnDataTypes = (String) _values[2];
        tableWidth = (String) _values[3];
        tableHeight = (String) _values[4];
        // Unboxing into the primitive fields depends on saveState having stored a non-null Boolean
        // in slots 5, 6 and 15.
        noScroll = (Boolean) _values[5];
        doubleHeaders = (Boolean) _values[6];
        columnWidths = (String) _values[7];
        sortColumn = (String) _values[8];
        sortAscending = (Boolean) _values[9];
        sortProperty = (String) _values[10];
        rowOnClick = (String) _values[11];
        rowOnDblClick = (String) _values[12];
        renderedIfEmpty = (Boolean) _values[13];
        rowIndexVar = (String) _values[14];
        automaticTableLayout = (Boolean) _values[15];
        name = (String) _values[16];
    }

    public String getColumnDataTypes() {
        return JSF12ComponentsUtil.getObjectProperty(this, columnDataTypes, "columnDataTypes", null);
    }

    public void setColumnDataTypes(String columnDataTypes) {
        this.columnDataTypes = columnDataTypes;
    }

    public String getTableType() {
        // Only this getter passes a non-null string fallback, mngListTable; the other string
        // getters pass null or the field itself.
        return JSF12ComponentsUtil.getObjectProperty(this, tableType, "tableType", "mngListTable");
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }

    public String getTableHeight() {
        return JSF12ComponentsUtil.getObjectProperty(this, tableHeight, "tableHeight", null);
    }

    public void setTableHeight(String tableHeight) {
        this.tableHeight = tableHeight;
    }

    public String getTableWidth() {
        return JSF12ComponentsUtil.getObjectProperty(this, tableWidth, "tableWidth", null);
    }

    public void setTableWidth(String tableWidth) {
        this.tableWidth = tableWidth;
    }

    public String getName() {
        return JSF12ComponentsUtil.getObjectProperty(this, name, "name", null);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAutomaticTableLayout() {
        // Boxes the primitive field for the lookup and unboxes the returned Boolean; the fallback
        // passed here is Boolean.FALSE.
        return JSF12ComponentsUtil.getObjectProperty(this, Boolean.valueOf(automaticTableLayout), "automaticTableLayout", Boolean.valueOf(false))
                .booleanValue();
    }

    public void setAutomaticTableLayout(boolean automaticTableLayout) {
        this.automaticTableLayout = automaticTableLayout;
    }

    public boolean isNoScroll() {
        // The fallback passed is null, not Boolean.FALSE as in isAutomaticTableLayout, and
        // booleanValue is called directly on the returned Boolean.
        return JSF12ComponentsUtil.getObjectProperty(this, Boolean.valueOf(noScroll), "noScroll", null).booleanValue();
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public boolean isDoubleHeaders() {
        return JSF12ComponentsUtil.getObjectProperty(this, Boolean.valueOf(doubleHeaders), "doubleHeaders", null).booleanValue();
    }

    public void setDoubleHeaders(boolean doubleHeaders) {
        this.doubleHeaders = doubleHeaders;
    }

    public String getColumnWidths() {
        return JSF12ComponentsUtil.getObjectProperty(this, columnWidths, "columnWidths", null);
    }

    public void setColumnWidths(String columnWidths) {
        this.columnWidths = columnWidths;
    }

    public String getSortColumn() {
        // The field is passed both as the current value and as the fallback; sortProperty,
        // rowOnClick, rowOnDblClick and renderedIfEmpty use the same pattern.
        return JSF12ComponentsUtil.getObjectProperty(this, sortColumn, "sortColumn", sortColumn);
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    public boolean isSortAscending() {
        return JSF12ComponentsUtil.getObjectProperty(this, sortAscending, "sortAscending", Boolean.FALSE).booleanValue();
    }

    public void setSortAscending(boolean sortAscending) {
        // Autoboxes into the Boolean field, so after this call sortAscending is no longer null.
        this.sortAscending = sortAscending;
    }

    public String getSortProperty() {
        return JSF12ComponentsUtil.getObjectProperty(this, sortProperty, "sortProperty", sortProperty);
    }

    public void setSortProperty(String sortProperty) {
        this.sortProperty = sortProperty;
    }

    public String getRowOnClick() {
        return JSF12ComponentsUtil.getObjectProperty(this, rowOnClick, "rowOnClick", rowOnClick);
    }

    public void setRowOnClick(String rowOnClick) {
        this.rowOnClick = rowOnClick;
    }

    public String getRowOnDblClick() {
        return JSF12ComponentsUtil.getObjectProperty(this, rowOnDblClick, "rowOnDblClick", rowOnDblClick);
    }

    public void setRowOnDblClick(String rowOnDblClick) {
        this.rowOnDblClick = rowOnDblClick;
    }

    public Boolean getRenderedIfEmpty() {
        // Returns the Boolean object, which can be null when the property was never set.
        return JSF12ComponentsUtil.getObjectProperty(this, renderedIfEmpty, "renderedIfEmpty", renderedIfEmpty);
    }

    public void setRenderedIfEmpty(Boolean renderedIfEmpty) {
        this.renderedIfEmpty = renderedIfEmpty;
    }

    /**
     * Returns the field directly with no lookup by property name; HtmlDataTableProxyTag calls the
     * setter only when its rowIndexVar attribute has a value.
     */
    public String getRowIndexVar() {
        return rowIndexVar;
    }

    public void setRowIndexVar(String rowIndexVar) {
        this.rowIndexVar = rowIndexVar;
    }

}
