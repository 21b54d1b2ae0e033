/*
 * Builds the per-column sort and filter drop-down menu for table columns and caches one menu per
 * column name. Both getColumnFilterButtonMenu overloads look in the cache first. Only on a miss do
 * they call createColumnFilterButtonMenu, which wraps the entries from createColumnFilterMenuItems
 * in a menu whose id comes from getColumnFilterClientIdentifier. Creating and filling filter items
 * is left to subclasses, and resolve is a no-op they may override.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.client.displayableelements.controls.ButtonMenuUtils;
import com.pa.fw.common.dm.filter.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseColumnFilterHelper implements ColumnFilterHelper
{

    /**
     * Keyed by column name only and shared by both lookup overloads. A menu first built from a
     * name is therefore returned unchanged for a later FilterItem of the same column, and the
     * reverse.
     */
    protected final Map<String,ButtonMenu> columnItemButtonMenu = new HashMap<String,ButtonMenu>();
    
    public ButtonMenu createColumnFilterButtonMenu (String columnName)
    {
        String parentId = getColumnFilterClientIdentifier();
        ButtonMenu buttonMenu = new ButtonMenu();
        buttonMenu.setId ((parentId));
        buttonMenu.setDisplayKey ("column_sorting_and_filtering_component_title");
        buttonMenu.setItems (createColumnFilterMenuItems(parentId,columnName));
        
        return buttonMenu;
    }

    public ButtonMenu createColumnFilterButtonMenu (FilterItem filterItem)
    {
        String parentId = getColumnFilterClientIdentifier();
        
        ButtonMenu buttonMenu = new ButtonMenu();
        buttonMenu.setId ((parentId));
        buttonMenu.setDisplayKey ("column_sorting_and_filtering_component_title");
        buttonMenu.setItems (createColumnFilterMenuItems(parentId,filterItem));
        
        return buttonMenu;
    }

    
    /**
     * Both create methods use this value as the menu id, so unless a subclass overrides it the id
     * is the same for every column.
     */
    public String getColumnFilterClientIdentifier()
    {
        return "columnFilterMenuButton";
    }
    
    /**
     * Order is sort ascending, sort descending, separator, filter by, clear filter. For a
     * non-sortable item the first three are skipped, leaving only the two filter entries.
     */
    public List<ButtonMenu> createColumnFilterMenuItems (String parentId, FilterItem filterItem)
    {
        String columnName = filterItem.getColumnName();
        List<ButtonMenu> childMenus = new ArrayList<ButtonMenu>();
        if (filterItem.isSortable())
        {
            childMenus.add (TableColumnFilterUtil.createSortAscending (parentId,columnName,""));
            childMenus.add (TableColumnFilterUtil.createSortDescending (parentId,columnName,""));
            childMenus.add(ButtonMenuUtils.createSeparatorMenuItem ("sperator",parentId));
        }
        childMenus.add (TableColumnFilterUtil.createFilterBy (parentId,columnName,""));
        childMenus.add (TableColumnFilterUtil.createClearFilter (parentId,columnName,""));
        
        return childMenus;
    }

    /**
     * With no FilterItem to ask whether the column is sortable, this variant always adds the sort
     * entries, giving all five entries.
     */
    public List<ButtonMenu> createColumnFilterMenuItems (String parentId,String columnName)
    {
        List<ButtonMenu> childMenus = new ArrayList<ButtonMenu>();
        childMenus.add (TableColumnFilterUtil.createSortAscending (parentId,columnName,""));
        childMenus.add (TableColumnFilterUtil.createSortDescending (parentId,columnName,""));
        childMenus.add(ButtonMenuUtils.createSeparatorMenuItem ("sperator",parentId));
        childMenus.add (TableColumnFilterUtil.createFilterBy (parentId,columnName,""));
        childMenus.add (TableColumnFilterUtil.createClearFilter (parentId,columnName,""));
        
        return childMenus;
    }
    
    
    public void resolve(ColumnFilterEvent event)
    {
        // does nothing
    }
    
    public ButtonMenu getColumnFilterButtonMenu (String columnName)
    {
        // Built lazily: the first call for a column creates and stores the menu, and later calls
        // return that same instance.
        ButtonMenu buttonMenu = columnItemButtonMenu.get(columnName);
        if (buttonMenu == null)
        {
            buttonMenu = createColumnFilterButtonMenu (columnName);
            columnItemButtonMenu.put (columnName,buttonMenu);
        }
        return buttonMenu;
    }
    
    public ButtonMenu getColumnFilterButtonMenu (FilterItem filterItem)
    {
        String columnName = filterItem.getColumnName();
        ButtonMenu buttonMenu = columnItemButtonMenu.get(columnName);
        if (buttonMenu == null)
        {
            buttonMenu = createColumnFilterButtonMenu (filterItem);
            columnItemButtonMenu.put (columnName,buttonMenu);
        }
        return buttonMenu;
    }

}
