package com.pa.fw.client.components.tablecolumnfilter;

import java.util.EventObject;

/**
 * Event handed to a {@link ColumnFilterHelper}: its source is the column filter (when an item is
 * created) or the filter item (when it is filled), and it names the column.
 */
public class ColumnFilterEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String columnName;

    public ColumnFilterEvent(Object source, String columnName) {
        super(source);
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }
}
