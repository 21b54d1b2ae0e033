package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.common.dm.filter.FilterItem;
import com.pa.fw.common.dm.filter.SimpleFilterItem;

import javax.faces.model.SelectItem;

/**
 * FilterItem class used when item user has to select from list of items 
 * (either list or radio button list).
 */
public class ColumnFilterItemFromAvailableList extends WrappedFilterItem implements FilterItem, Cloneable
{
    /**
     * Values for optionsType. setOptionsType accepts any int without checking it.
     */
    public static final int OPTION_TYPE_LIST = 0;
    
    public static final int OPTION_TYPE_RADIO = 1;
    
    /**
     * Items the user can choose from
     */
    private SelectItem[] availableItems;
    
    
    /**
     * Image names displayed together with the select items.
     */
    private String[] availableItemImages;

    /**
     * Indicates if compare type combo (i.e. <,<=,=,!=,>,>=) is rendered for this filter item
     */
    private boolean isRenderCompareTypeCombo = true;

    /**
     * Default is list (not radio). Value is set by constructor.
     */
    private int optionsType = OPTION_TYPE_LIST;
    
    public int getOptionsType() {
		return optionsType;
	}

	public void setOptionsType(int optionsType) {
		this.optionsType = optionsType;
	}

	/**
	 * Wraps a SimpleFilterItem. The options type stays OPTION_TYPE_LIST unless the four-argument
	 * constructor is used.
	 */
	public ColumnFilterItemFromAvailableList (Class<?> clazz, String columnName)
    {
        super (new SimpleFilterItem(clazz, columnName));
    }

    public ColumnFilterItemFromAvailableList (Class<?> clazz, String columnName, boolean isSortable)
    {
        super (new SimpleFilterItem(clazz, columnName, isSortable));
    }

    public ColumnFilterItemFromAvailableList (Class<?> clazz, String columnName, boolean isSortable, int optionsType)
    {
        this(clazz, columnName, isSortable);
        this.optionsType = optionsType;
    }


    public SelectItem[] getAvailableItems()
    {
        return availableItems;
    }

    public void setAvailableItems(SelectItem[] availableItems)
    {
        this.availableItems = availableItems;
    }

    public String[] getAvailableItemImages()
    {
        return availableItemImages;
    }

    public void setAvailableItemImages(String[] availableItemImages)
    {
        this.availableItemImages = availableItemImages;
    }

    public boolean isRenderCompareTypeCombo()
    {
        return isRenderCompareTypeCombo;
    }

    public void setRenderCompareTypeCombo(boolean isRenderCompareTypeCombo)
    {
        this.isRenderCompareTypeCombo = isRenderCompareTypeCombo;
    }

    @Override
    public void clearData()
    {
        // The available choices and images are dropped too, so they must be set again before the
        // item is shown.
        super.clearData();
        availableItems = null;
        availableItemImages = null;
    }

    @Override
    public FilterItem clone() throws CloneNotSupportedException
    {
        // has to clone its class level arrays (while all its parent class level properties come as cloned
        // when super.clone is called (i.e. Object.clone where shallow copy is performed))
        ColumnFilterItemFromAvailableList other = (ColumnFilterItemFromAvailableList) super.clone();
        // Only the arrays are copied. The SelectItem objects and image names are shared with the
        // original.
        if (availableItems != null)
        {
            other.availableItems = new SelectItem[availableItems.length];
            System.arraycopy(availableItems, 0, other.availableItems,0, availableItems.length);
        }
        if (availableItemImages != null)
        {
            other.availableItemImages = new String[availableItemImages.length];
            System.arraycopy(availableItemImages, 0, other.availableItemImages,0,availableItemImages.length);
        }
        return other;
    }

    @Override
    public void copyValues(FilterItem other)
    {
        super.copyValues(other);
        // Only the compare-combo flag is copied, and only from the same type. Available items,
        // images and options type are left unchanged.
        if (other instanceof ColumnFilterItemFromAvailableList)
        {
            ColumnFilterItemFromAvailableList otherItem = (ColumnFilterItemFromAvailableList) other;
            this.isRenderCompareTypeCombo = otherItem.isRenderCompareTypeCombo();
        }
    }

    @Override
    public boolean isValueEmpty()
    {
        // Always reports a value, even after clearData.
        return false;
    }
}
