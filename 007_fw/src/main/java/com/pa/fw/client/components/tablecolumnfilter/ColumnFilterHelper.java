package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.common.dm.filter.FilterItem;

/**
 * Interface that must be implemented by all Column Filter Helpers
 */
public interface ColumnFilterHelper
{

    /**
     * Create filter item for the column given by the event
     * @param event
     * @param hint
     * @return created filter item
     */
    FilterItem createItem (ColumnFilterEvent event, Object hint);

    /**
     * Fill item with SelectItems (if applicable)
     * @param event
     */
    void fill (ColumnFilterEvent event);

    /**
     * Resolve each filter item of table (basically set any resolved select items)
     * 
     * @param event
     */
    void resolve(ColumnFilterEvent event);

    /**
     * Method that returns specific ButtonMenu for column
     * @param columnName
     * @return ButtonMenu for column (defined by name)
     */
    ButtonMenu getColumnFilterButtonMenu(String columnName);

    /**
     * Same as the name-based lookup, but the item itself is passed, so the item's own settings
     * such as sortability can shape the menu.
     */
    ButtonMenu getColumnFilterButtonMenu(FilterItem filterItem);

    /**
     * Builds a menu for the column. In BaseColumnFilterHelper this builds a new menu on every
     * call, while the getColumnFilterButtonMenu methods cache the result.
     */
    ButtonMenu createColumnFilterButtonMenu (String columnName);
    
    /**
     * @return identifier of ColumnFilterHelper
     */
    String getColumnFilterClientIdentifier();
}
