/*
 * Filter item for a column that takes several values. It wraps a MultipleValueFilterItem whose
 * bound value is a map of sub filter items. displayType decides how that map is read: as
 * checkboxes, each sub item's applied flag marks it as ticked, while as options the map holds the
 * chosen values. getValueAsString, clearData and synchronizeData each branch on that type, so
 * changing it after data is bound changes how the existing map is read.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.common.dm.filter.FilterItem;
import com.pa.fw.common.dm.filter.MultipleValueFilterItem;
import com.pa.fw.common.i18n.Localizer;
import com.pa.util.values.StringUtils;

import java.util.Iterator;
import java.util.Map;

// TODO implement interface with cloneOtherBoundData(FilterItem other) that clones everything except bound data (bound data must be set in not cloned object already)
public class ColumnFilterItemMultipleElements extends WrappedFilterItem implements FilterItem, Cloneable
{
    /**
     * Display type as checboxes
     */
    public final static int DISPLAY_AS_CHECKBOXES = 0;
    
    /**
     * Display as options
     */
    public final static int DISPLAY_AS_OPTIONS = 1;

    /**
     * Display type property
     */
    private int displayType = DISPLAY_AS_CHECKBOXES;
    
    public ColumnFilterItemMultipleElements (Class<?> clazz, String columnName)
    {
        super (new MultipleValueFilterItem(clazz, columnName));
    }

    public ColumnFilterItemMultipleElements (Class<?> clazz, String columnName, boolean isSortable)
    {
        super (new MultipleValueFilterItem(clazz, columnName, isSortable));
    }

    /**
     * Only this constructor sets the display type; the other two keep the checkbox default.
     */
    public ColumnFilterItemMultipleElements (Class<?> clazz, String columnName, boolean isSortable, int displayType)
    {
        this(clazz, columnName, isSortable);
        this.displayType = displayType;
    }

    /**
     * A non-empty string representation becomes the title; otherwise the superclass is asked, with
     * the column name.
     */
    @Override
    public String getItemTitleName (String columnName)
    {
        if (StringUtils.hasValue(getFilterItemStringRepresentation()))
            {
            return getFilterItemStringRepresentation();
            }
        return super.getItemTitleName (columnName);
    }

    /**
     * Joins the sub items' string representations with the localized "common_or" message, and in
     * checkbox mode only applied sub items count. Example: A applied, B not, C applied gives "A or
     * C" as checkboxes but "A or B or C" as options. With none applied in checkbox mode the result
     * is empty.
     */
    @Override
    public String getValueAsString()
    {
        StringBuilder sb = new StringBuilder ();
        MultipleValueFilterItem wrappedItem = (MultipleValueFilterItem)this.getWrappedItem();
        Map<String,FilterItem> data = wrappedItem.getBoundValue();
        // isFirst keeps the separator off the first appended entry, which in checkbox mode is the
        // first applied sub item, not the first in the map.
        boolean isFirst = true;
        for (Iterator itr = data.values().iterator(); itr.hasNext();)
        {
            FilterItem filterItem = (FilterItem)itr.next();
            if (displayType == DISPLAY_AS_CHECKBOXES)
            {
                if (filterItem.isFilterApplied())
                {
                    if (isFirst)
                    {
                        isFirst = false;
                    }
                    else
                    {
                        sb.append(" ").append(Localizer.getMessage("common_or","or")).append(" ");
                    }
                    sb.append (filterItem.getFilterItemStringRepresentation());
                }
            }
            else
            {
                if (isFirst)
                {
                    isFirst = false;
                }
                else
                {
                    sb.append(" ").append(Localizer.getMessage("common_or","or")).append(" ");
                }
                sb.append (filterItem.getFilterItemStringRepresentation());
            }
        }
        return sb.toString();
    }

    @Override
    public void clearData()
    {
        // Checkbox mode keeps the sub items and only unticks each one, while options mode drops
        // the map through setBoundValue(null). Both then clear the item's own applied and group-by
        // flags.
        if (displayType == DISPLAY_AS_CHECKBOXES) 
        {
            MultipleValueFilterItem wrappedItem = (MultipleValueFilterItem)this.getWrappedItem();
            Map<String,FilterItem> data = wrappedItem.getBoundValue();
            for (Iterator itr = data.values().iterator(); itr.hasNext();)
            {
                FilterItem filterItem = (FilterItem)itr.next();
                filterItem.setFilterApplied(false);
            }
        }
        else
        {
            this.setBoundValue(null);
        }
        
        this.setFilterApplied(false);
        this.setGroupBy(false);
    }

    /**
     * Synchronize checkbox list data from GUI with sub items on server
     *
     * @param dataFromGUI
     */
    public void synchronizeData(String[] dataFromGUI)
    {
        // Options mode rebuilds the bound map from scratch, adding each GUI string as both key and
        // value. A null array leaves it empty and marks the item not applied, and this method
        // never sets the applied flag to true itself.
        if (displayType == DISPLAY_AS_OPTIONS)
        {
            this.setBoundValue(null);
            if (dataFromGUI == null)
            {
                this.setFilterApplied(false);
            }
            else
            {
                // iterate through returned data
                for (int i = 0; i < dataFromGUI.length; i++)
                {
                    // create sub filter items
                    this.addBoundValue(dataFromGUI[i], dataFromGUI[i]);
                }
            }
        }
        else if (displayType == DISPLAY_AS_CHECKBOXES)
        {
            // Checkbox mode ignores dataFromGUI and only reads the sub items' applied flags. If
            // none is set, for example all three boxes cleared, the whole item is marked not
            // applied; otherwise its flag is left as it is.
            MultipleValueFilterItem wrappedItem = (MultipleValueFilterItem)this.getWrappedItem();
            Map<String,FilterItem> data = wrappedItem.getBoundValue();
            boolean isSomethingSelected = false;
            for (Iterator itr = data.values().iterator(); itr.hasNext();)
            {
                FilterItem filterItem = (FilterItem)itr.next();
                if (filterItem.isFilterApplied())
                {
                    isSomethingSelected = true;
                    break;
                }
            }
            if (!isSomethingSelected)
            {
                this.setFilterApplied(false);
            }
        }
    }

    
    public int getDisplayType()
    {
        return displayType;
    }

    public void setDisplayType(int displayType)
    {
        this.displayType = displayType;
    }
}
