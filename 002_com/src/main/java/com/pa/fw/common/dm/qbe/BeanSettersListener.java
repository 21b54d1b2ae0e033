package com.pa.fw.common.dm.qbe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A property change listener which listen to properties which are set of a
 * QueryExample. Using it one can get all set properties and thus construct a
 * query.
 * 
 * The presence of a property in the changeProperties map and the values mapped
 * to it imply the the query is to include instances with one of the mapped
 * values in that property
 * 
 */
public class BeanSettersListener implements PropertyChangeListener, Serializable {

    private static final long serialVersionUID = -149883369573829942L;
    
    /**
     * Each property name maps to every value it was set to, in call order, with duplicates and
     * nulls included.
     */
    private Map<String, Collection<Object>> changedProperties = new HashMap<String, Collection<Object>>() ;

    /**
     * {@inheritDoc}
     * 
     * When a property is set twice, the two values will be mapped in
     * the map to the name of that property.
     */
    public void propertyChange(PropertyChangeEvent evt) {
    	String propertyName = evt.getPropertyName();
    	
    	// the returned type is recorded under the 'class' property
		if ("returnedTypeXX".equals(propertyName)) { 
			// The proxy fires setReturnedTypeXX as "returnedTypeXX", so the returned type is
			// stored under "class".
			propertyName = "class";
		}
    	
		// The list is created on the first set of a property. A HashMap also accepts a null name.
		Collection<Object> coll = changedProperties.get(propertyName);
    	if(null == coll){
    		coll = new ArrayList<Object>();
    		changedProperties.put(propertyName, coll);
    	}
    	
    	Object newValue = evt.getNewValue();
		coll.add(newValue);
		
		
	}

    /**
     * @return The changedProperties
     */
    public Map<String, Collection<Object>> getChangedProperties() {
        // Only the outer map is read-only. The value collections are the live lists, so adding to
        // them changes this listener's record.
        return Collections.unmodifiableMap(changedProperties);
    }

    /**
     * removes properties from the changeedProperties Map. 
     * @param propertyNames
     */
    void clearChangedProperty(String... propertyNames){
    	for (String propName : propertyNames) {
    		// Names that were never set are ignored.
    		changedProperties.remove(propName);
		}
    }
}
