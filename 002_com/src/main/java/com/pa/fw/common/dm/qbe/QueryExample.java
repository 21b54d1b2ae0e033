package com.pa.fw.common.dm.qbe;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * An interface for query-by-example beans, giving access to the properties which
 * were set on the example and to its bound and negation examples.
 */
public interface QueryExample<T> {

	/**
	 * A (dynamic) {@link QueryExample} returning only instances of certain ids
	 * @param id
	 */
	void setId(Serializable id);
	
    /**
     * Indicates that the returned bean must have greater values for all the 
     * Comparable/Date/Calendar properties  than this bean
     * @return
     */
    T getUpperBoundsBean();

    /**
     * Indicates that the returned bean must have smaller values for all the 
     * Comparable/Date/Calendar properties than this bean
     * @return
     */
    T getLowerBoundsBean();

    /**
     * Indicates that the returned bean must have 'not set' properties
     * set to the value of this bean's properties.
     * @return
     */
    T getNegationBean();

    /**
     * A map of the properties which had been set in this QBE, each mapped to
     * all the values it was set to.
     */
	Map<String, Collection<Object>> getChangedProperties();

	/**
     * Removes the properties from the changedProperties map of this QBE and of its
     * {@link #getLowerBoundsBean() lower bound}, {@link #getUpperBoundsBean() upper bound}
     * and {@link #getNegationBean() negation}.
     */
	void clearChangeProperties(String... propertyNames);

	/**
	 * The class of the instances in this query
	 * @return
	 */
	Class<? extends T> getWrappedClass();

	/**
	 * On a CGLIB example this fires a change named "returnedTypeXX", which BeanSettersListener
	 * stores under "class". Renaming this method breaks that mapping unless the listener's literal
	 * changes too.
	 */
	void setReturnedTypeXX(Class<? extends T> returnedType);
}
