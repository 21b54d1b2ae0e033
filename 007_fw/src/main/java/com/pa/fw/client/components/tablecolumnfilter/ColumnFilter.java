package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.common.dm.filter.AbstractFilterItem;
import com.pa.fw.common.dm.filter.FilterItem;

import java.util.LinkedHashMap;
import java.util.Map;

// TODO these should report statistics about the state of a filter (e.g., how many fields have filter applied/filter not applies back to UI)
// TODO do we really need clazz?
public class ColumnFilter<T>
{
    private String name;
    private String description;
    private Class<T> clazz;
    /**
     * Insertion order is kept, so iteration and the first group-by match follow the order in which
     * columns were added. Putting an existing key again keeps its original position.
     */
    private Map <String,FilterItem> columnsToFilter = new LinkedHashMap<String, FilterItem>();
    private ColumnFilterHelper filterHelper;
    
    /**
     * filterHelper stays null here, so addFilterItem throws NullPointerException until
     * setFilterHelper is called.
     */
    public ColumnFilter ()
    {
        // does nothing
    }

    /**
     * Create ColumnFilter
     *
     * @param clazz bound class to be filtered and sorted
     * @param filterHelper client side filter helper
     */
    public ColumnFilter (Class<T> clazz, ColumnFilterHelper filterHelper)
    {
        this.clazz = clazz;
        this.filterHelper = filterHelper;
    }

    public ColumnFilter (ColumnFilterHelper filterHelper)
    {
        this.filterHelper = filterHelper;
    }

    /**
     * Creates clone of cf and "deep" cloning all FilterItems
     * 
     * @param cf column filter that would be used as base ("original") for cloning
     */
    public ColumnFilter (ColumnFilter<T> cf)
    {
        // The helper is shared with the source, not copied. Each item is replaced by its own
        // clone() result, keeping the source's key order. A null item value would throw
        // NullPointerException.
        try
        {
            clazz = cf.getClazz();
            filterHelper = cf.getFilterHelper();
            name = cf.getName();
            description = cf.getDescription();

            Map <String,FilterItem> filterColumns = cf.getColumnsToFilter();
            if (filterColumns != null)
            {
                //  perform "deep cloning"
                for (Map.Entry<String,FilterItem> entry : filterColumns.entrySet())
                {
                    FilterItem originalFilterItem = entry.getValue();
                    FilterItem newFilterItem = originalFilterItem.clone();
                    columnsToFilter.put(entry.getKey(), newFilterItem);
                }
            }
        }
        catch (CloneNotSupportedException ex)
        {
            // Any clone failure aborts construction, so a partly copied filter is never returned.
            throw new IllegalArgumentException ("Failed to clone column.",ex);
        }
    }

    /**
     * Create ColumnFilter
     *
     * @param clazz bound class to be filtered and sorted
     * @param filterHelper client side filter helper
     * @param filterItems filter items whose values are copied into newly created items
     * @param cloneItems clone flag
     */
    public ColumnFilter (Class<T> clazz, ColumnFilterHelper filterHelper, Map <String,AbstractFilterItem> filterItems, boolean cloneItems)
    {
        // Each source item goes through addFilterItem with fill enabled, so filterHelper must be
        // set before this call.
        this (clazz, filterHelper);
        setColumnsToFilterFromFilterItems (filterItems,cloneItems);
    }

    /**
     * Add FilterItem
     *
     * @param columnName column name
     * @param descriptionString description of the column
     * @param isFilterApplied flag that indicates whether filter is applied for the column
     * @param fillItem flag that indicates whether item should be filled
     * @param hint hint passed to the filter helper when creating the item
     * @return created filter item or <code>null</code> if the helper created none
     */
    public FilterItem addFilterItem(String columnName, String descriptionString, boolean isFilterApplied, boolean fillItem, Object hint)
    {
        // The event carries this filter as its source. A null item from the helper means nothing
        // is stored and null is returned.
        ColumnFilterEvent event = new ColumnFilterEvent(this, columnName);
        FilterItem filterItem = filterHelper.createItem (event, hint);
        if (filterItem != null)
        {
            filterItem.setFilterApplied(isFilterApplied);
            if (descriptionString != null)
            {
                filterItem.setFilterItemStringRepresentation(descriptionString);
            }
            // Any item already stored for the column is replaced. It is stored before fill runs.
            columnsToFilter.put(columnName, filterItem);
            if (fillItem)
            {
                // fill item with content
                event = new ColumnFilterEvent (filterItem,columnName);
                // The fill event carries the item itself as its source, not this filter.
                filterHelper.fill (event);
            }
        }
        return filterItem;
    }
    
    /**
     * Add FilterItem
     *
     * @param columnName column name
     * @param filterItem filter item
     * @return added filter item (same as filterItem)
     */
    public FilterItem addFilterItem(String columnName, FilterItem filterItem)
    {
        columnsToFilter.put(columnName, filterItem);

        return filterItem;
    }

    /**
     * Find FilterItem by column name
     *
     * @param columnName column name
     * @return FilterItem
     */
    public FilterItem findColummFilterItem(String columnName)
    {
        // Returns null for a null name, an unknown column or a null map, so callers need only one
        // null check.
        if (columnsToFilter == null || columnName == null)
        {
            return null;
        }
        if (columnsToFilter.containsKey (columnName))
        {
            return columnsToFilter.get(columnName);
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns false only when no item exists. Otherwise the item stays in the map, with its data
     * cleared and marked as not applied.
     */
    public boolean clearFilterItem (String columnName)
    {
        FilterItem item = findColummFilterItem(columnName);
        if (item == null)
        {
            return false;
        }
        item.clearData();      // TODO shall we clear here?
        item.setFilterApplied(false);
      
        return true;
    }
    
    /**
     * Clears data of all FilterItems and marks them as not applied
     */
    public void clearAllFilterItemDataModel()
    {
        if(columnsToFilter != null)
        {
            for(FilterItem filterItem : columnsToFilter.values())
            {
                filterItem.clearData();      // TODO shall we clear here?
                filterItem.setFilterApplied(false);
            }
        }
    }

    /**
     * Removes all filter items
     */
    public void removeAllFilterItems()
    {
        if (columnsToFilter != null)
        {
            columnsToFilter.clear();
        }
    }

    /**
     * Removes filter item with columnName
     * 
     * @param columnName name of the column for which filter item has to be removed
     * @return <code>true</code> if filter item is removed, <code>false</code> otherwise
     */
    public boolean removeFilterItem (String columnName)
    {
        if (columnsToFilter == null)
        {
            return false;
        }
        // Also returns false when the column was mapped to a null value.
        if (columnsToFilter.remove(columnName) == null)
        {
            return false;
        }
        return true;
    }
    
    
    /**
     * Checks if any filter is applied for 'this' column filter object.
     * 
     * @return <code>true</code> if there is at least one column with filter applied, <code>false</code> if there is no filter applied
     */
    public boolean getIsAFilterApplied()
    {
        // Returns false for an empty or null map.
        boolean isSomethingFilteredBy = false;
        if(this.getColumnsToFilter() != null)
        {
            for (FilterItem filterItem : this.getColumnsToFilter().values())
            {
                if (filterItem.isFilterApplied())
                {
                    isSomethingFilteredBy = true;
                    break;
                }
            }
        }
        return isSomethingFilteredBy;
    }

    /**
     * Finds GroupBy FilterItem
     *
     * @return
     *   either FilterItem or null if not found
     */
    public FilterItem findColumnFilterItemWithGroupBy()
    {
        // Returns the first match in insertion order. If several items have group-by set, only
        // that one is returned.
        if (columnsToFilter != null)
        {
            for (FilterItem item : columnsToFilter.values())
            {
                if (item.isGroupBy())
                {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Find last field where group by is being set and disable it
     */
    public void clearLastGroupByField()
    {
        // Only the first group-by item in insertion order is cleared; any other group-by item
        // stays set.
        FilterItem filterItem = findColumnFilterItemWithGroupBy();
        if (filterItem != null)
        {
            filterItem.setGroupBy(false);
        }
    }
    
    public Map <String,FilterItem> getColumnsToFilter()
    {
        return columnsToFilter;
    }

    /**
     * The given map is stored directly, so later changes by the caller show up here. Null is
     * allowed, but addFilterItem then throws.
     */
    public void setColumnsToFilter(Map <String,FilterItem> columnsToFilter)
    {
        this.columnsToFilter = columnsToFilter;
    }
    
    public void setColumnsToFilterFromFilterItems(Map <String,AbstractFilterItem> filterItems, boolean cloneItems)
    {
        // TODO check each item for its proper type
        if (filterItems != null)
        {
            for (AbstractFilterItem item : filterItems.values())
            {
                // Requires the helper to return an item for every column, because a null item
                // fails at copyValues. copyValues runs after fill, so the copied fields overwrite
                // what fill set.
                FilterItem filterItem = this.addFilterItem (item.getColumnName(), item.getFilterItemStringRepresentation(), item.isFilterApplied(), true, null);
                filterItem.copyValues(item);
            }
        }
    }

    public Class<T> getClazz()
    {
        return clazz;
    }

    public void setClazz(Class<T> clazz)
    {
        this.clazz = clazz;
    }

    public ColumnFilterHelper getFilterHelper()
    {
        return filterHelper;
    }

    public void setFilterHelper(ColumnFilterHelper filterHelper)
    {
        this.filterHelper = filterHelper;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
