/*
 * Filter item that defaults to CHECK_CONTAINS instead of CHECK_EQUALS and treats a string without
 * value as empty; all other behaviour comes from AbstractFilterItem.
 */
package com.pa.fw.common.dm.filter;

import com.pa.util.values.StringUtils;

/**
 * <code>CommaSeparatedStringFilterItem</code> defines filterItem on single property. But may be multiple values, which are seperated by COMMA.
 * On each property perform same comparison operation.
 */

public final class CommaSeparatedStringFilterItem extends AbstractFilterItem {
    private static final long serialVersionUID = 2667376120952863852L;
    /**
     * Separate from the superclass's private compareType; the overridden getter and setter use
     * this one, so AbstractFilterItem.getValueAsString sees it too.
     */
    private FilterItemCompareType compareType = FilterItemCompareType.CHECK_CONTAINS;

    /**
     * Class and column start null; set them with setClazz and setColumnName.
     */
    public CommaSeparatedStringFilterItem() {
        super(PackageKey.instance);
    }

    public CommaSeparatedStringFilterItem(Class<?> clazz, String columnName) {
        super(clazz, columnName, PackageKey.instance);
    }

    public CommaSeparatedStringFilterItem(Class<?> clazz, String columnName,
            boolean isSortable) {
        super(clazz, columnName, isSortable,  PackageKey.instance);
    }

    @Override
    public boolean isValueEmpty() {
        boolean isEmpty = false;
        // For a String, StringUtils.hasValue decides; e.g. "a,b" is not empty. Other values, null
        // included, fall back to the superclass null check.
        if (getBoundValue() instanceof String) {
            String stringValue = (String) getBoundValue();
            if (StringUtils.hasValue(stringValue)) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }

        } else {
            isEmpty = super.isValueEmpty();
        }
        return isEmpty;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#getCompareType()
     */
    public FilterItemCompareType getCompareType() {
        return compareType;
    }

    /**
     * @see com.pa.fw.common.dm.filter.FilterItem#setCompareType(com.pa.fw.common.dm.filter.FilterItemCompareType)
     */
    public void setCompareType(FilterItemCompareType compareType) {
        this.compareType = compareType;
    }

}
