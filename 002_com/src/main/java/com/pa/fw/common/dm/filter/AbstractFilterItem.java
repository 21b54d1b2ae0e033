/*
 * Base filter item: holds one column of a class with its sort flags, compare type, bound value and
 * display hints, plus a FilterItemTranslator slot. Subclasses pass PackageKey.instance to the
 * protected constructors and may override getCompareType and isValueEmpty; getValueAsString calls
 * getters rather than reading fields, so such overrides take effect there. clearData drops the
 * value, its display text and the applied and group-by flags, while class, column, sort settings
 * and compare type survive. copyValues and clone copy one item's state into another.
 */
package com.pa.fw.common.dm.filter;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.i18n.Localizer;

import java.io.Serializable;

/**
 * AbstractFilterItem class purpose is to provide basic implementation. 
 * It provides all aspects expected from a filterItem
 */
public abstract class AbstractFilterItem implements FilterItem, Cloneable,
        Serializable {

    private static final long serialVersionUID = -6615198392500633417L;
    /**
     * Starts null; only setTranslator fills it, and neither clearData nor copyValues touches it.
     */
    private FilterItemTranslator translator = null;
    
    /**
     * Class that getItemTitleName passes to Localizer.getPropertyName when no rbKeyDescription is
     * set.
     */
    private Class<?> clazz;
    private String columnName;
    private String rbKeyDescription;
    private boolean isSortable = false;
    private boolean isFilterApplied = false;
    private boolean isSortingApplied = false;
    private boolean isAscending = false;
    private boolean isGroupBy = false;
    private String sortColumn;
    /**
     * Starts as CHECK_EQUALS; getValueAsString tests getCompareType() for CHECK_EMPTY, and a
     * subclass may override that getter with its own field.
     */
    private FilterItemCompareType compareType = FilterItemCompareType.CHECK_EQUALS;
    /**
     * Null means no value: isValueEmpty and getValueAsString both treat it so.
     */
    private Object boundValue;
    /**
     * When set, getValueAsString returns it in place of localizing boundValue, but only while
     * boundValue is non-null.
     */
    private String filterItemStringRepresentation;
    /**
     * Text getValueAsString shows for a null boundValue; when this is also null, the result is an
     * empty string.
     */
    private String whatToDisplayWhenEmpty;

    private String imageSource;
    /**
     * copyValues clones this array, so the copy's array can be replaced element by element without
     * touching the source.
     */
    private String[] descriptionLines;
    private ToolTipConfigItem toolTipConfigItem;

    private String parentId;
    private String parentElement;
    private String onclick;

    /**
     * Calling equals on packageKey makes a null key throw NullPointerException; the returned
     * boolean is not kept. Class and column stay null until set.
     */
    protected AbstractFilterItem(PackageKey packageKey) {
        packageKey.equals(PackageKey.instance);
    }

    /**
     * Class and column are stored as given, null included; isSortable stays false.
     */
    protected AbstractFilterItem(Class<?> clazz, String columnName, PackageKey packageKey) {
        packageKey.equals(PackageKey.instance);
        this.clazz = clazz;
        this.columnName = columnName;

    }

    /**
     * Chains to the three-argument constructor, so the same packageKey check runs before
     * isSortable is set.
     */
    protected AbstractFilterItem(Class<?> clazz, String columnName,
            boolean isSortable, PackageKey packageKey) {
        this(clazz,columnName, packageKey);
        this.isSortable = isSortable;
    }

    /**
     * Resets the bound value, its string form, the empty-value text and the applied and group-by
     * flags. Class, column, sort settings, compare type and display fields such as imageSource and
     * descriptionLines are kept.
     */
    public void clearData() {
        boundValue = null;
        filterItemStringRepresentation = null;
        whatToDisplayWhenEmpty = null;
        isFilterApplied = false;
        isGroupBy = false;

    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#getItemTitleName(java.lang.String)
     */
    public String getItemTitleName(String columnName) {
        // Uses the column name passed in, not the field. Without rbKeyDescription the title comes
        // from Localizer.getPropertyName(clazz, columnName); with one, the key is looked up with
        // itself also passed as the second argument.
        String rbKeyDescription = getRbKeyDescription();
        if(rbKeyDescription == null) {
                rbKeyDescription = Localizer.getPropertyName(clazz, columnName);
        } else {
            rbKeyDescription =  Localizer.getMessage(rbKeyDescription, rbKeyDescription);
        }
        return rbKeyDescription;
    }

    /**
     * Returns String representation of bound value. Values like Enum, CodeDecode and BaseDM are localized.
     */
    @SuppressWarnings("deprecation")
    public String getValueAsString() {
        // Checks run in this order: CHECK_EMPTY wins over any bound value and gives the
        // column_filter_empty message; a null value gives whatToDisplayWhenEmpty or an empty
        // string; a non-null value gives filterItemStringRepresentation if set; only then is the
        // value itself turned into text.
        if (FilterItemCompareType.CHECK_EMPTY.equals(getCompareType())) {
            return Localizer.getMessage("column_filter_empty");
        } else {
            Object value = getBoundValue();
            if (value == null) {
                String displayWhenEmpty = getWhatToDisplayWhenEmpty();
                if (displayWhenEmpty != null) {
                    return displayWhenEmpty;
                }
                return "";
            }
            String stringRepresentation = getFilterItemStringRepresentation();
            if (stringRepresentation != null) {
                return stringRepresentation;
            }

            // Enum, CodeDecode and BaseDM values are localized by type, tested in that order; e.g.
            // a bound Integer 5 matches none and yields "5" through toString.
            if (value instanceof Enum<?>) {
                @SuppressWarnings("rawtypes")
                Enum enumValue = (Enum) value;
                return Localizer.getEnumStr(enumValue);
            } else if (value instanceof CodeDecode) {
                return Localizer.getCodeDecodeStr((CodeDecode) value); 
            } else if (value instanceof BaseDM) {
                return Localizer.formatEntity(value, "filterDescriptionLabel");
            }
            return value.toString();
        }
    }

    /*
     * Getters and setters
     */
    /**
     * @return the columnName
     */
    public String getColumnName() {
        return columnName;
    }

    /**
     * @param columnName the columnName to set
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * @return the rbKeyDescription
     */
    public String getRbKeyDescription() {
        return rbKeyDescription;
    }

    /**
     * @param rbKeyDescription the rbKeyDescription to set
     */
    public void setRbKeyDescription(String rbKeyDescription) {
        this.rbKeyDescription = rbKeyDescription;
    }

    /**
     * @return the isSortable
     */
    public boolean isSortable() {
        return isSortable;
    }

    /**
     * @param isSortable the isSortable to set
     */
    public void setSortable(boolean isSortable) {
        this.isSortable = isSortable;
    }

    /**
     * @return the isFilterApplied
     */

    public boolean isFilterApplied() {
        return isFilterApplied;
    }

    /**
     * Returns the same flag as isFilterApplied.
     */
    public boolean getIsFilterApplied() {
        return isFilterApplied;
    }

    /**
     * @param isFilterApplied the isFilterApplied to set
     */
    public void setFilterApplied(boolean isFilterApplied) {
        this.isFilterApplied = isFilterApplied;
    }

    /**
     * @return the isSortingApplied
     */
    public boolean isSortingApplied() {
        return isSortingApplied;
    }

    /**
     * @param isSortingApplied the isSortingApplied to set
     */
    public void setSortingApplied(boolean isSortingApplied) {
        this.isSortingApplied = isSortingApplied;
    }

    /**
     * @return the isAscending
     */
    public boolean isAscending() {
        return isAscending;
    }

    /**
     * @param isAscending the isAscending to set
     */
    public void setAscending(boolean isAscending) {
        this.isAscending = isAscending;
    }

    /**
     * @return the sortColumn
     */
    public String getSortColumn() {
        return sortColumn;
    }

    /**
     * @param sortColumn the sortColumn to set
     */
    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    /**
     * @return the compareType
     */
    public FilterItemCompareType getCompareType() {
        return compareType;
    }

    /**
     * @param compareType the compareType to set
     */
    public void setCompareType(FilterItemCompareType compareType) {
        this.compareType = compareType;
    }

    /**
     * @return the boundValue
     */
    public Object getBoundValue() {
        return boundValue;
    }

    /**
     * @param boundValue the boundValue to set
     */
    public void setBoundValue(Object boundValue) {
        this.boundValue = boundValue;
    }

    /**
     * 
     * @see com.pa.fw.common.dm.filter.FilterItem#addBoundValue(java.lang.String, java.lang.Object)
     */
    public void addBoundValue(String key, Object boundValue) {
        // The key is ignored here; the value replaces any earlier one, so two calls leave only the
        // second value.
        setBoundValue(boundValue);
    }

    /**
     * @return the filterItemStringRepresentation
     */
    public String getFilterItemStringRepresentation() {
        return filterItemStringRepresentation;
    }

    /**
     * @param filterItemStringRepresentation the filterItemStringRepresentation to set
     */
    public void setFilterItemStringRepresentation(
            String filterItemStringRepresentation) {
        this.filterItemStringRepresentation = filterItemStringRepresentation;
    }

    /**
     * @return the whatToDisplayWhenEmpty
     */
    public String getWhatToDisplayWhenEmpty() {
        return whatToDisplayWhenEmpty;
    }

    /**
     * @param whatToDisplayWhenEmpty the whatToDisplayWhenEmpty to set
     */
    public void setWhatToDisplayWhenEmpty(String whatToDisplayWhenEmpty) {
        this.whatToDisplayWhenEmpty = whatToDisplayWhenEmpty;
    }

    /**
     * @return the clazz
     */
    public Class<?> getClazz() {
        return clazz;
    }

    /**
     * @param clazz the clazz to set
     */
    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    /**
     * 
     * @return the isGroupBy
     * @see com.pa.fw.common.dm.filter.FilterItem#isGroupBy()
     */
    public boolean isGroupBy() {
        return isGroupBy;
    }

    /**
     * 
     * @see com.pa.fw.common.dm.filter.FilterItem#setGroupBy(boolean)
     */
    public void setGroupBy(boolean isGroupBy) {
        this.isGroupBy = isGroupBy;
    }

    public String getImageSource() {
        return imageSource;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public String[] getDescriptionLines() {
        return descriptionLines;
    }

    public void setDescriptionLines(String[] descriptionLines) {
        this.descriptionLines = descriptionLines;
    }

    public ToolTipConfigItem getToolTipConfigItem() {
        return toolTipConfigItem;
    }

    public void setToolTipConfigItem(ToolTipConfigItem toolTipConfigItem) {
        this.toolTipConfigItem = toolTipConfigItem;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#getParentId()
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#setParentId(java.lang.String)
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#getParentElement()
     */
    public String getParentElement() {
        return parentElement;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#setParentElement(java.lang.String)
     */
    public void setParentElement(String parentElement) {
        this.parentElement = parentElement;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#getOnclick()
     */
    public String getOnclick() {
        return onclick;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#setOnclick(java.lang.String)
     */
    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    /**
     * Object.clone makes a shallow copy: descriptionLines, boundValue, the tooltip item and the
     * translator are shared with the original, whereas copyValues makes a new descriptionLines
     * array.
     */
    public FilterItem clone() throws CloneNotSupportedException {
        return (FilterItem) super.clone();
    }

    /**
     * Overwrites this item's fields from other's getters, so overridden getters in other decide
     * what is copied. Only descriptionLines is duplicated; boundValue and the tooltip item are
     * shared. The translator is left as it was, and a null descriptionLines in other leaves this
     * item's array unchanged.
     */
    public void copyValues(FilterItem other) {
        clazz = other.getClazz();
        columnName = other.getColumnName();
        rbKeyDescription = other.getRbKeyDescription();
        isSortable = other.isSortable();
        isFilterApplied = other.isFilterApplied();
        isSortingApplied = other.isSortingApplied();
        isAscending = other.isAscending();
        isGroupBy = other.isGroupBy();
        sortColumn = other.getSortColumn();
        compareType = other.getCompareType();
        boundValue = other.getBoundValue();
        filterItemStringRepresentation = other.getFilterItemStringRepresentation();
        whatToDisplayWhenEmpty = other.getWhatToDisplayWhenEmpty();
        imageSource = other.getImageSource();
        parentId = other.getParentId();
        parentElement = other.getParentElement();
        onclick = other.getOnclick();
        toolTipConfigItem = other.getToolTipConfigItem();
        if (other.getDescriptionLines() != null) {
            descriptionLines = other.getDescriptionLines().clone();
        }
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#isValueEmpty()
     */
    public boolean isValueEmpty() {
        // Only null counts as empty here; a subclass may widen this, as
        // CommaSeparatedStringFilterItem does for strings without value.
        if (boundValue == null) {
            return true;
        }
        return false;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#validateData(com.pa.fw.common.context.UserContext)
     */
    public boolean validateData(UserContext userContext) {
        // Accepts every item whatever the userContext; subclasses can override to reject data.
        return true;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#getTranslator()
     */
    public FilterItemTranslator getTranslator() {
        return translator;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#setTranslator(com.pa.fw.common.dm.filter.FilterItemTranslator)
     */
    public void setTranslator(FilterItemTranslator translator) {
        this.translator = translator;
    }

}
