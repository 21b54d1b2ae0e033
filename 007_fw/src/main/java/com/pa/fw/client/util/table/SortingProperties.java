package com.pa.fw.client.util.table;

import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.dm.sorting.OrderingType;
import com.pa.fw.common.dm.sorting.SimpleOrderByClauseImpl;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Encapsulates sorting properties within a class
 *
 */
public class SortingProperties {

    /**
     * Sorting engine logger
     */
    private static Logger logger = Logger.getLogger(SortingProperties.class);

    /**
     * Statically typed sorting property if specified
     */
    private Class<?> forClass;

    /**
     * By which column the list is sorted
     */
    private String sortColumn = null;

    /**
     * Sort ascending or descending
     */
    private boolean sortAscending = false;

    /**
     * Constructor
     */
    public SortingProperties() {
    }

    /**
     * Constructor
     *
     * @param forClass Class.
     */
    public SortingProperties(Class<?> forClass) {
        this.forClass = forClass;
    }

    /**
     * Constructor
     *
     * @param sortColumn Column name of sorting property.
     * @param sortAscending Flag that determines sorting direction (TRUE=ASC, FALSE=DESC)
     */
    public SortingProperties(String sortColumn, boolean sortAscending) {
        this.sortColumn = sortColumn;
        this.sortAscending = sortAscending;
    }

    public Class<?> getForClass() {
        return forClass;
    }

    public void setForClass(Class<?> forClass) {
        this.forClass = forClass;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    /**
     * @return {@link OrderByClause}
     */
    public OrderByClause getClauseObject() {
        // A new clause is built on each call. A null sort column yields an empty clause.
        OrderByClause impl = new SimpleOrderByClauseImpl();
        Class<?> propertyClassType = null;

        // The column type is resolved only when both the class and the column are known. Otherwise
        // the clause is untyped.
        if (forClass != null && sortColumn != null) {
            try {
                // The first segment is taken as the entity name and skipped. "entity.owner.name"
                // resolves the return type of forClass.getOwner().getName(). A column with no dot
                // resolves to forClass itself.
                String[] props = sortColumn.split("\\.");

                Class<?> currBeanClass = forClass;

                // first segment is the entity name, the rest is a getter path
                for (int t = 1; t < props.length; t++) {
                    String currPropName = props[t];

                    StringBuilder builder = new StringBuilder();
                    // An empty segment, as in "a..b", throws here. Only public "get" getters are
                    // found, so "is" getters fail. Both cases fall back to an untyped clause.
                    builder.append("get").append(currPropName.substring(0, 1).toUpperCase()).append(currPropName.substring(1));
                    String getterName = builder.toString();
                    Method m = currBeanClass.getMethod(getterName);

                    currBeanClass = m.getReturnType();
                }

                propertyClassType = currBeanClass;
            } catch (Exception e) {
                // Any failure leaves the type null, and the clause is built from the column name
                // alone.
                logger.warn("Failed to resolve property for sorting type, will use raw sorting");
            }
        }

        if (sortColumn != null) {
            OrderingType orderingType = (sortAscending ? OrderingType.ASCENDING : OrderingType.DESCENDING);

            if (propertyClassType == null) {
                impl.addElement(sortColumn, orderingType);
            } else {
                impl.addElement(sortColumn, orderingType, propertyClassType);
            }
        }

        return impl;
    }

}
