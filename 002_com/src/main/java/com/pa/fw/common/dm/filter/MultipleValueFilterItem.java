package com.pa.fw.common.dm.filter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <code>MultipleValueFilterItem</code> defines a filterItem on a single property that may match
 * several values. Its bound value is a map of sub-items, one per value, keyed by the value's text;
 * the applied sub-items are the values the property may equal.
 */
public class MultipleValueFilterItem extends AbstractFilterItem {
    private static final long serialVersionUID = -2932584406012932101L;

    public MultipleValueFilterItem(Class<?> clazz, String columnName) {
        super(clazz, columnName, PackageKey.instance);
    }

    public MultipleValueFilterItem(Class<?> clazz, String columnName, boolean isSortable) {
        super(clazz, columnName, isSortable, PackageKey.instance);
    }

    /**
     * The sub-items by key. A missing map is replaced by a new empty one, so the result is never
     * null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, FilterItem> getBoundValue() {
        Map<String, FilterItem> data = (Map<String, FilterItem>) super.getBoundValue();
        if (data == null) {
            data = new LinkedHashMap<String, FilterItem>();
            super.setBoundValue(data);
        }
        return data;
    }

    /**
     * Adds an applied sub-item for the value, shown as the key. A sub-item already under the key
     * is replaced.
     */
    @Override
    public void addBoundValue(String key, Object boundValue) {
        SimpleFilterItem subItem = new SimpleFilterItem(getClazz(), getColumnName());
        subItem.setBoundValue(boundValue);
        subItem.setFilterItemStringRepresentation(key);
        subItem.setFilterApplied(true);
        getBoundValue().put(key, subItem);
    }

    /**
     * Empty when there is no sub-item.
     */
    @Override
    public boolean isValueEmpty() {
        Object data = super.getBoundValue();
        return data == null || ((Map<?, ?>) data).isEmpty();
    }
}
