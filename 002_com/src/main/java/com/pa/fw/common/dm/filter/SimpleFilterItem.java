package com.pa.fw.common.dm.filter;

/**
 * <code>SimpleFilterItem</code> defines a filterItem on a single property with a single bound
 * value.
 */
public class SimpleFilterItem extends AbstractFilterItem {
    private static final long serialVersionUID = -1560214567001870722L;

    public SimpleFilterItem(Class<?> clazz, String columnName) {
        super(clazz, columnName, PackageKey.instance);
    }

    public SimpleFilterItem(Class<?> clazz, String columnName, boolean isSortable) {
        super(clazz, columnName, isSortable, PackageKey.instance);
    }
}
